package utils.osstats.winutils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class WmicRowsTest {
    @Test
    public void parsesFixedWidthTableSkippingPrompts() {
        // Blank and prompt lines are skipped wherever they are; \r\r\n, \r\n and \n all end a line;
        // a row may stop before a column starts, and the last column runs to the end of the line.
        String out = "wmic:root\\cli>\r\n\r\r\n"
                + "Name      DisplayName  \r\r\n"
                + "Spooler   Print Spooler\r\n"
                + "Fax\n"
                + "wmic:root\\cli>quit\r\n"
                + "W32Time   Windows Time Service\r\r\n"
                + "  \r\r\n"
                + "wmic:root\\cli";
        assertArrayEquals(new String[][] { { "Spooler", "Print Spooler" }, { "Fax", "" },
                { "W32Time", "Windows Time Service" } }, new WmicRows(out).getData());
    }
}
