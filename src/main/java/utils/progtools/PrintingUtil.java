/*
 * Formats dates, numbers, Properties and JSON text into display strings. Every date and number
 * format call holds df_LOCK, because the shared static SimpleDateFormat and DecimalFormat
 * instances keep internal state and are not thread-safe. The Properties and JSON helpers build a
 * fresh buffer per call and share no state.
 */
package utils.progtools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class PrintingUtil {
    /**
     * Single lock guarding all seven shared formatters below, so only one format call runs at a
     * time across the whole class.
     */
    static Object df_LOCK = new Object();
    /**
     * In an English default locale, 1234567.89 gives 1,234,568 with df0, 1,234,567.9 with df1 and
     * 1,234,567.89 with df2; trailing zero decimals are dropped because the patterns use #.
     */
    static DecimalFormat df0 = new DecimalFormat("###,###,###,##0");//format without decimal digits
    static DecimalFormat df1 = new DecimalFormat("###,###,###,##0.#");//format with a single decimal digit
    static DecimalFormat df2 = new DecimalFormat("###,###,###,##0.##");//format with two decimal digits
    static SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdfYMDHM = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    static SimpleDateFormat sdfYMDHMS = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    static SimpleDateFormat sdfYMDHMSS = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");

    public static String formatYMD(Date date) {
        synchronized (df_LOCK) {
            return sdfYMD.format(date);
        }
    }

    public static String formatYMDHM(Date date) {
        synchronized (df_LOCK) {
            return sdfYMDHM.format(date);
        }
    }

    public static String formatYMDHMS(Date date) {
        synchronized (df_LOCK) {
            return sdfYMDHMS.format(date);
        }
    }

    public static String formatYMDHMSS(Date date) {
        synchronized (df_LOCK) {
            return sdfYMDHMSS.format(date);
        }
    }

    /**
     * Returns a String representation of the double number, with:
     * <br>  - No decimal places (returns a long-like String)
     * <br>  - One decimal place
     * <br>  - Two decimal places
     */
    public static String df0(double num) {
        synchronized (df_LOCK) {
            return df0.format(num);
        }
    }

    public static String df1(double num) {
        synchronized (df_LOCK) {
            return df1.format(num);
        }
    }

    public static String df2(double num) {
        synchronized (df_LOCK) {
            return df2.format(num);
        }
    }

    /**
     * Writes one indented "key = value" line per entry, in whatever order the key set yields; an
     * empty Properties gives an empty string.
     */
    public static String printPropertiesLined(Properties props) {
        Object[] keys = props.keySet().toArray();
        StringBuffer sb = new StringBuffer();
        for (Object key : keys) {
            sb.append("  " + key + " = " + props.get(key) + "\n");
        }
        return sb.toString();
    }

    private static void newlineTabs(StringBuffer sb, int N) {
        sb.append('\n');
        for (int i = 0; i < N; i++)
            sb.append('\t');
    }

    private static void appendTabs(StringBuffer sb, int N) {
        for (int i = 0; i < N; i++)
            sb.append('\t');
    }

    /**
     * Indents by braces only, putting each brace on its own line with one tab per depth: {a:{b}}
     * yields a newline, {, a newline and tab, a:, a newline and tab, {, then b at two tabs. Braces
     * inside quoted strings also count, and the result starts with a newline.
     */
    public static String printJsonLined(String json) {
        StringBuffer sb = new StringBuffer();
        char[] cs = json.toCharArray();
        int tab = 0;
        for (char c : cs) {
            if (c == '{') newlineTabs(sb, tab++);
            if (c == '}') {
                tab--;
                newlineTabs(sb, tab);
            }
            sb.append(c);
            if (c == '{') newlineTabs(sb, tab);
            if (c == '}') newlineTabs(sb, tab);
        }
        return sb.toString();
    }
}
