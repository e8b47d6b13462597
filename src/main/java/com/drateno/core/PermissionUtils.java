/*
 * Checks for and requests the phone-state and external-storage write permissions.
 * requestPermissions acts only on API 23 and later, and asks for both permissions together
 * whenever either one is missing. The outcome reaches the activity's permission result callback
 * with request code 10086. Both array checks return false at the first permission that is not
 * granted, and true for an empty array.
 */
package com.drateno.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public final class PermissionUtils
{
	private static int requestCode = 10086;//请求码
	private static String[] permissions = {
		Manifest.permission.READ_PHONE_STATE,
	    Manifest.permission.WRITE_EXTERNAL_STORAGE
	};//所需的全部权限
	
	public static void requestPermissions(Activity activity)
	{
	    //版本判断。当手机系统大于等于android 6.0时 申请权限
	    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M)
	    {
	    	if(!hasAllPermissions(activity, permissions))
	    	{
	    		//申请权限方法
		        ActivityCompat.requestPermissions(activity, permissions, requestCode);
	    	}
	    }
	}
	
 	public static boolean hasPermission(Context activity, String permission) 
	{   
    	PackageManager pm = activity.getPackageManager();   
    	return pm.checkPermission(permission, SdkUtils.getPackageName(activity)) == PackageManager.PERMISSION_GRANTED;
	}   
	public static boolean hasAllPermissions(Context activity, String[] permissions)
	{
		for (String perm : permissions)
		{
			if (!(ActivityCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED))
			{
				return false;
			}
		}
		return true;
	}
	public static boolean hasAllPermissionsLegacy(Context activity, String[] permissions)
	{
		for (int i = 0; i < permissions.length; i++)
		{
			String perm = permissions[i];
			// Checks against the context's own package name through PackageManager instead of
			// ActivityCompat.
			if (activity.getPackageManager().checkPermission(perm, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED)
			{
				return false;
			}
		}
		return true;
	}
}
