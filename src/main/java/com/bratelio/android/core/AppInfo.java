/*
 * Reads the identity values that StatsReporter attaches to reports: package name, version name, a
 * channel from manifest meta-data, and the default locale's language and country.
 */
package com.bratelio.android.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

class AppInfo
{
	/**
	 * The manifest's meta-data "BRATELIO_CHANNEL", or "" when it is absent.
	 */
	public static String getChannel(Context context)
	{
		try
		{
			// Without GET_META_DATA the metaData bundle is not filled in. Reading through get and
			// toString returns a numeric manifest value as text too.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("BRATELIO_CHANNEL") != null)
			{
				return info.metaData.get("BRATELIO_CHANNEL").toString();
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return "";
	}
	
	public static String getPackageName(Context context)
	{
		return context.getPackageName();
	}
	
	public static String getVersion(Context context)
	{
		try
		{
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest sets none, so it maps to "" like the failure
			// path.
			return version == null ? "" : version;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}
	
	public static String getLanguage(Context context)
	{
		return Locale.getDefault().getLanguage();
	}
	
	public static String getRegion(Context context)
	{
		return Locale.getDefault().getCountry();
	}
}
