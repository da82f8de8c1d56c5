package utils.progtools;

/**
 * Implemented by callers that need to act when an entry leaves a cache.
 */
public interface CacheListener<K, V>
	{
	/** Called after an item has been removed from a cache */
	public void removedFromCache(K key, V value);

	}
