/*
 * Deletes a file or directory through a separate script process that first waits, then renames the
 * target to a deleteme_ name in the same parent and removes the renamed path recursively. On
 * Windows it writes and starts three batch scripts with delays of 20, 60 and 120 seconds, one
 * second apart; elsewhere one bash script waits 20 seconds. The method returns once the scripts
 * are started, so success is not reported back to the caller.
 */
package utils.ostools;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import utils.progtools.ProcessPrinter;

public class ScriptedDelete {
    public static void scriptedDelete(File file) throws IOException {
        // The canonical form resolves "." and ".." parts, so the script names the real location.
        String path = file.getCanonicalFile().getAbsolutePath();
        System.out.println("[ScriptedDelete] Path is " + path);
        // The path is placed inside double quotes in the scripts, so a quote in it would end that
        // quoted string early.
        if (path.contains("\"")) { throw new IOException("Error - path contains double quote - " + path); }
        if (OS.isWindows()) {
            boolean USE_VB = false;
            if (USE_VB) {
                File tmpScript = File.createTempFile("scripted_delete", ".vbs");
                System.out.println("[ScriptedDelete] Script is " + tmpScript);
                PrintStream pout = new PrintStream(tmpScript);
                pout.println("WScript.Sleep(15000)");
                pout.println("strPath = \"" + path + "\"");
                pout.println("MsgBox(strPath)");
                pout.println("DeleteFolder(strPath)");
                pout.println("Function DeleteFolder(strFolderPath)");
                pout.println("        Dim objFSO, objFolder");
                pout.println("Set objFSO = CreateObject (\"Scripting.FileSystemObject\")");
                pout.println("If objFSO.FolderExists(strFolderPath) Then");
                pout.println("objFSO.DeleteFolder(strFolderPath, True)");
                pout.println("End If");
                pout.println("Set objFSO = Nothing");
                pout.println("End Function");
                pout.close();
                Process process = Runtime.getRuntime().exec(new String[] { "C:\\Users\\someuser\\AppData\\Local\\Temp\\elev_win.exe", "C:\\Windows\\system32\\cscript.exe", tmpScript.getAbsolutePath() });
                new ProcessPrinter(process, System.out, System.err, true);
                try { Thread.sleep(1500); } catch (Exception e) { }
                process.getErrorStream().close();
                process.getInputStream().close();
                process.getOutputStream().close();
            } else {
                // Each script renames and deletes on its own; after one succeeds, a later one's
                // rename finds no target.
                long[] seclist = new long[] { 20, 60, 120 }; //Try to rename..
                for (long secs : seclist) {
                    File tmpScript = File.createTempFile("scripted_delete", ".bat");
                    System.out.println("[ScriptedDelete] Script is " + tmpScript);
                    PrintStream pout = new PrintStream(tmpScript);
                    // ping waits about a second between echoes, so for 20 seconds it sends 21
                    // pings and the script pauses about 20 seconds.
                    pout.println("ping -n " + (secs + 1) + " -w 1000 127.0.0.1 > nul"); //ping used as a delay
                    String nname = "deleteme_" + System.currentTimeMillis();
                    // npath is where rename puts the target, in the same parent directory, so rd
                    // can remove it there.
                    String npath = new File(file.getParentFile(), nname).getCanonicalFile().getAbsolutePath();
                    // rename takes only a new name, not a path; its output goes to a log file
                    // beside the script.
                    // A batch file expands percent signs even inside quotes, so they are doubled.
                    pout.println("rename \"" + path.replace("%", "%%") + "\" \"" + nname + "\" > " + tmpScript.getName() + ".renameAttempt.txt 2>&1");
                    pout.println("rd /S /Q \"" + npath.replace("%", "%%") + "\"");
                    pout.close();
                    // Runs with this process's environment (ping needs PATH and SystemRoot) and the
                    // script's folder as working directory, which is where the rename log is written.
                    Process process = Runtime.getRuntime().exec(new String[] { "cmd.exe", "/C", "\"" + tmpScript.getAbsolutePath() + "\"", ">", "nul" }, null, tmpScript.getParentFile());
                    new ProcessPrinter(process, System.out, System.err, true);
                    // The pause also gives the next script a different deleteme_ name, since the
                    // name comes from the current millisecond.
                    try { Thread.sleep(1000); } catch (Exception e) { }
                }
            }
        } else {
            int secs = 20;
            File tmpScript = File.createTempFile("scripted_delete", ".sh");
            System.out.println("[ScriptedDelete] Script is " + tmpScript);
            PrintStream pout = new PrintStream(tmpScript);
            pout.println("sleep " + secs);
            String nname = "deleteme_" + System.currentTimeMillis();
            String npath = new File(file.getParentFile(), nname).getCanonicalFile().getAbsolutePath();
            // The paths are handed in as arguments, so the shell expands nothing in them.
            pout.println("mv \"$1\" \"$2\""); //Rename it..
            pout.println("rm -rf \"$2\""); //And delete the renamed dir
            pout.close();
            // bash receives the script, then path as $1 and npath as $2.
            Process process = Runtime.getRuntime().exec(new String[] { "bash", tmpScript.getAbsolutePath(), path, npath });
            new ProcessPrinter(process, System.out, System.err, true);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Will delete " + args[0]);
        // Expects the target path as the first argument.
        scriptedDelete(new File(args[0]));
    }
}
