/*
 * Performs a blocking HTTP GET and returns the body as a string, or null when the status is not
 * 200 or any step throws. Connect and read timeouts are both 30 seconds. The body is copied in
 * 128-byte chunks into memory, and the finally block closes the streams and disconnects on every
 * path.
 */
package org.model.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	public static String fetchBody(String urlString) {
		HttpURLConnection conn = null;
		InputStream in = null;
		ByteArrayOutputStream output = null;
		try {
			final URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			final int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				output = new ByteArrayOutputStream();
				final byte[] buffer = new byte[128];
				int len;
				while ((len = in.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				output.flush();
				// ByteArrayOutputStream.toString decodes with the platform default charset.
				return output.toString();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (final IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
