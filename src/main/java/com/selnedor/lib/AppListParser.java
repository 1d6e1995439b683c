/*
 * Parses XML that describes apps and ad settings into ItemApp, AppLink and AdsSettings objects,
 * reading from a bundled asset, from app-private files or from strings already in memory. All five
 * methods run the same pull-parser loop. A start tag named app creates a fresh object, TEXT events
 * store the latest text, and end tags copy that text into the matching field of the object being
 * built. The two list loaders and parseAppRecords collect every completed app. loadNewAppFromFile
 * and parseAdsConfig stop at the first closing app tag. loadAppsFromFile reads the internal file
 * named by NetworkFetcher.appListFileName.
 */
package com.selnedor.lib;

import android.content.Context;
import android.util.Log;

import com.selnedor.lib.d.AdsSettings;
import com.selnedor.lib.d.AppLink;
import com.selnedor.lib.d.ItemApp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Static helpers that turn app-list and ads-config XML into objects. Every parser keeps the text
 * of the current element, emptied at each start tag, and assigns it when a field's end tag arrives,
 * so tags are matched case-insensitively and only on their end tag.
 */
public final class AppListParser
{
	/**
	 * Read the default app list bundled in the assets
	 * 
	 * @param context
	 * @return the parsed apps, empty if reading failed early
	 */
	public static List<ItemApp> loadDefaultApps(Context context)
	{
		Log.d("Test", "parseDefaultList");
		// An app is added only when its closing app tag is reached, so an app cut short by an
		// error is left out while the apps before it are kept.
		List<ItemApp> newAppList = new ArrayList<ItemApp>();
		ItemApp currentApp = null;
		BufferedReader reader = null;
		try
		{
			// Holds the current element's text; an empty element like <name/> leaves it empty.
			String text = "";
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			
			reader = new BufferedReader(
					new InputStreamReader(context.getAssets().open("mdata.xml"), "UTF-8"));
			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// getName gives null for TEXT events, but tag is only dereferenced in the start
				// and end tag cases.
				final String tag = xpp.getName();
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					// Clearing the text here keeps whitespace between sibling tags out of the next
					// field, so only text seen since the latest start tag is assigned.
					text = "";
					if (tag.equalsIgnoreCase("app"))
					{
						currentApp = new ItemApp();
					}
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				// Field tags need an open app element; if one comes before any app start tag,
				// currentApp is null and the resulting exception ends parsing with the apps
				// gathered so far.
				case XmlPullParser.END_TAG:
					if (tag.equalsIgnoreCase("app"))
					{
						newAppList.add(currentApp);
					}
					else if (tag.equalsIgnoreCase("id"))
					{
						// A non-numeric id such as "7a" throws NumberFormatException, which aborts
						// the whole loop and returns only the apps completed before it.
						currentApp.id = Integer.parseInt(text);
					}
					else if (tag.equalsIgnoreCase("name"))
					{
						currentApp.name = text;
					}
					else if (tag.equalsIgnoreCase("nameVi"))
					{
						currentApp.nameVi = text;
					}
					else if (tag.equalsIgnoreCase("market"))
					{
						// Unlike id, a bad market value is swallowed: for "x" the field keeps
						// whatever a new ItemApp starts with, and parsing goes on.
						try
						{
							currentApp.market = Integer.parseInt(text);
						}
						catch (Exception e)
						{
						}
					}
					else if (tag.equalsIgnoreCase("imgUrl"))
					{
						currentApp.imageUrl = text;
					}
					else if (tag.equalsIgnoreCase("playPackage"))
					{
						currentApp.playPackage = text;
					}
					else if (tag.equalsIgnoreCase("des"))
					{
						currentApp.des = text;
					}
					else if (tag.equalsIgnoreCase("desVi"))
					{
						currentApp.desVi = text;
					}
					else if (tag.equalsIgnoreCase("type"))
					{
						currentApp.type = text;
					}
					else if (tag.equalsIgnoreCase("web"))
					{
						// The web element fills extraInfo.
						currentApp.extraInfo = text;
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

			reader.close();
		}
		catch (Exception ex)
		{
			// Any failure, including a missing asset, falls through to return the possibly partial
			// list rather than null.
			ex.printStackTrace();
		}

		return newAppList;
	}




	/**
	 * Read stack app from internal file
	 * 
	 * @param context
	 * @return the parsed apps, empty if the file could not be read
	 */
	public static List<ItemApp> loadAppsFromFile(Context context)
	{
		SsaLog.logDebugWithTag("Test", "getStackSitesFromFileHoroscope");
		ItemApp currentApp = null;
		BufferedReader reader = null;
		List<ItemApp> newAppList = new ArrayList<ItemApp>();
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			FileInputStream fis = null;
			try
			{
				// A missing file is logged and leaves fis null, which the next check turns into an
				// empty list.
				fis = context.openFileInput(NetworkFetcher.appListFileName);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// A file with zero available bytes counts as having no apps, and the method returns
			// before the parser is given any input.
			if (fis == null || fis.available() <= 0)
			{
				IOUtils.closeQuietly(fis);
				return newAppList;
			}
			// No charset is named, so the platform default decodes the file, unlike the asset
			// reader, which names UTF-8.
			reader = new BufferedReader(new InputStreamReader(fis));

			if (reader != null)
			{

				xpp.setInput(reader);
				int eventType = xpp.getEventType();
				String text = "";
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					final String tag = xpp.getName();
					switch (eventType)
					{
					case XmlPullParser.START_TAG:
						text = "";
						if (tag.equalsIgnoreCase("app"))
						{
							currentApp = new ItemApp();
						}
						break;
					case XmlPullParser.TEXT:
						text = xpp.getText();
						break;
					case XmlPullParser.END_TAG:
						if (tag.equalsIgnoreCase("app"))
						{
							newAppList.add(currentApp);
						}
						else if (tag.equalsIgnoreCase("id"))
						{
							// Same rules as loadDefaultApps: a bad id aborts parsing, while a bad
							// market is ignored.
							currentApp.id = Integer.parseInt(text);
						}
						else if (tag.equalsIgnoreCase("name"))
						{
							currentApp.name = text;
						}
						else if (tag.equalsIgnoreCase("nameVi"))
						{
							currentApp.nameVi = text;
						}
						else if (tag.equalsIgnoreCase("market"))
						{
							try
							{
								currentApp.market = Integer.parseInt(text);
							}
							catch (Exception e)
							{
							}
						}
						else if (tag.equalsIgnoreCase("des"))
						{
							currentApp.des = text;
						}
						else if (tag.equalsIgnoreCase("desVi"))
						{
							currentApp.desVi = text;
						}
						else if (tag.equalsIgnoreCase("imgUrl"))
						{
							currentApp.imageUrl = text;
						}
						else if (tag.equalsIgnoreCase("playPackage"))
						{
							currentApp.playPackage = text;
						}
						else if (tag.equalsIgnoreCase("type"))
						{
							currentApp.type = text;
						}
						else if (tag.equalsIgnoreCase("web"))
						{
							currentApp.extraInfo = text;
						}
						break;
					default:
						break;
					}
					eventType = xpp.next();
				}

				reader.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Runs on every path, including exceptions; closeQuietly ignores any exception from
			// closing a reader that was already closed above.
			IOUtils.closeQuietly(reader);
		}

		return newAppList;
	}

	/**
	 * Reads a single app from the app-private file fileName and returns null when the file is
	 * missing or empty, or when parsing throws.
	 */
	public static ItemApp loadNewAppFromFile(Context context, String fileName)
	{
		SsaLog.logDebugWithTag("Test", "parseNewApp");
		ItemApp currentApp = null;
		BufferedReader reader = null;
		try
		{
			String text = "";
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			FileInputStream fis = null;
			try
			{
				fis = context.openFileInput(fileName);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (fis == null || fis.available() <= 0)
			{
				IOUtils.closeQuietly(fis);
				return currentApp;
			}
			reader = new BufferedReader(new InputStreamReader(fis));

			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				final String tag = xpp.getName();
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					text = "";
					if (tag.equalsIgnoreCase("app"))
					{
						currentApp = new ItemApp();
					}
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				// Only des, desVi, playPackage and web are copied; elements such as id or name are
				// read but dropped, so those ItemApp fields keep their defaults.
				case XmlPullParser.END_TAG:
					if (tag.equalsIgnoreCase("app"))
					{
						SsaLog.logDebugWithTag("Test", "Parse parseNewApp completed");
						// Returning at the first closing app tag ignores any later apps in the
						// file; the finally block still closes the reader.
						return currentApp;
					}
					else if (tag.equalsIgnoreCase("des"))
					{
						currentApp.des = text;
					}
					else if (tag.equalsIgnoreCase("desVi"))
					{
						currentApp.desVi = text;
					}
					else if (tag.equalsIgnoreCase("playPackage"))
					{
						currentApp.playPackage = text;
					}
					else if (tag.equalsIgnoreCase("web"))
					{
						currentApp.extraInfo = text;
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

			reader.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Dropping the partly filled app makes a parse error look the same to callers as a
			// missing file.
			currentApp = null;
		}
		finally
		{
			IOUtils.closeQuietly(reader);
		}

		return currentApp;
	}

	/**
	 * Parse Stack app data
	 * 
	 * @param xmlData
	 * @return null if error occur
	 */
	public static List<AppLink> parseAppRecords(String xmlData)
	{
		// Unlike the two list loaders, any failure makes this method return null rather than a
		// partial list, so callers must check for null.
		List<AppLink> newApps = new ArrayList<AppLink>();

		AppLink thisApp = null;
		BufferedReader reader = null;
		try
		{
			String text = "";
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			// A null xmlData makes StringReader throw, and the catch turns that into a null
			// result.
			reader = new BufferedReader(new StringReader(xmlData));

			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				final String tag = xpp.getName();
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					text = "";
					if (tag.equalsIgnoreCase("app"))
					{
						thisApp = new AppLink();
					}
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					if (tag.equalsIgnoreCase("app"))
					{
						newApps.add(thisApp);
					}
					else if (tag.equalsIgnoreCase("imgUrl"))
					{
						thisApp.imageUrl = text;
					}
					else if (tag.equalsIgnoreCase("playPackage"))
					{
						thisApp.playPackage = text;
					}
					else if (tag.equalsIgnoreCase("web"))
					{
						// Here web maps to appUrl and dev maps to developer.
						thisApp.appUrl = text;
					}
					else if (tag.equalsIgnoreCase("type"))
					{
						// type is parsed as an int for AppLink; a value such as "a" throws, and
						// the whole call returns null, discarding every record already parsed.
						thisApp.type = Integer.parseInt(text);
					}
					else if (tag.equalsIgnoreCase("dev"))
					{
						thisApp.developer = text;
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

			reader.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			newApps = null;
		}
		return newApps;
	}

	/**
	 * @param xmlData
	 * @return the settings parsed so far, null if no app element was read
	 */
	public static AdsSettings parseAdsConfig(String xmlData)
	{
		BufferedReader reader = null;
		// Stays null unless an app start tag is seen; a field tag outside an app throws on the
		// null and ends parsing.
		AdsSettings currentAds = null;
		try
		{
			String text = "";
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			reader = new BufferedReader(new StringReader(xmlData));
			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				final String tag = xpp.getName();
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					text = "";
					if (tag.equalsIgnoreCase("app"))
					{
						currentAds = new AdsSettings();
					}
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					if (tag.equalsIgnoreCase("app"))
					{
						// Only the first app element counts; returning here skips the rest of the
						// document.
						return currentAds;
					}
					else if (tag.equalsIgnoreCase("bannerConfig"))
					{
						currentAds.bannerConfig = text;
					}
					else if (tag.equalsIgnoreCase("InterStartConfig"))
					{
						currentAds.interStartConfig = text;
					}
					else if (tag.equalsIgnoreCase("InterEndConfig"))
					{
						currentAds.interEndConfig = text;
					}
					else if (tag.equalsIgnoreCase("InAppIconConfig"))
					{
						currentAds.inAppIconConfig = text;
					}
					else if (tag.equalsIgnoreCase("InAppExitConfig"))
					{
						currentAds.inAppExitConfig = text;
					}
					else if (tag.equalsIgnoreCase("InSlideMenuConfig"))
					{
						currentAds.inSlideMenuConfig = text;
					}
					else if (tag.equalsIgnoreCase("admobBanner"))
					{
						currentAds.admobBanner = text;
					}
					else if (tag.equalsIgnoreCase("admobInter"))
					{
						currentAds.admobInter = text;
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

			reader.close();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return currentAds;
	}

}
