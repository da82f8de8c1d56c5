package utils.progtools;

import java.util.LinkedList;

import utils.progtools.profiler.SamplingProfiler;
import utils.switches.Switches;

/**
 * Workers are created on demand up to maxThreads. With reuse on, an idle worker waits up to
 * workerTimeout for more work. Otherwise it exits as soon as the queue is empty.
 */
public class OnDemandThreadPool {

	public static boolean PRINT_STATS = false;

	private static final boolean REUSE_THREADS = Switches.SH_1839_odThreadPoolReuseThreads;
	public static final int NO_MAX_BUFFER = -1;

	/**
	 * 20000 ms.
	 */
	final private long workerTimeout = 10000 * 2;

	private int maxThreads = 1;
	private int maxBuffered = NO_MAX_BUFFER;

	private final Object inside_LOCK = new Object();
	private final LinkedList<Worker> workers = new LinkedList<Worker>();
	private int inside = 0;

	private final Object jobs_LOCK = new Object();
	private final LinkedList<TimedJob> jobs = new LinkedList<TimedJob>();

	private final Object completionNotifier = new Object();

	private String name;

	private final int pri;

	private boolean dumpOldJobsFirst = false;

	/**
	 * Creates a thread pool for a given number of maximum threads, and a given priority.
	 * 
	 * @param name
	 * @param maxThreads
	 * @param maxBuffered
	 * @param priority
	 */
	public OnDemandThreadPool(String name, int maxThreads, int maxBuffered, int priority) {
		this.name = name;
		this.maxThreads = maxThreads;
		// NO_MAX_BUFFER is kept as it is; any other value gives a buffer of at least 1.
		this.maxBuffered = maxBuffered == NO_MAX_BUFFER ? NO_MAX_BUFFER : Math.max(1, maxBuffered);
		this.pri = priority;
	}

	/**
	 * Sets the name of the thread pool.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Whether old or new events are kept when a buffer is maxed and new events come in.
	 * 
	 * @param b
	 *            true for dumping old buffered events (greedy), false (default) dumps new event.
	 */
	public void setDumpOldJobsOnBufferMaxed(boolean b) {
		this.dumpOldJobsFirst = b;
	}

	/**
	 * Returns stats about the buffer and number of threads currently running.
	 * 
	 * @return
	 */
	public String getStats() {
		String stats;
		synchronized (jobs_LOCK) {
			// Reads e.g. "3 >= 100, 2 live": queued jobs, buffer limit, live threads.
			stats = jobs.size() + " >= " + maxBuffered;
		}
		stats += ", " + getLiveCount() + " live";
		return stats;
	}

	/**
	 * Blocks until there are no jobs remaining.
	 * 
	 * @throws InterruptedException
	 */
	public void waitForAll() throws InterruptedException {
		// Polls every second, so a notify that arrives before the wait delays this by at most 1s.
		while (getOutstanding() > 0) {
			synchronized (completionNotifier) {
				completionNotifier.wait(1000);
			}
		}
	}

	/**
	 * Calculates the number of jobs which have not been completely processed
	 * 
	 * @return
	 */
	private int getOutstanding() {
		// Counts queued jobs plus registered workers not parked in a wait, including a worker
		// between two jobs.
		int outstanding = 0;
		synchronized (jobs_LOCK) {
			outstanding += jobs.size();
		}
		synchronized (inside_LOCK) {
			for (Worker worker : workers) {
				if (!worker.waiting) {
					outstanding++;
				}
			}
		}
		return outstanding;
	}

	/**
	 * Clears all remaining jobs in the buffer.
	 */
	public void clearAll() {
		synchronized (jobs_LOCK) {
			jobs.clear();
		}
	}

	/**
	 * Whether the buffer has room for a new job.
	 * @return
	 */
	public boolean canRun() {
		synchronized (jobs_LOCK) {
			// This is only a snapshot; runAsync can still reject.
			if ((this.jobs.size() >= maxBuffered) && (this.maxBuffered != NO_MAX_BUFFER)) {
				return false;
			}
		}
		return true;
	}

	private long lastAlertPrint = 0;
	private long poolAlertCount = 0;

	/**
	 * Schedules either immediately or when a thread next frees up, a run of the provided job.
	 * 
	 * @param r
	 * @return true if successful.
	 */
	public boolean runAsync(Runnable r) {
		synchronized (jobs_LOCK) {
			// In dump-old mode, the oldest jobs are dropped until there is room. Otherwise the new
			// job is rejected. The alert prints at most once a minute and reports the rejections
			// since the last print.
			while ((this.jobs.size() >= maxBuffered) && (this.maxBuffered != NO_MAX_BUFFER)) {
				if (dumpOldJobsFirst) {
					jobs.removeFirst();
				} else {
					poolAlertCount++;
					if (Switches.SH_2018_printAllPoolAlerts) {
						if (System.currentTimeMillis() > lastAlertPrint + 60000) {
							lastAlertPrint = System.currentTimeMillis();
							System.out.println("[Pool Alert] " + name + " was unable to process " + poolAlertCount + " jobs");
							poolAlertCount = 0;
						}
					}
					return false;
				}
			}
			jobs.add(new TimedJob(r));
		}
		// Called after releasing jobs_LOCK. Locks are taken in the order inside_LOCK, then NOTIFY,
		// then completionNotifier, and jobs_LOCK is never held together with inside_LOCK.
		launchThreadForNext();
		return true;
	}

	/**
	 * Statistics record, for how many threads have been created total
	 */
	private static long threadCreates = 0;
	/**
	 * Statistics record, for how many times a waiting worker has been woken for a job
	 */
	private static long threadLaunches = 0;
	/**
	 * Statistics record, for how many jobs have been handed on for launching total
	 */
	private static long threadExecutes = 0;

	public int getLiveCount() {
		synchronized (inside_LOCK) {
			return inside;
		}
	}

	/**
	 * Wake/create thread, to take whatever the next job happens to be.
	 */
	private void launchThreadForNext() {
		threadExecutes++;
		// find a worker to wake up (if allowed to reuse)
		boolean mustLaunch = false;
		synchronized (inside_LOCK) {
			if (REUSE_THREADS) {
				// try to reuse waiting worker
				for (Worker worker : workers) {
					// Waking sets woken, so the worker loops again even if another worker has
					// already taken the job.
					if (worker.wakeIfWaiting()) {
						threadLaunches++;
						return;
					}
				}
			}

			// can we add new worker?
			if (inside < maxThreads) {
				mustLaunch = true;
				inside++;
			}
		}
		// must launch
		if (mustLaunch) {
			try {
				Worker worker = null;
				if (worker == null) {
					// didn't find existing worker to wake, create new
					threadCreates++;
					StringBuilder sb = new StringBuilder(40);
					sb.append("ODThreadPool-").append(this.name).append('-').append(System.currentTimeMillis());
					worker = new Worker(sb.toString(), pri);
					worker.start();
				}
			} catch (Throwable t) {
				// thread creation failed, release the reserved slot
				t.printStackTrace();
				synchronized (inside_LOCK) {
					inside--;
				}
			}
		} else {
			// warn when the pool is full and no worker has finished for a while
			if (Switches.SH_2018_printAllPoolAlerts){
				// lastProcessingFinished is updated only while this switch is on. The message
				// shows live threads "+" buffered jobs.
				long timeSinceLastProcessed = System.currentTimeMillis()-lastProcessingFinished;
				if (timeSinceLastProcessed>60000){
					if (System.currentTimeMillis()>lastProcessingWarning + 60000){
						int buffered;
						synchronized (jobs_LOCK){
							buffered = jobs.size();
						}
						System.out.println("[Pool Alert] "+name+" is full ("+inside +" +"+buffered+") and has not processed anything for "+(timeSinceLastProcessed/1000)+"s");
						lastProcessingWarning = System.currentTimeMillis();
					}
				}
			}
		}
	}

	private long lastProcessingWarning = 0;
	private long lastProcessingFinished = System.currentTimeMillis();
	
	/**
	 * Jobs run in FIFO order; null means the queue is empty.
	 */
	private Runnable getNextJob() {
		synchronized (jobs_LOCK) {
			if (jobs.size() == 0) {
				return null;
			}
			return jobs.removeFirst();
		}
	}

	private long lastPrint = System.currentTimeMillis();

	/**
	 * 15 exponential bands from 50 ms to 3 minutes. requests records queue wait and runs records
	 * worker lifetime.
	 */
	private final HistogramTracker requests = new HistogramTracker(15, 50, 1000 * 60 * 3);
	private final HistogramTracker runs = new HistogramTracker(15, 50, 1000 * 60 * 3);

	/**
	 * Prints statistics about the thread pool if desired.
	 */
	private void doStatsPrint() {
		// Prints at most once a minute. Both histograms are reset afterwards, so each readout
		// covers one interval.
		if (PRINT_STATS && System.currentTimeMillis() > lastPrint + 60000) {
			lastPrint = System.currentTimeMillis();
			System.out.print(requests.getReadout("ODTP " + name, true, true));
			System.out.print(runs.getReadout("ODTP " + name, false, true));
			requests.clear();
			runs.clear();
		}
	}

	private class TimedJob implements Runnable {
		/**
		 * Starts as the enqueue time and is replaced by the wait time when the job runs.
		 */
		long request_T = System.currentTimeMillis();
		final Runnable r;

		TimedJob(Runnable r) {
			this.r = r;
		}

		@Override
		public void run() {
			this.request_T = System.currentTimeMillis() - this.request_T;
			requests.measured(request_T);
			r.run();
		}
	}

	private class Worker extends Thread implements Cleanable {

		final Object NOTIFY = new Object();
		boolean waiting = false;
		boolean woken = false;

		boolean forceQuit = false;

		boolean wakeIfWaiting() {
			synchronized (NOTIFY) {
				if (waiting) {
					woken = true;
					NOTIFY.notifyAll();
					return true;
				}
			}
			return false;
		}

		Worker(String name, int priority) {
			super(name);
			if (!Switches.SH_1839_odThreadPoolNoSetPriority)
				this.setPriority(priority);
		}

		@Override
		public void run() {
			long T_run = System.currentTimeMillis();
			try {
				synchronized (inside_LOCK) {
					// Registering lets launchThreadForNext find this worker for reuse. The
					// launcher has already counted it in inside.
					workers.add(this);
				}
				doStatsPrint();

				Runnable r = getNextJob();
				doStatsPrint();
				// Keeps looping while there is a job or the worker was just woken.
				while (r != null || woken) {
					if (forceQuit)
						return;
					
					try {
						if (r != null) {
							r.run();
						}
					} catch (Throwable x) {
						x.printStackTrace();
					} // ensure that rogue exceptions don't prevent completion from collapsing
					doStatsPrint();
					if (REUSE_THREADS) {
						// take the next job, or sleep until woken or timed out if there is none
						r = getNextJob();
						if (r==null){
							// A job queued after the empty check but before waiting is set is
							// found by the getNextJob below once the wait ends, at the latest
							// after workerTimeout.
							synchronized (NOTIFY) {
								// Lets waitForAll recheck now that this worker is going idle.
								synchronized (completionNotifier) {
									completionNotifier.notifyAll();
								}
								// Cleared before waiting, so only a new wakeIfWaiting keeps the
								// worker alive past a timeout.
								woken = false;
								waiting = true;
								try {
									NOTIFY.wait(workerTimeout);
								} catch (InterruptedException ix) {
								}
								if (forceQuit)
									return;
								waiting = false;
							}
							r = getNextJob();							
						}
					} else {
						// Without reuse, woken is never set, so the worker exits as soon as the
						// queue is empty.
						r = getNextJob();
						doStatsPrint();
					}
				}

			} finally {
				// Runs on every exit, including forceQuit and thrown errors, so the slot and
				// registration are always released.
				synchronized (inside_LOCK) {
					inside--;
					workers.remove(this);
				}
				if (Switches.SH_2018_printAllPoolAlerts){
					lastProcessingFinished = System.currentTimeMillis();
				}
				T_run = System.currentTimeMillis() - T_run;
				runs.measured(T_run);
			}
			// Notified after the slot is released, so waitForAll sees the lower count.
			synchronized (completionNotifier) {
				completionNotifier.notifyAll();
			}
		}

		@Override
		public void cleanupNow() {
			// Checked before each job and after each wait; a job already running finishes first.
			forceQuit = true;
			synchronized (NOTIFY) {
				NOTIFY.notifyAll();
			}
		}
	}

	public static void main(String[] args) throws Exception {
		OnDemandThreadPool tp = new OnDemandThreadPool("TEST", 1, 100, 1);
		TestRun run = new TestRun();
		System.out.println("Testing 3x bouts of 100 single threaded, should allocate no more than 1 thread and take no more than 3s");
		for (int i=0; i < 100; i++)
			tp.runAsync(run);
		Thread.sleep(1000);
		for (int i=0; i < 100; i++)
			tp.runAsync(run);
		Thread.sleep(1000);
		for (int i=0; i < 100; i++)
			tp.runAsync(run);
		tp.waitForAll();

		System.out.println("DONE! (" + threadCreates + " creates, " + threadLaunches + " launches, " + threadExecutes + " runs)");
		Thread.sleep(2000);
		System.out.println("Testing 100 threads max throughput");
		tp = new OnDemandThreadPool("TEST", 100, 100, 1);
		SamplingProfiler profiler = new SamplingProfiler();
		profiler.startSampling(50);
		long T = System.currentTimeMillis();
		for (int i=0; i < 50000; i++) {
			// Retries until the buffer accepts the job.
			while (!tp.runAsync(run))
				Thread.sleep(1);
			if (i % 100 == 0)
				System.out.println("Outstanding: "+tp.getOutstanding());
		}
		tp.waitForAll();
		T = System.currentTimeMillis() - T;
		profiler.stopSampling();
		profiler.dump(1.0);
		double time = T;
		time /= 1000.0d;
		double persec = run.N / time;
		System.out.println("DONE! " + (int) persec + " per sec (" + run.N + " confirmed runs in " + T + "ms) (" + threadCreates + " creates, " + threadLaunches + " launches, " + threadExecutes
				+ " runs)");

	}

	static class TestRun implements Runnable {
		int N = 0;
		long QUIT = System.currentTimeMillis() + 1000;

		@Override
		public void run() {
			// Synchronised so N counts exactly. Each run holds the lock for about 1 ms, so runs
			// are serialised.
			synchronized (this) {
				N++;
				try {
					Thread.sleep(1);
				} catch (Exception x) {
				}
			}
		}

	}// end TestRun

}
