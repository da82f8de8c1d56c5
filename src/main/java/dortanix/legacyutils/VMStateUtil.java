/*
 * Relaunches a main class in a child JVM that reuses the current VM's input arguments and
 * classpath, forwarding the child's stdout and stderr to this process. The constructor captures
 * that state once, and the launcher path may be replaced through setJavaExecutable or setJavaHome
 * before fork builds the command line and starts the process.
 */
package dortanix.legacyutils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VMStateUtil
{	
	private final boolean isWindows;
	private final ArrayList<String> vmArguments = new ArrayList<String>();
	private final String className;
	private String classpath;
	private String[] appArguments;
	private String javaExecutable;
	
	/**
	 * @param className the name of the main class
	 * @param appArguments The arguments the client wants to pass to the main class
	 */
	public VMStateUtil(String className, String[] appArguments)
	{
		String osname = System.getProperty("os.name");
		// Decides the launcher file name: on Windows the ".exe" or "w.exe" suffix is added,
		// elsewhere the bare "java".
		this.isWindows = osname.contains("Windows");
		this.className = className;
		detectState(appArguments);
	}
	
	public String getJavaExecutable()
	{
		return this.javaExecutable;
	}
	
	public void setJavaExecutable(String javaExecutable)
	{
		this.javaExecutable = javaExecutable;
	}
	
	/**
	 * Detects the Java VM, classpath, and arguments from the existing VM.
	 * @param appArguments The main arguments to the main class
	 */
	private void detectState(String[] appArguments)
	{
		RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
		List<String> arguments = runtimeMxBean.getInputArguments();
		// getInputArguments holds VM options only, not the main class or its arguments, so fork
		// adds those itself.
		this.vmArguments.addAll(arguments);
		this.classpath = System.getProperty("java.class.path");

		this.appArguments = appArguments;
		// Defaults to the running JRE, using javaw.exe on Windows because getJavaExe(String)
		// passes windowsUseW as true.
		this.javaExecutable = getJavaExe();
	}

	public int fork(boolean block) throws IOException, InterruptedException
	{
		ArrayList<String> commandLine = new ArrayList<String>();
		commandLine.add(this.javaExecutable);
		commandLine.addAll(this.vmArguments);
		commandLine.add("-cp");
		commandLine.add(this.classpath);
		commandLine.add(this.className);
		// Order matters: VM options must precede the main class, and everything after the class
		// name reaches the child's main as its arguments.
		commandLine.addAll(Arrays.asList(this.appArguments));
		
		System.out.println(commandLine);
		
		final Process p = Runtime.getRuntime().exec(commandLine.toArray(new String[0]));
		// Both streams are drained on their own threads so the child cannot stall on a full output
		// pipe while this thread waits in waitFor.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					pipe(p.getInputStream(), System.out, 1024*64);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}.start();
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					pipe(p.getErrorStream(), System.err, 1024*64);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}.start();
		// When blocking, the child's exit code is returned; otherwise Integer.MIN_VALUE is
		// returned at once as a marker that no exit code was awaited.
		if (block == true)
		{
			return p.waitFor();
		}
		else
		{
			return Integer.MIN_VALUE;
		}
	}
	
	/**
	 * Copies until read returns -1, flushing after each chunk so the child's output appears
	 * promptly.
	 */
	private static void pipe(InputStream in, OutputStream out, int bufSize) throws IOException
	{
		int n = 0;
		byte buf[] = new byte[bufSize];
		while (n != -1)
		{
			try
			{
				n = in.read(buf, 0, bufSize);
				if (n > 0)
				{
					out.write(buf, 0, n);
					out.flush();
				}
			}
			catch (InterruptedIOException x)
			{
				// On an interrupted read, the bytes it reports as transferred are still written,
				// and the loop continues with the previous value of n.
				if (x.bytesTransferred > 0)
				{
					out.write(buf, 0, x.bytesTransferred);
				}
				out.flush();
			}
		}
		out.flush();
	}
	private String getJavaExe(String javaHome)
	{
		return getJavaExe(javaHome, true);
	}
	
	/**
	 * The path is the home, "bin", then "java" plus an optional Windows suffix: "/opt/jre" gives
	 * "/opt/jre/bin/java", and on Windows "C:\jre" gives "C:\jre\bin\javaw.exe".
	 */
	private String getJavaExe(String javaHome, boolean windowsUseW)
	{
		char c = File.separatorChar;
		StringBuilder exePath = new StringBuilder(javaHome);
		exePath.append(c);
		exePath.append("bin");
		exePath.append(c);
		exePath.append("java");
		if (this.isWindows)
		{
			if (windowsUseW)
				exePath.append("w.exe");
			else
				exePath.append(".exe");
		}
		return exePath.toString();
	}
	
	private String getJavaExe()
	{
		String jhome = System.getProperty("java.home");
		return getJavaExe(jhome);
	}
	
	/**
	 * Picks javaw.exe on Windows and java elsewhere, then stores the absolute path as the
	 * executable used by later fork calls.
	 */
	public void setJavaHome(File latestJREHome) {
        File newJREExecutable = new File(latestJREHome, "bin");
        if (isWindows) {
            newJREExecutable = new File(newJREExecutable, "javaw.exe");
        } else {
            newJREExecutable = new File(newJREExecutable, "java");
        }
        setJavaExecutable(newJREExecutable.getAbsolutePath());
    }	
}
