/*
 * Runs the shared TimingClockTest.checkClock on JWConstantClock, with its currentTimeMillis as the
 * clock to sample.
 */
package dortanix.jwutils;

import org.junit.Test;

import utils.progtools.clock.TimingClockTest;

public class JWConstantClockTest {

	@Test
	public void timeAdvancesAndClockJumpsAreNotPassedOn() throws Exception {
		TimingClockTest.checkClock(JWConstantClock.class, JWConstantClock::currentTimeMillis);
	}
}
