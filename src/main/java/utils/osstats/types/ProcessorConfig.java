/*
 * A plain holder for one processor package's name, speed, word size and core count.
 */
package utils.osstats.types;

/**
 * One processor package.
 */
public class ProcessorConfig {
	public String processorName;
	public long processorSpeedHz;
	public boolean is64bit;
	public int coreCount;
}
