/*
 * Defines the item types that the app code works with: one gift entry, a rating prompt and an
 * update message. GiftItem carries the fields that GiftXmlHandler parses from the gift list, and
 * it passes showing, clicking, icon loading and the clicked check to the GiftCacheManager
 * singleton. RateItem and UpdatemessageItem keep no gift data and call the RateManager and
 * UpdateManager singletons. Apart from the parsed fields, every state lives in those managers.
 */
package com.bratelio.android.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Has no fields of its own; an instance exists only to enclose the inner item classes.
 */
public class BrateLioClass
{
	/**
	 * Inner, non-static class, so each instance needs an enclosing BrateLioClass (GiftXmlHandler
	 * creates one per item). Fields start as "" rather than null so the equals("") checks below
	 * hold.
	 */
	public class GiftItem
	{
		private String id = "";
		private String type = "";
		private String picUrl = "";
		private String url = "";
		private String packageName = "";
		private String marketPackage = ""; // installed app that should open the url
		private String picName = "";
		private String version = "";		
		private String name = "";
		
		public String getId()
		{
			return id;
		}

		public void setId(String newid)
		{
			id = newid;
		}

		public String getType()
		{
			return type;
		}

		public void setType(String t)
		{
			type = t;
		}

		public String getPicUrl()
		{
			return picUrl;
		}

		public void setPicUrl(String p)
		{
			picUrl = p;
		}

		public String getUrl()
		{
			return url;
		}

		public String getPackageName()
		{
			return packageName;
		}

		public void setPackageName(String p)
		{
			packageName = p;
		}

		public String getMarketPackage()
		{
			return marketPackage;
		}

		public String getPicName()
		{
			return picName;
		}

		public void setPicName(String p)
		{
			picName = p;
		}
		
		public String getVersion()
		{
			return version;
		}
		
		public void setAppVersion(String v)
		{
			version = v;
		}
		
		public String getName()
		{
			return name;
		}

		public void setName(String n)
		{
			name = n;
		}
		
		/**
		 * Expects "packages|url", with the pipe escaped because split takes a regex. Only a
		 * two-part result is used; otherwise url and marketPackage keep their current values. For
		 * "x,y|u", url becomes u and marketPackage becomes the first of x or y that has a launch
		 * intent, or "" if neither does. "x,y|" splits to one part, because trailing empty strings
		 * are dropped, so it is ignored.
		 */
		public void setJumpInfo(Context context, String info)
		{
			if (!info.equals(""))
			{
				String[] itemList = info.split("\\|");
				if (itemList.length == 2)
				{
					url = itemList[1];
					
					String[] packages = itemList[0].split(",");
					marketPackage = "";
					for (int i=0; i<packages.length; i++)
					{
						// check apps
						PackageManager pm = context.getPackageManager();
						Intent myIntent = pm.getLaunchIntentForPackage(packages[i]);
						if (myIntent != null) // exist
						{
							marketPackage = packages[i];
							break;
						}
					}
				}
			}
		}
		
		public void showGift(Context context)
		{
			GiftCacheManager.getInstance().showGift(context);
		}
		
		/**
		 * With an empty url nothing happens and no click is recorded.
		 */
		public void click(Context context)
		{
			if (!url.equals(""))
			{
				Intent myIntent = new Intent();
				myIntent.setAction(Intent.ACTION_VIEW);
				Uri myUri = Uri.parse(url);
				myIntent.setData(myUri);
				
				if (!marketPackage.equals(""))
				{
					// Limits the VIEW intent to the installed app chosen in setJumpInfo.
					myIntent.setPackage(marketPackage);
				}
				
				// Records the click before checking that any activity can open the url, so a click
				// counts even when nothing is launched.
				GiftCacheManager.getInstance().clickGift(context, id);
				
				// startActivity would throw if no activity resolved the intent.
				if (context.getPackageManager().queryIntentActivities(myIntent, 0).size() > 0) 
				{
					context.startActivity(myIntent);
				}
			}
		}
		
		public Bitmap getIconBitmap()
		{
			// Returns null when there is neither a cached file nor an in-memory bitmap for
			// picName.
			return GiftCacheManager.getInstance().loadIcon(picName);
		}
		
		public boolean isClick()
		{
			return GiftCacheManager.getInstance().isClicked(id);
		}
	}
	
	/**
	 * Holds no state; each call goes to RateManager.
	 */
	public class RateItem
	{
		public void showRate(Context context)
		{
			RateManager.getInstance().showRate(context);
		}
		
		public void clickRateButton(Context context)
		{
			RateManager.getInstance().clickRate(context);
		}  
		
		public boolean hasClickRate(Context context)
		{
			return RateManager.getInstance().hasClickedRate(context);
		}
		
		public boolean hasRate()
		{
			return RateManager.getInstance().hasRate();
		}
	}
	
	public class UpdatemessageItem
	{
		private String title = "";
		private String desc = ""; 
		/**
		 * Defaults to "no", and setUpdateType turns an empty value back into "no".
		 */
		private String updateType = "no";
		
		public String getTitle()
		{
			return title;
		}

		public void setTitle(String t)
		{
			title = t;
		}
		
		public String getDesc()
		{
			return desc;
		}

		public void setDesc(String d)
		{
			desc = d;
		}
		
		public String getUpdateType()
		{
			return updateType;
		}

		public void setUpdateType(String u)
		{
			updateType = u.equals("") ? "no" : u;
		}
		
		public void showUpdateMessage(Context context)
		{
			UpdateManager.getInstance().showUpdateMessage(context);
		}
		
		public void clickUpdateButton(Context context)
		{
			UpdateManager.getInstance().clickUpdate(context);
		}
	}
}
