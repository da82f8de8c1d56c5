package utils.stream;

import static org.junit.Assert.*;

import org.junit.Test;

public class OpenByteArrayOutputStreamTest {

	/** Callers read [0, size()) of the live buffer, and reuse it after reset(). */
	@Test
	public void exposesTheLiveBuffer() {
		OpenByteArrayOutputStream o = new OpenByteArrayOutputStream(4);
		o.write(new byte[] { 1, 2, 3 }, 0, 3);
		byte[] buf = o.getByteArray();
		assertEquals(3, buf[2]);
		o.reset();
		o.write(9);
		assertSame(buf, o.getByteArray());
		assertEquals(9, buf[0]);
		o.write(new byte[10], 0, 10);
		assertEquals(11, o.size());
		assertEquals(9, o.getByteArray()[0]);
	}
}
