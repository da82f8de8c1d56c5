package utils.progtools.clock;

/**
 * Alternative clock implementation backed by TimingClock.
 */
public class TimingAltClock implements AltClock
{
	public TimingAltClock() {
		// Starts the TimingClock updater now so clock jumps are tracked before the first getTime.
		TimingClock.currentTimeMillis(); //make sure the clock thread starts ASAP
	}
	public long getTime() {
		return TimingClock.currentTimeMillis();
	}
}
