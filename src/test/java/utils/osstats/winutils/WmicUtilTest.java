/*
 * Runs WmicUtil in child JVMs with stubs/windows first on PATH and WMIC_SERVICES naming a fresh
 * temp copy of services.txt, so any change to a service alters only that copy. One test rebuilds
 * main's expected printout from the data file. The other runs WmicStandInCases through JUnitCore
 * in the child, whose non-zero exit on failure trips the exit-code check.
 */
package utils.osstats.winutils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs WmicUtil in a child JVM with the wmic.exe stand-in of stubs/windows on PATH, working on a
 * temp copy of its services file.
 */
public class WmicUtilTest {
    static final File STUBS = new File("stubs/windows");

    static String runWithStandIn(String... mainAndArgs) throws Exception {
        // Each run gets its own copy, so changes made in one run do not carry into the next.
        File data = File.createTempFile("services", ".txt");
        data.deleteOnExit();
        Files.copy(new File(STUBS, "services.txt").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(mainAndArgs));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().put("PATH", STUBS.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        pb.environment().put("WMIC_SERVICES", data.getPath());
        Process p = pb.start();
        String out = new String(p.getInputStream().readAllBytes());
        // On a non-zero exit, the failure message shows the child's output.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void mainPrintsEveryServiceOfTheDataFile() throws Exception {
        // main asks for DisplayName,Description,PathName,Started,StartMode
        StringBuilder expected = new StringBuilder();
        List<String> lines = Files.readAllLines(new File(STUBS, "services.txt").toPath());
        for (int i = 0; i < lines.size(); i++) {
            // Fields split on "|": 1 display name, 2 state, 3 start mode, 4 path, 5 description.
            // Started prints TRUE only when the state is Running.
            String[] s = lines.get(i).split("\\|");
            expected.append(i + ": [" + s[1] + ", " + s[5] + ", " + s[4] + ", "
                    + (s[2].equals("Running") ? "TRUE" : "FALSE") + ", " + s[3] + "]\n");
        }
        // Carriage returns are dropped, so only the content of each line is compared.
        assertEquals(expected.toString(), runWithStandIn(WmicUtil.class.getName()).replace("\r", ""));
    }

    @Test
    public void interactiveAndOneShotCommands() throws Exception {
        runWithStandIn("org.junit.runner.JUnitCore", WmicStandInCases.class.getName());
    }
}
