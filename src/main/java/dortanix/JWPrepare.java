/*
 * Runs in a prelaunched child process: it connects to the parent over socket IPC and exits unless
 * the expected app name and version match. It then preloads classes and blocks until channel 0
 * delivers the launch properties and arguments. It replies 123456 on success, or 999999 when the
 * Windows console session changed, and returns the properties and arguments as a two-element
 * array. If the IPC closes before the launch data has arrived, ipcClosed ends the process.
 */
package dortanix;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Properties;

import dortanix.hidden.JWNativeAPI;
import dortanix.jwutils.JWSockIPC;
import dortanix.jwutils.JWSockIPCListener;
import dortanix.jwutils.JWSystem;
import dortanix.updater.JWLaunchProperties;

import utils.ostools.OS;
import utils.string.StringUtil;

public class JWPrepare implements JWSockIPCListener {
	/**
	 * Once true, the IPC closing no longer ends the process.
	 */
	private boolean ready = false;
	/**
	 * Recorded only when session checking is on.
	 */
	private int consoleSessionID;
	
	/**
	 * Checks that the console session ID is still the one recorded in waitForInstructions().
	 * 
	 * @return true if the console session ID has not changed
	 */
	private boolean areSessionsOKToLaunch(){
		int newID = JWNativeAPI.getInstance().getTsConsoleSessionId();
		if(newID == consoleSessionID){
			System.out.println("[JWPrepare] Console session ID has not changed. OK to launch.");
			return true;
		}
		System.out.println("[JWPrepare] Console session ID has changed (initial: " + consoleSessionID + " current: " + newID + ")");
		return false;
	}
	
	public Object[] waitForInstructions(){
		try{
			JWSockIPC ipc = JWSockIPC.connectChild("JWVappPreparation");
			ipc.setupMultipleChannels();
			// Registers this object for closure reports, so a lost parent leads to ipcClosed.
			ipc.setupPingsAndReportClosure(this, (short)99, 10000);
			
			// exit if this is not the expected virtual app or version
			String reqVapp = JWLaunchProperties.getProperty("launch_expect_appname");
			// An empty property turns the check off.
			if(reqVapp.length()>0){
				System.out.println("[JWPrepare] Required virtual app is " + reqVapp);
				if(!reqVapp.equals( JWSystem.getMyAppName() )){
					System.out.println("[JWPrepare] Actual virtual app is " + JWSystem.getMyAppName() + ", exiting...");
					ipc.close();
					System.exit(0);
				}
			}
			String reqVersion = JWLaunchProperties.getProperty("launch_expect_appversion");
			if(reqVersion.length()>0){
				System.out.println("[JWPrepare] Required app version is " + reqVersion);
				if(!reqVersion.equals( JWSystem.getAppBundleVersion() )){
					System.out.println("[JWPrepare] Actual version is " + JWSystem.getAppBundleVersion() + ", exiting...");
					ipc.close();
					System.exit(0);
				}
			}
			
			// init console session id
			boolean checkSessionIDs = false;
			// Session stability is checked only on Windows, when launch_in_session is true and
			// launch_in_specific_session is false.
			if(OS.isWindows()){
				boolean launchInSession = StringUtil.stringIsTrue(JWLaunchProperties.getProperty("launch_in_session"));
				if(launchInSession){
					boolean isConsoleConnection = StringUtil.stringIsFalse(JWLaunchProperties.getProperty("launch_in_specific_session"));
					if(isConsoleConnection){ // in that case we need to check session ID stability 
						checkSessionIDs = true;
						consoleSessionID = JWNativeAPI.getInstance().getTsConsoleSessionId();
						System.out.println("[JWPrepare] Checking session IDs (current: " + consoleSessionID + ")");
					}
				}
			}
			
			// pre-load classes
			long T = System.currentTimeMillis();
			try {
				// Any Throwable here, including a missing class, is logged, and the launch goes
				// on.
				Class.forName("com.jw.Preload").newInstance();
			}catch(Throwable t){
				System.out.println("[JWPrepare] Preload class com.jw.Preload not found " + t);
				t.printStackTrace();
			}
			T = System.currentTimeMillis() - T;
			System.out.println("[JWPrepare] Preload took " + T + "ms, waiting for instructions on " + ipc);
			
			// read launch properties
			DataInputStream din = new DataInputStream( ipc.getInChannel((short)0) );
			// Wire format: an int length, that many bytes of properties text, an int count, then
			// that many UTF strings.
			int len = din.readInt();
			byte[] buf = new byte[len];
			int tot = 0;
			// read may return fewer bytes than asked, so this loops; -1 calls ipcClosed, which
			// exits because ready is still false.
			while(tot<len){
				int N = din.read(buf, tot, len-tot);
				if(N>0) {tot += N;}
				else if(N==-1) ipcClosed();
			}
			
			// read args
			String[] args = new String[din.readInt()];
			for(int i=0; i<args.length; i++){
				args[i] = din.readUTF();
			}
			
			// check success/failure and report
			boolean reportFailure = false;
			if(checkSessionIDs){
				// The session is compared only after the launch data has arrived, just before
				// replying.
				reportFailure = ! areSessionsOKToLaunch();
			}
			
			// load into properties
			Properties props = new Properties();
			props.load(new ByteArrayInputStream(buf));
			System.out.println("[JWPrepare] Received launch properties, ready to launch now");
			
			// Set before replying, so a parent closing the connection after it gets the reply does
			// not end this process.
			ready = true;
			DataOutputStream out = new DataOutputStream(ipc.getOutChannel((short)0));
			if(reportFailure){
				out.writeInt(999999);
				out.flush();
				// After a 200 ms pause, the exception reaches the catch below and the process
				// exits.
				try{Thread.sleep(200);}catch(InterruptedException e){e.printStackTrace();}
				throw new IOException("Cancelling prelaunched processes due to session ID mismatch");
			}
			out.writeInt(123456);
			out.flush();
			System.out.println("[JWPrepare] Sent notification of IPC launch success");
			
			Object[] ret = new Object[2];
			ret[0] = props;
			ret[1] = args;
			return ret;
		} catch(IOException x){
			// Any IOException, including the session mismatch, ends the process with status 0; the
			// return only satisfies the compiler.
			x.printStackTrace();
			System.exit(0);
			return null;
		}
		
	}

	@Override
	public void ipcClosed() {
		if(!ready){
			System.out.println("[JWPrepare] Quitting");
			System.exit(0);
		}
	}
}
