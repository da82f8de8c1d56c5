/*
 * Exercises Counter's accumulating, setting, sorting and printing, and MTCounter with four threads
 * adding at once. It also checks the per-type and overall limits that CounterPool puts on running
 * jobs.
 */
package utils.progtools;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class CounterTest {

	@Test
	public void countsSortAndDefaults() {
		Counter<String> c = new Counter<String>();
		c.add("b", 2);
		c.add("a", 1);
		c.add("b", 3);
		c.add("10", 7);
		c.set("a", 4);
		// b receives 2 and then 3, so add accumulates to 5.0, while set replaces a's 1 with 4; a
		// key never added gives the default passed to getInt.
		assertEquals(5.0, c.get("b"), 0);
		assertEquals(0, c.getInt("none", 0));
		// The values are now 10=7, b=5 and a=4, so a descending sort gives 10, b, a and an
		// ascending sort reverses it.
		c.sortByValue(false);
		assertEquals(Arrays.asList("10", "b", "a"), c.getSortedKeys());
		c.sortByValue(true);
		assertEquals(Arrays.asList("a", "b", "10"), c.getSortedKeys());
		c.remove("b");
		// After b is removed, sorting by key compares strings, so "10" comes before "a".
		c.sortByKey(true);
		assertEquals(Arrays.asList("10", "a"), c.getSortedKeys());
		// toString lists the entries in the last sort order, one per line, with each value printed
		// as a double.
		assertEquals("key=[10] value=[7.0]\nkey=[a] value=[4.0]\n", c.toString());
	}

	@Test
	public void mtCounterKeepsEveryAddFromManyThreads() throws Exception {
		MTCounter c = new MTCounter();
		Thread[] ts = new Thread[4];
		for (int i = 0; i < ts.length; i++) {
			ts[i] = new Thread(() -> {
				for (int n = 0; n < 20000; n++)
					c.add("k", 1);
			});
			ts[i].start();
		}
		for (Thread t : ts)
			t.join();
		// 4 threads × 20000 adds = 80000; any lost update would leave the count short.
		assertEquals(80000, c.getInt("k"));
	}

	@Test
	public void counterPoolLimitsPerTypeAndOverall() {
		// The calls show a limit of 2 per type and 3 in total, and a true canRun takes a slot: a
		// is allowed twice, a third a is refused, one b fills the total of 3, and a second b is
		// refused.
		CounterPool p = new CounterPool(2, 3);
		assertTrue(p.canRun("a"));
		assertTrue(p.canRun("a"));
		assertFalse(p.canRun("a"));
		assertTrue(p.canRun("b"));
		assertFalse(p.canRun("b"));
		// finished frees one slot of a, so the total drops to 2 and b can take it; a is then
		// refused because the total is back at 3.
		p.finished("a");
		assertTrue(p.canRun("b"));
		assertFalse(p.canRun("a"));
	}
}
