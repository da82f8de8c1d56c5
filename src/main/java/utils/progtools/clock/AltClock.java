/*
 * Declares a single-method source of time, read as a long through getTime.
 */
package utils.progtools.clock;

public interface AltClock
{
	long getTime();
}
