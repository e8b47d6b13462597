/*
 * Writes one string entry to the cache on whatever thread runs it, encoding it with the platform
 * default charset.
 */
package com.drateno.core;

final class CacheWriteTask implements Runnable
{
	private DiskCache cache;
	private String value;
	private String key;
	
	CacheWriteTask(DiskCache cache, String value, String key)
	{
		this.cache = cache;
		this.value = value;
		this.key = key;
	}
	
	@Override
	public final void run()
	{
		cache.writeBytes(key, value.getBytes());
	}
}
