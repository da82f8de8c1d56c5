package dortanix.jwutils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * One loopback TCP connection between a parent process and a child process, carrying numbered
 * (short) channels.
 * <p>The parent calls listenParent(name), starts the child with -D&lt;name&gt;=&lt;getPort()&gt;
 * and calls acceptChild(); the child calls connectChild(name). Both ends then call
 * setupMultipleChannels() and setupPingsAndReportClosure(), so that each keeps the other alive.
 * <p>A frame is a short channel, an int length and that many bytes (big-endian). A frame of
 * length 0 is a ping and reaches no channel.
 */
public class JWSockIPC
{
	private final String name;
	private final boolean parent;
	private ServerSocket server;
	private Socket socket;
	private DataOutputStream out;
	private final HashMap<Short, ChannelInputStream> inChannels = new HashMap<Short, ChannelInputStream>();
	private volatile long lastReceived = System.currentTimeMillis();
	private volatile boolean closed = false;
	private JWSockIPCListener listener;
	private boolean reported = false;

	private JWSockIPC(String name, boolean parent)
	{
		this.name = name;
		this.parent = parent;
	}

	/**
	 * Connects to the parent, whose port is in the system property called name.
	 * 
	 * @throws IOException if the property is missing or no parent listens on that port
	 */
	public static JWSockIPC connectChild(String name) throws IOException
	{
		String port = System.getProperty(name);
		if (port == null)
		{
			throw new IOException("No parent endpoint: system property " + name + " is not set");
		}
		JWSockIPC ipc = new JWSockIPC(name, false);
		try
		{
			ipc.connected(new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port.trim())));
		}
		catch (NumberFormatException x)
		{
			throw new IOException("No parent endpoint: system property " + name + " is not a port: " + port);
		}
		return ipc;
	}

	/**
	 * Opens the parent end on a free loopback port; see getPort() and acceptChild().
	 */
	public static JWSockIPC listenParent(String name) throws IOException
	{
		JWSockIPC ipc = new JWSockIPC(name, true);
		ipc.server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		return ipc;
	}

	/**
	 * @return the port the parent end listens on, for the child's -D&lt;name&gt;=&lt;port&gt;
	 */
	public int getPort()
	{
		return server.getLocalPort();
	}

	/**
	 * Waits up to timeoutMs (0 = forever) for the child to connect, then stops listening.
	 */
	public void acceptChild(int timeoutMs) throws IOException
	{
		try
		{
			server.setSoTimeout(timeoutMs);
			connected(server.accept());
		}
		finally
		{
			server.close();
		}
	}

	private void connected(Socket s) throws IOException
	{
		this.socket = s;
		this.socket.setTcpNoDelay(true);
		this.out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
	}

	/**
	 * Starts the thread that sorts incoming frames into their channels. Both ends must call it.
	 */
	public void setupMultipleChannels()
	{
		Thread reader = new Thread("JWSockIPC reader " + name)
		{
			@Override
			public void run()
			{
				try
				{
					DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
					while (true)
					{
						short ch = in.readShort();
						byte[] data = new byte[in.readInt()];
						in.readFully(data);
						lastReceived = System.currentTimeMillis();
						if (data.length > 0)
						{
							channel(ch).add(data);
						}
					}
				}
				catch (IOException x)
				{
					// end of stream or closed socket
				}
				close();
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Sends a ping on pingChannel every timeoutMs/4 and calls l.ipcClosed() once when the
	 * connection closes, at either end, or nothing arrives for timeoutMs (the connection is then
	 * closed). A connection already closed is reported at once.
	 */
	public void setupPingsAndReportClosure(JWSockIPCListener l, final short pingChannel, final int timeoutMs)
	{
		synchronized (this)
		{
			this.listener = l;
			this.reported = false;
		}
		lastReceived = System.currentTimeMillis();
		Thread pinger = new Thread("JWSockIPC pings " + name)
		{
			@Override
			public void run()
			{
				try
				{
					while (!closed)
					{
						if (System.currentTimeMillis() - lastReceived > timeoutMs)
						{
							System.out.println("[JWSockIPC] Nothing received for " + timeoutMs + "ms on " + JWSockIPC.this + ", closing");
							break;
						}
						sendFrame(pingChannel, new byte[0], 0);
						Thread.sleep(Math.max(1, timeoutMs / 4));
					}
				}
				catch (IOException x)
				{
					// closed
				}
				catch (InterruptedException x)
				{
				}
				close();
			}
		};
		pinger.setDaemon(true);
		pinger.start();
		reportClosure();
	}

	/**
	 * @return the stream of one channel; read() returns -1 once the connection is closed and
	 *         all received data is read
	 */
	public InputStream getInChannel(short ch)
	{
		return channel(ch);
	}

	/**
	 * @return a stream to one channel; written bytes are sent as one frame on flush()
	 */
	public OutputStream getOutChannel(final short ch)
	{
		return new ByteArrayOutputStream()
		{
			@Override
			public synchronized void flush() throws IOException
			{
				if (count > 0)
				{
					sendFrame(ch, buf, count);
					reset();
				}
			}

			@Override
			public void close() throws IOException
			{
				flush();
			}
		};
	}

	/**
	 * Closes the connection, reports it to the listener and ends all in-channels.
	 */
	public void close()
	{
		synchronized (this)
		{
			if (closed)
			{
				return;
			}
			closed = true;
		}
		try
		{
			if (server != null)
			{
				server.close();
			}
			if (socket != null)
			{
				socket.close();
			}
		}
		catch (IOException x)
		{
		}
		// The listener hears of the closure before readers see the end of their channels.
		reportClosure();
		synchronized (inChannels)
		{
			for (ChannelInputStream c : inChannels.values())
			{
				c.end();
			}
		}
	}

	private void reportClosure()
	{
		JWSockIPCListener l;
		synchronized (this)
		{
			if (!closed || listener == null || reported)
			{
				return;
			}
			reported = true;
			l = listener;
		}
		l.ipcClosed();
	}

	private void sendFrame(short ch, byte[] b, int len) throws IOException
	{
		synchronized (out)
		{
			out.writeShort(ch);
			out.writeInt(len);
			out.write(b, 0, len);
			out.flush();
		}
	}

	private ChannelInputStream channel(short ch)
	{
		synchronized (inChannels)
		{
			ChannelInputStream c = inChannels.get(ch);
			if (c == null)
			{
				c = new ChannelInputStream();
				if (closed)
				{
					c.end();
				}
				inChannels.put(ch, c);
			}
			return c;
		}
	}

	@Override
	public String toString()
	{
		String where = socket != null ? "port " + socket.getLocalPort() + " to " + socket.getPort() : "listening on " + getPort();
		return "JWSockIPC[" + name + (parent ? " parent, " : " child, ") + where + "]";
	}

	/**
	 * Received frames of one channel, read in order.
	 */
	private static class ChannelInputStream extends InputStream
	{
		private final LinkedList<byte[]> frames = new LinkedList<byte[]>();
		private int pos = 0;
		private boolean ended = false;

		synchronized void add(byte[] data)
		{
			frames.add(data);
			notifyAll();
		}

		synchronized void end()
		{
			ended = true;
			notifyAll();
		}

		@Override
		public int read() throws IOException
		{
			byte[] b = new byte[1];
			return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
		}

		@Override
		public synchronized int read(byte[] b, int off, int len) throws IOException
		{
			if (len == 0)
			{
				return 0;
			}
			while (frames.isEmpty())
			{
				if (ended)
				{
					return -1;
				}
				try
				{
					wait();
				}
				catch (InterruptedException x)
				{
					throw new InterruptedIOException();
				}
			}
			byte[] head = frames.getFirst();
			int n = Math.min(len, head.length - pos);
			System.arraycopy(head, pos, b, off, n);
			pos += n;
			if (pos == head.length)
			{
				frames.removeFirst();
				pos = 0;
			}
			return n;
		}
	}
}
