/*
 * Groups values under keys, one LinkedList per key, with add, remove and lookup done while holding
 * the map's own monitor. A list is created on the first add for its key and dropped again once
 * remove empties it.
 */
package utils.progtools;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MapOfLists<K, V> {

	private final HashMap<K, LinkedList<V>> keyToLinkedList = new HashMap<K, LinkedList<V>>();

	private boolean permitDuplicates;

	public Collection<K> keySet() {
		return keyToLinkedList.keySet();
	}

	public Collection<LinkedList<V>> values() {
		return keyToLinkedList.values();
	}

	public MapOfLists(boolean permitDuplicates) {
		this.permitDuplicates = permitDuplicates;
	}

	public void add(K key, V value) {
		synchronized (keyToLinkedList) {
			LinkedList<V> list = keyToLinkedList.get(key);
			if (list == null) {
				list = new LinkedList<V>();
				keyToLinkedList.put(key, list);
			}
			// With duplicates off, a value equal to one already in the list is skipped silently.
			if (permitDuplicates == false && list.contains(value) == true) {
				return;
			}
			list.add(value);
		}
	}

	/**
	 * Returns the stored list itself, or null for a key with no values.
	 */
	public List<V> get(K key) {
		synchronized (keyToLinkedList) {
			return keyToLinkedList.get(key);
		}
	}

	public void removeAll(K key) {
		synchronized (keyToLinkedList) {
			keyToLinkedList.remove(key);
		}
	}

	public void remove(K key, V value) {
		synchronized (keyToLinkedList) {
			
			final LinkedList<V> list = keyToLinkedList.get(key);
			if (list == null) {
				return;
			}
			
			list.remove(value);

			// Dropping the emptied list keeps get returning null rather than an empty list.
			if (list.size() == 0) {
				keyToLinkedList.remove(key);
			}
		}
	}
	
	public boolean exists( K key, V value ) {
		synchronized (keyToLinkedList) {
			final LinkedList<V> list = keyToLinkedList.get(key);
			if (list == null) {
				return false;
			}
			return list.contains( value );
		}
	}

}
