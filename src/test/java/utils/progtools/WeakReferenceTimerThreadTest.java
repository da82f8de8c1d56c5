/*
 * Checks that WeakReferenceTimerThread calls its Runnable again and again at the given delay after
 * start. stop must end the timer thread, after which no further calls come.
 */
package utils.progtools;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class WeakReferenceTimerThreadTest {

	@Test
	public void runsTheListenerEveryDelayUntilStopped() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		Runnable listener = runs::incrementAndGet;
		WeakReferenceTimerThread w = new WeakReferenceTimerThread(listener, 40);
		w.start();
		Thread.sleep(500);
		// A 40 ms delay over 500 ms gives about 12 runs; the range 5 to 13 allows for scheduling
		// delays.
		assertTrue(runs.get() >= 5 && runs.get() <= 13);
		w.stop();
		w.timer.join(1000);
		assertFalse(w.timer.isAlive());
		// The count is taken after the thread has ended and must not change over the next 200 ms.
		int n = runs.get();
		Thread.sleep(200);
		assertEquals(n, runs.get());
		assertNotNull(listener); // held strongly to the end: the timer only keeps a weak reference
	}
}
