package utils.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;

import utils.translation.UtilMessages;

/**
 * Functions to read/write with saved space when writing sizes of strings,
 * integers, booleans etc.
 * 
 * When a number is sent over a stream, it is first sent as an 8-bit value,
 * indicating how many more 8-bit values will follow. After these 8-bit values
 * are processed, the resulting value is the number sent.
 */
public class VariableLengthStreamUtils {

	static public void writeBytes(OutputStream out, byte[] b)
			throws IOException {
		// The length goes first through writeInt, then the raw bytes, which is the layout
		// readBytes(InputStream) and readNBytes expect.
		writeInt(out, b.length);
		out.write(b, 0, b.length);
	}

	static public void writeBytes(OutputStream out, byte[] b, int off,
			int len) throws IOException {
		writeInt(out, len);
		out.write(b, off, len);
	}

	static public void writeString(OutputStream out, String n)
			throws IOException {
		// Uses the platform default charset, and readString decodes with the same default, so both
		// ends must share it. The length prefix counts bytes, not characters.
		writeBytes(out, n.getBytes());
	}

	/**
	 * Only the low 8 bits of n are written, so the count must be in 0..255.
	 */
	static public void writeByteNum(OutputStream out, int n)
			throws IOException {
		out.write((byte) n);
	}

	/**
	 * Returns 0..255, because InputStream.read gives an unsigned byte or -1.
	 */
	static public int readByteNum(InputStream in) throws IOException {
		int n = in.read();
		if (n == -1)
			throw new EOFException(UtilMessages
					.getString("VariableLengthStreamUtils.0")); //$NON-NLS-1$
		return n;
	}

	public static void main(String[] args) throws IOException {
		// Round-trips 1000 random 8-boolean arrays through writeMasked and readMasked and stops at
		// the first mismatch.
		Random r = new Random();
		boolean[] bools = new boolean[8];
		for (int n = 0; n < 1000; n++) {
			for (int i = 0; i < bools.length; i++)
				bools[i] = r.nextBoolean();
			// Send and receive bools
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			writeMasked(bout, bools);
			boolean[] received = readMasked(new ByteArrayInputStream(bout
					.toByteArray()));
			System.out.println("Processed " + n + ":"); //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 0; i < bools.length; i++) {
				System.out.println(i + " = " + bools[i]); //$NON-NLS-1$ 
				if (bools[i] != received[i])
					throw new IOException("No matchy at index " + i + "!"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * Used to read 8 packed booleans from a stream.
	 * 
	 * @param in
	 *            Stream to read from.
	 * @return 8 booleans from the given stream in an 8-length array.
	 * @throws IOException
	 *             Unable to read from the stream.
	 */
	static public boolean[] readMasked(InputStream in) throws IOException {
		boolean[] bools = new boolean[8];
		// On the wire, bit i holds bools[i], with bit 0 as the lowest bit. This must match
		// writeMasked.
		int n = in.read();
		if (n == -1)
			throw new EOFException(UtilMessages
					.getString("VariableLengthStreamUtils.1")); //$NON-NLS-1$
		byte temp = (byte) n;
		// temp is sign-extended when promoted to int, but each mask keeps only its own bit, so
		// even 0x80 tests as positive.
		if ((temp & 0x01) > 0)
			bools[0] = true;
		if ((temp & 0x02) > 0)
			bools[1] = true;
		if ((temp & 0x04) > 0)
			bools[2] = true;
		if ((temp & 0x08) > 0)
			bools[3] = true;
		if ((temp & 0x10) > 0)
			bools[4] = true;
		if ((temp & 0x20) > 0)
			bools[5] = true;
		if ((temp & 0x40) > 0)
			bools[6] = true;
		if ((temp & 0x80) > 0)
			bools[7] = true;
		return bools;
	}

	/**
	 * Used to write 8 packed booleans to a stream.
	 * 
	 * @param out
	 *            Stream to write to.
	 * @param bools
	 *            8 booleans to write to the stream. Must be exactly 8 length.
	 * @throws IOException
	 *             Unable to write to the stream.
	 * @throws ArrayIndexOutOfBoundsException
	 *             Given <tt>bools</tt> array was not the required length.
	 */
	static public void writeMasked(OutputStream out, boolean[] bools)
			throws IOException, ArrayIndexOutOfBoundsException {
		if (bools.length != 8)
			throw new ArrayIndexOutOfBoundsException(
					"bools must be exactly 8 long"); //$NON-NLS-1$
		byte temp = 0;
		// temp starts at 0 and each bit is toggled at most once, so ^= here sets bits the same way
		// |= would.
		if (bools[0] == true)
			temp ^= 0x01;
		if (bools[1] == true)
			temp ^= 0x02;
		if (bools[2] == true)
			temp ^= 0x04;
		if (bools[3] == true)
			temp ^= 0x08;
		if (bools[4] == true)
			temp ^= 0x10;
		if (bools[5] == true)
			temp ^= 0x20;
		if (bools[6] == true)
			temp ^= 0x40;
		if (bools[7] == true)
			temp ^= 0x80;
		out.write(temp);
	}

	/** Write a boolean to a stream */
	static public void writeBoolean(OutputStream out, boolean n)
			throws IOException {
		// Only 0xFF reads back as true in readBoolean; 0xEE and every other byte read as false.
		if (n)
			out.write(0xFF);
		else
			out.write(0xEE);
	}

	/**
	 * Read an 8-bit boolean. If used to read a boolean that was
	 * <i>not</i> written with <tt>writeBoolean</tt>, <tt>true</tt> will only
	 * be returned for the unsigned value <tt>0xFF</tt>.
	 * 
	 * @param in Stream to read from.
	 * @return <tt>true</tt> if the byte read is <tt>0xFF</tt>.
	 * @throws IOException
	 *             Unable to read from the stream. EOFException if not booleans
	 *             were left in the stream.
	 */
	static public boolean readBoolean(InputStream in) throws IOException {
		int n = in.read();
		if (n == -1)
			throw new EOFException(UtilMessages
					.getString("VariableLengthStreamUtils.1")); //$NON-NLS-1$
		// Any byte other than 0xFF, including the 0xEE written for false, is false.
		if (n == 0xFF)
			return true;
		else
			return false;
	}

	static public void writeIntArray(OutputStream out, int[] array)
			throws IOException {
		writeInt(out, array.length);
		for (int i = 0; i < array.length; i++) {
			writeInt(out, array[i]);
		}
	}

	static public void writeDoubleArray(OutputStream out, double[] array)
			throws IOException {
		writeInt(out, array.length);
		for (int i = 0; i < array.length; i++) {
			writeDouble(out, array[i]);
		}
	}

	static public void writeLongArray(OutputStream out, long[] array)
			throws IOException {
		writeInt(out, array.length);
		for (int i = 0; i < array.length; i++) {
			writeLong(out, array[i]);
		}
	}

	/**
	 * The length comes from the stream and is not checked against array, so array must be at least
	 * that long or ArrayIndexOutOfBoundsException is thrown. A negative length reads no elements.
	 */
	static public void readIntArray(InputStream inStream, int[] array)
			throws IOException {
		int length = readInt(inStream);
		for (int i = 0; i < length; i++) {
			array[i] = readInt(inStream);
		}
	}

	static public int[] readIntArray(InputStream inStream)
			throws IOException {
		int length = readArrayLength(inStream);
		// The first allocation is capped at 1024, so a large length read from the stream allocates
		// no more than the elements actually received. With length 3000 the array grows 1024,
		// 2048, 3000.
		int[] array = new int[Math.min(length, 1024)];
		for (int i = 0; i < length; i++) {
			if (i == array.length)
				array = Arrays.copyOf(array, (int) Math.min(length, 2L * i));
			array[i] = readInt(inStream);
		}
		return array;
	}

	/**
	 * Read a length written by <tt>writeInt</tt> and reject negative values.
	 */
	static private int readArrayLength(InputStream in) throws IOException {
		int len = readInt(in);
		if (len < 0)
			throw new IOException(UtilMessages
					.getString("VariableLengthStreamUtils.5") //$NON-NLS-1$
					+ len
					+ UtilMessages.getString("VariableLengthStreamUtils.6")); //$NON-NLS-1$
		return len;
	}

	static public void readDoubleArray(InputStream inStream,
			double[] array) throws IOException {
		int length = readInt(inStream);
		for (int i = 0; i < length; i++) {
			array[i] = readDouble(inStream);
		}
	}

	static public double[] readDoubleArray(InputStream inStream)
			throws IOException {
		int length = readArrayLength(inStream);
		double[] array = new double[Math.min(length, 1024)];
		for (int i = 0; i < length; i++) {
			if (i == array.length)
				array = Arrays.copyOf(array, (int) Math.min(length, 2L * i));
			array[i] = readDouble(inStream);
		}
		return array;
	}

	static public void readLongArray(InputStream inStream, long[] array)
			throws IOException {
		int length = readInt(inStream);
		for (int i = 0; i < length; i++) {
			array[i] = readLong(inStream);
		}
	}

	static public long[] readLongArray(InputStream inStream)
			throws IOException {
		int length = readArrayLength(inStream);
		long[] array = new long[Math.min(length, 1024)];
		for (int i = 0; i < length; i++) {
			if (i == array.length)
				array = Arrays.copyOf(array, (int) Math.min(length, 2L * i));
			array[i] = readLong(inStream);
		}
		return array;
	}

	/**
	 * Read a specific number of bytes from a stream.
	 * 
	 * @param in
	 *            Stream to read from.
	 * @param len
	 *            Number of bytes to read. If less than zero, a
	 *            NegativeArraySizeException is thrown. If zero, an array of
	 *            length zero is returned.
	 * @return An array of the bytes read from the stream.
	 * @throws EOFException
	 *             Unable to read the requested number of bytes from the stream.
	 *             Also, if no bytes were left to read to begin with. Will be
	 *             thrown even if some bytes were read, as may have been partial
	 *             data, which is pretty useless.
	 * @throws IOException
	 *             Unable to read from the stream. Unable to read the requested
	 *             number of bytes from the stream.
	 */
	static public byte[] readBytes(InputStream in, int len)
			throws IOException {
		// Almost identical to readBytes(InputStream), which reads the
		// number of bytes from the stream first.
		byte b[] = new byte[len];
		int red = 0;
		// A single read may return fewer bytes than asked, so the loop continues until len bytes
		// are in. Running out first throws EOFException and drops the partial data.
		for (int tot = 0; tot < len;) {
			red = in.read(b, tot, len - tot);
			if (red == -1)
				throw new EOFException(UtilMessages
						.getString("VariableLengthStreamUtils.2")); //$NON-NLS-1$
			tot += red;
		}
		return b;
	}

	/**
	 * Read an entire line from a stream. The terminating newline and a
	 * carriage return directly before it are not included in the array of
	 * returned bytes.
	 * 
	 * @param in
	 *            Stream to be read from.
	 * @return Array of bytes read from the line, without the line terminator.
	 * @throws IOException
	 *             Unable to read from the stream.
	 */
	static public byte[] readLine(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// One byte is always held back in last, so when the newline arrives a '\r' directly before
		// it can be dropped. A '\r' anywhere else is kept, and "ab\r\n" yields "ab".
		int last = -1;
		int c = in.read();
		// An empty stream throws, while a stream ending without a newline returns the bytes read
		// so far. A line holding only "\n" returns an empty array.
		if (c == -1)
			throw new IOException(UtilMessages
					.getString("VariableLengthStreamUtils.3")); //$NON-NLS-1$
		while (c != '\n' && c != -1) {
			if (last != -1)
				bout.write(last);
			last = c;
			c = in.read();
		}
		if (last != -1 && last != '\r')
			bout.write(last);
		return bout.toByteArray();
	}

	/**
	 * Read the first number as an integer (sent by writeBytes),
	 * and read that many bytes from this same stream (subsequent to that
	 * number) and pack them into an array.
	 * 
	 * @param in
	 *            Stream to read first number and bytes from.
	 * @return Array of bytes read from the stream.
	 * @throws EOFException
	 *             Unable to read the requested number of bytes from the stream.
	 *             Also, if no bytes were left to read to begin with. Will be
	 *             thrown even if some bytes were read, as may have been partial
	 *             data, which is pretty useless.
	 * @throws IOException
	 *             Unable to read from the stream. Unable to read the requested
	 *             number of bytes from the stream.
	 */
	static public byte[] readBytes(InputStream in) throws IOException {
		int len = readArrayLength(in);
		// Data is copied in chunks of at most 8192 bytes, so memory grows with the bytes that
		// actually arrive rather than with the length read from the stream. A length of 0 returns
		// an empty array without reading.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(Math.min(len,
				8192));
		byte buf[] = new byte[Math.min(len, 8192)];
		int red = 0;
		for (int tot = 0; tot < len;) {
			red = in.read(buf, 0, Math.min(buf.length, len - tot));
			if (red == -1)
				throw new EOFException(UtilMessages
						.getString("VariableLengthStreamUtils.4")); //$NON-NLS-1$
			bout.write(buf, 0, red);
			tot += red;
		}
		return bout.toByteArray();
	}

	/**
	 * Read a series of bytes that forms a string (has been preceded by its
	 * length in bytes).
	 * 
	 * @param in
	 *            Stream to read bytes+length from.
	 * @return Converted String from the read stream.
	 * @throws EOFException
	 *             Unable to read the requested string from the stream. Also, if
	 *             no bytes were left to read to begin with. Will be thrown even
	 *             if some bytes were read, as may have been partial data, which
	 *             is pretty useless.
	 * @throws IOException
	 *             Unable to read from the stream. Unable to read the requested
	 *             number of bytes from the stream.
	 */
	static public String readString(InputStream in) throws IOException {
		return new String(readBytes(in));
	}

	/**
	 * Read the first number as an integer (sent by writeBytes),
	 * and read that many bytes from this same stream (subsequent to that
	 * number) and pack them into an array.
	 * 
	 * @param in
	 *            Stream to read first number and bytes from.
	 * @param maxlen
	 *            Maximum number of bytes to read.
	 * @return Array of bytes read from the stream.
	 * @throws EOFException
	 *             Unable to read the requested number of bytes from the stream.
	 *             Also, if no bytes were left to read to begin with. Will be
	 *             thrown even if some bytes were read, as may have been partial
	 *             data, which is pretty useless.
	 * @throws IOException
	 *             Unable to read from the stream. Unable to read the requested
	 *             number of bytes from the stream. Was trying to read more than
	 *             <tt>maxlen</tt> bytes, or the length read was negative.
	 */
	static public byte[] readNBytes(InputStream in, int maxlen)
			throws IOException {
		int len = readInt(in);
		if (len < 0)
			throw new IOException(UtilMessages
					.getString("VariableLengthStreamUtils.5") //$NON-NLS-1$
					+ len
					+ UtilMessages.getString("VariableLengthStreamUtils.6")); //$NON-NLS-1$ 
		// The length is checked against maxlen before the array is allocated.
		if (len > maxlen)
			throw new IOException(UtilMessages
					.getString("VariableLengthStreamUtils.7") + len + UtilMessages.getString("VariableLengthStreamUtils.8")); //$NON-NLS-1$ //$NON-NLS-2$
		byte b[] = new byte[len];
		int red = 0;
		for (int tot = 0; tot < len;) {
			red = in.read(b, tot, len - tot);
			if (red == -1)
				throw new EOFException(UtilMessages
						.getString("VariableLengthStreamUtils.9")); //$NON-NLS-1$
			tot += red;
		}
		return b;
	}

	/**
	 * Read a series of bytes that forms a string (has been preceded by its
	 * length in bytes).
	 * 
	 * @param in
	 *            Stream to read bytes+length from.
	 * @param maxlen
	 *            Maximum number of bytes to read.
	 * @return Converted String from the read stream.
	 * @throws EOFException
	 *             Unable to read the requested string from the stream. Also, if
	 *             no bytes were left to read to begin with. Will be thrown even
	 *             if some bytes were read, as may have been partial data, which
	 *             is pretty useless.
	 * @throws IOException
	 *             Unable to read from the stream. Unable to read the requested
	 *             number of bytes from the stream. Was trying to read more than
	 *             <tt>maxlen</tt> bytes.
	 */
	static public String readNString(InputStream in, int maxlen)
			throws IOException {
		return new String(readNBytes(in, maxlen));
	}

	static public void writeDouble(OutputStream out, double n)
			throws IOException {
		// Sends the raw IEEE bits, so 0.0 is a single 0 byte, while -0.0 has the sign bit set and
		// takes 9 bytes.
		writeLong(out, Double.doubleToLongBits(n));
	}

	static public double readDouble(InputStream in) throws IOException {
		long l = readLong(in);
		return Double.longBitsToDouble(l);
	}

	static public void writeFloat(OutputStream out, float n)
			throws IOException {
		// Negative floats have the sign bit set and always take 5 bytes.
		writeInt(out, Float.floatToIntBits(n));
	}

	static public float readFloat(InputStream in) throws IOException {
		int i = readInt(in);
		return Float.intBitsToFloat(i);
	}

	/**
	 * Writes value, converting from 32-bit notation to variable-number notation.
	 * 
	 * @param out
	 *            Stream to write to.
	 * @param n
	 *            32-bit number to write in variable number notation.
	 * @throws IOException
	 *             Unable to write to the stream.
	 */
	static public void writeInt(OutputStream out, int n)
			throws IOException {
		// Any negative value has its top byte set and so always takes the full 5 bytes (count 4
		// plus four bytes). Zero writes only the count byte 0, and 300 (0x12C) writes 2, 0x01,
		// 0x2C. Bytes go most significant first, which readInt relies on.
		if ((n & 0xFF000000) != 0) {
			writeByteNum(out, 4);
			out.write((byte) (n >>> 24));
			out.write((byte) (n >>> 16));
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x00FF0000) != 0) {
			writeByteNum(out, 3);
			out.write((byte) (n >>> 16));
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x0000FF00) != 0) {
			writeByteNum(out, 2);
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x000000FF) != 0) {
			writeByteNum(out, 1);
			out.write((byte) n);
		} else
			writeByteNum(out, 0);
	}

	/**
	 * Converts a variable-notation number, as written by <tt>writeInt</tt>,
	 * to a 32-bit one.
	 * 
	 * @param in Stream to read from.
	 * @return int
	 *         32-bit notation of the variable-notation bytes in the stream.
	 * @throws IOException
	 *             Unable to read from the stream.
	 */
	static public int readInt(InputStream in) throws IOException {
		// Read the number of bytes
		int bytes = readByteNum(in);
		int n = 0;
		int r = 0;
		for (int i = 0; i < bytes; i++) {
			r = in.read();
			if (r == -1)
				throw new EOFException(UtilMessages
						.getString("VariableLengthStreamUtils.10")); //$NON-NLS-1$
			// Bytes are shifted in most significant first, so 2, 0x01, 0x2C gives 300, and 4,
			// 0xFF, 0xFF, 0xFF, 0xFF gives -1.
			n = (n << 8) | r;
		}
		return n;
	}

	static public void writeLong(OutputStream out, long n)
			throws IOException {
		// Same layout as writeInt but up to 8 bytes. Negative longs, and so negative doubles
		// through writeDouble, always take 9 bytes.
		if ((n & 0xFF00000000000000L) != 0) {
			writeByteNum(out, 8);
			out.write((byte) (n >>> 56));
			out.write((byte) (n >>> 48));
			out.write((byte) (n >>> 40));
			out.write((byte) (n >>> 32));
			out.write((byte) (n >>> 24));
			out.write((byte) (n >>> 16));
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x00FF000000000000L) != 0) {
			writeByteNum(out, 7);
			out.write((byte) (n >>> 48));
			out.write((byte) (n >>> 40));
			out.write((byte) (n >>> 32));
			out.write((byte) (n >>> 24));
			out.write((byte) (n >>> 16));
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x0000FF0000000000L) != 0) {
			writeByteNum(out, 6);
			out.write((byte) (n >>> 40));
			out.write((byte) (n >>> 32));
			out.write((byte) (n >>> 24));
			out.write((byte) (n >>> 16));
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x000000FF00000000L) != 0) {
			writeByteNum(out, 5);
			out.write((byte) (n >>> 32));
			out.write((byte) (n >>> 24));
			out.write((byte) (n >>> 16));
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x00000000FF000000L) != 0) {
			writeByteNum(out, 4);
			out.write((byte) (n >>> 24));
			out.write((byte) (n >>> 16));
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x0000000000FF0000L) != 0) {
			writeByteNum(out, 3);
			out.write((byte) (n >>> 16));
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x000000000000FF00L) != 0) {
			writeByteNum(out, 2);
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x00000000000000FFL) != 0) {
			writeByteNum(out, 1);
			out.write((byte) n);
		} else
			writeByteNum(out, 0);
	}

	static public long readLong(InputStream in) throws IOException {
		// Read the number of bytes
		int bytes = readByteNum(in);
		long n = 0;
		int r = 0;
		for (int i = 0; i < bytes; i++) {
			r = in.read();
			if (r == -1)
				throw new EOFException(UtilMessages
						.getString("VariableLengthStreamUtils.11")); //$NON-NLS-1$
			n = (n << 8) | r;
		}
		return n;
	}

	static public void writeShort(OutputStream out, short n)
			throws IOException {
		// The short is sign-extended to int before masking, so any negative value has bits 8-15
		// set and takes the 2-byte form.
		if ((n & 0x0000FF00) != 0) {
			writeByteNum(out, 2);
			out.write((byte) (n >>> 8));
			out.write((byte) n);
		} else if ((n & 0x000000FF) != 0) {
			writeByteNum(out, 1);
			out.write((byte) n);
		} else
			writeByteNum(out, 0);
	}

	static public short readShort(InputStream in) throws IOException {
		// Read the number of bytes
		int bytes = readByteNum(in);
		short n = 0;
		int r = 0;
		for (int i = 0; i < bytes; i++) {
			r = in.read();
			if (r == -1)
				throw new EOFException(UtilMessages
						.getString("VariableLengthStreamUtils.12")); //$NON-NLS-1$
			// The cast after each step keeps only the low 16 bits, so 2, 0xFF, 0xFF reads back as
			// -1 and the sign of a negative short is restored.
			n = (short) ((n << 8) | r);
		}
		return n;
	}

	/**
	 * Writes this char to the stream as an unsigned 16-bit (2 byte) number.
	 * @param out  Stream to write char to.
	 * @param v    Char to write as an unsigned number.
	 * @throws IOException Unable to write to the stream.
	 */
	static public void writeChar(OutputStream out, char v)
			throws IOException {
		// Always exactly 2 bytes with no count prefix, unlike writeShort. readChar reads it back.
		out.write((byte) (0xFF & (v >> 8)));
		out.write((byte) (0xFF & v));
	}

	/** Read unsigned 16-bit (2 byte) number from stream */
	static public char readChar(InputStream in) throws IOException {
		int a = in.read();
		int b = in.read();
		// Both bytes are read before the check, so a stream with one byte left is consumed and
		// then throws.
		if (a == -1 || b == -1)
			throw new EOFException(UtilMessages
					.getString("VariableLengthStreamUtils.13")); //$NON-NLS-1$
		return (char) ((a << 8) | (b & 0xFF));
	}

}
