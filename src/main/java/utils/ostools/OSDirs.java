package utils.ostools;

import java.io.File;

public class OSDirs {
    public static File getTempDir() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    public static File getDesktopDir() {
        return new File(System.getProperty("user.home"), "Desktop");
    }

    public static File getDocumentsDir() {
        if (OS.isWindows()) {
            // On Windows a My Documents folder wins only if it exists; otherwise Documents under
            // the home directory is used on every OS.
            File f = new File(System.getProperty("user.home"), "My Documents");
            if (f.exists()) {
                return f;
            }
        }
        return new File(System.getProperty("user.home"), "Documents");
    }

    public static File getDownloadsDir() {
        return new File(System.getProperty("user.home"), "Downloads");
    }

    public static File getTrialFile(String dirname) {
        // Vista and later place the trial directory under appdata\locallow in the home directory.
        if (OS.isWindowsVistaOrAbove()) {
            String dir = getNonDesktopSubDir("user.home", "appdata\\locallow\\" + dirname);
            return new File(dir);
        }
        String dir = getNonDesktopSubDir("user.home", dirname);
        return new File(dir);
    }

    /**
     * Returns a pathname for the specified subdirectory within userdir
     * @param sysprop  a java system property, like "user.home"
     * @param subdir   subdirectory path pattern, like ".trial3" or "appdata\something" (use backslashes but currently it'll work either way)
     */
    private static String getNonDesktopSubDir(String sysprop, String subdir) {
        String userdir = System.getProperty(sysprop);
        if (userdir.endsWith("/")) { userdir = userdir.substring(0, userdir.length() - 1); }
        if (userdir.endsWith("\\")) { userdir = userdir.substring(0, userdir.length() - 1); }
        if (userdir.replace('\\', '/').toLowerCase().endsWith("/desktop")) {
            userdir = userdir.substring(0, userdir.length() - "/desktop".length()); //no slash at end
        }
        String dir = userdir + "/" + subdir; /* / always fine */
        return dir;
    }
}
