package com.bratelio.android.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.security.MessageDigest;

class AppUtils
{
	// the SDK's folder on external storage
	public static String sdkDirName = "bratelio";
	
	public static SharedPreferences getSharedPreferences(Context context, String name)
	{
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	/**
	 * Made from Build fields only, so it needs no permission and stays the same across installs.
	 */
	public static String getDeviceId()
	{
		return md5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT);
	}
	
	public static boolean isInstalled(Context context, String packageName)
	{
		if (packageName == null || packageName.equals(""))
		{
			return false;
		}
		
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
	
	/**
	 * Hex MD5 of the url, so the name holds neither "_" nor "|", which CacheEntry.serialize uses
	 * as separators.
	 */
	public static String toPicName(String url)
	{
		return md5(url);
	}
	
	/**
	 * Opens this app's page in the store.
	 */
	public static void openMarket(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	private static String md5(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i=0; i<digest.length; i++)
			{
				hex.append(String.format("%02x", digest[i] & 0xff));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			// MD5 and UTF-8 are always present
			throw new RuntimeException(e);
		}
	}
}
