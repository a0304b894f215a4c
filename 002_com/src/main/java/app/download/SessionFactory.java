package app.download;

import android.util.Log;

import app.download.handler.Handler;
import app.util.CallerTracer;

public class SessionFactory 
{
	private static final String tag = CallerTracer.getCallerClassName();
	
	/**
	 * Only the plain http scheme yields a task; https, ftp and anything else return null, so
	 * callers must check.
	 */
	public static DownloadTask createSession(String url, Handler handler)
	{
		if (url.startsWith("http://")) {
			Log.i(tag, "in createNetworkSession: create http download session");
			return new HttpDownloadTask(url, handler);
		} else if (url.startsWith("ftp://")) {
			// ftp sessions are not supported
		}
		Log.w(tag, "in createNetworkSession: unknow scheme");
		return null;
	}
}
