/*
 * Checks MapOfLists with duplicates refused (false) and allowed (true). Removing the last value of
 * a key drops the key itself, so get then returns null rather than an empty list.
 */
package utils.progtools;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MapOfListsTest {

	@Test
	public void listsPerKeyWithOrWithoutDuplicates() {
		MapOfLists<String, Integer> m = new MapOfLists<String, Integer>(false);
		m.add("k", 1);
		m.add("k", 2);
		// With false the repeated 1 is ignored, which leaves [1, 2].
		m.add("k", 1);
		assertEquals(Arrays.asList(1, 2), m.get("k"));
		m.remove("k", 1);
		assertFalse(m.exists("k", 1));
		m.remove("k", 2);
		assertNull(m.get("k"));
		assertTrue(m.keySet().isEmpty());

		MapOfLists<String, Integer> d = new MapOfLists<String, Integer>(true);
		d.add("k", 1);
		// With true both 1s are kept, and removeAll drops the key at once.
		d.add("k", 1);
		assertEquals(Arrays.asList(1, 1), d.get("k"));
		d.removeAll("k");
		assertNull(d.get("k"));
	}
}
