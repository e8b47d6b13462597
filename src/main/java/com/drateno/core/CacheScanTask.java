package com.drateno.core;

import java.io.File;

/**
 * Runs once per store and adds to the totals and timestamps the files already present, skipping
 * those that writes have tracked meanwhile. Any Exception or Error is swallowed, so the totals
 * then hold only what the writes added.
 */
final class CacheScanTask implements Runnable
{
	private DiskCache.CacheStore store;

	CacheScanTask(DiskCache.CacheStore store)
	{
		this.store = store;
	}

	@Override
	public final void run()
	{
		try
		{
			long totalSize = 0l;
			int totalCount = 0;

			//遍历所有缓存文件
			File[] files = store.directory.listFiles();
			if(files != null)
			{
				//遍历所有缓存
				for(File item:files)
				{
					//扫描期间写入的文件已记录，不再重复累加
					synchronized (store.lastModifiedTimes)
					{
						if(store.lastModifiedTimes.containsKey(item))
						{
							continue;
						}
						store.lastModifiedTimes.put(item, Long.valueOf(item.lastModified()));
					}
					//累加总体积
					totalSize += DiskCache.CacheStore.fileSize(item);
					//累加总数个数
					totalCount += 1;
				}
				//累加至store属性
				store.totalSize.addAndGet(totalSize);
				store.fileCount.addAndGet(totalCount);
			}
		}
		catch (Exception e)
		{
			//扫描失败时忽略
		}
		catch (Error error)
		{
			//扫描失败时忽略
		}
	}
}
