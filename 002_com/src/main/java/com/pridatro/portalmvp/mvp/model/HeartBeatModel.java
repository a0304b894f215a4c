/*
 * Sends an encrypted heartbeat to the portal on a repeating schedule, reports slow or failed
 * beats, and stops all portal polling when the server returns one of four fixed error codes.
 * sendHeartBeat is the single entry point: it encrypts the bean, fires the request and installs a
 * subscriber. That subscriber's onNext schedules the next beat after heartBeatInterval, and its
 * onError picks a retry path. retryStage is state shared across these calls: sendHeartBeat reads
 * it to pick the service, and the retry helpers set it before resending. A stage 1 failure retries
 * at once on stage 2, and a stage 2 failure waits an interval and returns to stage 1. While
 * SessionState.liveFlagD is true, sendHeartBeat returns before sending anything.
 */
package com.pridatro.portalmvp.mvp.model;

import android.os.Handler;
import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.HeartBeatBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.HeartBeatResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.contract.IHeartBeatModel;
import com.pridatro.portalmvp.mvp.presenter.PlayErrorCollectPresenter;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.DesUtil;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import rx.exceptions.OnErrorFailedException;

/**
 * Implements DataCollectView so it can be passed as the view to each PlayErrorCollectPresenter
 * that reportHeartBeatError creates.
 */
public class HeartBeatModel implements IHeartBeatModel,DataCollectView {

	private String TAG = "HeartBeatModel";

	/**
	 * Picks the service that ApiFactory builds in sendHeartBeat: 1 for a normal beat, 2 for the
	 * immediate retry after a first failure.
	 */
	private int retryStage = 1;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that created
	 * this model, and the delayed beats and retries run there.
	 */
	private Handler handler = new Handler();

	private long heartBeatInterval;
	private ResultSubscriber<HeartBeatResult> callback;
	private String protocol = "https://";
	private PlayErrorCollectPresenter errorReporter;
	private long requestStartTime;
	private long responseTime;

	public HeartBeatModel() {
		// 3600 * 1000 ms is one hour, used both as the gap between successful beats and as the
		// wait before a stage 2 error retry.
		heartBeatInterval = 3600 * 1000;
	}

	/**
	 * 生成uuid,长度不得小于36
	 *
	 * @return uuid
	 */
	private String createTransId() {
		// A random four-character prefix is added only when the UUID is shorter than 36
		// characters; a 36-character UUID is returned unchanged.
		String serialNumber = RandomUtils.randomString(4);
		String s = RandomUtils.uuid();
		if (s.length() < 36) {
			s = serialNumber + s;
		}
		return s;
	}

	/**
	 * 上报心跳异常或超时
	 */
	private void reportHeartBeatError(String errorCode) {
		// Both subscriber paths set responseTime before calling here. Example: a start of 1000 and
		// a response at 12500 give 11500 ms, which passes the 10000 check below.
		long requestTime = responseTime - requestStartTime;
		// A non-empty code sends a report with that code, while an empty code can report only
		// through the slowness check. So a beat over 10 s that has a code sends two reports: one
		// with the code and one with EA99.
		if (!TextUtils.isEmpty(errorCode)) {
			errorReporter = new PlayErrorCollectPresenter(this);
			errorReporter.collectPlayError(new PlayErrorCollectBean(
					createTransId(), "", SessionState.authCode,
					BaseApplication.getInstance().getSerialNumber(),
					BaseApplication.getAppContext().getApplicationContext().getPackageName(),
					"/api/portalCore/heartbeat",
					AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
					"HeartBeat", errorCode, requestTime));
		}
		// 大于十秒上报
		if (requestTime > 10000) {
			errorReporter = new PlayErrorCollectPresenter(this);
			errorReporter.collectPlayError(new PlayErrorCollectBean(
					createTransId(), "", SessionState.authCode,
					BaseApplication.getInstance().getSerialNumber(),
					BaseApplication.getAppContext().getApplicationContext().getPackageName(),
					"/api/portalCore/heartbeat",
					AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
					"HeartBeat", "EA99", requestTime));
		}
	}

	@Override
	public void onDataCollected(DataCollectResult dataCollectResult) {

	}
	@Override
	public void onHeartBeatResult(HeartBeatResult dataCollectResult) {
		SessionState.setUserToken(dataCollectResult.getData().getUserToken());
	}

	@Override
	public void onCollectFailure(Throwable e) {

	}
	/**
	 * Waits heartBeatInterval, then sends only when retry is 1; onNext passes retryStage right
	 * after setting it to 1, so that path always sends.
	 */
	public void scheduleHeartBeat(final Callback callback,
			final HeartBeatBean bean, final int retry) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (retry == 1) {
					retryStage = 1;
					sendHeartBeat(bean, callback);
				}

			}
		}, heartBeatInterval);
	}

	/**
	 * Second-stage failure path: waits a full interval, hands the error to the caller, then drops
	 * back to stage 1 and sends again.
	 */
	public void scheduleErrorRetry(final Callback callback,
			final HeartBeatBean bean, final int retry, final Throwable error) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				callback.onError2(error);
				retryStage = 1;
				sendHeartBeat(bean, callback);
			}
		}, heartBeatInterval);
	}
	/**
	 * First-stage failure path: hands the error to the caller, switches to stage 2 and resends at
	 * once, with no delay.
	 */
	public void retryWithFallback(final Callback callback,
								  final HeartBeatBean bean, final int retry, final Throwable error) {

		callback.onError2(error);
		retryStage = 2;
		sendHeartBeat(bean, callback);

	}
	/**
	 * 发送心跳
	 */

	@Override
	public void sendHeartBeat(final HeartBeatBean bean,
			final Callback callback) {
		// 对所有参数加密

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		// HTML escaping is disabled so characters such as < and = stay literal in the JSON before
		// DesUtil encrypts it.
		String s = gson.toJson(bean);

		Logger.info(TAG,
				"heartBeatBean参数加密前s=" + s);
		String json = DesUtil.encrypt(s);
		Logger.info(
				TAG,
				"heartBeatBean参数加密后json=" + json);

		// Cancels any heartbeat still registered under the tag, so a new beat replaces an older
		// one instead of running beside it; this runs before the liveFlagD check.
		SubscriptionManager.getInstance().unsubscribe2("heart_beat");
		if (SessionState.liveFlagD) {
			Logger.info(TAG, "heartBeat异常,停止请求");
			return;
		}
		// Taken just before the request, so the elapsed time covers the network call.
		requestStartTime = System.currentTimeMillis();
		// The subscriber captures bean and callback, so every retry and every rescheduled beat
		// resends the same bean to the same caller.
		this.callback = new ResultSubscriber<HeartBeatResult>() {

			@Override
			public void onNext(HeartBeatResult heartBeatResult) {
				super.onNext(heartBeatResult);
				protocol = "https://";
				Logger.info(TAG,
						"心跳成功heartBeatResult=" + heartBeatResult.toString());
				responseTime = System.currentTimeMillis();
				Logger.info(TAG, "requestTime" + retryStage);
				// Reset before scheduling so the next beat uses stage 1 and the scheduled run
				// passes its retry == 1 check.
				retryStage = 1;
				reportHeartBeatError("");
				callback.onSuccess(heartBeatResult);
				scheduleHeartBeat(callback, bean, retryStage);
			}

			@Override
			public void onError(Throwable e) {
				Logger.info(TAG,
						TAG + "失败" + e.getMessage());
				super.onError(e);
				responseTime = System.currentTimeMillis();
				try {
					// OnErrorFailedException ends the chain: no retry, no caller notification and
					// no next beat is scheduled.
					if (e instanceof OnErrorFailedException) {
						protocol = "https://";
						e.printStackTrace();

					} else {
						// 恢复https协议
						protocol = "https://";
						if (e instanceof ResultException) {
							String errCode = ((ResultException) e)
									.getReturnCode();
							Logger.info(TAG, "errCode="
									+ errCode);
							// A null return code throws here and is caught below, so none of the
							// branches runs.
							if ((errCode.equals("aaa100028"))
									|| (errCode.equals("aaa100029"))
									|| errCode.equals("aaa100030")
									|| errCode.equals("aaa100027")) {
								Logger.info(TAG,
										"不再请求portal");
								// Set first so any sendHeartBeat reached later returns before
								// sending.
								SessionState.liveFlagD = true;
								SubscriptionManager.getInstance().unsubscribe2(
										"heart_beat");
								SubscriptionManager.getInstance().unsubscribe2(
										"get_column_contents");

								// 心跳调用返回EE2,退出所有上报逻辑
								SubscriptionManager.getInstance().unsubscribe2(
										"get_shelve_data_once");
								SubscriptionManager.getInstance().unsubscribe2(
										"get_sub_shelve_repeat");
								SubscriptionManager.getInstance().unsubscribe2(
										"get_shelve_once");

								SubscriptionManager.getInstance().unsubscribe2(
										"get_shelve_repeat");

								callback.onError2(e);
								reportHeartBeatError("EE2");
							} else {
								// Other failures report only slowness, then retry according to the
								// current stage.
								reportHeartBeatError("");
								if (retryStage == 1) {
									Logger.info(TAG,
											"心跳异常换域名重试");
									protocol = "https://";
									// Stage 1 goes to stage 2 at once, and stage 2 waits one
									// interval and goes back to stage 1, so repeated failures
									// alternate between an instant retry and an hour's wait.
									retryWithFallback(callback, bean, 2, e);
								} else if (retryStage == 2) {
									scheduleErrorRetry(callback, bean, 1, e);
								}
							}
						} else {
							reportHeartBeatError("");
							if (retryStage == 1) {
								Logger.info(TAG,
										"心跳异常换域名重试");
								protocol = "https://";
								retryWithFallback(callback, bean, 2, e);
							} else if (retryStage == 2) {
								scheduleErrorRetry(callback, bean, 1, e);
							}
						}
					}
				} catch (Exception e2) {
					// Exceptions thrown while handling the error are printed and not passed on.
					e2.printStackTrace();
				}
			}
		};
		// Registered under the tag so the next sendHeartBeat, or the stop path above, can cancel
		// it.
		SubscriptionManager.getInstance().add("heart_beat", this.callback);
		// retryStage and protocol are read here at send time, so each helper must set retryStage
		// before calling sendHeartBeat.
		HttpClient2.getInstance().execute(
				ApiFactory.getPortalCoreServiceAlt(retryStage, protocol)
						.heartBeat(json), this.callback);
	}
}
