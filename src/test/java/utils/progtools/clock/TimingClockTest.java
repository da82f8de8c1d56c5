package utils.progtools.clock;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.function.LongSupplier;

import org.junit.Test;

public class TimingClockTest {

	@Test
	public void timeAdvancesAndClockJumpsAreNotPassedOn() throws Exception {
		AltClock clock = new TimingAltClock();
		checkClock(TimingClock.class, clock::getTime);
	}

	/**
	 * Makes the clock's last system reading one hour ahead of (then one minute behind) the real
	 * time, so the next call sees the system clock jump back (then forward); the time returned
	 * must go on from where it was, not follow the jump.
	 */
	public static void checkClock(Class<?> c, LongSupplier clock) throws Exception {
		long t0 = clock.getAsLong();
		Thread.sleep(300);
		long t1 = clock.getAsLong();
		assertTrue(t1 - t0 >= 250 && t1 - t0 < 2000);
		for (long jump : new long[] { -3600000, 60000 }) {
			long before, after;
			synchronized (field(c, "LOCK").get(null)) {
				long now = System.currentTimeMillis();
				before = now - jump;
				field(c, "driftingT").setLong(null, before);
				field(c, "unchangingT").setLong(null, before);
				field(c, "drift").setLong(null, 0);
				after = clock.getAsLong();
			}
			assertTrue(after - before >= 0 && after - before < 1000);
			Thread.sleep(300);
			long later = clock.getAsLong();
			assertTrue(later - after >= 250 && later - after < 2000);
		}
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
