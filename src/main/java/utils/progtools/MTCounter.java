/*
 * Makes a Counter usable from several threads by wrapping each overridden call in a synchronized
 * block on one per-instance lock object, so those calls never interleave on the same counter.
 */
package utils.progtools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MTCounter extends Counter {

	Object LOCK = new Object();

	@Override
	public String toString() {
		synchronized (LOCK) {
			return super.toString();
		}
	}

	@Override
	public String toString(double min, double max, DecimalFormat df) {
		synchronized (LOCK) {
			return super.toString(min, max, df);
		}
	}

	@Override
	public Double get(Object key) {
		synchronized (LOCK) {
			return super.get(key);
		}
	}

	@Override
	public int getInt(Object key) {
		synchronized (LOCK) {
			return super.getInt(key);
		}
	}

	@Override
	public int getInt(Object key, int def) {
		synchronized (LOCK) {
			return super.getInt(key, def);
		}
	}

	@Override
	public void add(Object key, double val) {
		synchronized (LOCK) {
			super.add(key, val);
		}
	}

	@Override
	public void set(Object key, double val) {
		synchronized (LOCK) {
			super.set(key, val);
		}
	}

	@Override
	public void remove(Object key) {
		synchronized (LOCK) {
			super.remove(key);
		}
	}

	/**
	 * Returns this rather than the superclass result so chained calls keep the MTCounter type; the
	 * sort itself runs under the lock.
	 */
	@Override
	public MTCounter sortByKey(boolean ascending) {
		synchronized (LOCK) {
			super.sortByKey(ascending);
		}
		return this;
	}

	@Override
	public MTCounter sortByValue(boolean ascending) {
		synchronized (LOCK) {
			super.sortByValue(ascending);
		}
		return this;
	}

	@Override
	public ArrayList getSortedKeys() {
		// The list is handed back as the superclass gives it, and any later reading of it happens
		// outside the lock.
		synchronized (LOCK) {
			return super.getSortedKeys();
		}
	}


}
