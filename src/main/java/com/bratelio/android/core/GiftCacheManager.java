/*
 * Manages the list of gift apps, the persisted click state for each gift and the icon cache. init
 * picks the icon directory and loads the saved entries. It then parses the last saved XML on a
 * worker thread and requests a fresh list. Each parse goes through GiftXmlHandler to
 * applyGiftList, which stores the list and posts handler messages that reach the listener. After a
 * fresh list arrives, entries are refreshed, expired entries and stale icon files are removed,
 * icons are downloaded and the request is reported. Several methods are synchronized on the
 * singleton because the worker thread and UI clicks both change cacheEntries.
 */
package com.bratelio.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

class GiftCacheManager
{
	class CacheEntry
	{
		private String id = "";
		private String time = "";
		private String version = "";
		private String picName = "";
		private boolean clicked = false;
		
		public CacheEntry()
		{
			
		}
		
		public String serialize()
		{
			String output = id + "_" + time + "_" + (clicked ? "yes" : "no") + "_" + version + "_" + picName;
			return output;
		}
		
		public void setId(String newid)
		{
			id = newid;
		}
		
		public void setClicked(boolean c)
		{
			clicked = c;
		}
		
		public String getTime()
		{
			return time;
		}
		
		public void setTime(String t)
		{
			time = t;
		}
		
		public String getVersion()
		{
			return version;
		}
		
		public void setVersion(String v)
		{
			version = v;
		}
		
		public String getPicName()
		{
			return picName;
		}
		
		public void setPicName(String p)
		{
			picName = p;
		}
		
		public boolean isClicked()
		{
			return clicked;
		}
	}
	
	
	/**
	 * Created lazily by getInstance. Its Handler binds to the Looper of the thread making that
	 * first call, so that thread needs a Looper.
	 */
	public static GiftCacheManager instance = null;
	/**
	 * Name of the SharedPreferences file that holds "giftlist" and "click_id_list".
	 */
	private static String cacheName = "BrateLioGiftCache";
	
	/**
	 * Ends with "/" so that cacheDir + picName forms a path. "" means no external storage, in
	 * which case icons are kept in bitmapCache instead.
	 */
	private String cacheDir = "";
	private String trackTag = "";
	private String tips = "";
	private String title = "";
	/**
	 * curTime and cacheTime come from the server attributes. removeExpired drops an entry when its
	 * time + cacheTime < curTime.
	 */
	private long curTime = 0;
	private long cacheTime = 0;
	/**
	 * Replaced outright by applyGiftList, which assigns the parser's list and does not copy it.
	 */
	private List<BrateLioClass.GiftItem> giftItems = new ArrayList<BrateLioClass.GiftItem>();
	private Hashtable<String, Bitmap> bitmapCache = new Hashtable<String, Bitmap>();  // only for: sdcard not exist
	/**
	 * Keyed by gift id and persisted as "click_id_list" by saveCacheEntries.
	 */
	private Map<String, CacheEntry> cacheEntries = new HashMap<String, CacheEntry>();  
	/**
	 * Icon file names from replaced pictures and expired entries; deleteStaleFiles deletes the
	 * matching files. It is cleared only by loadCacheEntries.
	 */
	private Set<String> staleNames = new HashSet<String>();
	
	private BrateLioListener.GiftAdListener listener;
	/**
	 * Number of listed gifts not yet clicked. A click lowers it, and a version change on a clicked
	 * gift raises it.
	 */
	private int newGiftCount = 0;
	/**
	 * Maps message 1 to onListChange, 2 to onNewNumChange and 3 to onAppIconLoaded. This runs the
	 * listener on the handler's thread rather than on the worker thread. Message 2 reads
	 * newGiftCount when it is handled, so it reports the value current at that moment.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
				{
					if (listener != null)
					{
						listener.onListChange(tips, title, giftItems);
					}
					break;
				}
				case 2:
				{
					if (listener != null)
					{
						listener.onNewNumChange(newGiftCount);
					}
					break;
				}
				case 3:
				{
					if (listener != null)
					{
						listener.onAppIconLoaded();
					}
					break;
				}
			}
		} 
	}; 
	
	public static synchronized GiftCacheManager getInstance()
	{
		if (instance == null)
		{
			instance = new GiftCacheManager();
		}
		
		return instance;
	}
	
	private SharedPreferences getPrefs(Context context)
	{
		return AppUtils.getSharedPreferences(context, cacheName);
	}
	
	private String getPrefString(Context context, String key, String defValue)
	{
		SharedPreferences settings = getPrefs(context);
		return settings.getString(key, defValue);
	}
	
	private void putPrefString(Context context, String key, String value) 
	{
		SharedPreferences settings = getPrefs(context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(key, value);
		// commit writes synchronously before returning.
		edit.commit();
	}
	
	private void setNewGiftCount(int newNum)
	{
		newGiftCount = newNum;
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * The file in cacheDir is checked first, then the in-memory cache.
	 */
	public Bitmap loadIcon(String picName)
	{
		Bitmap bitmap = null; 
		
		String filename = cacheDir + picName; 
		File file = new File(filename);
		if (file.exists())
		{
			bitmap = BitmapFactory.decodeFile(filename);
		}
		else if (bitmapCache.containsKey(picName))
		{
			bitmap = bitmapCache.get(picName);
		}
		
		return bitmap;
	}
	
	/**
	 * applyGiftList has already excluded a clicked gift from newGiftCount. So when that gift gets
	 * a new version, the count goes up by one and the entry is reset to unclicked, which shows it
	 * as new again.
	 */
	private void updateEntryVersion(String id, String newVersion)
	{
		if (cacheEntries.containsKey(id))
		{
			if (!newVersion.equals(cacheEntries.get(id).getVersion()))
			{
				if (cacheEntries.get(id).isClicked())
				{
					setNewGiftCount(newGiftCount + 1); // applyGiftList counted it as clicked
				}
				setEntryClicked(id, false); // unclicked if version changed
				cacheEntries.get(id).setVersion(newVersion);
			}
		}
	}
	
	private void replacePicName(String id, String newPicName)
	{
		if (cacheEntries.containsKey(id))
		{
			String oldPicName = cacheEntries.get(id).getPicName();
			if (!oldPicName.equals(newPicName))
			{
				cacheEntries.get(id).setPicName(newPicName);
				// The old name is only queued here; deleteStaleFiles removes the file later.
				staleNames.add(oldPicName); // to be deleted
			}
		}
	}
	
	private void setEntryTime(String id, String newTime)
	{
		if (cacheEntries.containsKey(id))
		{
			cacheEntries.get(id).setTime(newTime);
		}
	}
	
	private void setEntryClicked(String id, boolean d)
	{
		if (cacheEntries.containsKey(id))
		{
			if (cacheEntries.get(id).isClicked() != d)
			{
				cacheEntries.get(id).setClicked(d);
			}
		}
	}
	
	/**
	 * Stamps the entry with the server's curTime, not the device clock. An existing entry is
	 * refreshed, and a new one starts unclicked.
	 */
	private synchronized void cacheGift(String id, BrateLioClass.GiftItem item)
	{
		if (cacheEntries.containsKey(id))
		{
			setEntryTime(id, "" + curTime);
			updateEntryVersion(id, item.getVersion());
			replacePicName(id, item.getPicName());
		}
		else
		{
			CacheEntry entry = new CacheEntry();
			entry.setId(item.getId());
			entry.setTime("" + curTime);
			entry.setVersion(item.getVersion());
			entry.setPicName(item.getPicName());
			cacheEntries.put(id, entry);
		}
	}
	
	/**
	 * Runs on the worker thread. The raw XML is saved only if it parses, so the cached copy always
	 * parsed once. The cleanup and download steps run even when the response is empty, using the
	 * previous curTime and cacheTime. Any exception skips all remaining steps.
	 */
	private void requestGiftList(Context context) 
	{
		try 
		{
			ApiRequest myApiRequest = new ApiRequest();
			
			// post fields
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("ch", AppInfo.getChannel(context));
			fields.put("p", AppInfo.getPackageName(context));
			fields.put("v", AppInfo.getVersion(context));
			fields.put("hl", AppInfo.getLanguage(context));
			fields.put("re", AppInfo.getRegion(context));
			fields.put("sdk", "1.0.4");
			fields.put("devid", AppUtils.getDeviceId());
			fields.put("osapi", ""+Build.VERSION.SDK_INT);
			fields.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
			
			myApiRequest.prepare();
			myApiRequest.startTime = System.currentTimeMillis();
			String url = "https://api.example/gift.php";
			String results = myApiRequest.post(url, fields);
			myApiRequest.endTime = System.currentTimeMillis();
			if (!results.equals(""))
			{	
				if (parseGiftXml(context, results))
				{
					putPrefString(context, "giftlist", results);
					
					for (int i=0; i<giftItems.size(); i++) {
						BrateLioClass.GiftItem item = giftItems.get(i);
						// Runs after parsing has called applyGiftList, so the counts set there can
						// still be adjusted by updateEntryVersion.
						cacheGift(item.getId(), item);
					}
				}
			}
			
			removeExpired(context);
			
			// delete cache of stale apps or expired apps
			deleteStaleFiles();
			
			downloadPics(); // task: download pics to local, whatever sdcard exist or not!
			
			// task: report the request status
	    	StatsReporter myStatsReporter = new StatsReporter();
	    	myStatsReporter.put("type", "initgiftad");
	    	myStatsReporter.put("code", myApiRequest.code+"");
	    	// Elapsed milliseconds, or "0" if the clock went backwards.
	    	myStatsReporter.put("time", ((myApiRequest.endTime >= myApiRequest.startTime) ? ((myApiRequest.endTime-myApiRequest.startTime)+"") : "0")); 
	    	myStatsReporter.send(context);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only if parsing finished without an exception. The list itself is delivered by
	 * GiftXmlHandler.endDocument during parse.
	 */
	private boolean parseGiftXml(Context context, String xml) 
	{
		boolean result = false;
		
		if (!xml.equals(""))
		{
		    StringReader read = new StringReader(xml);
		    InputSource source = new InputSource(read);
		    try 
		    {    
		    	// GiftParser Start
	            SAXParserFactory factory = SAXParserFactory.newInstance();  
	            SAXParser parser = factory.newSAXParser();  
	            // This local handler is the XML handler and shadows the message Handler field.
	            GiftXmlHandler handler = new GiftXmlHandler(context);
		        parser.parse(source, handler);  
		        result = true;
		    	// GiftParser End
		    }
		    catch (Exception ex)
		    {
		    	ex.printStackTrace();
		    }
		}
		
		return result;
	}
	
	/**
	 * Reads entries separated by "|", each holding "id_time_yes|no_version_picName". For
	 * "7_1000_yes_2_p.png" the result is id 7, time 1000, clicked, version 2 and picture p.png.
	 * Records with fewer than five fields are skipped, and a later duplicate id replaces an
	 * earlier one.
	 */
	private void loadCacheEntries(Context context)
	{
		cacheEntries.clear();
		staleNames.clear();

		String value = getPrefString(context, "click_id_list", "");
		
		if (!value.equals(""))
		{
			String[] entryArray = value.split("\\|");

			for (int i = 0; i < entryArray.length; i++) 
			{
				String[] fields = entryArray[i].split("_");
				if (fields.length >= 5)
				{
					CacheEntry entry = new CacheEntry();
					entry.setId(fields[0]);
					entry.setTime(fields[1]);
					
					if (fields[2].equals("yes"))
					{
						entry.setClicked(true);
					}
					
					entry.setVersion(fields[3]);
					entry.setPicName(fields[4]);
					cacheEntries.put(fields[0], entry);									
				}
			}
		}		
	}
	
	public boolean isStale(String fileName)
	{
		return staleNames.contains(fileName);
	}
	
	public void init(final Context context, BrateLioListener.GiftAdListener newListener)
	{
		// init
		// cache dir
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) // has sdcard
		{
			// Icons go to a "gift" folder under the SDK directory on external storage.
			cacheDir = Environment.getExternalStorageDirectory() + "/" + AppUtils.sdkDirName + "/gift/";
		}
		else
		{
			cacheDir = "";
		}
		
		trackTag = "";
		tips = "";
		title = "";
		curTime = 0;
		cacheTime = 0;
		giftItems.clear();
		
		listener = newListener;
		
		// Runs before the thread starts, so isClicked works when the first list is applied.
		loadCacheEntries(context);
		
		new Thread()
        {
            public void run() 
            {
            	try 
    	        {
            		String xml = getPrefString(context, "giftlist", "");
            		if (!xml.equals(""))
            		{
                		// The cached list lets the listener get a list before the network request
                		// finishes.
                		parseGiftXml(context, xml);
            		}
            		// start to download the newest one, will call back listener.onListChange
            		requestGiftList(context);	
    	        } 
    	        catch (Exception ex) 
    	        {
    	    		ex.printStackTrace();
    	        } 
            }
        }.start();
	}
	
	/**
	 * parseLong throws on a non-numeric time. GiftXmlHandler supplies "0" when an attribute is
	 * missing.
	 */
	public synchronized void applyGiftList(String newTrackTag, String newTips, String newTitle, String newCurTime, String newCacheTime, List<BrateLioClass.GiftItem> newItems)
	{
		trackTag = newTrackTag;
		tips = newTips;
		title = newTitle;
		curTime = Long.parseLong(newCurTime, 10);
		cacheTime = Long.parseLong(newCacheTime, 10);
		giftItems = newItems;
		
		handler.sendEmptyMessage(1); // to call listener.onListChange
		
		int newGiftNum = 0;
		for (int i=0; i<newItems.size(); i++)
		{
			BrateLioClass.GiftItem item = newItems.get(i);
			if (!isClicked(item.getId()))
			{
				newGiftNum ++;
			}
		}
		// set new giftad number
		setNewGiftCount(newGiftNum);
	}

	public boolean isClicked(String id)
	{
		if (cacheEntries.containsKey(id))
		{
			return cacheEntries.get(id).isClicked();
		}
		
		return false;
	}
	
	public void showGift(Context context)
	{
		StatsReporter myReport = new StatsReporter();
		myReport.put("type", "showgift");
		myReport.sendWithTag(context, trackTag);
	}
	
	/**
	 * Acts only on the first click. A listed gift without an entry gets one before it is marked,
	 * the count drops by one, and the entries are saved at once.
	 */
	public synchronized void clickGift(Context context, String id)
	{
		if (!isClicked(id)) // first time click
		{
			// A listed gift that has no entry yet gets one, so the click is kept.
			for (BrateLioClass.GiftItem item : giftItems)
			{
				if (item.getId().equals(id) && !cacheEntries.containsKey(id))
				{
					cacheGift(id, item);
				}
			}
			setEntryClicked(id, true);
			setNewGiftCount(newGiftCount - 1);
			
			// save
			saveCacheEntries(context);
			
			StatsReporter myReport = new StatsReporter();
			myReport.put("type", "clickgift");
			myReport.put("id", id);
			myReport.sendWithTag(context, trackTag);
		}
	}
	
	/**
	 * Without storage, decoded bitmaps are kept in bitmapCache keyed by picName, and message 3
	 * follows each attempt. With storage, a missing or empty file is fetched and written as PNG.
	 * An exception stops the loop for all later items.
	 */
	public void downloadPics()
	{
		int i = 0;
		if (cacheDir.equals(""))
		{
			try 
			{
				for (i=0; i<giftItems.size(); i++)
				{
					String filename = giftItems.get(i).getPicName(); 

					if (!bitmapCache.containsKey(filename))
					{
						InputStream in = new URL(giftItems.get(i).getPicUrl()).openStream();
						Bitmap bitmap = BitmapFactory.decodeStream(in); // http reading
						in.close();
						if (bitmap != null)
						{
							bitmapCache.put(giftItems.get(i).getPicName(), bitmap);
						}
						
						handler.sendEmptyMessage(3);
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}			
		}
		else
		{
			try 
			{
				File d = new File(cacheDir);
				if (!d.exists())
				{
					d.mkdirs();
				}
				
				for (i=0; i<giftItems.size(); i++)
				{
					File f = new File(cacheDir + giftItems.get(i).getPicName());
					
					if (!f.exists() || f.length() <= 0)
					{
						InputStream in = new URL(giftItems.get(i).getPicUrl()).openStream();
						Bitmap bitmap = BitmapFactory.decodeStream(in); // http reading
						in.close();
						if (bitmap != null)
						{
							OutputStream outStream = new BufferedOutputStream(new FileOutputStream(f));
							bitmap.compress(CompressFormat.PNG, 100, outStream);
							outStream.flush();
							outStream.close();
							// The bitmap is no longer needed once saved, because loadIcon decodes
							// from the file.
							bitmap.recycle();
							System.gc();
							
							handler.sendEmptyMessage(3);
						}
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}			
		}
	}
	
	public synchronized void removeExpired(Context context)
	{		
		Iterator<Map.Entry<String,GiftCacheManager.CacheEntry>> entries = cacheEntries.entrySet().iterator(); 
		while (entries.hasNext()) 
		{
			Map.Entry<String, GiftCacheManager.CacheEntry> entry = entries.next();
			GiftCacheManager.CacheEntry d = entry.getValue();
			long lastTime = 0;
			// An empty time counts as 0, so such an entry expires as soon as curTime exceeds
			// cacheTime.
			if (!d.getTime().equals(""))
			{
				lastTime = Long.parseLong(d.getTime(), 10);
			}
			if (lastTime+cacheTime < curTime)
			{
				staleNames.add(d.getPicName());
				entries.remove();
			}
		}		
		
		saveCacheEntries(context);
	}
	
	private void deleteStaleFiles()
	{
		// With no external storage there are no files, and staleNames is left as it is.
		if (!cacheDir.equals("")) // has sdcard
		{
			File d = new File(cacheDir);
			if (d.exists())
			{
				File[] fs = d.listFiles();
				for (int i=0; i<fs.length; i++)
				{
					if (fs[i].isFile())
					{
						if (isStale(fs[i].getName()))
						{
							fs[i].delete();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Inverse of loadCacheEntries. Entries are joined with "|" in HashMap order, which is
	 * arbitrary.
	 */
	public synchronized void saveCacheEntries(Context context)
	{
		String value = "";
		
		for (String key : cacheEntries.keySet()) 
		{
			if (!value.equals(""))
			{
				value += "|";
			}
			
			GiftCacheManager.CacheEntry d = cacheEntries.get(key);
			value += d.serialize();
		}
		
		putPrefString(context, "click_id_list", value);
	}
	
}
