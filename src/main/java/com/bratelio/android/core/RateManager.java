/*
 * Process-wide singleton for the rating prompt. showRate sets an in-memory flag and posts a
 * showrate report. The click from clickRate is stored in SharedPreferences, so hasClickedRate
 * survives restarts, but hasRate does not.
 */
package com.bratelio.android.core;

import android.content.Context;

class RateManager
{
	private static RateManager instance = null;
	private static String prefsName = "BrateLioRate";
	
	private boolean rateShown = false;
	
	public static synchronized RateManager getInstance()
	{
		if (instance == null)
		{
			instance = new RateManager();
		}
		
		return instance;
	}
	
	public void showRate(Context context)
	{
		// The flag is set before the report, so hasRate is true at once even though the post runs
		// on another thread.
		rateShown = true;
		
		StatsReporter myReport = new StatsReporter();
		myReport.put("type", "showrate");
		myReport.send(context);
	}
	
	/**
	 * Opens this app's store page and remembers the click across restarts.
	 */
	public void clickRate(Context context)
	{
		AppUtils.openMarket(context);
		AppUtils.getSharedPreferences(context, prefsName).edit().putBoolean("clickrate", true).commit();
	}
	
	public boolean hasClickedRate(Context context)
	{
		return AppUtils.getSharedPreferences(context, prefsName).getBoolean("clickrate", false);
	}
	
	/**
	 * True once showRate ran in this process.
	 */
	public boolean hasRate()
	{
		return rateShown;
	}
}
