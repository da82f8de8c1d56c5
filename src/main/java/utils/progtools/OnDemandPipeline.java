package utils.progtools;

import java.util.LinkedList;

/**
 * Runs the parallelTask() of added jobs on up to getConcurrency() worker threads, created on demand,
 * and each job's finalOrderedTask() after its parallelTask(), one at a time, in add order. Workers are
 * non-daemon threads and end once no job is queued.
 */
public class OnDemandPipeline {
	private final int concurrency = Runtime.getRuntime().availableProcessors();

	private final Object LOCK = new Object();
	/**
	 * Jobs waiting for their parallelTask.
	 */
	private final LinkedList<Entry> queue = new LinkedList<Entry>();
	/**
	 * Jobs whose finalOrderedTask has not run yet, in add order.
	 */
	private final LinkedList<Entry> ordered = new LinkedList<Entry>();
	private int workers = 0;
	private boolean draining = false;
	private int threadCount = 0;

	public OnDemandPipeline() {
	}

	public int getConcurrency() {
		return concurrency;
	}

	public void add(PipelineJob job) {
		Entry e = new Entry(job);
		int n;
		synchronized(LOCK){
			queue.add(e);
			ordered.add(e);
			if(workers >= concurrency) return;
			workers++;
			n = threadCount++;
		}
		Thread t = new Thread(new Worker(), "OnDemandPipeline-"+n);
		t.setDaemon(false);
		t.start();
	}

	private static class Entry {
		final PipelineJob job;
		boolean parallelDone = false;

		Entry(PipelineJob job) {
			this.job = job;
		}
	}

	private class Worker implements Runnable {
		@Override
		public void run() {
			while(true){
				Entry e;
				synchronized(LOCK){
					// Leaving is decided under the same lock add() uses, so a job is never queued
					// without a worker to take it.
					e = queue.pollFirst();
					if(e==null){
						workers--;
						return;
					}
				}
				try{
					e.job.parallelTask();
				}catch(Throwable x){
					x.printStackTrace();
				}
				synchronized(LOCK){
					e.parallelDone = true;
					// Another worker is already running final tasks and will see this job.
					if(draining) continue;
					draining = true;
				}
				runFinalTasks();
			}
		}

		private void runFinalTasks() {
			while(true){
				Entry head;
				synchronized(LOCK){
					head = ordered.peekFirst();
					if(head==null || !head.parallelDone){
						draining = false;
						return;
					}
					ordered.removeFirst();
				}
				try{
					head.job.finalOrderedTask();
				}catch(Throwable x){
					x.printStackTrace();
				}
			}
		}
	}
}
