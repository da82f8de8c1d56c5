package utils.message;

import java.util.ArrayList;

/**
 * An ordered list of values. Values are appended, then read back one after another in the same
 * order, each with the reader of its type.
 */
public class Message {
	private final ArrayList<Object> values = new ArrayList<Object>();
	private int next;

	/**
	 * Appends a string; null is allowed and is read back as null.
	 */
	public void append(String s) {
		values.add(s);
	}

	public void append(boolean b) {
		values.add(b);
	}

	public void append(int i) {
		values.add(i);
	}

	public void append(long l) {
		values.add(l);
	}

	public String getNextString() {
		return (String) values.get(next++);
	}

	public boolean getNextBoolean() {
		return (Boolean) values.get(next++);
	}

	public int getNextInt() {
		return (Integer) values.get(next++);
	}

	public long getNextLong() {
		return (Long) values.get(next++);
	}
}
