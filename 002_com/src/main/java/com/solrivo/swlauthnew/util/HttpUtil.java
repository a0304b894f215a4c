/*
 * Small network helpers: a blocking GET that returns the body text, a locale check and a
 * connectivity check.
 */
package com.solrivo.swlauthnew.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HttpUtil {
	private static String tag = "HttpUtility";

	public static String fetchUrl(String urlStr) {
		HttpURLConnection conn = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			URL url = new URL(urlStr);
			Logger.error(tag, "url=" + url);
			conn = (HttpURLConnection) url.openConnection();
			// Both timeouts are 10000 ms, so a dead host fails within about 10 s per phase.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			// Any status other than 200 returns null. The finally block still closes and
			// disconnects.
			if (conn.getResponseCode() != 200) {
				Logger.error(tag, "-->error");
				return null;
			}
			in = conn.getInputStream();
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[128];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			// The bytes are decoded with the platform default charset.
			String body = out.toString();
			return body;

		} catch (Exception e) {
			// Every exception ends here and the method returns null, so callers see failure only
			// as null.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}

			if (conn != null) {
				conn.disconnect();
			}
		}

		return null;
	}

	public static boolean isNotChineseLocale() {
		String language = Locale.getDefault().getLanguage();
		Logger.error(tag, "-----language=" + language);
		// True for any language but "zh", e.g. "en" gives true.
		return !"zh".equals(language);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		// False when there is no active network, since getActiveNetworkInfo then returns null.
		return (info != null && info.isAvailable());
	}
}
