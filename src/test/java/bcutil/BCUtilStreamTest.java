/*
 * Tests the BCUtil streams and record calls on 300000 seeded random bytes. Data written through
 * BCUtilOutputStream, with or without a marker and minimum, must read back unchanged through
 * BCUtilInputStream. A wrong secret or one flipped byte must raise IOException.
 * unwrapHighPerformance must return each record's length, then -1 at the end, and must fail on a
 * cut stream. Each reader gets b.clone() rather than the writer's own instance.
 */
package bcutil;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.junit.Test;

import utils.stream.OpenByteArrayOutputStream;

public class BCUtilStreamTest {
	static BCUtil bcu(String secret) {
		BCUtil b = new BCUtil();
		// Writer and reader in each round trip are built from the same secret, salt and count of
		// 1000, so that they agree.
		b.initFromSecret(secret, "salt", 1000);
		return b;
	}

	static byte[] data() {
		byte[] d = new byte[300000];
		// Seed 1 gives the same data on every run.
		new Random(1).nextBytes(d);
		return d;
	}

	/** Writes data in small writes and one larger than a chunk, then closes. */
	static byte[] write(BCUtil b, byte[] d, byte[] marker, long min) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// A null marker picks the two-argument constructor; otherwise the marker and minimum are
		// passed on.
		BCUtilOutputStream out = marker==null ? new BCUtilOutputStream(bout, b) : new BCUtilOutputStream(bout, b, marker, min);
		out.write(d[0]);
		out.write(d, 1, 999);
		out.write(d, 1000, 50000);
		// Writes of 1, 999 and 50000 bytes reach offset 51000; the 249000 bytes left go as 35
		// slices of 7000 and a last one of 4000.
		for(int off=51000; off<d.length; off+=7000) out.write(d, off, Math.min(7000, d.length-off));
		out.close();
		return bout.toByteArray();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// The first 1000 bytes come through single-byte reads and the rest through 3000-byte bulk
		// reads, so both read paths are checked.
		for(int i=0; i<1000; i++) got.write(in.read());
		byte[] b = new byte[3000];
		for(int n; (n=in.read(b))!=-1; ) got.write(b, 0, n);
		// Once the end has been reached, a further read must still give -1.
		assertEquals(-1, in.read());
		return got.toByteArray();
	}

	@Test
	public void streamRoundTripWithAndWithoutMarker() throws IOException {
		BCUtil b = bcu("secret");
		byte[] d = data();
		// No marker and a minimum of 0 on both sides.
		assertArrayEquals(d, readAll(new BCUtilInputStream(new ByteArrayInputStream(write(b, d, null, 0)), b.clone())));
		byte[] marker = {'M', 'K', 'R'};
		// The reader below must be given the same marker and minimum of 60000 as this writer.
		byte[] enc = write(b, d, marker, 60000);
		assertArrayEquals(d, readAll(new BCUtilInputStream(new ByteArrayInputStream(enc), b.clone(), marker, 60000)));
		// A source that hands over one byte per read, as a network stream may.
		InputStream trickle = new FilterInputStream(new ByteArrayInputStream(enc)) {
			public int read(byte[] buf, int off, int len) throws IOException {
				return super.read(buf, off, Math.min(len, 1));
			}
		};
		// The same encrypted bytes, fed one byte per read, must still decode fully.
		assertArrayEquals(d, readAll(new BCUtilInputStream(trickle, b.clone(), marker, 60000)));
	}

	@Test
	public void wrongSecretOrFlippedByteFails() throws IOException {
		byte[] d = data();
		byte[] enc = write(bcu("secret"), d, null, 0);
		for(int i=0; i<2; i++){
			BCUtil reader = bcu(i==0 ? "other" : "secret");
			byte[] e = enc.clone();
			// Flips the lowest bit of byte 45000 of the output; reading it with the right secret
			// must still fail.
			if(i==1) e[45000] ^= 1;
			try{
				readAll(new BCUtilInputStream(new ByteArrayInputStream(e), reader));
				// Getting here means the bad input read without error; i names the case in the
				// message.
				fail("read "+i);
			}catch(IOException expected){}
		}
	}

	@Test
	public void unwrapRecordLargerThanBufferThenEndOrTruncation() throws IOException {
		BCUtil b = bcu("secret");
		byte[] d = data();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Two records: the first 5000 bytes of d, then an empty one of length 0.
		b.wrap(d, 5000, new DataOutputStream(bout));
		b.wrap(d, 0, new DataOutputStream(bout));
		byte[] enc = bout.toByteArray();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(enc));
		OpenByteArrayOutputStream interim = new OpenByteArrayOutputStream(), plain = new OpenByteArrayOutputStream();
		// The 100-byte buffer is smaller than the 5000-byte record, so the record cannot fit in it
		// at once.
		assertEquals(5000, b.unwrapHighPerformance(in, interim, new byte[100], plain));
		assertEquals(0, b.unwrapHighPerformance(in, interim, new byte[100], plain));
		// After both records, -1 marks the end of the stream.
		assertEquals(-1, b.unwrapHighPerformance(in, interim, new byte[100], plain));
		// Only the first record adds bytes to plain; the empty one adds none.
		assertArrayEquals(java.util.Arrays.copyOf(d, 5000), plain.toByteArray());
		try{
			// The first 4000 bytes end inside the first record, so unwrapping has to raise
			// IOException.
			b.unwrapHighPerformance(new DataInputStream(new ByteArrayInputStream(enc, 0, 4000)), interim, new byte[100], plain);
			fail();
		}catch(IOException expected){}
	}
}
