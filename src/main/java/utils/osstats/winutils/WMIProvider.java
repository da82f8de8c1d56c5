/*
 * Declares one contract for running WMI queries and closing that connection, plus registry
 * operations that read values, list children, create keys, set string or binary values and delete
 * values or keys, the changing ones returning a boolean.
 */
package utils.osstats.winutils;

public interface WMIProvider {
    WMIResults queryWMI(String str);

    void disconnectWMI();

    boolean regDeleteValue(String keyname, String subdir, String prop);

    boolean regDeleteKey(String keyname, String subdir, String subdirchild);

    boolean regSetBinary(String keyname, String subdir, String prop, byte[] buf, int w, String type);

    boolean regSet(String keyname, String subdir, String prop, String val, String type);

    String regGet(String keyname, String subdir, String prop);

    String[] regGetChildren(String keyname, String subdir);

    boolean regCreateKey(String keyname, String subdir);
}
