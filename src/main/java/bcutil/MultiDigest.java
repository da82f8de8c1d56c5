/*
 * Acts as one BouncyCastle Digest that feeds every input to two digests and outputs their results
 * side by side. The size, name and output are the first digest's followed by the second's.
 */
package bcutil;

import org.bouncycastle.crypto.Digest;

public class MultiDigest implements Digest {
	private Digest digest1;
	private Digest digest2;
	
	public MultiDigest(Digest digest1, Digest digest2) {
		this.digest1 = digest1;
		this.digest2 = digest2;
	}

	@Override
	public String getAlgorithmName() {
		return digest1.getAlgorithmName() + "and" + digest2.getAlgorithmName();
	}

	@Override
	public int getDigestSize() {
		return digest1.getDigestSize() + digest2.getDigestSize();
	}

	@Override
	public void update(byte in) {
		digest1.update(in);
		digest2.update(in);
	}

	@Override
	public void update(byte[] in, int inOff, int len) {
		digest1.update(in, inOff, len);
		digest2.update(in, inOff, len);
	}

	@Override
	public int doFinal(byte[] out, int outOff) {
		// With 32- and 64-byte digests the result is 96 bytes: bytes 0 to 31 from digest1 and 32
		// to 95 from digest2.
		byte[] res = new byte[getDigestSize()];
		digest1.doFinal(res, 0);
		digest2.doFinal(res, digest1.getDigestSize());
		System.arraycopy(res, 0, out, outOff, res.length);
		// Both digests are reset after output, so the object can be used again at once.
		reset();
		return res.length;
	}

	@Override
	public void reset() {
		digest1.reset();
		digest2.reset();
	}
}
