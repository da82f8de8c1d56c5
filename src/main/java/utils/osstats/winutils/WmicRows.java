package utils.osstats.winutils;

import java.util.ArrayList;

/**
 * Parses the fixed-width table wmic prints for a get command. The first non-empty line is the
 * header; each column starts where its header name starts and the last one runs to the end of the
 * line. Every later non-empty line is a row of trimmed cells. Lines starting with the wmic prompt
 * are skipped, since getResultsArray leaves it at the end of a result.
 */
public class WmicRows {
    private static final String PROMPT = "wmic:root\\cli";

    private String[][] data;

    public WmicRows(String wmicOutput) {
        ArrayList<String[]> rows = new ArrayList<>();
        int[] starts = null;
        // wmic ends its lines with \r\r\n; \r\n and \n are accepted too.
        for (String line : wmicOutput.split("\r*\n")) {
            if (line.trim().length() == 0 || line.startsWith(PROMPT)) {
                continue;
            }
            if (starts == null) {
                starts = columnStarts(line);
                continue;
            }
            String[] row = new String[starts.length];
            for (int i = 0; i < starts.length; i++) {
                int begin = Math.min(starts[i], line.length());
                int end = i + 1 < starts.length ? Math.min(starts[i + 1], line.length()) : line.length();
                row[i] = line.substring(begin, end).trim();
            }
            rows.add(row);
        }
        this.data = rows.toArray(new String[0][]);
    }

    private static int[] columnStarts(String header) {
        ArrayList<Integer> starts = new ArrayList<>();
        for (int i = 0; i < header.length(); i++) {
            if (header.charAt(i) != ' ' && (i == 0 || header.charAt(i - 1) == ' ')) {
                starts.add(i);
            }
        }
        int[] result = new int[starts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = starts.get(i);
        }
        return result;
    }

    /**
     * @return the data rows (header excluded), one array of cells per row
     */
    public String[][] getData() {
        return this.data;
    }
}
