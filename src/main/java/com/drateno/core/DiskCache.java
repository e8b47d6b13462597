/*
 * Keeps string entries as files in a size-limited folder under the app's cache directory, with one
 * instance per path and process. Writes reach writeBytes, which untracks any old file, writes the
 * bytes and hands the file to CacheStore.trackFile. trackFile evicts the files with the oldest
 * recorded timestamps until the limits hold. Reads and removals go through touch, which refreshes
 * a tracked file's timestamp. readBytes drops entries whose optional time header has expired.
 * CacheStore shares its timestamp map and atomic totals with the background scan and with writer
 * threads, so code that iterates the map holds the map's lock.
 */
package com.drateno.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DiskCache
{
	//缓存存储结构
	public static class CacheStore
	{
		//文件存储根目录
		protected File directory;						
		//每个文件最后修改时间
		final Map<File, Long> lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());

		//缓存文件总体积(bytes)
		final AtomicLong totalSize;
		//缓存文件总个数
		final AtomicInteger fileCount;


		//最大文件总体积(bytes)
		private final long maxSize;
		//最大存储文件个数
		private final int maxCount;

		/**
		 * Starts a background scan that loads size, count and timestamps from files already on
		 * disk. Until the scan finishes, the totals hold only what writes added.
		 */
		private CacheStore(DiskCache cache, File directory, long maxSize, int maxCount)
		{
			this.directory = directory;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			totalSize = new AtomicLong();fileCount = new AtomicInteger();

			Thread thread = new Thread(new CacheScanTask(this));
			thread.start();
		}

		//查找第一个空格的位置（只查找空格，忽略separator参数）
		private static int indexOfSpace(byte[] data, char separator)
		{
			// Returns -1 when the data holds no space, which hasHeader then treats as no header.
			for(int i = 0; i < data.length; i++)
			{
				if(data[i] == 32)
				{
					return i;
				}
			}
			return -1;
		}

		//获取当前时间
		public static long now()
		{
			Calendar calendar = Calendar.getInstance();
			return calendar.getTimeInMillis();
		}

		//计算文件大小
		static long fileSize(File file)
		{
			// A null file counts as 0 bytes. File.length also gives 0 for a file that is gone, so
			// evicting one that was already deleted subtracts nothing.
			if(file != null)
			{
				return file.length();
			}
			else
			{
				return 0L;
			}
		}

		//String to Long 转换异常处理方法
		public static Long parseLong(String value)
		{
			// Null, empty and unparsable input all yield 0, so a caller can't tell a stored zero
			// from a bad value.
			Long long1 = Long.valueOf(0L);
			if(TextUtils.isEmpty(value))
			{
				return long1;
			}
			try
			{
				return Long.valueOf(value);
			}
			catch(NumberFormatException numberFormatException)
			{
				Logger.debug("数据转换出现异常 NumberFormatException  异常内容： " + value);
			}
			return long1;
		}

		/**
		 * 获取Mainfest Application 中的meta-data内容
		 * */
		public static String readMetaData(Context context, String key)
		{
			String str = "";
			PackageManager packagemanager;
			ApplicationInfo applicationInfo;
			try 
			{
				packagemanager = context.getPackageManager();
				applicationInfo = packagemanager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// A missing meta-data bundle or key throws NullPointerException here. That is
				// caught below, so the empty string is returned. Any value found comes back
				// through toString, so numeric meta-data arrives as its digits.
				str = applicationInfo.metaData.get(key).toString();
			} 
			catch (Exception e) 
			{
				Logger.debug("key 未获取到");
			}
			return str;
		}

		/**
		 * 使用HMAC-SHA256计算摘要，再进行Base64编码
		 * */
		public static String hmacSha256(String key, byte[] value)
		{
			String str;
			str="";
			try
			{
				Mac mac = Mac.getInstance("HmacSHA256");
				SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"),"HmacSHA256");
				mac.init(secretKeySpec);
				byte bdigest[] = mac.doFinal(value);
				// Base64.DEFAULT wraps lines and ends the output with a line break. After any
				// caught exception the empty string is returned.
				str = Base64.encodeToString(bdigest, Base64.DEFAULT);
				Logger.debug("hmacWithKey result==" + str);
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (InvalidKeyException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return str;
		}

		//清除所有的缓存文件
		void clear()
		{
			lastModifiedTimes.clear();
			totalSize.set(0L);
			// Only entries directly inside the directory are deleted. listFiles gives null when
			// the directory is missing or unreadable, and then nothing is deleted.
			File[] arrayOfFile = directory.listFiles();
			if(arrayOfFile != null)
			{
				for (File file : arrayOfFile)
				{
					file.delete();
				}
			}
		}

		//记录新写入的文件，超出个数或体积限制时删除最旧的文件
		void trackFile(File file)
		{
			// The count limit is applied before the size limit. With N files tracked and maxCount
			// N, one eviction runs before the new file is counted.
			int count = this.fileCount.get();

			while(count + 1 > this.maxCount)
			{
				long evictedSize = evictOldest();
				this.totalSize.addAndGet(-evictedSize);
				count = this.fileCount.addAndGet(-1);
			}

			this.fileCount.addAndGet(1);

			long size = fileSize(file);
			long total = this.totalSize.get();

			// Room is made before the new size is added. With 49,999,000 bytes stored, a
			// 2,000-byte file and the 50,000,000 limit, eviction runs until at most 49,998,000
			// remain, or until nothing else is tracked.
			while(total + size > this.maxSize && !this.lastModifiedTimes.isEmpty())
			{
				long evictedSize = evictOldest();
				total = this.totalSize.addAndGet(-evictedSize);
			}

			this.totalSize.addAndGet(size);

			// The new file gets the current time both on disk and in the map, which makes it the
			// newest entry and the last to be evicted.
			Long time = Long.valueOf(System.currentTimeMillis());
			file.setLastModified(time.longValue());
			this.lastModifiedTimes.put(file, time);
		}

		//判断是否过期(如果timeLabel为null或不是两个元素的集合，缓存内容不过期)
		static boolean isExpired(byte[] arr)
		{
			// Example: data starting with a 13-digit creation time T, a '-', 60 and a space counts
			// as expired once the clock passes T + 60,000 ms. Data without a header never expires.
			String[] timeLabel = null;
			//数据头格式：13位创建时间 + '-' + 有效期(秒) + 空格
			boolean headerFound = hasHeader(arr);
			//如果含有数据头，则分别取出创建时间和有效期
			if (headerFound)
			{
				timeLabel = new String[]{
						new String(CacheStore.copyRange(arr, 0, 13)), new String(CacheStore.copyRange(arr, 14, indexOfSpace(arr, ' ')))
				};
			}
			boolean expired = false;
			//验证过期
			if(timeLabel != null && timeLabel.length == 2)
			{
				String str = timeLabel[0];
				// Leading zeros are dropped before parsing. A field of only zeros becomes empty,
				// and Long.valueOf then throws, as it does for any non-digit; readBytes turns that
				// into a null result.
				while(str.startsWith("0"))
				{
					str = str.substring(1,str.length());
				}
				long timeCreate = Long.valueOf(str);
				long exp = Long.valueOf(timeLabel[1]);
				//如果已经超过有效期
				if(System.currentTimeMillis() > timeCreate + (exp * 1000))
				{
					expired = true;
				}
			}
			return expired;
		}

		//根据start和end截取原数组部分数据
		private static byte[] copyRange(byte[] original, int start, int end)
		{
			int size = end - start;
			//如果截取位置不合理，抛出异常
			if(size < 0)
			{
				throw new IllegalArgumentException(start + " > " + end);
			}
			byte[] modifiedArray = new byte[size];
			int originalLength = original.length;

			// end may lie past the array, and then the missing tail stays zero-filled. Example:
			// with 10 bytes, start 8 and end 12, the result has 4 bytes, and the last two are 0.
			int realSize = Math.min(originalLength - start, size);
			System.arraycopy(original, start, modifiedArray, 0, realSize);
			return modifiedArray;
		}

		//删除最早修改的文件，并返回该文件的大小
		private long evictOldest()
		{
			// Returns 0 when nothing is tracked. Iterating holds the map's lock, as a
			// synchronizedMap needs. The entry is dropped even when the delete fails, so each call
			// leaves one entry fewer.
			if(lastModifiedTimes.isEmpty())
			{
				return 0L;
			}
			Set<Map.Entry<File, Long>> entrieSet = lastModifiedTimes.entrySet();
			File oldestFile = null;//文件
			Long oldestTime = null;//时间戳
			//同步块
			synchronized (lastModifiedTimes)
			{
				Iterator<Map.Entry<File, Long>> iterator = entrieSet.iterator();
				//遍历寻找时间戳最早的文件
				while(iterator.hasNext())
				{
					Map.Entry<File, Long> entry = iterator.next();
					// The first entry seeds the minimum. On a tie, the entry met first in
					// iteration order is kept.
					if(oldestFile == null)
					{
						oldestFile = entry.getKey();
						oldestTime = entry.getValue();
						continue;
					}
					Long time = entry.getValue();
					if(time < oldestTime)
					{
						oldestFile = entry.getKey();
						oldestTime = time;
					}
				}
			}
			//当前旧文件大小
			long oldestFileSize = fileSize(oldestFile);

			//删除旧文件，并从map中删除
			oldestFile.delete();
			lastModifiedTimes.remove(oldestFile);
			return oldestFileSize;
		}

		//Gzip压缩
		public static byte[] gzip(final String str) throws IOException {
			// Null or empty input yields an empty array, not a gzip stream.
			if ((str == null) || (str.length() == 0)) {
				return new byte[0];
			}
			ByteArrayOutputStream out = null;
			GZIPOutputStream gzip = null;
			byte[] rtnByteArray;
			try {
				out = new ByteArrayOutputStream();
				gzip = new GZIPOutputStream(out);
				gzip.write(str.getBytes("UTF-8"));
				// Closing the gzip stream writes its trailer, so it must happen before
				// toByteArray. The second close in finally has no further effect.
				gzip.close();
				rtnByteArray = out.toByteArray();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (gzip != null) {
						gzip.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return rtnByteArray;
		}

		//返回去头之后的数据
		static byte[] stripHeader(byte[] original)
		{
			// Example: for "0000000001000-60 abc" the first space is at index 16, so the bytes
			// from index 17, "abc", are returned. Data without a header is returned as it is.
			return CacheStore.hasHeader(original)?CacheStore.copyRange(original, CacheStore.indexOfSpace(original, ' ') + 1, original.length):original;
		}

		//根据Key标示获取文件，并更新最后修改时间
		private File touch(String key)
		{
			// Reads and removals refresh the timestamp of a tracked file, so eviction removes the
			// least recently used file, not the oldest written. A key with no file stays untracked.
			File file = fileFor(key);
			Long time = Long.valueOf(System.currentTimeMillis());
			file.setLastModified(time.longValue());
			synchronized (lastModifiedTimes)
			{
				if(lastModifiedTimes.containsKey(file))
				{
					lastModifiedTimes.put(file, time);
				}
			}
			return file;
		}

		//删除指定缓存
		boolean remove(String key)
		{
			// A deleted file leaves the totals and the tracked files, as writeBytes does for a
			// rewritten one.
			File file = touch(key);
			long size = fileSize(file);
			// If the delete fails, the entry stays tracked and the totals stay unchanged. A key
			// that has no file also returns false here.
			if(!file.delete())
			{
				return false;
			}
			lastModifiedTimes.remove(file);
			totalSize.addAndGet(-size);
			fileCount.decrementAndGet();
			return true;
		}

		//判断数据头是否存在
		private static boolean hasHeader(byte[] data)
		{
			// Needs more than 15 bytes, a '-' (byte 45) at index 13 and the first space after
			// index 14. That leaves at least one expiry digit between the dash and the space.
			return data!=null?data.length > 15 && data[13] == 45 && indexOfSpace(data, ' ') > 14:false;
		}

		//根据Key标示获取文件
		private File fileFor(String key)
		{
			// The file name is the key's hashCode in decimal, so keys with equal hash codes share
			// one file.
			return new File(directory, key.hashCode() + "");
		}
	}

	private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
	private CacheStore store;

	private DiskCache(File dir,long maxSize,int maxCount)
	{
		if(!dir.exists())
		{
			dir.mkdirs();
		}
		store = new CacheStore(this, dir, maxSize, maxCount);
	}

	public static DiskCache getInstance(Context context)
	{
		// The lookup key is the absolute path of this fixed subfolder plus "_" and the process id,
		// so each process keeps its own instance and store.
		File file = new File(context.getApplicationContext().getCacheDir(), "Yodo1Cache");
		DiskCache diskCache = instances.get(file.getAbsoluteFile() + getProcessSuffix());
		if(diskCache == null)
		{
			// The limits are 50,000,000 bytes and Integer.MAX_VALUE files, so in practice it is
			// the size limit that evicts.
			diskCache = new DiskCache(file, 50000000L, Integer.MAX_VALUE);
			instances.put(file.getAbsolutePath() + getProcessSuffix(), diskCache);
		}
		return diskCache;
	}

	private static String getProcessSuffix()
	{
		return "_" + android.os.Process.myPid();
	}

	private byte[] readBytes(String key)
	{
		RandomAccessFile randomAccessFile = null;
		try
		{
			// touch runs before the existence check. Every read, hit or miss, therefore calls
			// setLastModified, and a hit becomes the newest entry.
			File cacheFile = store.touch(key);
			if(!cacheFile.exists())
			{
				return null;
			}
			randomAccessFile = new RandomAccessFile(cacheFile, "r");
			byte[] data = new byte[(int)randomAccessFile.length()];
			randomAccessFile.read(data);
			// An expired entry is closed first, then deleted and untracked through remove, so the
			// next read of that key misses.
			if(CacheStore.isExpired(data))
			{
				try
				{
					randomAccessFile.close();
				}
				catch (IOException e)
				{
					Logger.debug("Yodo1Cache : " + e.getMessage());
				}
				remove(key);
				return null;
			}
			return CacheStore.stripHeader(data);
		}
		catch (Exception e)
		{
			// Any exception, including a header that fails to parse in isExpired, gives null, the
			// same result as a miss.
			Logger.debug("Yodo1Cache : " + e.getMessage());
			return null;
		}
		finally
		{
			if (randomAccessFile != null)
			{
				try
				{
					randomAccessFile.close();
				}
				catch (IOException e)
				{
					Logger.debug("Yodo1Cache : " + e.getMessage());
				}
			}
		}
	}

	public final String getString(String key)
	{
		byte[] data = readBytes(key);
		// A miss and a zero-length entry both return null. The bytes decode with the platform
		// default charset, the same one CacheWriteTask encodes with.
		return data!=null && data.length != 0?new String(data):null;
	}

	public final void putStringAsync(String key, String value)
	{
		// A null or empty key or value is only logged. Each accepted call starts its own thread,
		// so two writes to one key can finish in either order. The value can't be read until its
		// thread has written it.
		if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
		{
			new Thread(new CacheWriteTask(this, value, key)).start();
			return;
		}
		Logger.debug("数据缓存失败  key： " + key + "   value : " + value);
	}

	public final void clear()
	{
		store.clear();
	}

	/**
	 * Writes no header, so these entries never expire. trackFile runs in finally, so the file is
	 * counted whether or not the write succeeded; a file written again is counted once, and is no
	 * candidate for the eviction that makes room for it.
	 */
	public final void writeBytes(String key, byte[] data)
	{
		File file = store.fileFor(key);
		// Example: rewriting a 300-byte entry with 500 bytes subtracts 300 here, and trackFile
		// later adds 500, a net gain of 200.
		if(store.lastModifiedTimes.remove(file) != null)
		{
			store.totalSize.addAndGet(-file.length());
			store.fileCount.decrementAndGet();
		}
		FileOutputStream outputStream = null;
		try
		{
			outputStream = new FileOutputStream(file);
			outputStream.write(data);
		}
		catch (Exception e)
		{
			Logger.debug("Yodo1Cache : " + e.getMessage());
		}
		finally
		{
			if (outputStream != null)
			{
				try
				{
					outputStream.flush();
					outputStream.close();
				}
				catch (IOException e)
				{
					Logger.debug("Yodo1Cache : " + e.getMessage());
				}
			}
			store.trackFile(file);
		}
	}

	public final boolean remove(String key)
	{
		return store.remove(key);
	}
}
