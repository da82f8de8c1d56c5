/*
 * Decodes a stream of chunks written by BCUtil's wrap, serving the plain bytes through the usual
 * InputStream read methods. When the current chunk is used up, readNextChunk calls readChunk,
 * which unwraps one chunk into the plain buffer; chunks that unwrap to nothing are skipped. When a
 * marker is configured, a marker-sized block is read and discarded before a chunk once more than
 * minBytesBetweenMarker has been counted since the last one.
 */
package bcutil;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import utils.stream.OpenByteArrayOutputStream;

/**
 * This class is a wrapper over DataInputStream
 */
public class BCUtilInputStream extends InputStream {
	/**
	 * Allocated only when a marker is given; it receives the skipped marker bytes, which are not
	 * compared with marker.
	 */
	private byte[] markerBuffer = null;
	private byte[] marker;
	private long minBytesBetweenMarker;
	private long bytesReadSinceLastMarker;
	
	private DataInputStream in;
	private BCUtil bcu;
	/**
	 * cptr is the next index to serve in chunk and clen the count of valid bytes, so cptr==clen
	 * means the chunk is used up.
	 */
	private int cptr=0, clen=0;
	private byte[] chunk = new byte[0];
	
	public BCUtilInputStream(InputStream in, BCUtil bcu){
		this.in = new DataInputStream(in);
		this.bcu = bcu;
	}

	public BCUtilInputStream(InputStream in, BCUtil bcu, byte[] marker, long minBytesBetweenMarker){
		this(in, bcu);
		this.marker = marker;
		this.minBytesBetweenMarker = minBytesBetweenMarker;
		if(marker!=null){
			this.markerBuffer = new byte[marker.length];
		}
	}
	
	@Override
	public int read() throws IOException {
		if(readNextChunk()==-1) return -1;
		return 0xff & chunk[cptr++];
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if(readNextChunk()==-1) return -1;
		int rem_clen = clen-cptr;
		// A call returns at most the rest of the current chunk, so it can return fewer than len
		// bytes even when more data follows.
		int minlen = Math.min(len, rem_clen);
		System.arraycopy(chunk, cptr, b, off, minlen);
		cptr += minlen;
		return minlen;
	}
	
	private OpenByteArrayOutputStream interim = new OpenByteArrayOutputStream();
	private byte[] buffer = new byte[200000];
	private OpenByteArrayOutputStream plain = new OpenByteArrayOutputStream();

	/**
	 * Reads next chunk, cptr=clen only when chunk is empty
	 * @return >0 if a new non-empty chunk was read, 0 if data remains in the current chunk, -1 if EOS was reached
	 * @throws IOException
	 */
	public int readNextChunk() throws IOException {
		if(cptr<clen) return 0;
		try{
			int n = readChunk();
			if(n==-1) return -1;
			// Loops past chunks that unwrap to zero plain bytes, so a positive return always means
			// a non-empty chunk.
			while(true){
				if(plain.size()!=0){
					// chunk shares plain's backing array and is valid only until the next
					// readChunk resets plain; clen comes from size because the array can be
					// longer.
					chunk = plain.getByteArray();
					cptr = 0;
					clen = plain.size();
					return plain.size();
				}
				n = readChunk();
				if(n==-1) return -1;
			}
		}catch(EOFException x){return -1;}
	}
	
	private int readChunk() throws IOException {
		interim.reset();
		plain.reset();
		// marker
		if(marker!=null && bytesReadSinceLastMarker > minBytesBetweenMarker){
			in.readFully(markerBuffer);
			bytesReadSinceLastMarker = 0;
		}
		int read = bcu.unwrapHighPerformance(in, interim, buffer, plain);
		// The count grows by whatever unwrapHighPerformance returns, but only when it is not -1.
		if(marker!=null && read>-1) bytesReadSinceLastMarker += read;
		return read;
	}

}
