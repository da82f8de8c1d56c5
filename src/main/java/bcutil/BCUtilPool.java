/*
 * Keeps a bounded pool of BCUtil instances for concurrent use; each new instance is a clone of the
 * template passed in, and callers take one with getBCU and give it back with done. main is a
 * throughput test: it queues 2000 pipeline jobs that each wrap and then unwrap the same 100000
 * random bytes with a pooled instance, and the last job prints the elapsed time.
 */
package bcutil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import utils.progtools.ObjectPool;
import utils.progtools.OnDemandPipeline;
import utils.progtools.PipelineJob;
import utils.stream.OpenByteArrayOutputStream;

public class BCUtilPool extends ObjectPool {
	BCUtil orig;
	
	public BCUtilPool(BCUtil orig, int max){
		super(max);
		this.orig = orig;
	}
	
	public BCUtil getBCU(){
		return (BCUtil) get();
	}
	
	@Override
	protected Object allocate() {
		// Each pooled instance is a separate clone, so jobs do not share one BCUtil's state.
		return orig.clone();
	}

	@Override
	protected void clean(Object o) {
	}
	
	public static void main(String[] args) {
		OnDemandPipeline pipeline = new OnDemandPipeline();
		BCUtil.removeCpuBounding();
		BCUtil orig = new BCUtil(); orig.initFromSecret("x", "x", 1);
		// The pool limit is four times the pipeline's concurrency.
		final BCUtilPool bcus = new BCUtilPool(orig, pipeline.getConcurrency()*4);
		final byte[] dat = new byte[100000];
		new Random().nextBytes(dat);
		int MAX = 2000;
		long T = System.currentTimeMillis();
		for(int i=1; i<=MAX; i++){
			final int myIndex = i;
			// The instance is taken on the main thread while jobs are being queued, not inside the
			// job.
			final BCUtil mybcu = bcus.getBCU();
			pipeline.add(new PipelineJob(){
				public String toString(){ return "Job "+myIndex; }
				@Override
				public void parallelTask() {
					try{
						OpenByteArrayOutputStream plain = new OpenByteArrayOutputStream(dat.length), 
								interim = new OpenByteArrayOutputStream(dat.length), 
								bout = new OpenByteArrayOutputStream(dat.length);
						byte[] buffer = new byte[100000];
						mybcu.wrap(dat, dat.length, new DataOutputStream(bout));
						byte[] encrypted = bout.getByteArray();
						mybcu.unwrapHighPerformance(new DataInputStream(new ByteArrayInputStream(encrypted)), interim, buffer, plain);
						bcus.done(mybcu);
					}catch(IOException x){x.printStackTrace();}
				}
				@Override
				public void finalOrderedTask(){
					// Only the job with the last index prints, so the time covers all 2000 jobs.
					if(myIndex==MAX)System.out.println("task " + myIndex + " done after " + (System.currentTimeMillis()-T) + "ms");
				}
			});
		}
	}

}
