/*
 * Checks OnDemandThreadPool in three tests. 500 short jobs must all run with at most 4 live
 * workers, and waitForAll must block until they finish. With one worker held and a buffer of 2, a
 * third queued job is refused or pushes out the oldest, as setDumpOldJobsOnBufferMaxed chooses.
 * With NO_MAX_BUFFER, jobs queue without limit. Latches hold the single worker busy, so the buffer
 * stays fixed while the assertions run.
 */
package utils.progtools;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class OnDemandThreadPoolTest {

	@Test
	public void allJobsRunAndWaitForAllReturns() throws Exception {
		OnDemandThreadPool pool = new OnDemandThreadPool("t", 4, 1000, Thread.NORM_PRIORITY);
		AtomicInteger ran = new AtomicInteger();
		for (int i = 0; i < 500; i++)
			assertTrue(pool.runAsync(() -> {
				ran.incrementAndGet();
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			}));
		// waitForAll must not return until every job has run, so the count reads exactly 500 with
		// no extra sleep.
		pool.waitForAll();
		assertEquals(500, ran.get());
		// Even with 500 jobs queued, the live workers stay within the 4 passed to the constructor.
		assertTrue(pool.getLiveCount() <= 4);
	}

	/** With one worker busy and the buffer full, a new job is refused, or the oldest is dropped. */
	@Test
	public void fullBufferRejectsOrDropsTheOldest() throws Exception {
		for (boolean dumpOld : new boolean[] { false, true }) {
			// One worker and a buffer of 2: the blocking job takes the worker, then a and b fill
			// the buffer.
			OnDemandThreadPool pool = new OnDemandThreadPool("t", 1, 2, Thread.NORM_PRIORITY);
			pool.setDumpOldJobsOnBufferMaxed(dumpOld);
			List<String> ran = new CopyOnWriteArrayList<String>();
			CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
			pool.runAsync(() -> {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			});
			// Waiting for started makes sure the blocking job has left the buffer for the worker
			// before a and b are queued; otherwise it could still take one of the 2 buffer places.
			assertTrue(started.await(5, TimeUnit.SECONDS));
			for (String s : new String[] { "a", "b" })
				assertTrue(pool.runAsync(() -> ran.add(s)));
			assertFalse(pool.canRun());
			// With dumpOld off, c is refused, so a and b run; with it on, c is accepted and the
			// oldest queued job, a, is dropped, so b and c run.
			assertEquals(dumpOld, pool.runAsync(() -> ran.add("c")));
			release.countDown();
			pool.waitForAll();
			assertEquals(dumpOld ? Arrays.asList("b", "c") : Arrays.asList("a", "b"), ran);
		}
	}

	/** NO_MAX_BUFFER queues every job while the one worker is busy. */
	@Test
	public void noMaxBufferQueuesEveryJob() throws Exception {
		OnDemandThreadPool pool = new OnDemandThreadPool("t", 1, OnDemandThreadPool.NO_MAX_BUFFER, Thread.NORM_PRIORITY);
		CountDownLatch release = new CountDownLatch(1);
		AtomicInteger ran = new AtomicInteger();
		pool.runAsync(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
			}
		});
		for (int i = 0; i < 50; i++)
			assertTrue(pool.runAsync(ran::incrementAndGet));
		// canRun stays true with 50 jobs waiting, since no buffer limit applies.
		assertTrue(pool.canRun());
		release.countDown();
		pool.waitForAll();
		assertEquals(50, ran.get());
	}
}
