/*
 * Sends a form-encoded POST to a URL and returns the response body as one string, with 5-second
 * connect and read timeouts. Any failure is printed and swallowed, so the caller gets whatever was
 * read before it, often an empty string.
 */
package org.gartebex.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {

	public static String post(String path, String param) {

		String result = "";
		BufferedReader in = null;
		PrintWriter out = null;

		try {
			URL realUrl = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) realUrl
					.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestMethod("POST");
			
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("charset", "utf-8");

			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(5000);
			// The request body is written only for a non-blank param; otherwise the connection
			// goes straight to reading the response.
			if (!(param == null || param.trim().equals(""))) {
				out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.flush();
			}

			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined with their line breaks dropped.
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
}
