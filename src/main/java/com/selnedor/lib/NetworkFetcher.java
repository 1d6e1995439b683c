/*
 * Downloads text over HTTP, either on a background thread with delivery to a listener or
 * synchronously into a caller's file stream, and holds internal file names, one of which
 * AppListParser reads. Both download paths skip a leading UTF-8 byte order mark before decoding.
 * fetchStringAsync is an instance method because DownloadStringTask is an inner class that needs
 * an enclosing NetworkFetcher.
 */
package com.selnedor.lib;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;

public final class NetworkFetcher
{

	private static String TAG = "Student.Studio";

	/**
	 * AppListParser.loadAppsFromFile opens this name with openFileInput.
	 */
	public static String appListFileName = "SSA_appLists.xml";

	public static String adsConfigFileName = "SSA_adsconfig.txt";

	public static String filePopupAdsFileName = "SSA_filePopupAds.xml";

	public static String appVersionFileName = "SSA_fileAppVersion.xml";

	public static String newAppVersionFileName = "SSA_fileNewAppVersion2.xml";

	public final void fetchStringAsync(String aUrl, OnStringLoadedListener listener)
	{
		try
		{
			// The catch covers only exceptions thrown while starting the task; a download failure
			// arrives later as a null result, and the listener is then not called.
			new DownloadStringTask(aUrl, listener).execute();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static boolean downloadToStream(String aUrl, FileOutputStream fileOutputStream)
	{

		SsaLog.logDebug("Download Start");
		try
		{
			final URL url = new URL(aUrl);
			final long startTime = System.currentTimeMillis();
			final URLConnection ucon = url.openConnection();
			ucon.addRequestProperty("Content-Type", "text/xml; charset=utf-8");

			// skip a leading UTF-8 byte order mark
			InputStreamReader reader = new InputStreamReader(
					new BOMInputStream(ucon.getInputStream(), ByteOrderMark.UTF_8));

			// No charset is passed to the reader, so the response is decoded with the platform
			// default and then re-encoded as UTF-8 on write.
			OutputStreamWriter outwriter = new OutputStreamWriter(fileOutputStream, "utf-8");
			try
			{
				char[] cbuf = new char[1024];
				int len;
				// Copies 1024 chars at a time until read returns -1 at end of stream.
				while ((len = reader.read(cbuf)) > 0)
					outwriter.write(cbuf, 0, len);
				outwriter.flush();
			}
			finally
			{
				reader.close();
				// Closing the writer also closes fileOutputStream, so the caller's stream ends up
				// closed on success as well as on the IOException path below.
				outwriter.close();
			}
			SsaLog.logDebugWithTag(TAG, "download ready in " + ((System.currentTimeMillis() - startTime)) + " milisec");
			return true;
		}
		catch (IOException e)
		{
			Log.d(TAG, "Error: " + e);
			IOUtils.closeQuietly(fileOutputStream);
		}
		return false;
	}

	/**
	 * Inner task: doInBackground downloads on a worker thread, and onPostExecute hands the string
	 * to the listener on the main thread.
	 */
	final class DownloadStringTask extends AsyncTask<Object, Object, Object>
	{

		private OnStringLoadedListener listener;
		private String url;

		@Override
		protected final void onPostExecute(Object result)
		{
			// A null result, which a failed download gives, skips the callback.
			String resultStr = (String) result;
			if (resultStr != null)
				try
				{
					// Exceptions thrown by the listener are caught and printed, so they do not
					// escape onPostExecute.
					if (listener != null)
						listener.onStringLoaded(resultStr);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
		}

		public DownloadStringTask(String aUrl, OnStringLoadedListener listener)
		{
			this.listener = listener;
			url = aUrl;
		}

		private String downloadString()
		{
			InputStreamReader reader = null;
			BufferedReader bufferedReader = null;
			String str = "";
			try
			{
				final URL aURL = new URL(url);
				final URLConnection ucon = aURL.openConnection();
				ucon.addRequestProperty("Content-Type", "text/xml; charset=utf-8");

				reader = new InputStreamReader(
						new BOMInputStream(ucon.getInputStream(), ByteOrderMark.UTF_8));

				bufferedReader = new BufferedReader(reader);
				str = "";
				String line = null;
				// readLine strips line breaks, so a body of "a\nb" becomes "ab", and the joined
				// text has no newlines.
				while ((line = bufferedReader.readLine()) != null)
				{
					str += line;
				}
				bufferedReader.close();
				reader.close();
				SsaLog.logDebug("downloaded string " + str);
				SsaLog.logDebugWithTag(
						TAG,
						"DownloadHttpStringTask ready");

			}
			catch (Exception e)
			{
				// Whatever was read before the error is dropped, so the listener is not called.
				e.toString();
				str = null;
			}
			finally
			{
				IOUtils.closeQuietly(bufferedReader);
			}
			return str;
		}

		@Override
		protected final Object doInBackground(Object... params)
		{
			return downloadString();
		}
	}

	public interface OnStringLoadedListener
	{
		public void onStringLoaded(String result);
	}

}
