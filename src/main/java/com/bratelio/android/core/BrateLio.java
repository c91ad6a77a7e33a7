package com.bratelio.android.core;

import android.app.Activity;
import android.content.Context;

public class BrateLio
{
	private static String configName = "BrateLioConfig";
	private static boolean giftStarted = false;
	
	/**
	 * The stored config value for key, else def.
	 */
	public static String getConfig(Context context, String key, String def)
	{
		return AppUtils.getSharedPreferences(context, configName).getString(key, def);
	}
	
	/**
	 * The SDK's own ads are its gift list: the first call starts loading it, later calls do
	 * nothing.
	 */
	public static void loadInterstitialAd(Activity activity)
	{
		if (!giftStarted)
		{
			giftStarted = true;
			GiftCacheManager.getInstance().init(activity, null);
		}
	}
}
