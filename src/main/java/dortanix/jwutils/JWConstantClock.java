/*
 * Supplies a millisecond time that does not jump when the system clock is set back or leaps
 * forward. The first currentTimeMillis call lazily starts a daemon thread that samples the clock
 * every 100 ms, and each caller samples it too. Each sample either keeps the offset between system
 * time and reported time steady or resets that offset to hide a jump. All state is static and
 * guarded by LOCK.
 */
package dortanix.jwutils;

public class JWConstantClock extends Thread
{

    private static Object                LOCK         = new Object();
    private static JWConstantClock       INSTANCE;

    /**
     * This code simply runs a small clock polling thread, and if the system clock skips/goes backwards, this code will
     * offer the illusion of unbroken monotony
     */

    private static long                  unchangingT  = System.currentTimeMillis();
    private static long                  driftingT    = System.currentTimeMillis();
    private static long                  drift        = 0;

    private static long                  FREQ         = 100;          //  polling interval in ms
    /**
     * Half the poll interval, used as the assumed wait since the last sample when a caller rather
     * than the poll thread detects a jump.
     */
    private static long                  FREQdiv2     = FREQ / 2;

    private static void startup()
    {
        if (INSTANCE == null)
        {
            synchronized (LOCK)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new JWConstantClock();
                    INSTANCE.start();
                }
            }
        }
    }

    private JWConstantClock()
    {
        super("JWConstantClock");
        this.setDaemon(true);
    }

    public static long currentTimeMillis()
    {
        startup();
        return checkAndUpdateTime(FREQdiv2);
    }

    private static long checkAndUpdateTime(long assumedWait)
    {
        long result;
        synchronized (LOCK)
        {
            long T = System.currentTimeMillis();
            // A jump is a step of more than 10000 ms forward or any step back. Example: driftingT
            // 1000, unchangingT 1000, drift 0, then the poll sees T 500, so unchangingT becomes
            // 1100, drift becomes -600 and the result is 1100; a next sample of T 600 gives 1200.
            if ((T - driftingT > 10000) || (T < driftingT))
            {
                System.out.println("*******************************************");
                System.out.println("* System Clock Changed - " + (T - driftingT) + "ms");
                System.out.println("*");
                System.out.println("* WARNING: It appears that your server is losing time. ");
                System.out.println("* Time loss > 10000ms will cause session instability and dropped connections.");
                System.out.println("*******************************************");
                unchangingT += assumedWait;
                drift = T - unchangingT;
                driftingT = T;
            }
            else
            {
                driftingT = T;
                unchangingT = driftingT - drift;
            }
            result = T - drift;
        }
        return result;
    }

    @Override
    public void run()
    {
        while (true)
        {
            try
            {
                Thread.sleep(FREQ);
            }
            catch (Exception wtf)
            {
            }
            checkAndUpdateTime(FREQ);
        }
    }

}
