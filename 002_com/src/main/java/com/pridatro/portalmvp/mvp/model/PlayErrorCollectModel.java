/*
 * Encrypts a playback error report and posts it to the data collection service, retrying once on a
 * second endpoint. toErrorJson flattens the bean into JSON, and reportPlayError encrypts that text
 * with CipherUtils.USER_KEY. toAddrDesJson then wraps the cipher text together with the plaintext
 * byte length, and the result is sent under the subscription tag apk_play_error. retryCount is
 * state shared between calls, and a failed first attempt raises it to 2 just before calling
 * reportPlayError again. Any step that yields an empty string ends the call with
 * callback2.onError2 and a bare Throwable.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.GetAddrDesBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.contract.IPlayErrorCollectModel;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.CipherUtils;
import com.pridatro.portalmvp.util.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.exceptions.OnErrorFailedException;

public class PlayErrorCollectModel implements IPlayErrorCollectModel {
	/**
	 * Holds only the latest subscriber; each call replaces it.
	 */
	private ResultSubscriber<DataCollectResult> callback;
	private int retryCount = 1;
	/**
	 * Wraps the encrypted payload as data and len; a JSONException yields an empty string, which
	 * reportPlayError treats as a failure.
	 */
	private String toAddrDesJson(GetAddrDesBean bean) {

		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("data", bean.getData());
			jsonObject.put("len", bean.getLen());
			Logger.info("PlayErrorCollectModel", "jsonObject = "
					+ jsonObject.toString());
			return jsonObject.toString();
		} catch (JSONException e) {
			Logger.error("PlayErrorCollectModel", e.toString());
			return "";
		}
	}

	/**
	 * Maps the bean's getters to the server's snake_case keys, with sn taken from getUser_sn.
	 * apk_version gets the system info appended after a comma, so version 1.2 becomes "1.2,"
	 * followed by that info. A null getter value leaves its key out, because JSONObject.put with
	 * null removes the name.
	 */
	private String toErrorJson(PlayErrorCollectBean error) {

		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("trans_id", error.getTrans_id());
			jsonObject.put("sn", error.getUser_sn());
			jsonObject.put("media_code", error.getMedia_code());
			jsonObject.put("title", error.getTitle());
			jsonObject.put("module_name", error.getModule_name());
			jsonObject.put("server_ip", error.getServer_ip());
			jsonObject.put("apk_id", error.getApk_id());
			jsonObject.put("apk_version", error.getApk_version()+","+AppUtils.getSystemInfo());
			jsonObject.put("error_code", error.getError_code());
			jsonObject.put("response_time", error.getResponse_time());
			jsonObject.put("deadtime",error.getDeadtime());
			jsonObject.put("number_operations", error.getNumber_operations());
			jsonObject.put("startup_report_time",
					error.getStartup_report_time());
			jsonObject.put("current_time", error.getCurrent_time());

			Logger.info("PlayErrorCollectModel", "jsonObject = "
					+ jsonObject.toString());
			return jsonObject.toString();
		} catch (JSONException e) {
			Logger.error("PlayErrorCollectModel", e.toString());
			return "";
		}
	}

	@Override
	public void reportPlayError(final PlayErrorCollectBean playErrorCollectBean,
			final Callback callback2) {
		String errorjson = toErrorJson(playErrorCollectBean);
		Logger.info("PlayErrorCollectModel", "PlayErrorCollectModel参数加密前:"
				+ errorjson);
		if (!TextUtils.isEmpty(errorjson)) {
			// len ends as the byte count of the JSON in Android's default UTF-8 charset, not its
			// char count: one accented letter counts as 2 bytes but 1 char.
			int len = errorjson.length();
			byte[] byte1 = errorjson.getBytes();
			if (byte1 != null) {
				len = byte1.length;
			}
			Logger.info("PlayErrorCollectModel",
					"PlayErrorCollectModel参数加密前的长度:" + len);
			String epErrorCollectJson = CipherUtils.encryptWithKey(errorjson,
					CipherUtils.USER_KEY);
			Logger.info("PlayErrorCollectModel",
					"PlayErrorCollectModel参数加密后:" + epErrorCollectJson);
			if (!TextUtils.isEmpty(epErrorCollectJson)) {
				// Cancels any report still pending under the tag, so a new report supersedes an
				// unfinished one.
				SubscriptionManager.getInstance().unsubscribe2("apk_play_error");
				// Captured as final so onError branches on the attempt that made this request,
				// even after later calls change retryCount.
				final int attempt = retryCount;
				retryCount = 1;
				callback = new ResultSubscriber<DataCollectResult>() {
					@Override
					public void onError(Throwable e) {
						try {
							// OnErrorFailedException is only printed: there is no retry and
							// callback2 hears nothing.
							if(e instanceof OnErrorFailedException){
								e.printStackTrace();
							}else{
								Logger.error("PlayErrorCollectModel",
										"PlayError Failed: " + e
												.toString());
								// Each report reads retryCount for its own attempt and sets it back
								// to 1. The second attempt uses endpoint 2, and a second failure
								// notifies the caller.
								if (attempt == 1) {
									retryCount++;
									Logger.warn("PlayErrorCollectModel", "PlayError上报失败，更换备用域名重试");
									reportPlayError(playErrorCollectBean, callback2);
								} else if (attempt == 2) {
									retryCount = 1;
									callback2.onError2(e);
									Logger.warn("PlayErrorCollectModel", "PlayError两次上报失败");
								}
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}

					}

					@Override
					public void onNext(DataCollectResult dataCollectResult) {
						// retryCount went back to 1 when this attempt started, so the next report
						// starts at endpoint 1 and keeps its retry.
						super.onNext(dataCollectResult);
						callback2.onSuccess(dataCollectResult);
					}
				};
				// data holds the cipher text, while len is the byte length of the plaintext JSON
				// measured above.
				GetAddrDesBean getAddrDesBean = new GetAddrDesBean(
						epErrorCollectJson, len);
				String collJson = toAddrDesJson(getAddrDesBean);
				if (getAddrDesBean != null && !TextUtils.isEmpty(collJson)) {
					RequestBody body = RequestBody.create(
							MediaType.parse("application/json"), collJson);
					// Registered before execute so a later report's unsubscribe2 can cancel it.
					SubscriptionManager.getInstance().add("apk_play_error", callback);
					Logger.warn("PlayErrorCollectModel", "PlayError上报第" + attempt + "次调用");
					// attempt selects the endpoint: 1 on a first try, 2 on the retry.
					HttpClient2.getInstance().execute(ApiFactory.getDataCollectService(attempt).reportError(body), callback);
				} else {
					Logger.info("PlayErrorCollectModel", "dcs,getAddrDesBean参数为空");
					callback2.onError2(new Throwable());
				}
			} else {
				Logger.info("PlayErrorCollectModel", "参数加密为空");
				callback2.onError2(new Throwable());
			}
		} else {
			Logger.info("PlayErrorCollectModel", "PlayErrorCollectModel参数为空");
			callback2.onError2(new Throwable());
		}
	}
}
