package utils.osstats.winutils;

import java.util.Properties;

/**
 * The rows of a WMI query: one Properties per result, keyed by property name.
 */
public interface WMIResults {
    /** The property names in column order. */
    String[] getPropertyNames();

    /** One Properties per result row. */
    Properties[] getProperties();

    boolean hasProperties();
}
