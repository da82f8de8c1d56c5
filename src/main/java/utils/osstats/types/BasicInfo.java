/*
 * Holds a computer's hardware facts in public fields and moves them between three forms. The
 * fields are filled at construction with sample values, a memory-only read or a full read by the
 * subclass's abstract readers. toMessage flattens them into a Message, loadFromMessage rebuilds
 * them in the same order, and toString prints them. The protected parsers turn frequency, size and
 * uptime text into hertz, bytes and a boot time for the subclass readers.
 */
package utils.osstats.types;

import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.message.Message;

/**
 * The basic hardware facts of a computer: model, memory, disks, processors and boot time. A
 * subclass per operating system reads them.
 */
public abstract class BasicInfo {
	/**
	 * A number with an optional fraction, an optional k/m/g/t prefix and an optional "hz",
	 * case-insensitive, with blanks allowed around it; parseWithUnit uses matches(), so the whole
	 * text must fit.
	 */
	private static final Pattern HERTZ = Pattern.compile("\\s*([0-9]+(?:\\.[0-9]+)?)\\s*([kmgt]?)(?:hz)?\\s*", Pattern.CASE_INSENSITIVE);
	/**
	 * The same shape for sizes, with p added to the prefixes and an optional trailing b.
	 */
	private static final Pattern BYTES = Pattern.compile("\\s*([0-9]+(?:\\.[0-9]+)?)\\s*([kmgtp]?)b?\\s*", Pattern.CASE_INSENSITIVE);
	/**
	 * Captures everything after the word "up" to the end of the text, line breaks included.
	 */
	private static final Pattern UPTIME = Pattern.compile("\\bup\\s+(.*)", Pattern.DOTALL);
	/**
	 * h:mm as in "3:04"; hours are capped at nine digits, so the arithmetic in
	 * parseUptimeOutputAsUTC stays within a long.
	 */
	private static final Pattern HOURS_MINUTES = Pattern.compile("(\\d{1,9}):(\\d\\d)");
	/**
	 * A count and a unit such as "2 days" or "17 mins"; the plural s is outside the group, so
	 * group 2 is always the singular form.
	 */
	private static final Pattern AMOUNT = Pattern.compile("(\\d{1,9})\\s+(day|hour|hr|minute|min|second|sec)s?");

	public String serial;
	public String computerModelName;
	public String computerModelIdentifier;
	public String computerModelManufacturer;
	public boolean eccMemory;
	public long memoryTotalBytes;
	/** May be null when not read */
	public MemoryConfig[] memoryConfig;
	/** May be null when not read */
	public DiskConfig[] diskConfig;
	/** May be null when not read */
	public ProcessorConfig[] processorConfig;
	/** Epoch milliseconds, 0 when unknown */
	public long lastBootTimeUTC;

	/**
	 * @param fake Fill with sample values instead of reading the system
	 * @param memoryOnly Read only the memory total
	 * @param poll Read the system now; false leaves every field unset
	 */
	protected BasicInfo(boolean fake, boolean memoryOnly, boolean poll) {
		// fake wins over poll and memoryOnly. When both fake and poll are false, every field keeps
		// its Java default (null, 0 or false), which toMessage writes as null strings, zeros and
		// counts of -1.
		if (fake) {
			serial = "C02PQ1ABFVH3";
			computerModelName = "MacBook Pro";
			computerModelIdentifier = "MacBookPro12,1";
			computerModelManufacturer = "Apple Inc.";
			eccMemory = false;
			// 8L << 30 is 8 GiB (8589934592 bytes), the sum of the two 4 GiB modules below.
			memoryTotalBytes = 8L << 30;
			memoryConfig = new MemoryConfig[2];
			for (int i = 0; i < memoryConfig.length; i++) {
				memoryConfig[i] = new MemoryConfig();
				memoryConfig[i].capacityBytes = 4L << 30;
				memoryConfig[i].manufacturer = "0x80CE";
				memoryConfig[i].speedHz = 1867000000L;
				memoryConfig[i].status = "OK";
				memoryConfig[i].type = "DDR3";
			}
			DiskConfig disk = new DiskConfig();
			disk.disk = "disk1";
			disk.capacityBytes = 250140434432L;
			disk.deviceName = "APPLE SSD SM0256G";
			disk.internal = true;
			disk.mediaName = "APPLE SSD SM0256G Media";
			disk.type = "ssd";
			disk.protocol = "PCI-Express";
			disk.serialNumber = "S29CNYAG512345";
			diskConfig = new DiskConfig[] {disk};
			ProcessorConfig cpu = new ProcessorConfig();
			cpu.processorName = "Intel Core i5";
			cpu.processorSpeedHz = 2700000000L;
			cpu.is64bit = true;
			cpu.coreCount = 2;
			processorConfig = new ProcessorConfig[] {cpu};
			lastBootTimeUTC = 1420070400000L;
		} else if (poll) {
			// memoryOnly matters only here, when the system is actually read.
			if (memoryOnly) {
				readBasicMemoryOnly();
			} else {
				readBasicInfo();
			}
		}
	}

	/**
	 * Reads the fields in the order toMessage appends them.
	 */
	protected void loadFromMessage(Message m) {
		// Reads from the Message's current position, so a subclass can call this first and then
		// read its own fields, which toMessage appends after these.
		serial = m.getNextString();
		computerModelName = m.getNextString();
		computerModelIdentifier = m.getNextString();
		computerModelManufacturer = m.getNextString();
		eccMemory = m.getNextBoolean();
		memoryTotalBytes = m.getNextLong();
		// A count below zero stands for a null array, since toMessage writes -1 for one, and the
		// loop then runs zero times; a count of 0 gives an empty, non-null array.
		int count = m.getNextInt();
		memoryConfig = count < 0 ? null : new MemoryConfig[count];
		for (int i = 0; i < count; i++) {
			MemoryConfig mem = memoryConfig[i] = new MemoryConfig();
			mem.capacityBytes = m.getNextLong();
			mem.manufacturer = m.getNextString();
			mem.speedHz = m.getNextLong();
			mem.status = m.getNextString();
			mem.type = m.getNextString();
		}
		count = m.getNextInt();
		diskConfig = count < 0 ? null : new DiskConfig[count];
		for (int i = 0; i < count; i++) {
			DiskConfig disk = diskConfig[i] = new DiskConfig();
			disk.disk = m.getNextString();
			disk.capacityBytes = m.getNextLong();
			disk.deviceName = m.getNextString();
			disk.internal = m.getNextBoolean();
			disk.mediaName = m.getNextString();
			disk.type = m.getNextString();
			disk.protocol = m.getNextString();
			disk.serialNumber = m.getNextString();
		}
		count = m.getNextInt();
		processorConfig = count < 0 ? null : new ProcessorConfig[count];
		for (int i = 0; i < count; i++) {
			ProcessorConfig cpu = processorConfig[i] = new ProcessorConfig();
			cpu.processorName = m.getNextString();
			cpu.processorSpeedHz = m.getNextLong();
			cpu.is64bit = m.getNextBoolean();
			cpu.coreCount = m.getNextInt();
		}
		// This leaves the Message's cursor just past the base fields. If the order differs from
		// toMessage, Message's casts throw ClassCastException, or get throws
		// IndexOutOfBoundsException when the values run out.
		lastBootTimeUTC = m.getNextLong();
	}

	/**
	 * Returns a new Message holding these fields; subclasses append theirs after them. A null
	 * config array is written as count -1.
	 */
	public Message toMessage() {
		Message m = new Message();
		m.append(serial);
		m.append(computerModelName);
		m.append(computerModelIdentifier);
		m.append(computerModelManufacturer);
		m.append(eccMemory);
		m.append(memoryTotalBytes);
		// Each config block is a count followed by every element's fields; elements must be
		// non-null, since their fields are read directly.
		m.append(memoryConfig == null ? -1 : memoryConfig.length);
		if (memoryConfig != null) {
			for (MemoryConfig mem : memoryConfig) {
				m.append(mem.capacityBytes);
				m.append(mem.manufacturer);
				m.append(mem.speedHz);
				m.append(mem.status);
				m.append(mem.type);
			}
		}
		m.append(diskConfig == null ? -1 : diskConfig.length);
		if (diskConfig != null) {
			for (DiskConfig disk : diskConfig) {
				m.append(disk.disk);
				m.append(disk.capacityBytes);
				m.append(disk.deviceName);
				m.append(disk.internal);
				m.append(disk.mediaName);
				m.append(disk.type);
				m.append(disk.protocol);
				m.append(disk.serialNumber);
			}
		}
		m.append(processorConfig == null ? -1 : processorConfig.length);
		if (processorConfig != null) {
			for (ProcessorConfig cpu : processorConfig) {
				m.append(cpu.processorName);
				m.append(cpu.processorSpeedHz);
				m.append(cpu.is64bit);
				m.append(cpu.coreCount);
			}
		}
		m.append(lastBootTimeUTC);
		return m;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Serial: ").append(serial).append("\n");
		builder.append("Model name: ").append(computerModelName).append("\n");
		builder.append("Model identifier: ").append(computerModelIdentifier).append("\n");
		builder.append("Manufacturer: ").append(computerModelManufacturer).append("\n");
		builder.append("Memory total: ").append(memoryTotalBytes).append(" bytes\n");
		// Zero prints "unknown"; any other value prints as an ISO-8601 instant in UTC.
		builder.append("Last boot (UTC): ").append(lastBootTimeUTC == 0 ? "unknown" : Instant.ofEpochMilli(lastBootTimeUTC)).append("\n");
		// "not read" marks a null array, while an empty one prints 0; the memory and disk lines
		// below follow the same rule.
		builder.append("Processors: ").append(processorConfig == null ? "not read" : processorConfig.length).append("\n");
		for (int i = 0; processorConfig != null && i < processorConfig.length; i++) {
			ProcessorConfig cpu = processorConfig[i];
			builder.append("  Processor ").append(i + 1).append(": ").append(cpu.processorName).append(", ").append(cpu.processorSpeedHz)
					.append(" Hz, 64-bit: ").append(cpu.is64bit).append(", cores: ").append(cpu.coreCount).append("\n");
		}
		builder.append("Memory modules: ").append(memoryConfig == null ? "not read" : memoryConfig.length).append("\n");
		for (int i = 0; memoryConfig != null && i < memoryConfig.length; i++) {
			MemoryConfig mem = memoryConfig[i];
			builder.append("  Memory ").append(i + 1).append(": ").append(mem.capacityBytes).append(" bytes, ").append(mem.type).append(", ")
					.append(mem.speedHz).append(" Hz, manufacturer: ").append(mem.manufacturer).append(", status: ").append(mem.status).append("\n");
		}
		builder.append("Disks: ").append(diskConfig == null ? "not read" : diskConfig.length).append("\n");
		for (int i = 0; diskConfig != null && i < diskConfig.length; i++) {
			DiskConfig disk = diskConfig[i];
			builder.append("  Disk ").append(i + 1).append(": ").append(disk.disk).append(", ").append(disk.capacityBytes).append(" bytes, device: ")
					.append(disk.deviceName).append(", serial: ").append(disk.serialNumber).append(", internal: ").append(disk.internal)
					.append(", media: ").append(disk.mediaName).append(", type: ").append(disk.type).append(", protocol: ").append(disk.protocol).append("\n");
		}
		return builder.toString();
	}

	/**
	 * Called from the constructor when poll is true and memoryOnly is false.
	 */
	protected abstract void readBasicInfo();

	/**
	 * Called from the constructor instead of readBasicInfo when poll and memoryOnly are both true.
	 */
	protected abstract void readBasicMemoryOnly();

	/**
	 * Parses a frequency such as "2.7 GHz" or "1867 MHz" into hertz; 0 for null or unparsable text.
	 */
	protected long getAsHertz(String text) {
		// Base 1000: "2.7 GHz" has prefix g, so the value is 2.7 × 1000³ = 2700000000.
		return parseWithUnit(HERTZ, text, 1000);
	}

	/**
	 * Parses a size such as "8 GB" (1024 multiples) into bytes; 0 for null or unparsable text.
	 */
	protected long getAsBytes(String text) {
		// Base 1024: "8 GB" gives 8 × 1024³ = 8589934592.
		return parseWithUnit(BYTES, text, 1024);
	}

	private static long parseWithUnit(Pattern pattern, String text, long base) {
		if (text == null) {
			return 0;
		}
		Matcher m = pattern.matcher(text);
		if (!m.matches()) {
			return 0;
		}
		double value = Double.parseDouble(m.group(1));
		// The prefix's position in "kmgtp" plus one is how many times the value is multiplied by
		// base: k gives 1, m 2, g 3, t 4, p 5.
		int power = "kmgtp".indexOf(m.group(2).toLowerCase()) + 1;
		for (int i = 0; i < power; i++) {
			value *= base;
		}
		// Rounds to the nearest whole unit, so "1.5 kB" gives 1.5 × 1024 = 1536; Math.round clamps
		// values beyond the long range to Long.MAX_VALUE.
		return Math.round(value);
	}

	/**
	 * Returns the boot time, in epoch milliseconds, from the output of uptime: now minus the time
	 * after "up", as macOS ("up 2 days, 3:04," "up 17 mins," "up 5 hrs,") and Linux ("up 17 min,")
	 * write it. 0 for null or unparsable text.
	 */
	protected long parseUptimeOutputAsUTC(String output) {
		if (output == null) {
			return 0;
		}
		// find rather than matches, so any text before "up", such as the clock time, is skipped.
		Matcher up = UPTIME.matcher(output);
		if (!up.find()) {
			return 0;
		}
		long millis = 0;
		boolean found = false;
		// Example: "10:15 up 2 days, 3:04, 2 users, load averages: ..." splits into "2 days" (2 ×
		// 86400000 = 172800000 ms) and "3:04" (3 × 3600000 + 4 × 60000 = 11040000 ms), then stops
		// at "2 users"; the total of 183840000 ms is subtracted from the current time.
		for (String part : up.group(1).split(",")) {
			part = part.trim();
			// The user count and load averages come after the uptime, so the first part naming
			// either one ends the sum.
			if (part.contains("user") || part.contains("load")) {
				break;
			}
			Matcher m = HOURS_MINUTES.matcher(part);
			if (m.matches()) {
				millis += Long.parseLong(m.group(1)) * 3600000L + Long.parseLong(m.group(2)) * 60000L;
			} else if ((m = AMOUNT.matcher(part)).matches()) {
				String unit = m.group(2);
				// "day" is checked first. After that, hour and hr share the h, minute and min
				// share the m, and whatever is left (second, sec) counts as seconds.
				long unitMillis = unit.equals("day") ? 86400000L : unit.startsWith("h") ? 3600000L : unit.startsWith("m") ? 60000L : 1000L;
				millis += Long.parseLong(m.group(1)) * unitMillis;
			} else {
				// A single unrecognised part, even an empty one between two commas, makes the
				// whole result 0 instead of a partial sum.
				return 0;
			}
			found = true;
		}
		// found stays false when the first part already names users or load, so the result is 0
		// rather than the current time.
		return found ? System.currentTimeMillis() - millis : 0;
	}
}
