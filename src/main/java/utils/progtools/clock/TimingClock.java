package utils.progtools.clock;

/**
 * TimingClock compensates for jumps of the system clock, returning
 * a time that keeps advancing steadily.
 */
public class TimingClock extends Thread
{
	private static final Object LOCK = new Object();
	private static TimingClock INSTANCE;
	/**
	 * unchangingT is corrected time, driftingT the last raw reading; the corrected time is the raw
	 * time minus drift.
	 */
	private static long unchangingT = System.currentTimeMillis();
	private static long driftingT   = System.currentTimeMillis();
	private static long drift       = 0;
	private static long FREQ = 100; //ms
	private static long FREQdiv2 = FREQ/2;
	private boolean die = false;
	
	private static void startup()
	{
		if(INSTANCE==null)
		synchronized(LOCK) {
			if(INSTANCE==null) {
				INSTANCE = new TimingClock();
				INSTANCE.start();
			}
		}
	}
	
	private TimingClock()
	{
		super("TimingClock");
		// Daemon, so the updater never keeps the JVM alive.
		this.setDaemon(true);
	}
	
	/**
	 * The primary API call. Returns the current System time,
	 * corrected for jumps of the system clock.
	 */
	public static long currentTimeMillis() {
		startup(); //just in case
		// A caller guesses half the poll period elapsed since the last check; the updater passes
		// the full FREQ.
		return checkAndUpdateTime(FREQdiv2);
	}
	
	private static long checkAndUpdateTime(long assumedWait) {
		synchronized(LOCK) {
			long T = System.currentTimeMillis();
			// Example: drift 0, last reading 1,000,000, clock jumps to 1,060,000 with assumedWait
			// 50: unchangingT becomes 1,000,050, drift 59,950, and 1,000,050 is returned.
			if(T-driftingT > 10000 || (T<driftingT)) { //system clock jumped more than 10000ms or went backwards
				System.out.println("*******************************************");
				System.out.println("* TimingClock: System Clock Changed - " + (T-driftingT) + "ms");
				System.out.println("*");
				System.out.println("* WARNING: It appears that your server is losing time. ");
				System.out.println("* Time loss > 10000ms will cause session instability and dropped connections.");
				System.out.println("*******************************************");
				unchangingT += assumedWait;
				drift  = T-unchangingT; //recalculate drift
				driftingT = T;
			} else {
				driftingT = T;
				unchangingT = driftingT-drift;
			}
			return T-drift;
		}
	}
	
	/**
	 * The updater thread, checking the system time every FREQ ms.
	 */
	public void run()
	{
		while(!die) {
			synchronized(LOCK) {
				try {
					// Polling every 100 ms keeps normal gaps far below the 10000 ms threshold.
					LOCK.wait(FREQ);
				} catch(Exception x) {}
			}
			checkAndUpdateTime(FREQ);
		}
	}
	
	public static void main(String[] args) throws Exception {
		long tSafe = currentTimeMillis();
		long pSafe = tSafe;
		while(true) {
			tSafe = currentTimeMillis();
			System.out.println(tSafe % 1000000 + " (+" + (tSafe-pSafe) + ") vs " + System.currentTimeMillis() % 1000000 + ", uc="+unchangingT + ", dr="+driftingT + ", drift=" + drift);
			System.out.println("Into sleep...");
			Thread.sleep(1000);
			System.out.println("...out of Sleep");
			pSafe=tSafe;
		}
	}

	/**
	 * INSTANCE stays set, so later calls never restart the updater and jumps are then checked only
	 * when callers ask for time.
	 */
	public static void die() {
		if(INSTANCE!=null) {
			INSTANCE.die = true;
			synchronized(LOCK)
			{LOCK.notify();}
		}
	}
	
}
