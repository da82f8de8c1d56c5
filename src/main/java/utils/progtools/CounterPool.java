package utils.progtools;

public class CounterPool
	{
	// record the number of jobs of each type currently running
	Object LOCK = new Object();
	int allRunning = 0;
	Counter counter = new Counter();
	int maxPerType;
	int maxOverall;

	public CounterPool(int maxPerType, int maxOverall)
		{
		this.maxPerType = maxPerType;
		this.maxOverall = maxOverall;
		}

	// call this method when a job has finished
	public void finished(String type)
		{
		synchronized (LOCK)
			{
			// Call only for jobs admitted by canRun; otherwise the counts drop below zero.
			allRunning--;
			counter.add(type, -1);
			}
		}

	// attempt to start a job. It will succeed if the overall number of jobs and the number
	// of jobs of this type are both below their maximums
	public boolean canRun(String type)
		{
		synchronized (LOCK)
			{
			// The checks and the increments share one lock, so two callers cannot both take the
			// last slot.
			if (allRunning >= maxOverall)
				return false;
			int typeRunning = counter.getInt(type, 0);
			if (typeRunning >= maxPerType)
				return false;
			// success
			allRunning++;
			counter.add(type, 1);
			return true;
			}
		}

	}
