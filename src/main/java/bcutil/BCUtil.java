package bcutil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.concurrent.Semaphore;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CTRModeCipher;
import org.bouncycastle.crypto.modes.SICBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.Arrays;

import utils.stream.OpenByteArrayOutputStream;

/**
 * Encrypts and authenticates chunks of data as self-delimiting records: AES-256/CTR with a random IV,
 * then HMAC-SHA256 over the record (encrypt-then-MAC). The keys come from a secret through PBKDF2.
 * <p>
 * Record layout: int n (ciphertext length = plaintext length), 16 byte IV, n bytes ciphertext, 32 byte
 * MAC over the length, IV and ciphertext.
 * <p>
 * An instance is used by one thread at a time; use clone() for other threads.
 */
public class BCUtil {
	private static final int IV_LEN = 16;
	private static final int MAC_LEN = 32;

	/**
	 * Bounds how many wrap/unwrap calls run at once across the process.
	 */
	private static final Semaphore CPU = new Semaphore(Runtime.getRuntime().availableProcessors());
	private static volatile boolean cpuBounding = true;

	private static final SecureRandom RANDOM = new SecureRandom();

	private KeyParameter cipherKey;
	private KeyParameter macKey;

	private final CTRModeCipher cipher = SICBlockCipher.newInstance(AESEngine.newInstance());
	private final HMac hmac = new HMac(new SHA256Digest());
	private final byte[] iv = new byte[IV_LEN];
	private final byte[] mac = new byte[MAC_LEN];
	private final byte[] readMac = new byte[MAC_LEN];
	private byte[] scratch;

	public BCUtil() {
	}

	/**
	 * Lifts the bound on concurrent wrap/unwrap calls.
	 */
	public static void removeCpuBounding() {
		cpuBounding = false;
	}

	/**
	 * Derives the cipher and MAC keys from the secret and salt with PBKDF2-HMAC-SHA256.
	 */
	public void initFromSecret(String secret, String salt, int iterations) {
		PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA256Digest());
		gen.init(secret.getBytes(StandardCharsets.UTF_8), salt.getBytes(StandardCharsets.UTF_8), iterations);
		byte[] keys = ((KeyParameter) gen.generateDerivedMacParameters(64 * 8)).getKey();
		cipherKey = new KeyParameter(keys, 0, 32);
		macKey = new KeyParameter(keys, 32, 32);
	}

	/**
	 * An independent instance with the same keys.
	 */
	@Override
	public BCUtil clone() {
		BCUtil b = new BCUtil();
		b.cipherKey = cipherKey;
		b.macKey = macKey;
		return b;
	}

	private static boolean enter() {
		if(!cpuBounding) return false;
		CPU.acquireUninterruptibly();
		return true;
	}

	private static void leave(boolean entered) {
		if(entered) CPU.release();
	}

	private byte[] scratch(int min) {
		if(scratch==null || scratch.length<min) scratch = new byte[min];
		return scratch;
	}

	/**
	 * Encrypts data[0..len) and writes it to out as one record. out is not closed.
	 */
	public void wrap(byte[] data, int len, DataOutputStream out) throws IOException {
		byte[] ct = scratch(len);
		// The bound covers the cryptography only, so a slow stream does not hold a slot.
		boolean entered = enter();
		try{
			RANDOM.nextBytes(iv);
			crypt(data, 0, len, ct, 0);
			hmac.init(macKey);
			macInt(len);
			hmac.update(iv, 0, IV_LEN);
			hmac.update(ct, 0, len);
			hmac.doFinal(mac, 0);
		}finally{
			leave(entered);
		}
		out.writeInt(len);
		out.write(iv);
		out.write(ct, 0, len);
		out.write(mac);
	}

	/**
	 * AES/CTR with the current iv; whole blocks go through processBlocks, which is much faster than
	 * processBytes.
	 */
	private void crypt(byte[] in, int inOff, int len, byte[] out, int outOff) {
		cipher.init(true, new ParametersWithIV(cipherKey, iv));
		int blocks = len / cipher.getBlockSize();
		cipher.processBlocks(in, inOff, blocks, out, outOff);
		int done = blocks * cipher.getBlockSize();
		cipher.processBytes(in, inOff+done, len-done, out, outOff+done);
	}

	private void macInt(int v) {
		hmac.update((byte) (v >>> 24));
		hmac.update((byte) (v >>> 16));
		hmac.update((byte) (v >>> 8));
		hmac.update((byte) v);
	}

	/**
	 * Reads one record, verifies it and appends its plaintext to plain.
	 * 
	 * @param interim scratch for the ciphertext
	 * @param buffer scratch for reading; records may be larger than it
	 * @return the number of plaintext bytes, -1 at the end of stream before a record
	 * @throws IOException if the record is truncated, tampered with or made with other keys
	 */
	public int unwrapHighPerformance(DataInputStream in, OpenByteArrayOutputStream interim, byte[] buffer, OpenByteArrayOutputStream plain) throws IOException {
		int b0 = in.read();
		if(b0==-1) return -1;
		int len = (b0<<24) | (in.readUnsignedByte()<<16) | in.readUnsignedShort();
		if(len<0) throw new IOException("Corrupt record length "+len);
		in.readFully(iv);
		interim.reset();
		// The length is not trusted before the MAC is checked, so the ciphertext grows interim as it
		// arrives instead of being allocated up front.
		for(int off=0; off<len; ){
			int n = Math.min(len-off, buffer.length);
			in.readFully(buffer, 0, n);
			interim.write(buffer, 0, n);
			off += n;
		}
		in.readFully(readMac);
		byte[] ct = interim.getByteArray();
		boolean entered = enter();
		try{
			hmac.init(macKey);
			macInt(len);
			hmac.update(iv, 0, IV_LEN);
			hmac.update(ct, 0, len);
			hmac.doFinal(mac, 0);
			if(!Arrays.constantTimeAreEqual(readMac, mac)) throw new IOException("Record failed authentication");
			// Decrypted in place at the end of plain.
			int start = plain.size();
			plain.write(ct, 0, len);
			crypt(plain.getByteArray(), start, len, plain.getByteArray(), start);
			return len;
		}finally{
			leave(entered);
		}
	}
}
