package utils.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import utils.progtools.Cleanable;

/**
 * This class detects closed streams by periodically writing a 0 byte to the
 * output stream and watching for reads on the input stream.<br/><br/>
 * 
 * 
 * Example use:<br/><br/>
 * 
 * <code>
 * Socket sock = ..<br/> 
 * StreamCloseDetector scd = new StreamCloseDetector(sock.getInputStream
 *   (), sock.getOutputStream(), this, 10000L);
 * </code>
 * 
 * <br/><br/>
 * 
 * Launch this on either the server or client side and listen for the call to
 * StreamCloseListener.streamClosed(reason).
 * 
 *
 */
public class StreamCloseDetector {
	
	volatile boolean closed = false;
	
	InputStream in;
	OutputStream out;
	
	WriteThread wt;
	ReadThread rt;
	CheckThread ct;
	
	String reason = "";
	
	StreamCloseListener listener;
	
	long timeoutMS;
	
	/**
	 * Create a StreamCloseDetector which will signal the given listener when
	 * the in/out streams close. Please do not use this detector to wrap the
	 * streams once it's in use. Rather, only use it at the beginning of
	 * the stream where you have to do a handshake anyway. Note that data
	 * may be passed along both streams (e.g. a 0 byte in each direction) to
	 * check whether the stream is open or not.
	 * 
	 * @param in An InputStream
	 * @param out An OutputStream
	 * @param sl A StreamCloseListener, which will be notified when the stream is closed
	 * @param inactivityTimeoutMS The number of milliseconds after new data stops
	 * coming from the stream before assuming that the stream is closed.
	 */
	public StreamCloseDetector(InputStream in, OutputStream out, StreamCloseListener sl, long inactivityTimeoutMS) {
		this.in = in;
		this.out = out;
		this.listener = sl;
		timeoutMS = inactivityTimeoutMS;
		
		// Handshake:
		try{
			// Both ends must construct a detector: the read below blocks until the peer sends its
			// own handshake byte.
			out.write(0);
			out.flush();
			
			// errors here are ignored; the threads below detect a closed stream
			in.read();
		}catch(Exception x){
		}
		
		wt = new WriteThread();
		rt = new ReadThread();
		ct = new CheckThread();
		
		// rt is created before ct starts, because CheckThread reads rt.lastRead.
		wt.start();
		rt.start();
		ct.start();
	}
	
	/**
	 * Only the first reason is kept; later calls do nothing. Any of the three threads may end
	 * monitoring here.
	 */
	private synchronized void markClosed(String reason){
		if(!closed){
			this.reason = reason;
			closed = true;
			try{
				rt.interrupt();
			}catch(Exception x){}
			try{
				wt.interrupt();
			}catch(Exception x){}
		}
	}
	
	class WriteThread extends Thread implements Cleanable {
		boolean TEST_NO_WRITE = false; // make true for a test
		
		@Override
		public void run(){
			while(!closed){
				// write out a 0 byte (to be ignored by the other side)
				try{
					// One 0 byte per second keeps the peer's lastRead fresh.
					Thread.sleep(1000);
				}catch(Exception x){}
				try{
					if(!TEST_NO_WRITE){
						out.write(0);
						out.flush();
					}
				}catch(IOException x){
					// the stream is closed
					markClosed("Stream was closed (write exception)");
				}
			}
		}

		@Override
		public void cleanupNow() {
			markClosed("Cleanable request");
		}
	}
	
	class ReadThread extends Thread implements Cleanable {
		long lastRead = System.currentTimeMillis();
		@Override
		public void run(){
			while(!closed){
				try{
					int n = in.read();
					if(n==-1){
						markClosed("Stream was closed (read -1)");
					}
					// Any byte, including the peer's 0 keep-alive, counts as activity.
					lastRead = System.currentTimeMillis();
				}catch(IOException x){
					markClosed("Stream was closed (read exception)");
				}
			}
		}
		@Override
		public void cleanupNow() {
			markClosed("Cleanable request");
		}
	}
	
	class CheckThread extends Thread implements Cleanable {
		@Override
		public void run(){
			while(!closed){
				try{
					Thread.sleep(2500);
				}catch(Exception x){}
				// Checked only every 2500 ms, so with a 10000 ms timeout a silent peer is reported
				// 10000 to 12500 ms after its last byte. The timeout must stay well above the
				// peer's 1000 ms write interval.
				if(System.currentTimeMillis() - rt.lastRead > timeoutMS){
					markClosed("Reads timed out (presumed remote closure)");
				}
			}
			// call the listener to notify.
			listener.streamClosed(reason);
		}
		@Override
		public void cleanupNow() {
			markClosed("Cleanable request");
		}
	}
	
	/**
	 * Test client and server using this:
	 * @param args No arguments.
	 */
	public static void main(String[] args){
		new Client().start();
		new Server().start();
	}
	
	static class Client extends Thread implements StreamCloseListener {
		
		@Override
		public void run(){
			try{
				// Gives the server time to bind port 9999 before connecting.
				Thread.sleep(1000);
				Socket sock = new Socket("localhost", 9999);
				new StreamCloseDetector(sock.getInputStream(), sock.getOutputStream(), this, 10000);
			}catch(Exception x){
				x.printStackTrace();
			}
		}
		
		@Override
		public void streamClosed(String reason) {
			System.out.println("Client closed (" + reason + ")");
		}
		
	}
	
	static class Server extends Thread implements StreamCloseListener {
		
		@Override
		public void run(){
			try{
				ServerSocket ssock = new ServerSocket(9999);
				Socket sock = ssock.accept();
				// test with the server stopping its writes after 4 seconds
				StreamCloseDetector scd = new StreamCloseDetector(sock.getInputStream(), sock.getOutputStream(), this, 10000);
				Thread.sleep(4000);
				// The client then stops receiving bytes, so its detector reports a read timeout
				// about 10 to 15 seconds after the start.
				scd.wt.TEST_NO_WRITE = true;
				
			}catch(Exception x){
				x.printStackTrace();
			}
		}
		
		@Override
		public void streamClosed(String reason) {
			System.out.println("Server closed (" + reason + ")");
		}
		
	}
	
}
