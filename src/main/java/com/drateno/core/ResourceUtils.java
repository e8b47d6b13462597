/*
 * Looks up resource ids by name and type within the app's package, and getIdentifier returns 0
 * when nothing matches. The Resources object and package name come from the first context passed,
 * and every later call reuses them, whatever context it passes.
 */
package com.drateno.core;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils
{
	private static Resources resources;
	private static String packageName;

	//Drawable
	public static final int getDrawableId(Context context, String name)
	{
		return getResourceId(context, name, "drawable");
	}
	private static final int getResourceId(Context context, String name, String type)
	{
		if(resources==null)
		{
			resources = context.getResources();
		}
		if(packageName==null)
		{
			packageName = context.getPackageName();
		}
		return resources.getIdentifier(name, type, packageName);
	}

	//ID
	public static final int getIdId(Context context, String name)
	{
		return getResourceId(context, name, "id");
	}

	//Layout
	public static final int getLayoutId(Context context, String name)
	{
		return getResourceId(context, name, "layout");
	}
}
