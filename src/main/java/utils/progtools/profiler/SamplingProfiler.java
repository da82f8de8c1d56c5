/*
 * Estimates where running threads spend CPU time by sampling their stacks at a fixed rate.
 * startSampling launches a SamplerThread that calls doSample every mswait ms. Each sample adds one
 * hit per RUNNABLE thread's full stack string to the shared counter, skipping stacks that contain
 * any substring in the static bad list. stopSampling records the end time and flags the thread to
 * exit, and dumpToString turns the counts into percentages and compares actual with expected
 * samples.
 */
package utils.progtools.profiler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import utils.progtools.Counter;
import utils.progtools.MTCounter;
import utils.progtools.clock.TimingClock;

/**
 * A sampling profiler that periodically records the stack traces
 * of all running threads.
 */
public class SamplingProfiler
{
    static String[] bad = { // things other than actual "work" that we don't care about
		"InputStream.read", ".Object.wait", ".Object.notify", 
		".read0",  ".receive0","DatagramSocketImpl.send", 
		".socketAccept", ".socketWrite0", "Thread.dumpThreads", "Thread.sleep", 
		"accept0",  "ServerSocketChannelImpl.accept",  "SelectorImpl.select", "sun.misc.Unsafe.park"};
    
    public static void clearIoExceptions() {bad = new String[0];}
    /**
     * Grows the skip list by copying into a new array one slot longer; the list is static, so it
     * applies to every profiler instance.
     */
    public static void addIoException(String substringMatch) {
    	String[] tmp = new String[bad.length+1]; System.arraycopy(bad, 0, tmp, 0, bad.length);
    	tmp[bad.length] = substringMatch;
    	bad = tmp;
    }
    public static String[] getIoExceptions() {return bad;}
    
	Counter counter = new MTCounter();
    long mswait;
    
    /**
     * Print percentage lines over the given threshold percent (e.g. dump(1.0) will print any lines consuming >1% CPU time).
     */
    public void dump(double minPercent) {dump(minPercent, null);}
    
    public void dump(double minPercent, String match) {
    	System.out.println(dumpToString(minPercent, match));
    }
    
    public String dumpToString(double minPercent) {
    	return dumpToString(minPercent, null);
    }
    
    public String dumpToString(double minPercent, String match) {
        StringBuffer sb = new StringBuffer();
        if(match==null) match = "";
    	counter.sortByValue(true);
        ArrayList keys = counter.getSortedKeys();
        // The total counts only keys containing match, so the percentages are relative to that
        // filtered subset; an empty match accepts every key.
        double tot = 0;
        for(Object key : keys)
        	if(key.toString().contains(match))
        		tot += counter.getInt(key);
        DecimalFormat df = new DecimalFormat("#00.00");
        // Scales a hit count to percent: with tot 200, a count of 50 gives 25.00%. Only keys
        // strictly above minPercent are printed.
        double percent = 100.0/tot;
        for(Object key : keys) {
            double count = counter.getInt(key);
            count *= percent;
            if(count > minPercent && key.toString().contains(match))
                sb.append(df.format(count) + "% - " + key).append('\n');
        }
        long timeRanFor = ended - started;
        // ended is 0 while sampling still runs, so the elapsed time is measured up to now.
        if(ended==0)
        	timeRanFor = TimingClock.currentTimeMillis() - started;
        // For example, 5000ms at mswait 20 expects 250 samples, and 240 actual samples report a
        // rough accuracy of 96%.
        long expectedSamples = timeRanFor/mswait;
	    long actualSamples = samples;
	    double spercent = 100.0/expectedSamples;
	    spercent *= actualSamples;
        sb.append("Actual samples: " + actualSamples + " (vs expected " + expectedSamples + ") over " + 
        		timeRanFor + "ms\n");
        sb.append("Rough accuracy: " + (int)spercent + "%\n");
        return sb.toString();
    }

    private void doSample() {
    	samples++;
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        Object[] keys = map.keySet().toArray();
        for(Object key : keys) {
            Thread th = (Thread)key;
            if(th.getState()==Thread.State.RUNNABLE) { //only sample threads that are actually running
	            // Builds the key from the innermost frame outward, joined by " <- ", so identical
	            // call paths, line numbers included, add up in one counter entry.
	            String methods = "";
	            StackTraceElement[] elems = map.get(th);
	            for(StackTraceElement elem : elems) {
	            	if(methods.length()>0) methods += " <- ";
	            	methods += elem.getClassName() + "." + elem.getMethodName() + ":" + elem.getLineNumber();
	            }
	            if(methods.trim().length()==0) continue;
	            boolean ignore = false;
	            for(String check : bad)
	            	if(methods.contains(check)) {
	            		ignore = true;
	            		break;
	            	}
	            if(!ignore)
	            	counter.add(methods, 1.0);
            }
        }
    }
    
    long started=0, ended=0;
    long samples;
    SamplerThread st;
    
    public void startSampling(int samplesPerSecond) {
    	// Flags any previous sampler thread to exit before the timing fields are reset; the hit
    	// counter keeps its earlier counts.
    	stopSampling();
        // 50 samples per second gives 20ms; rates above 1000 truncate to 0 and are raised to 1ms;
        // a rate of 0 throws ArithmeticException.
        mswait = Math.max(1, 1000/samplesPerSecond);
        started = TimingClock.currentTimeMillis();
        samples = 0;
        ended = 0;
        st = new SamplerThread();
        st.start();
    }

    public void stopSampling() {
        ended = TimingClock.currentTimeMillis();
        if(st!=null) {
        	// die is volatile, so the sampler sees it after its current sample and sleep, and then
        	// ends.
        	st.die = true;
        	st = null;
        }
    }
    
    class SamplerThread extends Thread {
    	volatile boolean die = false;
    	public SamplerThread() {
    		setPriority(MAX_PRIORITY);
    	}
    	public void run() {
    		while(!die) {
    			doSample();
                try{Thread.sleep(mswait);}catch(Exception e){}
    			
    		}
    	}
    }
    
    
    public static void main(String[] args) throws Exception {
        SamplingProfiler sampler = new SamplingProfiler();
        sampler.startSampling(50);
        
        long ITS = 0;
        long T = System.currentTimeMillis();
        while(System.currentTimeMillis() <= T+5000) {
        	ITS++;
        }
        DecimalFormat df = new DecimalFormat("###,###,###,###,###");
        System.out.println("Iterations: " + df.format(ITS));

        sampler.stopSampling();
        sampler.dump(1.0); 
    } 
}
