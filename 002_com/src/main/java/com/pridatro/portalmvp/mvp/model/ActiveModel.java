/*
 * Activates the device against a list of portal core domains and retries across them on failure.
 * onActiveError must supply the list first. reportActive encrypts the bean, points DcsUrlHolder at
 * the current domain and its backup, then sends the active request. reportActiveAsync first sends
 * terminalAuth and, on success, fills the auth code and chains into reportActive. Failures advance
 * domainIndex through retryWithNextDomain or tryNextDomain until the list runs out, and request
 * timings feed reportDelay.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.DcsUrlHolder;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.ActiveBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.ActiveResult;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.PortalCodeList;
import com.pridatro.portalmvp.mvp.beanResult.TerminalAuthResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.presenter.PlayErrorCollectPresenter;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.DesUtil;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.net.ssl.SSLException;

import rx.exceptions.OnErrorFailedException;

public class ActiveModel implements com.pridatro.portalmvp.mvp.model.contract.ActiveModel, DataCollectView {
    private String tag = "ActiveDcsModel";
    /**
     * startTime and endTime bracket the latest request in epoch milliseconds, and both reportDelay
     * and getTimeout read their difference.
     */
    private long startTime;
    private long endTime;
    private ResultSubscriber subscriber;
    /**
     * Holds 1 on the first attempt at a domain pair and 2 on the repeat; it is passed to
     * ApiFactory.getPortalCoreService with each request.
     */
    private int retryCount = 1;
    /**
     * Index in domains of the current primary host; it advances by 2 without SessionState.flagY
     * and by 1 with it.
     */
    private int domainIndex = 0;
    private String scheme = "https://";
    private PlayErrorCollectPresenter reporter;
    /**
     * Set by onActiveError. reportActive and the retry methods index it without a null check, so
     * it must be set before they run.
     */
    private String[] domains;

    /**
     * Works in domain pairs without flagY. For example, with a|b|c|d a failure at index 0 makes
     * retryCount 2 and resends at the same index. A second failure resets the count and jumps to
     * index 2 (host c, backup d). After c fails twice, 2+2 is not below 4, so onError2 is called.
     */
    private void retryWithNextDomain(ActiveBean bean, Callback callback, Throwable error) {
        if (!SessionState.flagY) {
            // The repeat is skipped when primary and backup are the same host; with a|b|c, a
            // failure at index 2 therefore goes straight to onError2.
            if (this.retryCount == 1 && !DcsUrlHolder.portalCoreHost.equals(DcsUrlHolder.portalCoreBackupHost)) {
                ++this.retryCount;
                this.reportDelay();
                this.reportActive(bean, callback);
            } else {
                this.retryCount = 1;
                if (this.domainIndex + 2 < this.domains.length) {
                    this.domainIndex += 2;
                    this.reportDelay();
                    this.reportActive(bean, callback);//用下一个域名再激活
                } else {
                    callback.onError2(error);
                }
            }
        } else if (this.domainIndex + 1 < this.domains.length) {
            ++this.domainIndex;
            this.reportDelay();
            bean.setAuthCode(SessionState.liveUrl);
            this.reportActiveAsync(bean, callback);
        } else {
            callback.onError2(error);
        }

    }

    // Reports requests that took longer than 10 seconds
    private void reportDelay() {
        // elapsed is the duration of the request that just failed, because onError sets endTime
        // before the retry calls this. For example, 12500 ms is reported and 9000 ms is not.
        long elapsed = this.endTime - this.startTime;
        if (elapsed > 10000L) {
            // A new presenter is created per report with this class as its view, and its
            // onDataCollected and onCollectFailure ignore the outcome.
            this.reporter = new PlayErrorCollectPresenter(this);
            PlayErrorCollectBean bean;
            // The two branches differ only in the auth code, which is sent as an empty string when
            // SessionState.authCode is empty.
            if (TextUtils.isEmpty(SessionState.authCode)) {
                bean = new PlayErrorCollectBean(this.buildRequestId(), null, "", BaseApplication.getInstance().getSerialNumber(), BaseApplication.getAppContext().getApplicationContext().getPackageName(), "/api/portalCore/v2/active", AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(), "ACTIVE", "EA99", elapsed);
                this.reporter.collectPlayError(bean);
            } else {
                bean = new PlayErrorCollectBean(this.buildRequestId(), null, SessionState.authCode, BaseApplication.getInstance().getSerialNumber(), BaseApplication.getAppContext().getApplicationContext().getPackageName(), "/api/portalCore/v2/active", AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(), "ACTIVE", "EA99", elapsed);
                this.reporter.collectPlayError(bean);
            }
        }

    }

    /**
     * Single-step fallback for the terminalAuth path. It resends terminalAuth on the next domain,
     * or past the last one sets SessionState.flagA and reports a Throwable with no message.
     */
    private void tryNextDomain(ActiveBean bean, Callback callback) {
        if (this.domainIndex + 1 < this.domains.length) {
            ++this.domainIndex;
            this.reportActiveAsync(bean, callback);
        } else {
            SessionState.flagA = true;
            callback.onError2(new Throwable());
        }

    }

    /**
     * The 4-character prefix is added only when the uuid is shorter than 36 characters; for
     * example, a 32-character uuid gives a 36-character id.
     */
    private String buildRequestId() {
        String prefix = RandomUtils.randomString(4);
        String uuid = RandomUtils.randomUuid();
        return uuid.length() < 36 ? prefix + uuid : uuid;
    }

    public void cancelRequest() {
        // reportActive calls this before registering its new subscriber under the same key.
        SubscriptionManager.getInstance().unsubscribe2("active");
    }

    @Override
    public void reportActive(ActiveBean bean, Callback callback) {
        // HTML escaping is disabled, so characters such as < > & = stay literal in the JSON before
        // DES encryption.
        final Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        String data = gson.toJson(bean);
        Logger.info(this.tag, "activeV2Dcs激活加密前s=" + data);
        data = DesUtil.encrypt(data);
        Logger.info(this.tag, "activeV2Dcs加密后 = " + data);
        this.cancelRequest();
        // The backup is the next domain, or the same one at the last index; with a|b|c, index 1
        // gives b/c and index 2 gives c/c.
        DcsUrlHolder.portalCoreHost = this.domains[this.domainIndex];
        if (this.domainIndex + 1 >= this.domains.length) {
            DcsUrlHolder.portalCoreBackupHost = this.domains[this.domainIndex];
            Logger.info(this.tag, "主备激活域名重复使用,count = " + this.domainIndex + ",AAADomain = " + DcsUrlHolder.portalCoreHost + ",SPAREAAADomain = " + DcsUrlHolder.portalCoreBackupHost);
        } else {
            DcsUrlHolder.portalCoreBackupHost = this.domains[this.domainIndex + 1];
            Logger.info(this.tag, "主备激活域名不同,count = " + this.domainIndex + ",AAADomain = " + DcsUrlHolder.portalCoreHost + ",SPAREAAADomain = " + DcsUrlHolder.portalCoreBackupHost);
        }

        this.startTime = System.currentTimeMillis();
        this.subscriber = new ResultSubscriber() {
            public void onActiveSuccess(ActiveResult activeResult) {
                Logger.info(ActiveModel.this.tag, "激活成功" + activeResult.toString());
                super.onNext(activeResult);
                ActiveModel.this.endTime = System.currentTimeMillis();
                ActiveModel.this.retryCount = 1;
                ActiveModel.this.scheme = "https://";
                callback.onSuccess(activeResult);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                Logger.info(ActiveModel.this.tag, "失败:" + error.getMessage());
                ActiveModel.this.endTime = System.currentTimeMillis();

                try {
                    // This case only prints the stack trace; the callback gets neither success nor
                    // error.
                    if (error instanceof OnErrorFailedException) {
                        error.printStackTrace();
                        ActiveModel.this.scheme = "https://";
                    } else {
                        String returnCode;
                        // On a certificate error over https, retry with the next domain
                        if (error instanceof SSLException && "https://".equals(ActiveModel.this.scheme)) {
                            Logger.info(ActiveModel.this.tag, "https证书异常,换域名重试");
                            // Same split as retryWithNextDomain: without flagY the failure goes
                            // through the pair retry, otherwise it steps one domain through
                            // terminalAuth using the liveUrl auth code.
                            if (!SessionState.flagY) {
                                ActiveModel.this.scheme = "https://";
                                ActiveModel.this.retryWithNextDomain(bean, callback, error);
                            } else if (ActiveModel.this.domainIndex + 1 < ActiveModel.this.domains.length) {
                                ActiveModel.this.scheme = "https://";
                                ++ActiveModel.this.domainIndex;
                                ActiveModel.this.reportDelay();
                                bean.setAuthCode(SessionState.liveUrl);
                                ActiveModel.this.reportActiveAsync(bean, callback);
                            } else {
                                callback.onError2(error);
                            }
                        } else {
                            ActiveModel.this.scheme = "https://";
                            Logger.error(ActiveModel.this.tag, error.toString());
                            // Errors that are not ResultException append the failing host and a
                            // semicolon to SessionState.lastBssid, then take the retry path.
                            if (!(error instanceof ResultException)) {
                                SessionState.lastBssid = SessionState.lastBssid + DcsUrlHolder.portalCoreHost + ";";
                                Logger.info(ActiveModel.this.tag, "mActiveFailUrl=" + SessionState.lastBssid);
                                ActiveModel.this.retryWithNextDomain(bean, callback, error);
                                return;
                            }

                            returnCode = ((ResultException) error).getReturnCode();
                            // These return codes are retried like transport failures; any other
                            // code ends the attempt.
                            if (returnCode != null && (returnCode.equals("portal100000") || returnCode.equals("1") || returnCode.equals("500") || returnCode.equals("1000") || returnCode.equals("800"))) {
                                SessionState.lastBssid = SessionState.lastBssid + DcsUrlHolder.portalCoreHost + ";";
                                Logger.info(ActiveModel.this.tag, "mActiveFailUrl=" + SessionState.lastBssid);
                                ActiveModel.this.retryWithNextDomain(bean, callback, error);
                                return;
                            }

                            // portal200001 sets SessionState.flagB before the error is reported;
                            // any other non-retried code resets retryCount to 1 instead.
                            if (returnCode != null && returnCode.equals("portal200001")) {
                                Logger.warn(ActiveModel.this.tag, "激活EA-17 不再重试");
                                SessionState.flagB = true;
                            } else {
                                ActiveModel.this.retryCount = 1;
                            }

                            callback.onError2(error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNext(Object result) {
                this.onActiveSuccess((ActiveResult) result);
            }
        };
        SubscriptionManager.getInstance().add("active", this.subscriber);
        HttpClient2.getInstance().execute(ApiFactory.getPortalCoreService(this.retryCount, this.scheme).active(data), this.subscriber);

    }

    @Override
    public void onActiveResult(ActiveResult result) {
        // Copies the token, user name and first portal code into SessionState; the portal code
        // list must hold at least one entry.
        SessionState.setUserToken(result.getData().getUserToken());
        SessionState.setUserName(result.getData().getUserName());
        SessionState.setPortalCode(((PortalCodeList) result.getData().getPortalCodeList().get(0)).getPortalCode());
    }

    @Override
    public void onDataCollected(DataCollectResult result) {
    }

    // The domain list is separated by '|'
    @Override
    public void onActiveError(String errorStr) {
        // For example, a|b|c gives three domains and sets SessionState.pageIndex to 3; domainIndex
        // keeps its current value.
        this.domains = errorStr.split("\\|");
        SessionState.pageIndex = this.domains.length;
    }

    @Override
    public void onCollectFailure(Throwable error) {
    }

    @Override
    public long getTimeout() {
        // While a request is in flight, startTime is already new but endTime still belongs to the
        // previous request, so the result can be negative.
        return this.endTime - this.startTime;
    }

    @Override
    public void reportActiveAsync(final ActiveBean bean, final Callback callback) {
        final Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        String data = gson.toJson(bean);
        Logger.info(this.tag, "激活随机码加密前string = " + data);
        data = DesUtil.encrypt(gson.toJson(bean));
        Logger.info(this.tag, "terminalAuth,加密后 = " + data);
        SubscriptionManager.getInstance().unsubscribe2("terminalAuth");
        // Only the primary host changes here; the backup keeps whatever reportActive last set.
        if (this.domains != null && this.domainIndex < this.domains.length) {
            DcsUrlHolder.portalCoreHost = this.domains[this.domainIndex];
        }

        this.startTime = System.currentTimeMillis();
        this.subscriber = new ResultSubscriber() {
            public void onTerminalAuthResult(TerminalAuthResult result) {
                Logger.info(ActiveModel.this.tag, "激活随机码获取成功terminalAuthResult=" + result.toString());
                super.onNext(result);
                ActiveModel.this.endTime = System.currentTimeMillis();
                // Non-empty data is resolved through DeviceInfoService.queryByName into the auth
                // code, with unknown as the fallback, and activation follows at the same
                // domainIndex. Empty data moves on to the next domain.
                if(result != null && !TextUtils.isEmpty(result.getData())){
                    String deviceInfo = app.binder.DeviceInfoService.queryByName(result.getData());
                    if(TextUtils.isEmpty(deviceInfo)){
                        deviceInfo = "unknown";
                    }
                    bean.setAuthCode(deviceInfo);
                    ActiveModel.this.scheme = "https://";
                    ActiveModel.this.reportActive(bean, callback);
                }else{
                    ActiveModel.this.tryNextDomain(bean, callback);
                }

            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                Logger.info(ActiveModel.this.tag, ActiveModel.this.tag + "失败" + error.getMessage());
                ActiveModel.this.endTime = System.currentTimeMillis();
                Logger.error(ActiveModel.this.tag, error.toString());
                // A ResultException ends the attempt without trying another domain, and
                // portal200001 also sets flagB. Other errors step to the next domain, and this
                // path makes no delay report.
                if (error instanceof ResultException) {
                    ActiveModel.this.scheme = "https://";
                    String returnCode = ((ResultException) error).getReturnCode();
                    if ("portal200001".equals(returnCode)) {
                        Logger.warn(ActiveModel.this.tag, "随机码EA-17 不再重试");
                        SessionState.flagB = true;
                    }
                    callback.onError2(error);
                } else {
                    ActiveModel.this.scheme = "https://";
                    ActiveModel.this.tryNextDomain(bean, callback);
                }

            }

            @Override
            public void onNext(Object result) {
                this.onTerminalAuthResult((TerminalAuthResult) result);
            }
        };
        SubscriptionManager.getInstance().add("terminalAuth", this.subscriber);
        HttpClient2.getInstance().execute(ApiFactory.getPortalCoreService(this.retryCount, this.scheme).terminalAuth(data), this.subscriber);

    }
}
