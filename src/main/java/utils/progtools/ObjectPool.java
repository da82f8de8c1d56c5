package utils.progtools;

import java.util.LinkedList;

/**
 * Pool of reusable objects. get() hands out an idle object or allocates a new one, so it never
 * blocks; done() cleans an object and keeps it for reuse, at most max idle objects. Thread-safe.
 */
public abstract class ObjectPool {
	private final int max;
	private final LinkedList<Object> idle = new LinkedList<Object>();

	protected ObjectPool(int max) {
		this.max = max;
	}

	public Object get() {
		synchronized(idle){
			if(!idle.isEmpty()) return idle.removeFirst();
		}
		return allocate();
	}

	public void done(Object o) {
		clean(o);
		synchronized(idle){
			if(idle.size() < max) idle.add(o);
		}
	}

	protected abstract Object allocate();

	protected abstract void clean(Object o);
}
