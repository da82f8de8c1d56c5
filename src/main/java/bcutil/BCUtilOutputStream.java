/*
 * Buffers written bytes and hands them to BCUtil.wrap as one chunk when more than 40 KiB have
 * accumulated, or when flush or close is called. When a marker is set, it is written before a
 * chunk once more than minBytesBetweenMarker plain bytes have gone out since the last marker.
 */
package bcutil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import utils.stream.OpenByteArrayOutputStream;

/**
 * This class is a wrapper over DataOutputStream
 */
public class BCUtilOutputStream extends OutputStream {
	/**
	 * The test is strict and made only after a whole write, so a single 100000-byte write produces
	 * one 100000-byte chunk.
	 */
	private final static int MAX = 40*1024;
	private long minBytesBetweenMarker = 0;
	private byte[] marker = null;
	
	private BCUtil bcu;
	private DataOutputStream out;
	private long dataWrittenSinceLastMarker = 0;
	
	public BCUtilOutputStream(OutputStream out, BCUtil bcu){
		this.out = new DataOutputStream(out);
		this.bcu = bcu;
	}
	
	public BCUtilOutputStream(OutputStream out, BCUtil bcu, byte[] marker, long minBytesBetweenMarker){
		this(out, bcu);
		this.marker = marker;
		this.minBytesBetweenMarker = minBytesBetweenMarker;
	}

	private OpenByteArrayOutputStream bout = new OpenByteArrayOutputStream();
	
	@Override
	public final void close() throws IOException {
		flush();
		out.close();
	}

	@Override
	public final void flush() throws IOException {
		// An empty buffer writes no chunk, so repeated flushes add nothing to the stream.
		if(bout.size()>0) writeChunk();
		out.flush();
	}

	@Override
	public final void write(byte[] b) throws IOException {
		bout.write(b);
		if(bout.size() > MAX) writeChunk();
	}

	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		bout.write(b, off, len);
		if(bout.size() > MAX) writeChunk();
	}

	@Override
	public final void write(int b) throws IOException {
		bout.write(b);
		if(bout.size() > MAX) writeChunk();
	}

	private void writeChunk() throws IOException {
		// marker
		if(marker!=null){
			if(dataWrittenSinceLastMarker > minBytesBetweenMarker){
				out.write(marker);
				dataWrittenSinceLastMarker = 0;
			}
			// The size is added after the marker test, so the first chunk never has a marker
			// before it.
			dataWrittenSinceLastMarker += bout.size();
		}
		// write chunk
		bcu.wrap(bout.getByteArray(), bout.size(), out);
		bout.reset();
	}
}
