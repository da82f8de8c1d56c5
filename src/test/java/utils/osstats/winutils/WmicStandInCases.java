package utils.osstats.winutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Run by WmicUtilTest in a child JVM that has the wmic.exe stand-in on PATH. */
public class WmicStandInCases {
    @Test
    public void resultsSplitPerCommandAndCallsChangeServices() {
        WmicUtil wmic = new WmicUtil();
        wmic.sendCommand("service get Name,StartMode", false);
        wmic.sendCommand("service get DisplayName,State", false);
        wmic.startService("wuauserv");
        wmic.setServiceStartModeDisabled("Spooler");
        wmic.sendCommand("service get Name,Started,StartMode", false);
        String[] results = wmic.getResultsArray();
        // Five entries: three get commands plus the start and the start mode change.
        assertEquals(5, results.length);
        assertArrayEquals(new String[][] { { "Spooler", "Auto" }, { "W32Time", "Manual" }, { "wuauserv", "Manual" },
                { "Fax", "Disabled" } }, new WmicRows(results[0]).getData());
        assertArrayEquals(new String[][] { { "Print Spooler", "Running" }, { "Windows Time", "Running" },
                { "Windows Update", "Stopped" }, { "Fax", "Stopped" } }, new WmicRows(results[1]).getData());
        // The last listing shows Spooler now Disabled and wuauserv started, where the first showed
        // Auto and a stopped wuauserv.
        assertArrayEquals(new String[][] { { "Spooler", "TRUE", "Disabled" }, { "W32Time", "TRUE", "Manual" },
                { "wuauserv", "TRUE", "Manual" }, { "Fax", "FALSE", "Disabled" } }, new WmicRows(results[4]).getData());
    }

    @Test
    public void oneShotGetReturnsTheTable() {
        String table = WmicUtil.launchWmicCommandGetOutput(new String[] { "service", "get", "Name" })[0];
        assertArrayEquals(new String[][] { { "Spooler" }, { "W32Time" }, { "wuauserv" }, { "Fax" } },
                new WmicRows(table).getData());
    }
}
