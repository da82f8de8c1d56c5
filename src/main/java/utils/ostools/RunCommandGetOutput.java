package utils.ostools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Runs a command, collects its standard output and error, and waits for it to end.
 */
public class RunCommandGetOutput {
	public static class CommandResponse {
		/** null when the command could not be started */
		public String stdout;
		public String stderr;
	}

	public static CommandResponse runCommand(String[] cmd) {
		return runCommand(cmd, null);
	}

	/**
	 * Runs cmd in dir (null for the current folder). Both streams are drained at the same time, so
	 * a command that fills one of them cannot stall.
	 */
	public static CommandResponse runCommand(String[] cmd, File dir) {
		CommandResponse response = new CommandResponse();
		try {
			Process p = Runtime.getRuntime().exec(cmd, null, dir);
			p.getOutputStream().close();
			final ByteArrayOutputStream err = new ByteArrayOutputStream();
			final InputStream errIn = p.getErrorStream();
			Thread errThread = new Thread("RunCommandGetOutput stderr") {
				public void run() {
					try {
						errIn.transferTo(err);
					} catch (Exception e) {
					}
				}
			};
			errThread.setDaemon(true);
			errThread.start();
			String out = new String(p.getInputStream().readAllBytes());
			errThread.join();
			p.waitFor();
			response.stderr = err.toString();
			response.stdout = out;
		} catch (Exception e) {
			response.stderr = String.valueOf(e.getMessage());
		}
		return response;
	}

	public static String[] runCommandGetOutput(String[] cmd) {
		return runCommandGetOutput(cmd, null);
	}

	public static String[] runCommandGetOutput(String[] cmd, File dir) {
		CommandResponse r = runCommand(cmd, dir);
		return new String[] { r.stdout, r.stderr };
	}
}
