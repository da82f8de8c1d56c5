package utils.progtools.collections;

import java.util.LinkedList;

/**
 * A FIFO queue that keeps at most maxSize items, dropping the oldest. Not synchronized.
 */
public class FixedSizeLinkedList<T> {
	private final LinkedList<T> list = new LinkedList<T>();
	private final int maxSize;

	public FixedSizeLinkedList(int maxSize) {
		this.maxSize = maxSize;
	}

	public void put(T t) {
		list.addLast(t);
		while (list.size() > maxSize)
			list.removeFirst();
	}

	public T pop() {
		return list.removeFirst();
	}

	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}
}
