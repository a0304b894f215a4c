/*
 * Sends the replay-play request: the bean is turned into JSON, DES-encrypted with DesUtil and
 * posted through the portal core service, and the answer goes to the caller's Callback. Only one
 * such request stays subscribed, under the key "start_play_btv". A failed attempt is retried once
 * by calling startPlayBtv again. retryCount, protocol and the timing fields are shared by every
 * attempt.
 */
package com.pridatro.portalmvp.mvp.model;

import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.StartPlayBTVBean;
import com.pridatro.portalmvp.mvp.beanResult.StartPlayBTVResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.contract.StartPlayBTVModel;
import com.pridatro.portalmvp.util.DesUtil;
import com.pridatro.portalmvp.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import rx.exceptions.OnErrorFailedException;

public class StartPlayBTVModelImpl implements StartPlayBTVModel {

	private String TAG = "StartPlayBTVModel";
	private int retryCount = 1;
	private ResultSubscriber callback;
	private String protocol = "https://";
	private long requestStartTime;
	private long responseTime;

	@Override
	public long getTimeout() {
		// Milliseconds between the latest start and the latest answer or error; for example, a
		// start at 1000 and an answer at 1350 give 350.
		return responseTime - requestStartTime;
	}



	@Override
	public void startPlayBtv(final StartPlayBTVBean startPlayBTVBean,
			final Callback callback2) {

			Logger.info(TAG,
					"startPlayBTVBean=" + startPlayBTVBean.toString());
			// HTML escaping is off, so characters such as = and & go into the JSON unchanged
			// before encryption.
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			String startPlayBTVBeanJson = gson.toJson(startPlayBTVBean);
			String encryptstartPlayBTVBean = DesUtil
					.encrypt(startPlayBTVBeanJson);

			Logger.info(TAG,
					"encryptstartPlayBTVBean=" + encryptstartPlayBTVBean);
			// Drops any earlier subscription under this key, so only the newest attempt reports.
			SubscriptionManager.getInstance().unsubscribe2("start_play_btv");
			requestStartTime = System.currentTimeMillis();
			callback = new ResultSubscriber<StartPlayBTVResult>() {
				@Override
				public void onNext(StartPlayBTVResult startPlayBTVResult) {
					super.onNext(startPlayBTVResult);
					protocol = "https://";
					responseTime = System.currentTimeMillis();
					// Reset so that the next request again gets its one retry.
					retryCount = 1;
					callback2.onSuccess(startPlayBTVResult);
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					responseTime = System.currentTimeMillis();
					Logger.error(TAG,
							"startPlayBTVerror=" + e.toString());
					try {
						// RxJava raises this when an onError handler itself failed, so it is not
						// retried.
						if (e instanceof OnErrorFailedException) {
							e.printStackTrace();
						} else {
							protocol = "https://";
							// On the first failure the count goes from 1 to 2 and the call
							// repeats. A second failure resets it to 1 and reports onError2.
							if (retryCount == 1) {
								retryCount++;
								startPlayBtv(startPlayBTVBean, callback2);
							} else if (retryCount == 2) {
								retryCount = 1;
								callback2.onError2(e);
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			};
			SubscriptionManager.getInstance().add("start_play_btv", callback);
			HttpClient2.getInstance().execute(
					ApiFactory.getPortalCoreServiceAlt(retryCount, protocol)
							.startPlayBtv(encryptstartPlayBTVBean), callback);


	}
}
