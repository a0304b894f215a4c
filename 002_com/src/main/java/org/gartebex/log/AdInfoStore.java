/*
 * Persists ad config and browse state in SharedPreferences by writing each object with Java
 * serialization and storing the bytes as a Base64 string. Config lives in the "ad_url" file and
 * browse state in "ad_event", both under the key "adinfo". The two files keep the shared key from
 * clashing. Readers return null when nothing is stored or reading fails, so callers must handle
 * null. Save failures are only printed.
 */
package org.gartebex.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.gartebex.domain.AdverBrowseStateInfo;
import org.gartebex.domain.AdvertConfgInfo;

public class AdInfoStore {
	/**
	 * 将base64编码的字符串反序列化为对象
	 * 
	 * @param serial
	 *            base64编码的序列化数据
	 */
	public Object deserialize(String serial) throws IOException,
			ClassNotFoundException {
		// A null serial throws NullPointerException here; the getters in this class pass only
		// non-empty strings.
		byte[] bytesSerial = Base64.decode(serial.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bio = new ByteArrayInputStream(bytesSerial);
		ObjectInputStream si = new ObjectInputStream(bio);
		// Throws ClassNotFoundException if the stored class can no longer be found, and
		// IOException on bad or mismatched bytes.
		Object ret = si.readObject();
		bio.close();
		si.close();
		return ret;
	}

	/**
	 * 将对象序列化 通过base64编码
	 * 
	 * @param obj
	 *            待序列化的对象
	 */
	public String serialize(Object obj) throws IOException {
		ByteArrayOutputStream bio = new ByteArrayOutputStream();
		ObjectOutputStream so = new ObjectOutputStream(bio);
		so.writeObject(obj);
		// Encodes with Base64.DEFAULT, the same flag deserialize decodes with.
		String serial = new String(Base64.encode(bio.toByteArray(),
				Base64.DEFAULT));
		so.flush();
		bio.close();
		so.close();
		return serial;
	}

	/**
	 * 保存广告配置信息，活动信息什么的
	 */
	public void saveAdvertConfig(Context context, AdvertConfgInfo domain) {
		// Private "ad_url" file for the configuration.
		SharedPreferences shared = context.getSharedPreferences("ad_url",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit1 = shared.edit();

		try {
			mEdit1.putString("adinfo", serialize(domain));
			// commit writes to disk before returning, so it blocks the calling thread; its boolean
			// result is not checked.
			mEdit1.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取广告配置信息，活动信息什么的
	 */
	public AdvertConfgInfo getAdvertConfig(Context context) {
		SharedPreferences preference = context.getSharedPreferences("ad_url",
				android.content.Context.MODE_PRIVATE);
		String ob = preference.getString("adinfo", "");
		// The empty default stands for nothing saved yet, and the method returns null.
		if (TextUtils.isEmpty(ob)) {
			return null;
		}

		try {
			// If the stored object is of another class, the cast throws ClassCastException, the
			// final catch prints it and null is returned.
			AdvertConfgInfo pageInfo = (AdvertConfgInfo) deserialize(ob);
			return pageInfo;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存广告事件信息
	 */
	public void saveBrowseState(Context context, AdverBrowseStateInfo domain) {
		// Browse state uses its own "ad_event" file, which clearBrowseState empties.
		SharedPreferences shared = context.getSharedPreferences("ad_event",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit1 = shared.edit();

		try {
			mEdit1.putString("adinfo", serialize(domain));
			mEdit1.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取广告事件信息
	 */
	public AdverBrowseStateInfo getBrowseState(Context context) {
		SharedPreferences preference = context.getSharedPreferences("ad_event",
				android.content.Context.MODE_PRIVATE);
		String ob = preference.getString("adinfo", "");
		if (TextUtils.isEmpty(ob)) {
			return null;
		}

		try {
			// Same path as getAdvertConfig: empty gives null, and any failure is printed and gives
			// null.
			AdverBrowseStateInfo pageInfo = (AdverBrowseStateInfo) deserialize(ob);
			return pageInfo;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 清空广告事件信息
	 */
	public void clearBrowseState(Context context) {
		SharedPreferences preference = context.getSharedPreferences("ad_event",
				android.content.Context.MODE_PRIVATE);

		// clear removes every key in "ad_event", not just "adinfo"; the configuration in "ad_url"
		// is left alone.
		preference.edit().clear().commit();
	}
}
