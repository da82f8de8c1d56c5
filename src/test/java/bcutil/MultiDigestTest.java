/*
 * Checks that MultiDigest over SHA-256 and SHA-1 reports 52 bytes (32 + 20) and outputs both
 * digests back to back. It also checks that a second input after doFinal gives fresh results.
 */
package bcutil;

import static org.junit.Assert.*;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.util.Arrays;
import org.junit.Test;

public class MultiDigestTest {
	static byte[] hash(Digest d, byte[] in) {
		d.update(in[0]);
		d.update(in, 1, in.length-1);
		// Feeds one byte and then the rest, so both update forms run; in must hold at least one
		// byte. Writing at offset 2 checks that doFinal honours its offset.
		byte[] out = new byte[d.getDigestSize()+2];
		assertEquals(d.getDigestSize(), d.doFinal(out, 2));
		return Arrays.copyOfRange(out, 2, out.length);
	}

	@Test
	public void outputIsBothDigestsConcatenatedAndReusable() {
		MultiDigest md = new MultiDigest(new SHA256Digest(), new SHA1Digest());
		assertEquals(52, md.getDigestSize());
		byte[] a = "hello world".getBytes(), b = "second input".getBytes();
		assertArrayEquals(Arrays.concatenate(hash(new SHA256Digest(), a), hash(new SHA1Digest(), a)), hash(md, a));
		assertArrayEquals(Arrays.concatenate(hash(new SHA256Digest(), b), hash(new SHA1Digest(), b)), hash(md, b));
	}
}
