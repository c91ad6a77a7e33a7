/*
 * Turns gift-list XML into GiftItem objects and hands them to GiftCacheManager. startDocument
 * resets every field, so one instance can parse again. startElement reads the list-level
 * attributes of "ret" and builds one item per "a", reading attributes only; element text is
 * ignored because characters does nothing. endDocument passes the collected values to
 * applyGiftList, which is where the parsed list takes effect.
 */
package com.bratelio.android.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class GiftXmlHandler extends DefaultHandler{
	
	private List<BrateLioClass.GiftItem> giftItems = null;
	private BrateLioClass.GiftItem currentItem = null;
	
	private String tag = "";
	private String title = "";
	private String tips = "";
	/**
	 * Default to "0" so that applyGiftList's parseLong gets a number when the attribute is
	 * missing.
	 */
	private String cacheTime = "0";
	private String curTime = "0";
	
	private String currentElement = null;
	private Context context = null;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	public GiftXmlHandler(Context newContext)
	{
		context = newContext;
	}
	
	@Override
	public void endDocument() throws SAXException {
		// Called on the parsing thread, which is the worker thread started by init.
		GiftCacheManager.getInstance().applyGiftList(tag, tips, title, curTime, cacheTime, giftItems);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = null;
	}

	@Override
	public void startDocument() throws SAXException {
		giftItems = new ArrayList<BrateLioClass.GiftItem>();
		currentItem = null;
		tag = "";
		title = "";
		tips = "";
		cacheTime = "0";
		curTime = "0";
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		
		// <ret tj=... title=... tips=... cachetime=... curtime=...>
		if (qName.equalsIgnoreCase("ret"))
		{
			for(int i=0; i<attributes.getLength();i++)
			{
				// Attribute names match regardless of case, and values are looked up by the same
				// qualified name. If a name repeats, the last value wins.
				if(attributes.getQName(i).equalsIgnoreCase("tj")) 
	            {
					tag = attributes.getValue(attributes.getQName(i));
					continue;
	            }
		        
		        if(attributes.getQName(i).equalsIgnoreCase("title")) 
		        {
		        	title = attributes.getValue(attributes.getQName(i));
		        	continue;
		        }
		        
		        if(attributes.getQName(i).equalsIgnoreCase("tips")) 
		        {
		        	tips = attributes.getValue(attributes.getQName(i));
		        	continue;
		        }
		        
		        if(attributes.getQName(i).equalsIgnoreCase("cachetime")) 
		        {
		        	cacheTime = attributes.getValue(attributes.getQName(i));
		        	continue;
		        }
		        
		        if(attributes.getQName(i).equalsIgnoreCase("curtime")) 
		        {
		        	curTime = attributes.getValue(attributes.getQName(i));
		        	continue;
		        }
			}
		}
		// <a id=... name=... pic=... jumpInfo='packages|url' package=... vs=.../>
		else if(qName.equalsIgnoreCase("a"))
		{
			// GiftItem is an inner class, so an enclosing BrateLioClass instance is required.
			currentItem = (new BrateLioClass()).new GiftItem();
			// Every parsed item gets the type "app".
			currentItem.setType("app");
			
			for(int i=0; i<attributes.getLength();i++)
			{
				if(attributes.getQName(i).equalsIgnoreCase("id")) 
				{
					currentItem.setId(attributes.getValue(attributes.getQName(i)));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("pic")) 
				{
					currentItem.setPicUrl(attributes.getValue(attributes.getQName(i)));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("name")) 
				{
					currentItem.setName(attributes.getValue(attributes.getQName(i)));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("jumpInfo")) 
				{
					// Checks which of the listed packages are installed on the device while the
					// document is being parsed.
					currentItem.setJumpInfo(context, attributes.getValue(attributes.getQName(i)));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("package")) 
				{
					currentItem.setPackageName(attributes.getValue(attributes.getQName(i)));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("vs")) 
				{
					currentItem.setAppVersion(attributes.getValue(attributes.getQName(i)));
				}
			}
			
			// keep only apps that are not installed
			if (!AppUtils.isInstalled(context, currentItem.getPackageName()))
			{				
				// local file name of the icon
				currentItem.setPicName(AppUtils.toPicName(currentItem.getPicUrl()));
				giftItems.add(currentItem);
			}
		}
		
		currentElement = qName;
	}

}
