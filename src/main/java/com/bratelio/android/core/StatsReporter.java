/*
 * Collects report fields and posts them once to the stats endpoint on a new thread.
 */
package com.bratelio.android.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

class StatsReporter
{
	private static String statsUrl = "https://api.example/stats.php";
	
	private Map<String, String> fields = new HashMap<String, String>();
	
	public void put(String key, String value)
	{
		fields.put(key, value);
	}
	
	/**
	 * Adds the app's identity and posts off the main thread. The answer is not read.
	 */
	public void send(Context context)
	{
		fields.put("p", AppInfo.getPackageName(context));
		fields.put("v", AppInfo.getVersion(context));
		fields.put("ch", AppInfo.getChannel(context));
		fields.put("devid", AppUtils.getDeviceId());
		
		// The thread posts this same map object, so each reporter serves one send, and callers
		// create a fresh one every time.
		new Thread()
		{
			public void run()
			{
				new ApiRequest().post(statsUrl, fields);
			}
		}.start();
	}
	
	public void sendWithTag(Context context, String tag)
	{
		put("tj", tag);
		send(context);
	}
}
