package utils.stream;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream that hands out its internal buffer without copying.
 */
public class OpenByteArrayOutputStream extends ByteArrayOutputStream {
	public OpenByteArrayOutputStream() {
		super();
	}

	public OpenByteArrayOutputStream(int size) {
		super(size);
	}

	/**
	 * The internal buffer; the valid bytes are [0, size()).
	 */
	public byte[] getByteArray() {
		return buf;
	}
}
