/*
 * Callback interface through which the gift list reports its contents, new-gift count and icon
 * loads.
 */
package com.bratelio.android.core;

import java.util.List;

public class BrateLioListener
{
	public interface GiftAdListener
	{
		public void onListChange(String tips, String title, List<BrateLioClass.GiftItem> items);
		
		public void onNewNumChange(int count);
		
		public void onAppIconLoaded();
	}
}
