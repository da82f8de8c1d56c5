/*
 * Runs one interactive wmic process and collects its answers. The constructor starts wmic with no
 * arguments, keeps its stdin, drains stderr on an Ignore thread and starts this object as a thread
 * that copies stdout into bout. sendCommand writes each command line to stdin and records it in
 * commands. getResults or getResultsArray then calls finish, which sends quit and closes stdin,
 * waits for the reader thread and returns the captured output, whole or split per command. Static
 * helpers pick the wmic.exe path under a Windows directory and start one-off wmic runs in the temp
 * directory.
 */
package utils.osstats.winutils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import utils.ostools.RunCommandGetOutput;

public class WmicUtil extends Thread {
    private static final boolean VERBOSE = false;

    /**
     * Use this directory to find wmic.exe.
     *
     * @param windowsDir
     */
    public static void initWindowsDirectory(String windowsDir) {
        // Tries system32, System32, then SysWOW64, else falls back to system32. wmicExe changes
        // only if WMIC.exe or wmic.exe exists under wbem, otherwise the bare "wmic.exe" default
        // stays.
        File winDir = new File(windowsDir);
        File system32 = new File(winDir, "system32");
        if (!system32.exists()) {
            system32 = new File(winDir, "System32");
        }
        if (!system32.exists()) {
            system32 = new File(winDir, "SysWOW64");
        }
        if (!system32.exists()) {
            system32 = new File(winDir, "system32");
        }
        File wbem = new File(system32, "wbem");
        File wmic = new File(wbem, "WMIC.exe");
        if (!wmic.exists()) {
            wmic = new File(wbem, "wmic.exe");
        }
        if (wmic.exists()) {
            wmicExe = wmic.getAbsolutePath();
            System.out.println("[WmicUtil] Found wmic location: " + wmicExe);
        }
    }

    /**
     * Holds each command exactly as sent, including any "/interactive:off " prefix, in send order;
     * getResultsArray looks for each one echoed after a ">".
     */
    ArrayList<String> commands = new ArrayList<>();
    InputStream in;
    OutputStream out;
    Object LOCK = new Object();
    /**
     * Filled only by the reader thread; it is read after join, so it holds everything wmic
     * printed.
     */
    ByteArrayOutputStream bout;
    /**
     * Static, so one initWindowsDirectory call changes every later launch in this JVM.
     */
    private static String wmicExe = "wmic.exe";

    public WmicUtil() {
        this.bout = new ByteArrayOutputStream();
        try {
            // With an empty suffix wmic starts its interactive prompt and reads commands from
            // stdin.
            Process p = WmicUtil.launchWmicCommand("");
            this.in = new BufferedInputStream(p.getInputStream());
            this.out = p.getOutputStream();
            // Draining stderr keeps the child from stalling when its error pipe fills.
            new Ignore(new BufferedInputStream(p.getErrorStream()));
            this.out.write(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the launch failed, in is null, so run() hits an exception on its first read and ends
        // at once with bout empty.
        start();
    }

    public static Process launchWmicCommand(String suffix) throws IOException {
        File tmpDir = new File(System.getProperty("java.io.tmpdir"));
        // Quoting the executable keeps a path with spaces as one token; suffix is appended raw
        // after a space.
        return Runtime.getRuntime().exec("\"" + WmicUtil.wmicExe + "\" " + suffix, null, tmpDir);
    }

    public static String[] launchWmicCommandGetOutput(String[] strings) {
        File tmpDir = new File(System.getProperty("java.io.tmpdir"));
        // Example: {"os","get","Caption"} becomes {wmicExe,"os","get","Caption"}, run in the temp
        // directory.
        String[] cmd = new String[strings.length + 1];
        cmd[0] = WmicUtil.wmicExe;
        for (int i = 0; i < strings.length; i++) {
            cmd[i + 1] = strings[i];
        }
        return RunCommandGetOutput.runCommandGetOutput(cmd, tmpDir);
    }

    public static RunCommandGetOutput.CommandResponse launchWmicCommandGetResponse(String[] strings) {
        File tmpDir = new File(System.getProperty("java.io.tmpdir"));
        String[] cmd = new String[strings.length + 1];
        cmd[0] = WmicUtil.wmicExe;
        for (int i = 0; i < strings.length; i++) {
            cmd[i + 1] = strings[i];
        }
        return RunCommandGetOutput.runCommand(cmd, tmpDir);
    }

    public void startService(String serviceName) {
        // The name goes inside double quotes, e.g. "Spooler" gives: service where Name="Spooler"
        // call StartService.
        sendCommand("service where Name=\"" + serviceName + "\" call StartService", false);
    }

    public void stopService(String serviceName) {
        sendCommand("service where Name=\"" + serviceName + "\" call StopService", false);
    }

    public void setServiceStartModeDisabled(String serviceName) {
        sendCommand("service where Name=\"" + serviceName + "\" call ChangeStartMode Disabled", false);
    }

    public void setServiceStartModeAutomatic(String serviceName) {
        sendCommand("service where Name=\"" + serviceName + "\" call ChangeStartMode Automatic", false);
    }

    public void setServiceStartModeManual(String serviceName) {
        sendCommand("service where Name=\"" + serviceName + "\" call ChangeStartMode Manual", false);
    }

    public void sendCommand(String s, boolean interactive) {
        try {
            if (!interactive) {
                // Example: "service get Name" is sent and recorded as "/interactive:off service
                // get Name".
                s = "/interactive:off " + s;
            }
            // Recorded before writing, so a command whose write throws still gets a slot in
            // getResultsArray.
            this.commands.add(s);
            this.out.write(s.getBytes());
            this.out.write(10);
        } catch (Exception e) {
        }
    }

    /**
     * quit ends the wmic session so its stdout reaches end of stream and run() returns; nothing
     * before this flushes, so commands may wait in the stream's buffer until here.
     */
    public void finish() {
        try {
            this.out.write("quit".getBytes());
            this.out.write(10);
            this.out.flush();
            this.out.close();
        } catch (Exception e) {
        }
    }

    public String getResults() {
        // join waits for run() to reach end of stream; LOCK keeps concurrent callers apart. Bytes
        // are decoded with the platform default charset.
        finish();
        synchronized (this.LOCK) {
            try {
                join();
            } catch (Exception e) {
            }
            return new String(this.bout.toByteArray());
        }
    }

    public String[] getResultsArray() {
        finish();
        synchronized (this.LOCK) {
            int lastIndex = 0;
            try {
                join();
            } catch (Exception e) {
            }
            String output = new String(this.bout.toByteArray());
            if (output.length() == 0) {
                System.err.println("[WmicUtils] WARNING: Wmic has failed to produce any output.");
                // Returns null when wmic printed nothing; otherwise the array has one entry per
                // sent command, in order.
                return null;
            }
            String[] results = new String[this.commands.size()];
            for (int i = 0; i < results.length; i++) {
                String command = ">" + this.commands.get(i);
                String nextcommand = null;
                if (i < this.commands.size() - 1) {
                    nextcommand = ">" + this.commands.get(i + 1);
                }
                // Searching from lastIndex makes identical repeated commands match successive
                // echoes instead of the first one again.
                int commandBegin = output.indexOf(command, lastIndex);
                if (commandBegin == -1) {
                    // Command echo not found: start after the next run of prompts instead
                    commandBegin = output.indexOf("wmic:root\\cli>", lastIndex);
                    // With no prompt left, commandBegin becomes the output length and this
                    // command's slice comes out empty.
                    if (commandBegin == -1) commandBegin = output.length();
                    while (output.substring(commandBegin).startsWith("wmic:root\\cli>")) {
                        commandBegin += "wmic:root\\cli>".length();
                    }
                } else {
                    commandBegin += command.length();
                }
                // The last command runs to the end of output; others stop at the ">" of the next
                // echo, so the prompt text just before that ">" stays in this slice.
                int end = output.length();
                if (nextcommand != null) {
                    end = output.indexOf(nextcommand, commandBegin);
                    if (end == -1) {
                        end = output.indexOf("wmic:root\\cli>", commandBegin);
                        // When prompts follow each other, end moves onto the last prompt of that
                        // run.
                        while (end != -1 && output.substring(end + "wmic:root\\cli>".length()).startsWith("wmic:root\\cli>")) {
                            end += "wmic:root\\cli>".length();
                        }
                        if (end == -1) end = output.length();
                    }
                }
                results[i] = output.substring(commandBegin, end).trim();
                // Later searches start past this command's echo, so they never match earlier text.
                lastIndex = commandBegin;
            }
            return results;
        }
    }

    @Override
    public void run() {
        try {
            // Copies byte by byte until end of stream after quit; an exception also ends the loop,
            // leaving whatever was read.
            int n = this.in.read();
            while (n != -1) {
                this.bout.write(n);
                n = this.in.read();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads and discards a stream in 1 KB chunks until end of stream; it starts itself in the
     * constructor.
     */
    class Ignore extends Thread {
        InputStream in;

        public Ignore(InputStream in) {
            this.in = in;
            start();
        }

        @Override
        public void run() {
            try {
                byte[] buf = new byte[1024];
                int n = 0;
                do {
                    n = this.in.read(buf, 0, 1024);
                } while (n != -1);
            } catch (Exception e) {
            }
        }
    }

    public static void main(String[] args) {
        WmicUtil util = new WmicUtil();
        util.sendCommand("service get DisplayName,Description,PathName,Started,StartMode", false);
        // The first and third commands are identical, so the lastIndex search must give them
        // separate echoes; only the first slice is parsed.
        util.sendCommand("service get DisplayName,StartMode", false);
        util.sendCommand("service get DisplayName,Description,PathName,Started,StartMode", false);
        WmicRows rows = new WmicRows(util.getResultsArray()[0]);
        String[][] data = rows.getData();
        for (int i = 0; i < data.length; i++) {
            System.out.println(i + ": " + Arrays.toString(data[i]));
        }
    }
}
