/*
 * Collects OS X hardware details by running sysctl, system_profiler in XML plist form and uptime,
 * and fills the inherited BasicInfo fields plus the boot ROM version, SMC version and memory
 * upgradeability. readBasicInfo parses the profiler output section by section, then builds
 * processor entries and the boot time. toMessage and loadFromMessage serialize the superclass
 * payload first and then these three fields, so their order must stay identical. The fake
 * constructor instead sets fixed sample values for the OS X fields.
 */
package utils.osstats.osx;

import java.io.IOException;
import java.util.ArrayList;

import utils.message.Message;
import utils.osstats.types.BasicInfo;
import utils.osstats.types.DiskConfig;
import utils.osstats.types.MemoryConfig;
import utils.osstats.types.ProcessorConfig;
import utils.ostools.RunCommandGetOutput;
import utils.plist.PListArray;
import utils.plist.PListDict;
import utils.plist.PListParser;

/**
 * Reads OS X specific information
 */

public class OSXBasicInfo extends BasicInfo {

	/**
	 * The Boot ROM version string
	 */
	public String bootROMVersion;
	
	/**
	 * The SMC version string
	 */
	public String SMCVersion;

	/**
	 * Whether the memory on this computer is upgradeable or not.
	 */
	public boolean upgradeableMemory;

	/**
	 * A constructor for systems that will be polled
	 */
	public OSXBasicInfo() {
		this(false, false);
	}

	/**
	 * Fake constructor will fill with fake data if fake is true.
	 * @param fake True to make fake model data
	 * @param memoryOnly Do not read disks or processor info.
	 */
	public OSXBasicInfo(boolean fake, boolean memoryOnly) {
		super(fake, memoryOnly, true);
		if(fake) {
			bootROMVersion = "MBP121.0167.B16";
			SMCVersion = "2.28f7";
			upgradeableMemory = false;
		}
	}

	/**
	 * Creates a BasicInfo from the specified Message object.
	 * @param loadFromMessage The message to read from
	 */
	public OSXBasicInfo(Message loadFromMessage) {
		// Passes false for all three flags, unlike the polling constructors, and then fills every
		// field from the message.
		super(false, false, false);
		loadFromMessage(loadFromMessage);
	}

	@Override
	protected void loadFromMessage(Message m) {
		// Superclass fields are read first, then the three OS X fields in exactly the order
		// toMessage appends them.
		super.loadFromMessage(m);
		bootROMVersion = m.getNextString();
		SMCVersion = m.getNextString();
		upgradeableMemory = m.getNextBoolean();
	}

	@Override
	public Message toMessage() {
		Message m = super.toMessage();
		m.append(bootROMVersion);
		m.append(SMCVersion);
		m.append(upgradeableMemory);
		return m;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append("[OSX] ECC Memory: ").append(eccMemory).append("\n");
		builder.append("[OSX] Boot ROM Version: ").append(bootROMVersion).append("\n");
		builder.append("[OSX] SMC Version (system): ").append(SMCVersion).append("\n");
		return builder.toString();
	}

	@Override
	protected void readBasicInfo() {
		String processorName = null;
		long processorSpeedHz = 0;
		int processorCount = 0;
		int coreCount = 0;
		boolean is64bit = false;

		try {
			// is64bit becomes true only when the trimmed output equals "hw.cpu64bit_capable: 1";
			// other output or a failed command leaves it false, and the exception is printed
			// without stopping the read.
			RunCommandGetOutput.CommandResponse commandResponse = RunCommandGetOutput.runCommand(new String[] {"sysctl", "hw.cpu64bit_capable"});
			if (commandResponse.stdout != null) {
				is64bit = commandResponse.stdout.trim().equals("hw.cpu64bit_capable: 1");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		readBasicMemoryOnly();

		//Read system_profiler
		try {
			// The four data types are requested in one run, and the root array is read by position
			// 0 to 3 in that order. Any exception in this block, such as a missing section or a
			// failed cast, skips the remaining sections, but the processor and uptime steps below
			// still run.
			String output = RunCommandGetOutput.runCommandGetOutput(new String[] {"system_profiler", "-xml", "SPHardwareDataType", "SPMemoryDataType", "SPStorageDataType", "SPSerialATADataType"})[0];
			PListArray parse = (PListArray) PListParser.parse(output);

			PListDict hardwareDict = parse.getPListDict(0);
			PListDict memoryDict = parse.getPListDict(1);
			PListDict storageDict = parse.getPListDict(2);
			PListDict sataDict = parse.getPListDict(3);

			//Read hardware section
			PListDict items = hardwareDict.getPListArray("_items").getPListDict(0);
			SMCVersion = items.getString("SMC_version_system", null);
			bootROMVersion = items.getString("boot_rom_version", null);
			serial = items.getString("serial_number", null);
			computerModelName = items.getString("machine_name", null);
			computerModelIdentifier = items.getString("machine_model", null);
			// packages gives the processor count and number_processors the total core count, which
			// is split across processors below.
			processorCount = (int) items.getInt("packages", 0);
			coreCount = (int) items.getInt("number_processors", 0);
			processorSpeedHz = getAsHertz(items.getString("current_processor_speed", null));
			processorName = items.getString("cpu_type", null);

			//Read memory section
			items = memoryDict.getPListArray("_items").getPListDict(0);
			// ECC counts as enabled unless the state is exactly "ecc_disabled"; a missing key
			// yields "" and so also counts as enabled.
			eccMemory = !items.getString("global_ecc_state", "").equals("ecc_disabled");
			// Memory is upgradeable unless the value is "no" in any letter case; a missing key
			// counts as upgradeable.
			upgradeableMemory = !items.getString("is_memory_upgradeable", "").equalsIgnoreCase("no");
			ArrayList<MemoryConfig> memoryConfigs = new ArrayList<MemoryConfig>();
			PListArray memoryDicts = items.getPListArray("_items");
			for(int i=0; i<memoryDicts.size(); i++) {
				PListDict memory = memoryDicts.getPListDict(i);
				MemoryConfig mem = new MemoryConfig();
				String manufacturer = memory.getString("dimm_manufacturer", null);
				// Slots with no manufacturer or "empty" are skipped, so memoryConfig lists only
				// populated slots.
				if(manufacturer != null && !manufacturer.equalsIgnoreCase("empty")) {
					mem.capacityBytes = getAsBytes(memory.getString("dimm_size", null));
					mem.manufacturer = memory.getString("dimm_manufacturer", null);
					mem.speedHz = getAsHertz(memory.getString("dimm_speed", null));
					mem.status = memory.getString("dimm_status", null);
					mem.type = memory.getString("dimm_type", null);
					if(mem.status != null)
						mem.status = mem.status.toUpperCase();
					memoryConfigs.add(mem);
				}
			}
			this.memoryConfig = memoryConfigs.toArray(new MemoryConfig[0]);

			//Read storage section
			PListArray storageItems = storageDict.getPListArray("_items");
			ArrayList<DiskConfig> diskResults = new ArrayList<DiskConfig>();
			for(int i=0; i<storageItems.size(); i++) {
				PListDict disk = storageItems.getPListDict(i);
				// A volume without physical_drive is still listed, and its device fields keep
				// their defaults.
				PListDict physical = disk.getPListDict("physical_drive");
				DiskConfig conf = new DiskConfig();
				conf.disk = disk.getString("bsd_name", null);
				conf.capacityBytes = disk.getInt("size_in_bytes", 0);
				if(physical != null) {
					conf.deviceName = physical.getString("device_name", null);
					conf.internal = physical.getString("is_internal_disk", "").equalsIgnoreCase("yes");
					conf.mediaName = physical.getString("media_name", null);
					conf.type = physical.getString("medium_type", null);
					conf.protocol = physical.getString("protocol", null);
				}
				diskResults.add(conf);
			}
			this.diskConfig = diskResults.toArray(new DiskConfig[0]);

			//Read serial ata section to get serial numbers
			PListArray sataItems = sataDict.getPListArray("_items");
			for(int i=0; i<sataItems.size(); i++) {
				PListDict dict = sataItems.getPListDict(i);
				PListArray arr = dict.getPListArray("_items");
				for(int j=0; j<arr.size(); j++) {
					PListDict device = arr.getPListDict(j);
					String devName = device.getString("device_model", null);
					if(devName != null) {
						String sn = device.getString("device_serial", null);
						// A serial is matched to disks by trimmed, case-insensitive device name.
						// Every matching disk gets it, so several volumes on one drive share one
						// serial, which may be null.
						for(DiskConfig maybe : diskConfig) {
							if(maybe == null) {
								continue;
							}
							if(maybe.deviceName == null) {
								continue;
							}
							if(maybe.deviceName.trim().equalsIgnoreCase(devName.trim())) {
								maybe.serialNumber = sn;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// This is set even when system_profiler failed.
		this.computerModelManufacturer = "Apple Inc.";

		// With no CPU name, no processor entries are created.
		if(processorName == null) processorCount = 0;

		processorConfig = new ProcessorConfig[processorCount];
		for(int i=0; i<processorCount; i++) {
			processorConfig[i] = new ProcessorConfig();
			processorConfig[i].processorName = processorName;
			processorConfig[i].processorSpeedHz = processorSpeedHz;
			processorConfig[i].is64bit = is64bit;
			if (i != processorCount-1) {
				// Each processor except the last gets the remaining cores divided by the remaining
				// processors, and the last takes what is left. For 6 cores on 4 packages: 6/4=1 (5
				// left), 5/3=1 (4 left), 4/2=2 (2 left), and the last gets 2.
				int coreCountForThisCPU = (coreCount) / (processorCount - i);
				coreCount -= coreCountForThisCPU;
				processorConfig[i].coreCount = coreCountForThisCPU;
			} else {
				processorConfig[i].coreCount = coreCount;
			}
		}

		try {
			String output = RunCommandGetOutput.runCommandGetOutput(new String[] {"uptime"})[0];
			// On failure lastBootTimeUTC keeps its previous value.
			lastBootTimeUTC = parseUptimeOutputAsUTC(output);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void readBasicMemoryOnly() {
		try {
			RunCommandGetOutput.CommandResponse commandResponse = RunCommandGetOutput.runCommand(new String[] {"sysctl", "hw.memsize"});
			if (commandResponse.stdout != null) {
				String response = commandResponse.stdout;
				// The value after the first colon is parsed, so "hw.memsize: 17179869184" gives
				// 17179869184. Without a colon, indexOf is -1, the whole string is parsed, and the
				// resulting exception is caught below.
				response = response.substring(response.indexOf(':')+1).trim();
				memoryTotalBytes = Long.parseLong(response);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String popKeyValueFromLine(String allOutput, String key) {
		int keyIndex = allOutput.indexOf(key + ":");
		if (keyIndex != -1) {
			return allOutput.substring(keyIndex+(key.length()+1), allOutput.indexOf('\n', keyIndex));
		} else {
			return null;
		}
	}

	/**
	 * Builds a polling instance and prints its toString output.
	 */
	public static void main(String[] args) throws IOException {
		OSXBasicInfo info = new OSXBasicInfo();
		System.out.println(info);
	}

}
