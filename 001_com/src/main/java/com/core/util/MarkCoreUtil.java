/*
 * Collects diagnostic marks in static buffers and renders them as bracketed strings. markCode
 * prepends entries so the newest comes first, while markPageAndKey keeps one entry per key ordered
 * by key. addQuitTag appends tags in call order, and every list is joined with "_".
 */
package com.core.util;

import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MarkCoreUtil {

	private static final StringBuilder sCodeMark = new StringBuilder();

	private static final SparseArray<String> sPageAndKeyMark = new SparseArray<>();

	private static volatile SimpleDateFormat sSdf;

	private static final StringBuilder mQuitTag = new StringBuilder();

	/**
	 * The formatter is created once with the first pattern passed; later calls reuse it and ignore
	 * their pattern argument.
	 */
	private static String getCurDate(String pattern) {
		if (sSdf == null) {
			synchronized (MarkCoreUtil.class) {
				if (sSdf == null) {
					sSdf = new SimpleDateFormat(pattern, Locale.getDefault());
					sSdf.setTimeZone(TimeZone.getDefault());
				}
			}
		}
		return sSdf.format(new Date());
	}

	public static void markCode(String markInfo) {
		if (sCodeMark.length() > 0) {
			sCodeMark.insert(0, "_");
		}
		// Inserts at the front in reverse, so after markCode("A") and then markCode("B") the
		// buffer reads "B/<time>_A/<time>".
		sCodeMark.insert(0, getCurDate("mm:ss:SSS")).insert(0, "/").insert(0, markInfo);

	}

	public static void markCode(String markInfo, long time) {
		if (sCodeMark.length() > 0) {
			sCodeMark.insert(0, "_");
		}
		// Same prepending, but the given number follows the info with no "/", as in "B1234_A...".
		sCodeMark.insert(0, time).insert(0, markInfo);
	}

	/**
	 * Wraps the buffer itself, not a copy. A second call gives "【【...】】", and later marks are
	 * inserted before the opening bracket.
	 */
	public static String generateMark() {
		//noinspection StringBufferReplaceableByString
		return sCodeMark.insert(0, "【").append("】").toString();
	}

	/**
	 * A repeated key overwrites its earlier entry.
	 */
	public static void markPageAndKey(int key, String info) {
		sPageAndKeyMark.put(key, getCurDate("mm:ss:SSS") + "/" + info);
	}

	public static String generatePageAndKey() {
		SparseArray<String> keyMaps = sPageAndKeyMark;
		int nums = sPageAndKeyMark.size();
		if (sPageAndKeyMark.size() <= 0) {
			return "【】";
		}

		StringBuilder mark = new StringBuilder();
		// SparseArray iterates in ascending key order, so keys 3 then 1 render as "【<key1
		// entry>_<key3 entry>】".
		for (int i = 0; i < nums; i++) {
			if (mark.length() > 0) {
				mark.append("_");
			}
			mark.append(keyMaps.valueAt(i));
		}
		//noinspection StringBufferReplaceableByString
		return mark.insert(0, "【").append("】").toString();
	}

	/**
	 * Unlike markCode, tags are appended, so the output keeps call order.
	 */
	public static void addQuitTag(String quitTag) {
		if (mQuitTag.length() > 0) {
			mQuitTag.append("_");
		}
		mQuitTag.append(quitTag);
	}

	public static String getQuitTag() {
		return mQuitTag.toString();
	}
}
