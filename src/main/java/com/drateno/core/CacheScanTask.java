package com.drateno.core;

import java.io.File;

/**
 * Runs once per store and loads totals and timestamps from files already present. Any Exception or
 * Error is swallowed, so the totals stay unset.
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
					//累加总体积
					totalSize += DiskCache.CacheStore.fileSize(item);
					//累加总数个数
					totalCount += 1;
					//添加至store中
					store.lastModifiedTimes.put(item, Long.valueOf(item.lastModified()));
				}
				//设置store属性
				store.totalSize.set((int)totalSize);
				store.fileCount.set(totalCount);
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
