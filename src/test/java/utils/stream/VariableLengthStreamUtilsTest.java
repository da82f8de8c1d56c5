/*
 * Writes values of every supported type with VariableLengthStreamUtils into one buffer and reads
 * them back in the same order. Each reader must consume exactly the bytes its writer produced,
 * because any mismatch shifts every later read. The second test checks the EOFException messages
 * for cut-off input and the length checks that refuse negative or oversized counts. main must also
 * run without throwing.
 */
package utils.stream;

import static org.junit.Assert.*;
import static utils.stream.VariableLengthStreamUtils.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VariableLengthStreamUtilsTest {

	@Test
	public void everyWriteReadPairRoundTrips() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The values span small, mid-sized, extreme and negative numbers for each integer width.
		int[] ints = { 0, 1, 300, 0x123456, Integer.MAX_VALUE, -1, Integer.MIN_VALUE };
		long[] longs = { 0, 255, 1L << 40, Long.MAX_VALUE, -5, Long.MIN_VALUE };
		short[] shorts = { 0, 7, 300, -1, Short.MIN_VALUE };
		double[] doubles = { 0.0, -0.0, 3.25, -1e300, Double.NaN };
		boolean[] mask = { true, false, false, true, true, false, true, true };
		for (int v : ints) writeInt(b, v);
		for (long v : longs) writeLong(b, v);
		for (short v : shorts) writeShort(b, v);
		for (double v : doubles) writeDouble(b, v);
		writeChar(b, '\uFFFE'); writeFloat(b, -2.5f);
		writeBoolean(b, true); writeBoolean(b, false); writeMasked(b, mask);
		// The offset form writes the 2 bytes at index 1, which are 2 and 3; readNBytes reads them
		// back with 2 as the largest length it accepts.
		writeBytes(b, new byte[] { 9, 8, 7 }); writeBytes(b, new byte[] { 1, 2, 3, 4 }, 1, 2);
		writeString(b, "h\u00e9llo"); writeIntArray(b, ints); writeLongArray(b, longs);
		// 3000 doubles make a long array; the final 5-byte array is there to be refused by
		// readNBytes(in, 4) below.
		writeDoubleArray(b, new double[3000]); writeBytes(b, new byte[5]);

		InputStream in = new ByteArrayInputStream(b.toByteArray());
		for (int v : ints) assertEquals(v, readInt(in));
		for (long v : longs) assertEquals(v, readLong(in));
		for (short v : shorts) assertEquals(v, readShort(in));
		// Raw bits are compared so that -0.0 must keep its sign and NaN must come back as NaN.
		for (double v : doubles) assertEquals(Double.doubleToRawLongBits(v), Double.doubleToRawLongBits(readDouble(in)));
		assertEquals('\uFFFE', readChar(in)); assertEquals(-2.5f, readFloat(in), 0);
		assertTrue(readBoolean(in)); assertFalse(readBoolean(in));
		assertArrayEquals(mask, readMasked(in));
		assertArrayEquals(new byte[] { 9, 8, 7 }, readBytes(in));
		assertArrayEquals(new byte[] { 2, 3 }, readNBytes(in, 2));
		assertEquals("h\u00e9llo", readString(in));
		assertArrayEquals(ints, readIntArray(in));
		assertArrayEquals(longs, readLongArray(in));
		assertArrayEquals(new double[3000], readDoubleArray(in), 0);
		try {
			// The stored length 5 is above the limit of 4, so the read fails with the message
			// checked here instead of returning the bytes.
			readNBytes(in, 4);
			fail();
		} catch (IOException e) {
			assertEquals("Length 5 is over the maximum allowed", e.getMessage());
		}

		PrintStream out = System.out;
		// main's output goes to a null stream; the test only requires main to finish without an
		// exception.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try {
			VariableLengthStreamUtils.main(new String[0]);
		} finally {
			System.setOut(out);
		}
	}

	/** Truncated input throws EOFException with the bundle's text; bad lengths are refused. */
	@Test
	public void endOfStreamAndBadLengthsReportTheBundleText() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		writeInt(b, 70000);
		// Keeping only the first 2 bytes of the encoded 70000 cuts the value short, so readInt
		// hits the end while reading the int itself.
		byte[] truncated = java.util.Arrays.copyOf(b.toByteArray(), 2);
		assertEof("End of stream while reading an int", () -> readInt(new ByteArrayInputStream(truncated)));
		// An empty stream ends before anything is read, so readLong reports the end while reading
		// the number's length.
		assertEof("End of stream while reading a number's length", () -> readLong(new ByteArrayInputStream(new byte[0])));
		// One byte is too few for a char, and readMasked on empty input reports a boolean.
		assertEof("End of stream while reading a char", () -> readChar(new ByteArrayInputStream(new byte[1])));
		assertEof("End of stream while reading a boolean", () -> readMasked(new ByteArrayInputStream(new byte[0])));
		b.reset();
		writeString(b, "abc");
		// Only 3 bytes of the encoded "abc" remain, so readString stops inside the byte array, and
		// readNString with a maximum of 9 reports reading bytes.
		byte[] cut = java.util.Arrays.copyOf(b.toByteArray(), 3);
		assertEof("End of stream while reading a byte array", () -> readString(new ByteArrayInputStream(cut)));
		assertEof("End of stream while reading bytes", () -> readNString(new ByteArrayInputStream(cut), 9));

		b.reset();
		// readIntArray reads -2 as the array length and refuses it with the message below.
		writeInt(b, -2);
		try {
			readIntArray(new ByteArrayInputStream(b.toByteArray()));
			fail();
		} catch (IOException e) {
			assertEquals("Negative length -2 read from the stream", e.getMessage());
		}
		// For this key, getString returns the key itself between exclamation marks instead of
		// throwing.
		assertEquals("!VariableLengthStreamUtils.99!", utils.translation.UtilMessages.getString("VariableLengthStreamUtils.99"));
	}

	/**
	 * Lets a lambda throw IOException, which Runnable cannot.
	 */
	interface Read {
		void run() throws IOException;
	}

	/**
	 * Passes only if r throws EOFException with exactly this message; a normal return fails with
	 * that message, and any other IOException escapes and fails the test.
	 */
	private static void assertEof(String message, Read r) throws IOException {
		try {
			r.run();
			fail(message);
		} catch (EOFException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
