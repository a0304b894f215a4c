/*
 * ICrashClient that forwards each callback to a wrapped client when one exists. The one exception
 * is the "um_user_string" info request, which it answers from a UMCrashCallback instead. With no
 * wrapped client, the void callbacks do nothing, onBeforeUploadLog returns its input file, and
 * other info requests return null.
 */
package com.core.sysopt.um;

import android.text.TextUtils;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;

public class CrashClientProxy implements ICrashClient {

	private final ICrashClient mCrashClient;
	private final UMCrashCallback mUmCrashCallback;

	public CrashClientProxy(ICrashClient crashClient, UMCrashCallback umCrashCallback){
		mCrashClient = crashClient;
		mUmCrashCallback = umCrashCallback;
	}

	@Override
	public void onLogGenerated(File file, String s) {
		if (mCrashClient != null) {
			mCrashClient.onLogGenerated(file, s);
		}
	}

	@Override
	public void onClientProcessLogGenerated(String s, File file, String s1) {
		if (mCrashClient != null) {
			mCrashClient.onClientProcessLogGenerated(s,file, s1);
		}
	}

	@Override
	public File onBeforeUploadLog(File file) {
		// Without a wrapped client the log file passes through unchanged.
		return mCrashClient != null ? mCrashClient.onBeforeUploadLog(file) : file;
	}

	@Override
	public void onCrashRestarting(boolean b) {
		if (mCrashClient != null) {
			mCrashClient.onCrashRestarting(b);
		}
	}

	@Override
	public void onAddCrashStats(String s, int i, int i1) {
		if (mCrashClient != null) {
			mCrashClient.onAddCrashStats(s, i, i1);
		}
	}

	@Override
	public String onGetCallbackInfo(String s, boolean b) {
		// This key is served only by the callback, even when a wrapped client exists; if the
		// callback is null, the request falls through to the wrapped client.
		if (mUmCrashCallback != null && TextUtils.equals("um_user_string", s)) {
			String info = mUmCrashCallback.onCallback();
			if (info == null) {
				return null;
			}
			int maxLength = 512;
			// The byte count uses the trimmed text in the platform default charset, while the
			// returned text is untrimmed. For example, in UTF-8, 200 CJK characters make 600
			// bytes, which is over 512, so the text is cut with UMCrashUtils.splitByByte. A
			// 300-byte string is returned as is.
			if (info.trim().getBytes().length > maxLength) {
				info = UMCrashUtils.splitByByte(info, maxLength);
			}
			return info;
		}else if (mCrashClient != null) {
			return mCrashClient.onGetCallbackInfo(s, b);
		}else {
			return null;
		}
	}
}
