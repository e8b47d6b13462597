/*
 * Sends messages to android.util.Log under one fixed tag, always without a throwable. Error and
 * verbose messages always log. Debug and info messages are dropped unless their flags are switched
 * on through the setters; both flags start false. A level with no case in the switch is ignored.
 */
package com.drateno.core;

import android.util.Log;

public final class Logger 
{
    private static String TAG = "drateno-games-sdk";
    private static boolean debugEnabled = false;
	private static boolean infoEnabled = false;
    
    public static final void error(String message)
    {
    	log(TAG, Log.ERROR, message, null);
    }
    public static final void info(String message)
	{
		log(TAG, Log.INFO, message, null);
	}
	public static final void debug(String message)
	{
		log(TAG, Log.DEBUG, message, null);
	}
	public static final void verbose(String message)
	{
		log(TAG, Log.VERBOSE, message, null);
	}
    private static void log(String tag, int level, String message, Exception e) 
	{
		switch (level) 
		{
			case Log.DEBUG:
				if (debugEnabled) 
				{
					Log.d(tag, message, e);
				}
				break;
			case Log.ERROR:
				Log.e(tag, message, e);
				break;
			case Log.INFO:
				if (infoEnabled) 
				{
					Log.i(tag, message, e);
				}
				break;
			case Log.VERBOSE:
				Log.v(tag, message, e);
				break;
			case Log.WARN:
				Log.w(tag, message, e);
				break;
			default:
				break;
		}
	}
    
    public static void setDebugEnabled(boolean flag)
	{
    	Logger.debugEnabled = flag;
	}
    public static void setInfoEnabled(boolean flag)
	{
    	Logger.infoEnabled = flag;
	}
}
