/*
 * Runs a Runnable repeatedly on a background thread, once per delay, while holding it only through
 * a weak reference. The loop ends when the listener is collected or cleared, or when cleanupNow
 * sets quit and wakes the wait.
 */
package utils.progtools;

import java.lang.ref.WeakReference;

    public class WeakReferenceTimerThread {
	long delay;
	WeakReference ref;
	TimerThread timer;
	
	public class TimerThread extends Thread implements Cleanable {
	    Object SLEEPY = new Object();
	    boolean quit = false;
	    public void run() {
	        setName("WRTTimerThread");
	        while(!quit)
	        try {
	            synchronized(SLEEPY) {
	                SLEEPY.wait(delay);
	            }
	            if(quit) return;
	            Runnable listener = (Runnable)ref.get();
	            if(listener != null)
	                listener.run();
	            else //garbage collected
	                return;
	        } catch(Exception x)
	        {x.printStackTrace();}
	    }

		@Override
		public void cleanupNow() {
			quit = true;
	        synchronized(SLEEPY) {
	        	SLEEPY.notifyAll();
	        }
		}
	}
	
	public WeakReferenceTimerThread(Runnable listener, int delayMS) {
		ref = new WeakReference(listener);
		delay = delayMS;
		timer = new TimerThread();
	}
	
	public void start() {
		timer.start();
	}
	
	/**
	 * After clearing, the thread returns once its current wait ends, since ref.get then yields
	 * null.
	 */
	public void stop() {
		ref.clear();
	}
}
