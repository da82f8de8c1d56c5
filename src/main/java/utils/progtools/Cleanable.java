package utils.progtools;

/**
 * Lets a holder force cleanup without knowing the implementing type.
 */
public interface Cleanable
	{
	/** Performs cleanup immediately. */
	public void cleanupNow();
	}
