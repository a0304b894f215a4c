package com.core.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the app's JSON request bodies and results.
 */
public class JsonUtil {

	private static final Gson sGson = new Gson();

	public static Gson getJsoner() {
		return sGson;
	}
}
