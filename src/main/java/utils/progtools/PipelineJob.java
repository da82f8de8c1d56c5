package utils.progtools;

/**
 * A job for OnDemandPipeline: parallelTask() may run alongside other jobs, finalOrderedTask() runs
 * afterwards, one job at a time, in the order the jobs were added.
 */
public interface PipelineJob {
	public void parallelTask();

	public void finalOrderedTask();
}
