/*
 * Checks that a FixedSizeLinkedList of capacity 3 drops its oldest element when full and pops in
 * arrival order: after 1 to 5 are put, only 3, 4 and 5 remain.
 */
package utils.progtools.collections;

import static org.junit.Assert.*;

import org.junit.Test;

public class FixedSizeLinkedListTest {

	@Test
	public void keepsTheNewestInArrivalOrder() {
		FixedSizeLinkedList<Integer> l = new FixedSizeLinkedList<>(3);
		for (int i = 1; i <= 5; i++)
			l.put(i);
		assertEquals(3, l.size());
		assertEquals(3, (int) l.pop());
		// One pop frees a place, so 6 is appended without dropping 4.
		l.put(6);
		assertEquals(4, (int) l.pop());
		assertEquals(5, (int) l.pop());
		assertEquals(6, (int) l.pop());
		assertTrue(l.isEmpty());
	}
}
