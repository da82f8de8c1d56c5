package utils.osstats.osx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The tests that need macOS commands run in a child JVM with the stand-ins of stubs/macos (and
 * optionally a folder before them) first on PATH, since a JVM cannot change its own PATH.
 */
public class OSXBasicInfoTest {
	/** Child JVM entry point for the memory-only job. */
	public static void main(String[] args) {
		System.out.print(new OSXBasicInfo(false, true));
	}

	private static String run(String mainClass, String pathPrefix) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), mainClass).redirectError(ProcessBuilder.Redirect.DISCARD);
		pb.environment().put("PATH", pathPrefix + File.pathSeparator + new File("stubs/macos").getAbsolutePath()
				+ File.pathSeparator + System.getenv("PATH"));
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	private static long memTotalBytes() throws Exception {
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo")))
			if (line.startsWith("MemTotal:"))
				return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
		throw new AssertionError("no MemTotal");
	}

	@Test
	public void mainPrintsEverythingFromTheStandIns() throws Exception {
		String out = run(OSXBasicInfo.class.getName(), "");
		// Compiled with MULTILINE so ^ and $ match each line; (?!null) rejects fields printed as
		// null.
		String[] expected = {"^Serial: \\w+$", "^Memory total: " + memTotalBytes() + " bytes$",
				"^  Processor 1: \\S.*, [1-9]\\d* Hz, 64-bit: true, cores: [1-9]",
				"^  Memory 1: [1-9]\\d* bytes, \\w+, [1-9]\\d* Hz, manufacturer: \\S+, status: OK$",
				"^  Disk 1: \\w+, [1-9]\\d* bytes, device: \\S.*, serial: (?!null)\\S+, internal: (true|false), media: \\S",
				"^\\[OSX\\] Boot ROM Version: (?!null)\\S", "^\\[OSX\\] SMC Version \\(system\\): (?!null)\\S",
				"^Last boot \\(UTC\\): \\d{4}-"};
		for (String regex : expected)
			assertTrue(regex + " in\n" + out, Pattern.compile(regex, Pattern.MULTILINE).matcher(out).find());
	}

	@Test
	public void messageRoundTripKeepsEverything() {
		// Rebuilding from toMessage must print exactly what the source object prints.
		OSXBasicInfo fake = new OSXBasicInfo(true, false);
		assertEquals(fake.toString(), new OSXBasicInfo(fake.toMessage()).toString());
	}

	@Test
	public void memoryOnlyReadsJustTheTotal() throws Exception {
		String out = run(OSXBasicInfoTest.class.getName(), "");
		// The memory-only job leaves the serial null and marks processors, memory modules and
		// disks as not read.
		assertTrue(out, out.startsWith("Serial: null\n"));
		assertTrue(out, out.contains("\nMemory total: " + memTotalBytes() + " bytes\n"));
		assertTrue(out, out.contains("\nProcessors: not read\nMemory modules: not read\nDisks: not read\n"));
	}

	@Test
	public void withoutStandInsConfigsStayEmpty() {
		OSXBasicInfo info = new OSXBasicInfo();
		assertEquals(0, info.processorConfig.length);
		assertNull(info.memoryConfig);
		assertNull(info.diskConfig);
		assertNull(info.serial);
	}

	private static List<Integer> coresFor(int packages, int cores) throws Exception {
		Path dir = Files.createTempDirectory("system_profiler");
		// The plist holds one CPU item giving its packages and total cores, then three empty
		// dicts.
		Files.writeString(dir.resolve("out.plist"), "<plist><array><dict><key>_items</key><array><dict>"
				+ "<key>cpu_type</key><string>Test CPU</string><key>packages</key><integer>" + packages + "</integer>"
				+ "<key>number_processors</key><integer>" + cores + "</integer></dict></array></dict><dict/><dict/><dict/></array></plist>");
		Path script = dir.resolve("system_profiler");
		// The script prints the plist whatever arguments it gets; its folder goes first on PATH,
		// ahead of stubs/macos.
		Files.writeString(script, "#!/bin/sh\ncat \"$(dirname \"$0\")/out.plist\"\n");
		script.toFile().setExecutable(true);
		// Collects each "cores: N" in the output, one per processor line.
		Matcher m = Pattern.compile("cores: (\\d+)").matcher(run(OSXBasicInfo.class.getName(), dir.toString()));
		List<Integer> list = new ArrayList<>();
		while (m.find())
			list.add(Integer.parseInt(m.group(1)));
		return list;
	}

	@Test
	public void coresAreSplitOverPackages() throws Exception {
		// 12 cores over 2 packages give 6 and 6; 10 over 3 give 3, 3 and 4, with the remainder on
		// the last.
		assertEquals(Arrays.asList(6, 6), coresFor(2, 12));
		assertEquals(Arrays.asList(3, 3, 4), coresFor(3, 10));
	}
}
