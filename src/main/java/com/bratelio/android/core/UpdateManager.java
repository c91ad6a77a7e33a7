/*
 * Singleton that posts showupdate reports and, on an update click, opens the store page and then
 * posts clickupdate.
 */
package com.bratelio.android.core;

import android.content.Context;

class UpdateManager
{
	private static UpdateManager instance = null;
	
	public static synchronized UpdateManager getInstance()
	{
		if (instance == null)
		{
			instance = new UpdateManager();
		}
		
		return instance;
	}
	
	public void showUpdateMessage(Context context)
	{
		StatsReporter myReport = new StatsReporter();
		myReport.put("type", "showupdate");
		myReport.send(context);
	}
	
	public void clickUpdate(Context context)
	{
		AppUtils.openMarket(context);
		
		// The report is still sent when no store app could be opened, since openMarket only logs
		// that failure.
		StatsReporter myReport = new StatsReporter();
		myReport.put("type", "clickupdate");
		myReport.send(context);
	}
}
