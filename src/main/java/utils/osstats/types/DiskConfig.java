package utils.osstats.types;

/**
 * One disk volume and the drive it is on.
 */
public class DiskConfig {
	public String disk;
	public long capacityBytes;
	public String deviceName;
	public boolean internal;
	public String mediaName;
	public String type;
	public String protocol;
	public String serialNumber;
}
