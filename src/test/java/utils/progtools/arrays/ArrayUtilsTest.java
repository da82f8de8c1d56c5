package utils.progtools.arrays;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArrayUtilsTest {

	@Test
	public void reversesInPlaceAndReturnsTheSameArray() {
		String[] odd = { "a", "b", "c" }, even = { "a", "b", "c", "d" };
		assertSame(odd, ArrayUtils.reverse(odd));
		assertArrayEquals(new String[] { "c", "b", "a" }, odd);
		assertArrayEquals(new String[] { "d", "c", "b", "a" }, ArrayUtils.reverse(even));
		assertEquals(0, ArrayUtils.reverse(new String[0]).length);
	}
}
