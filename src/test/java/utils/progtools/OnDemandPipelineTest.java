/*
 * Feeds OnDemandPipeline 300 jobs of random short length. Each job's finalOrderedTask must run
 * after its own parallelTask, one at a time and in the order the jobs were added. No more than
 * getConcurrency() parallel tasks may run at once, and the worker threads must end once the work
 * is done. A second test checks that ObjectPool reuses objects and keeps no more than its maximum.
 */
package utils.progtools;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class OnDemandPipelineTest {
	@Test
	public void finalTasksRunInAddOrderAfterParallelTasksAndWorkersEnd() throws Exception {
		OnDemandPipeline pipeline = new OnDemandPipeline();
		int N = 300;
		boolean[] parallelDone = new boolean[N];
		List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
		AtomicInteger running = new AtomicInteger(), maxRunning = new AtomicInteger(), inFinal = new AtomicInteger();
		// A fixed seed gives the same 0 to 2 ms sleeps on every run.
		Random r = new Random(2);
		for(int i=0; i<N; i++){
			final int id = i;
			final int sleep = r.nextInt(3);
			pipeline.add(new PipelineJob(){
				public void parallelTask() {
					// Keeps the highest number of parallel tasks seen at once, compared with
					// getConcurrency() at the end.
					maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
					nap(sleep);
					running.decrementAndGet();
					parallelDone[id] = true;
				}
				public void finalOrderedTask() {
					// An id is recorded only if its parallel task had finished and no other final
					// task was running. Every tenth id sleeps 1 ms, which widens the window in
					// which an overlap would show.
					int in = inFinal.incrementAndGet();
					if(id%10==0) nap(1);
					if(parallelDone[id] && in==1) order.add(id);
					inFinal.decrementAndGet();
				}
			});
		}
		// Waits up to 200 × 50 ms = 10 s for the threads named with the OnDemandPipeline prefix to
		// exit; nothing in the test stops them, so they must end on their own.
		for(int t=0; t<200 && workers()>0; t++) Thread.sleep(50);
		assertEquals(0, workers());
		// All 300 ids present, in order 0 to 299, proves each final task ran after its parallel
		// task, without overlap and in add order.
		assertEquals(N, order.size());
		for(int i=0; i<N; i++) assertEquals(i, (int) order.get(i));
		assertTrue(maxRunning.get() <= pipeline.getConcurrency());
	}

	static void nap(int ms) {
		try{ Thread.sleep(ms); }catch(InterruptedException x){}
	}

	/**
	 * Counts live threads whose name starts with the OnDemandPipeline prefix.
	 */
	static int workers() {
		int n = 0;
		for(Thread t : Thread.getAllStackTraces().keySet()) if(t.getName().startsWith("OnDemandPipeline")) n++;
		return n;
	}

	@Test
	public void objectPoolReusesCleanedObjectsAndKeepsAtMostMax() {
		List<Object> cleaned = new ArrayList<Object>();
		// ObjectPool(1) keeps at most one returned object. done cleans both a and b, but only a is
		// kept, so the next gets return a and then a freshly allocated object.
		ObjectPool pool = new ObjectPool(1) {
			protected Object allocate() { return new Object(); }
			protected void clean(Object o) { cleaned.add(o); }
		};
		Object a = pool.get(), b = pool.get();
		assertNotSame(a, b);
		pool.done(a);
		pool.done(b);
		assertEquals(2, cleaned.size());
		assertSame(a, pool.get());
		assertNotSame(b, pool.get());
	}
}
