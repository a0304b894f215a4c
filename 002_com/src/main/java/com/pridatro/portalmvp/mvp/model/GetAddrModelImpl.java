/*
 * Obtains DCS address data by encrypting a GetAddrBean with CipherUtils.dcsKey, posting it as
 * {data,len} to the domain at domainIndex, and decrypting the answer into GetAddrResultData.
 * cancel() must load the cached domain list first. On an error or an unusable answer the model
 * advances domainIndex and tries again; when SessionState.isActiveTAS is set it goes through
 * requestAddrWithRetry, which puts a fresh challenge answer into the bean's auth code. domainIndex
 * only ever increases, so each instance walks the list once. SessionState fields and
 * DcsUrlHolder.dcsHost are written along the way.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.DcsUrlHolder;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.GetAddrBean;
import com.pridatro.portalmvp.mvp.bean.GetAddrDesBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAddrResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAddrResultData;
import com.pridatro.portalmvp.mvp.beanResult.GetAddrTerminalResultData;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.presenter.PlayErrorCollectPresenter;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.CipherUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;
import com.pridatro.portalmvp.util.SpUtils;
import com.google.gson.GsonBuilder;

import app.binder.DeviceInfoService;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.exceptions.OnErrorFailedException;

public class GetAddrModelImpl implements com.pridatro.portalmvp.mvp.model.contract.GetAddrModel, DataCollectView {
    /**
     * Subscriber of the request in flight. Each send replaces it after unsubscribing the previous
     * one under "get_addr" or "dcs_terminal_auth".
     */
    private ResultSubscriber subscriber;
    /**
     * Index into domains of the domain being tried. It starts at 0 and is only increased here, so
     * a later call on the same instance continues from where the last one stopped.
     */
    private int domainIndex;
    /**
     * Filled by cancel() from the cached pipe-separated list and null until then; both request
     * methods index it.
     */
    private String[] domains;
    /**
     * Times in milliseconds of the latest send and of its answer or error; their difference feeds
     * getTimeout and the slow-request check.
     */
    private long startTime, endTime;
    private String logTag = "GetAddrModel";
    /**
     * Passed to ApiFactory to build the service. Every assignment in this class sets this same
     * value, so resets leave it unchanged.
     */
    private String protocol = "https://";// 优选使用https协议

    /**
     * Created anew for each slow-request report, with this model passed in as its view.
     */
    private PlayErrorCollectPresenter errorCollector;

    /**
     * Wraps ciphertext and plain length as {"data":...,"len":...}. On JSONException it returns "",
     * which the callers treat as a local failure.
     */
    private String buildRequestJson(GetAddrDesBean getAddrDesBean) {
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", getAddrDesBean.getData());
            jsonObject.put("len", getAddrDesBean.getLen());
            Logger.d(logTag, "jsonObject = " + jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.e(logTag, e.toString());
        }
        return json;
    }

    @Override
    public void cancel() {
        // Reads the cached domain list, for example "a|b|c", which gives three domains and
        // pageSize 3. The split uses an escaped pipe because split takes a regex. domainIndex is
        // not reset here.
        String dcsClientAll = SpUtils.getString(BaseApplication.getAppContext(), "dcs_all_url");
        Logger.d(logTag, "获取到的缓存DCS的url = " + dcsClientAll);
        domains = dcsClientAll.split("\\|");
        SessionState.pageSize = domains.length;
    }

    @Override
    public void requestAddr(final GetAddrBean getAddrBean, final Callback callback) {
        Throwable t;
        // disableHtmlEscaping keeps characters such as = and < literal, so the encrypted text and
        // its length describe the plain JSON.
        String bean = new GsonBuilder().disableHtmlEscaping().create().toJson(getAddrBean);
        Logger.d(logTag, "dcs参数加密前:" + bean);
        if (!TextUtils.isEmpty(bean)) {
            // len is the byte count in the platform charset (UTF-8 on Android), not the char
            // count: "é" is 1 char but 2 bytes, so {"k":"é"} gives len 11 for 10 chars.
            int origialLen = bean.length();
            byte[] originalBytes = bean.getBytes();
            if (originalBytes != null) {
                origialLen = originalBytes.length;
            }
            Logger.d(logTag, "dcs参数加密前的长度:" + origialLen);
            String json = CipherUtils.encrypt(bean, CipherUtils.dcsKey);
            Logger.d(logTag, "dcs参数加密后:" + json);
            if (!TextUtils.isEmpty(json)) {
                // Records the domain being tried; the failure paths append this value to
                // SessionState.lastSsid before moving on.
                DcsUrlHolder.dcsHost = domains[domainIndex];
                startTime = System.currentTimeMillis();
                // Drops any earlier getAddr subscriber so that a stale answer cannot reach the
                // callback after a retry has started.
                SubscriptionManager.getInstance().unsubscribe("get_addr");
                subscriber = new ResultSubscriber() {
                    public void handleResult(GetAddrResult getAddrResult) {
                        super.onNext(getAddrResult);
                        Logger.d(logTag, "GetAddrResult解密前 = " + getAddrResult);
                        endTime = System.currentTimeMillis();
                        // A missing or empty ciphertext counts as a bad answer and moves to the
                        // next domain rather than failing at once.
                        if (getAddrResult == null || TextUtils.isEmpty(getAddrResult.getData())) {
                            Logger.e(logTag, "dcs:onNext(),result错误," + getAddrResult);
                            retryWithNextDomain(getAddrBean, callback);
                            return;
                        } else {
                            String getAddrResultJson = CipherUtils.decrypt(getAddrResult, CipherUtils.dcsKey);
                            if (!TextUtils.isEmpty(getAddrResultJson)) {
                                Logger.d(logTag, "解密并去乱码后的数据 = " + getAddrResultJson);
                                GetAddrResultData getAddrResultData = new GsonBuilder()
                                        .disableHtmlEscaping().create()
                                        .fromJson(getAddrResultJson, GetAddrResultData.class);
                                // The alias is stored before the return code is checked, so a
                                // failing answer can still update SessionState.authCode.
                                if (getAddrResultData != null && !TextUtils.isEmpty(getAddrResultData.getDcsClientUrlAlias())) {
                                    SessionState.authCode = getAddrResultData.getDcsClientUrlAlias();
                                }
                                // Both "0" and "DCS0001" count as success; any other code, or a
                                // null parse, goes to the next domain.
                                if (getAddrResultData != null
                                        && ("0".equals(getAddrResultData.getReturnCode()) ||
                                        "DCS0001".equals(getAddrResultData.getReturnCode()))) {
                                    protocol = "https://";
                                    updateDomainFlag();
                                    callback.onSuccess(getAddrResultData);
                                } else {
                                    if (getAddrResultData == null) {
                                        Logger.e(logTag, "dcs:onNext(),getAddrResultData为空");
                                    } else {
                                        Logger.e(logTag, "dcs:onNext(),getAddrResultData.getReturnCode() = "
                                                + getAddrResultData.getReturnCode());
                                    }
                                    retryWithNextDomain(getAddrBean, callback);
                                }
                            } else {
                                Logger.e(logTag, "dcs:onNext(),json为空," + getAddrResult);
                                retryWithNextDomain(getAddrBean, callback);

                            }
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((GetAddrResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(logTag, e.toString());
                        try {
                            // An error raised while handling an error ends here: no retry and no
                            // callback.
                            if (e instanceof OnErrorFailedException) {
                                e.printStackTrace();
                                protocol = "https://";//reset as https
                            } else {
                                endTime = System.currentTimeMillis();
                                super.onError(e);
                                // On an SSL error with isActiveTAS set, the next domain is tried
                                // through terminalAuth. This branch checks domainIndex <
                                // domains.length rather than domainIndex + 1, so it can push the
                                // index to domains.length; requestAddrWithRetry guards the index
                                // for that case. No slow-request report or lastSsid entry is made
                                // here.
                                if (e instanceof SSLException && protocol.equals("https://") && domainIndex < domains.length
                                        && SessionState.isActiveTAS) {//SSL请求异常,换域名重试
                                    Logger.d(logTag, "getAddr SSLException换域名重试 域名：" + DcsUrlHolder.dcsHost);
                                    ++domainIndex;
                                    protocol = "https://";
                                    getAddrBean.setAuthCode(SessionState.liveUrl);
                                    requestAddrWithRetry(getAddrBean, callback);
                                } else if (domainIndex + 1 < domains.length) {
                                    protocol = "https://";//reset protocol as https
                                    Logger.e(logTag, "onError,开始第" + (domainIndex + 1) + "次请求dcs,e=" + e.toString());
                                    SessionState.lastSsid = SessionState.lastSsid + DcsUrlHolder.dcsHost + "|";
                                    reportSlowRequest();
                                    ++domainIndex;
                                    if (SessionState.isActiveTAS) {
                                        getAddrBean.setAuthCode(SessionState.liveUrl);
                                        requestAddrWithRetry(getAddrBean, callback);
                                    } else {
                                        requestAddr(getAddrBean, callback);
                                    }
                                } else {
                                    // Last domain failed: the spare-domain flag is recomputed and
                                    // the error is passed to onError2.
                                    protocol = "https://";//reset protocol as https
                                    updateDomainFlag();
                                    callback.onError2(e);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                };
                // The wire body carries the ciphertext together with the plain byte length counted
                // above.
                GetAddrDesBean getAddrDesBean = new GetAddrDesBean(json, origialLen);
                String requestJson = buildRequestJson(getAddrDesBean);
                if (getAddrDesBean == null || TextUtils.isEmpty(requestJson)) {
                    Logger.d(logTag, "dcs,getAddrDesBean参数为空");
                    t = new Throwable();
                } else {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    // Registered before execute so that the next call's unsubscribe can cancel
                    // this request.
                    SubscriptionManager.getInstance().add("get_addr", subscriber);
                    HttpClient2.getInstance().execute(ApiFactory.getDcsV2Service(protocol).getAddr(body), subscriber);
                    return;
                }
            } else {
                Logger.d(logTag, "dcs参数加密为空");
                t = new Throwable();
            }
        } else {
            Logger.d(logTag, "dcs参数为空");
            t = new Throwable();
        }
        // Single exit for local failures (empty JSON, empty ciphertext or empty request body):
        // onError2 with a bare Throwable, without touching domainIndex. Paths that send a request
        // return before this line.
        callback.onError2(t);
    }

    /**
     * Requests a challenge through terminalAuth on the non-v2 DCS service. The answer from
     * DeviceInfoService.queryByName is written into the bean's auth code, and then requestAddr
     * runs with the same bean and the current domainIndex. Failures walk the domains through
     * tryNextDomain.
     */
    @Override
    public void requestAddrWithRetry(GetAddrBean getAddrBean, final Callback callback) {
        Throwable t;
        String bean = new GsonBuilder().disableHtmlEscaping().create().toJson(getAddrBean);
        Logger.d(logTag, "dcsTerminalAuth参数加密前:" + bean);
        if (!TextUtils.isEmpty(bean)) {
            int origialLen = bean.length();
            byte[] originalBytes = bean.getBytes();
            if (originalBytes != null) {
                origialLen = originalBytes.length;
            }
            Logger.d(logTag, "dcs参数加密前的长度:" + origialLen);
            String json = CipherUtils.encrypt(bean, CipherUtils.dcsKey);
            Logger.d(logTag, "dcs参数加密后:" + json);
            if (!TextUtils.isEmpty(json)) {
                // Guards the index because the SSL branch of requestAddr can move it to
                // domains.length; in that case dcsHost keeps the previous domain.
                if (domainIndex < domains.length) {
                    DcsUrlHolder.dcsHost = domains[domainIndex];
                }
                startTime = System.currentTimeMillis();
                // Uses its own key, so a pending getAddr request is not cancelled by a
                // terminalAuth request, or the reverse.
                SubscriptionManager.getInstance().unsubscribe("dcs_terminal_auth");
                subscriber = new ResultSubscriber() {
                    public void handleResult(GetAddrResult getAddrResult) {
                        Logger.d(logTag, "DCS随机码获取成功getAddrResult = " + getAddrResult);
                        super.onNext(getAddrResult);
                        endTime = System.currentTimeMillis();
                        if (getAddrResult == null || TextUtils.isEmpty(getAddrResult.getData())) {
                            tryNextDomain(getAddrBean, callback);
                        } else {
                            String getAddrResultJson = CipherUtils.decrypt(getAddrResult, CipherUtils.dcsKey);
                            if (!TextUtils.isEmpty(getAddrResultJson)) {
                                Logger.d(logTag, "解密并去乱码后的数据 = " + getAddrResultJson);
                                GetAddrTerminalResultData getAddrResultData = new GsonBuilder()
                                        .disableHtmlEscaping().create()
                                        .fromJson(getAddrResultJson, GetAddrTerminalResultData.class);
                                Logger.d(logTag, "terminal()getAddrResultData.getDcsClientUrl() = " + (getAddrResultData == null ? null : getAddrResultData.getRandom()));
                                // No challenge means this domain cannot be used; the next one is
                                // tried.
                                if (getAddrResultData == null || TextUtils.isEmpty(getAddrResultData.getRandom())) {
                                    tryNextDomain(getAddrBean, callback);
                                } else {
                                    // An empty answer becomes "unknown" and the request still goes
                                    // ahead rather than failing.
                                    String authCode = DeviceInfoService.queryByName(getAddrResultData.getRandom());
                                    if (TextUtils.isEmpty(authCode))
                                        authCode = "unknown";
                                    protocol = "https://";
                                    getAddrBean.setAuthCode(authCode);
                                    // Mutates the caller's bean, so the auth code stays set for
                                    // any later retry that reuses it.
                                    requestAddr(getAddrBean, callback);
                                }
                            } else {
                                tryNextDomain(getAddrBean, callback);
                            }
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((GetAddrResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(logTag, e.toString());
                        endTime = System.currentTimeMillis();
                        // Unlike requestAddr, an error raised while handling an error here does
                        // reach the callback, through onError2.
                        if (e instanceof OnErrorFailedException) {
                            e.printStackTrace();
                            protocol = "https://";//reset to https
                            callback.onError2(e);
                        } else {
                            protocol = "https://";//恢复https
                            // Any other error, including a network or SSL error, moves on to the
                            // next domain.
                            tryNextDomain(getAddrBean, callback);
                        }
                    }
                };
                GetAddrDesBean getAddrDesBean = new GetAddrDesBean(json, origialLen);
                if (getAddrDesBean == null || TextUtils.isEmpty(buildRequestJson(getAddrDesBean))) {
                    Logger.d(logTag, "dcs,getAddrDesBean参数为空");
                    t = new Throwable();
                } else {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), buildRequestJson(getAddrDesBean));
                    SubscriptionManager.getInstance().add("dcs_terminal_auth", subscriber);
                    HttpClient2.getInstance().execute(ApiFactory.getDcsService(protocol).terminalAuth(body), subscriber);
                    return;
                }
            } else {
                Logger.d(logTag, "dcs参数加密为空");
                t = new Throwable();
            }
        } else {
            Logger.d(logTag, "dcs参数为空");
            t = new Throwable();
        }

        callback.onError2(t);
    }

    /**
     * Milliseconds between the latest send and its outcome, 0 before any request. Once a new send
     * has started but not finished, startTime is newer than endTime and the value is negative.
     */
    @Override
    public long getTimeout() {
        return endTime - startTime;
    }

    @Override
    public void onDataCollected(DataCollectResult dataCollectResult) {

    }

    @Override
    public void onCollectFailure(Throwable e) {

    }

    /**
     * Reports the failed attempt only when it took longer than 10 seconds. Example: start 1000 and
     * end 12500 give 11500, which is reported; exactly 10000 is not. It runs only on failure paths
     * of requestAddr.
     */
    private void reportSlowRequest() {
        long duration = endTime - startTime;
        if (duration > 10 * 1000) {//响应时长大于10s,上报响应慢的日志
            errorCollector = new PlayErrorCollectPresenter(this);
            // With no auth code known yet, an empty string is sent in its place.
            if (TextUtils.isEmpty(SessionState.authCode)) {
                errorCollector.collectPlayError(new PlayErrorCollectBean(buildRequestId(), null, "",
                        BaseApplication.getInstance().getSerialNumber(),
                        BaseApplication.getAppContext().getApplicationContext().getPackageName(), "/api/v2/dcs/getAddr", AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName()
                        , "DCS", "EA99", duration));
            } else {
                errorCollector.collectPlayError(new PlayErrorCollectBean(buildRequestId(), null, SessionState.authCode,
                        BaseApplication.getInstance().getSerialNumber(),
                        BaseApplication.getAppContext().getApplicationContext().getPackageName(), "/api/v2/dcs/getAddr", AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName()
                        , "DCS", "EA99", duration));
            }
        }
    }

    /**
     * Builds the report's request id from RandomUtils.generateId and a prefix from
     * RandomUtils.randomString(4).
     */
    private String buildRequestId() {
        String requestId;
        String value = RandomUtils.randomString(4);
        String timestamp = RandomUtils.generateId();
        // An id shorter than 36 characters gets the random prefix; one of 36 or more is used
        // alone. For example, a 32-character id gets the prefix.
        if (timestamp.length() < 36) {
            requestId = value + timestamp;
        } else {
            requestId = timestamp;
        }
        return requestId;
    }

    /**
     * Failure path of the terminalAuth flow: it retries terminalAuth on the next domain, with no
     * slow-request report and no update of the spare-domain flag.
     */
    private void tryNextDomain(GetAddrBean getAddrBean, Callback callback) {
        if (domainIndex + 1 < domains.length) {
            ++domainIndex;
            SessionState.lastSsid = SessionState.lastSsid + DcsUrlHolder.dcsHost + "|";
            requestAddrWithRetry(getAddrBean, callback);
        } else {//DCS失败
            // Marks DCS as failed for the session before returning null as a success, so the
            // caller has to test for null.
            SessionState.dcsFailed = true;
            callback.onSuccess((Object) null);
        }
    }

    /**
     * Failure path of requestAddr for unusable answers, with the same next-domain logic as the
     * error branch of onError.
     */
    private void retryWithNextDomain(GetAddrBean getAddrBean, Callback callback) {
        if (domainIndex + 1 < domains.length) {
            ++domainIndex;

            Logger.e(logTag, "failExecute,开始第" + (domainIndex + 1) + "次请求dcs");
            // dcsHost still names the failed domain here, because it is updated only when the next
            // request starts.
            SessionState.lastSsid = SessionState.lastSsid + DcsUrlHolder.dcsHost + "|";
            reportSlowRequest();
            if (SessionState.isActiveTAS) {
                getAddrBean.setAuthCode(SessionState.liveUrl);
                requestAddrWithRetry(getAddrBean, callback);
            } else {
                requestAddr(getAddrBean, callback);
            }

        } else {//DCS失败
            // On the last domain, null is passed to onSuccess rather than onError2, and dcsFailed
            // is left untouched, unlike in tryNextDomain.
            Logger.e(logTag, "failExecute,直接返回空值");
            updateDomainFlag();
            callback.onSuccess((Object) null);
        }
    }

    private void updateDomainFlag() {
        // True only when at least two domains remain after the current one. With 4 domains, index
        // 1 gives 1 < 2, true; index 2 gives false. With 2 or fewer domains it is never true.
        if (domains != null && domainIndex < domains.length - 2) {
            SessionState.hasSpareDomains = true;
        } else {
            SessionState.hasSpareDomains = false;
        }
    }
}
