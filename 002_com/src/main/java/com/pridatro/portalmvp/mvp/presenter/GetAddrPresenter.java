/*
 * Builds a device authentication code, merges the cached DCS address list with the configured main
 * and backup URLs, and then asks GetAddrModel for addresses, passing itself as the callback. The
 * model answers through onGetAddrResult or onError2. Both turn the outcome into an error code,
 * report any non-empty, non-"0" code through a fresh PlayErrorCollectPresenter, and pass the code
 * to MessageView.showMessage. State is shared through static SessionState fields and the
 * preference key "dcs_all_url". requestAddr must run before a result arrives, because it sets
 * dcsMainUrl, which the success path appends to the cached list.
 */
package com.pridatro.portalmvp.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.DcsUrlHolder;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.GetAddrBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAddrResultData;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.GetAddrModelImpl;
import com.pridatro.portalmvp.mvp.model.contract.GetAddrModel;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.mvp.view.MessageView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.Md5Util;
import com.pridatro.portalmvp.util.RandomUtils;
import com.pridatro.portalmvp.util.SpUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import app.binder.DeviceInfoService;
import app.binder.NativeInfo;

public class GetAddrPresenter extends ViewHolder<MessageView> implements Callback.ChannelCallback, DataCollectView {

    private String tag = "GetAddrPresenter";
    private GetAddrModel model;
    private PlayErrorCollectPresenter errorReporter;
    private String userName;
    private String password;
    private String apiVersion = "3a";
    private String apiPath = "/getAddr";
    private GetAddrBean getAddrBean;
    private long startTime;
    private String dcsMainUrl;
    /**
     * Starts as "v" and is changed by requestAddr to "v1", "v2" or "v3" depending on which device
     * source supplied authCode; both fields keep their values between requestAddr calls on the
     * same presenter.
     */
    private String authVersion = "v";
    private String authCode = "";

    public GetAddrPresenter(MessageView view) {
        super(view);
        startTime = System.currentTimeMillis();
        model = new GetAddrModelImpl();
    }

    public static char toChar(int num) {
        if (num >= 0 && num <= 255) {
            return (char)num;
        } else {
            return (char)0;
        }
    }

    /**
     * When the id from RandomUtils.uuid() is shorter than 36 characters, the four random
     * characters are put in front of it, e.g. a 32-character id becomes 36 characters; a longer id
     * is used alone.
     */
    private String generateRequestId() {
        String requestId36 = RandomUtils.randomString(4);
        String requestId = RandomUtils.uuid();
        if (requestId.length() < 36) {
            requestId36 = requestId36 + requestId;
        } else {
            requestId36 = requestId;
        }

        return requestId36;
    }

    /**
     * Takes the MD5 of the password, turns that digest back into one char per pair of hex digits,
     * appends the user name's hex form, and hashes the whole again; e.g. name "ab" contributes
     * "6162" after the raw digest chars.
     */
    private String encryptUserPwd(String name, String pwd) {
        String userto16 = this.toHex(name);
        String pwdto16 = this.toHex(pwd);
        Logger.debug(this.tag, "userto16.length=" + userto16.length());
        Logger.debug(this.tag, "pwdto16.length=" + pwdto16.length());
        String hexchar2bin_pwd = this.hexStringToChars(pwd);
        Logger.debug(this.tag, "hexchar2bin_pwd.length=" + hexchar2bin_pwd.length());
        String encryptpwd = Md5Util.md5(pwd);
        Logger.debug(this.tag, "encryptpwd.length=" + encryptpwd.length());
        String hexchar2bin_encryptpwd = this.hexStringToChars(encryptpwd);
        Logger.debug(this.tag, "hexchar2bin_encryptpwd.length=" + hexchar2bin_encryptpwd.length());
        String encryptUserPwd = Md5Util.md5(hexchar2bin_encryptpwd + userto16);
        Logger.debug(this.tag, "MD5(hexchar2bin(MD5(密码))+用户名16进制).length=" + encryptUserPwd.length());
        return encryptUserPwd;
    }

    /**
     * Reads the input two hex digits at a time into one char each, e.g. "4142" gives "AB"; the
     * length must be even, because an odd length makes the second substring throw, and a non-hex
     * pair throws NumberFormatException.
     */
    private String hexStringToChars(String data) {
        String result = "";
        int ch = 0;

        for(int i = 0; i < data.length(); i += 2) {
            String hex = data.substring(i, i + 1);
            hex = hex + data.substring(i + 1, i + 2);
            if (!TextUtils.isEmpty(hex)) {
                ch = Integer.parseInt(hex, 16);
            }

            char value = toChar(ch);
            result = result + value;
        }

        return result;
    }

    /**
     * Results of error reports sent through PlayErrorCollectPresenter come back here and in
     * onCollectFailure, and both are ignored.
     */
    @Override
    public void onDataCollected(DataCollectResult result) {

    }

    @Override
    public void onCollectFailure(Throwable t) {

    }

    /**
     * 获取address成功接口
     */
    @Override
    public void onGetAddrResult(GetAddrResultData result) {
        // ucKcpAddress collects the addresses used for activation, and v collects the list cached
        // for the next request.
        String ucKcpAddress = "";
        String v = "";
        String errCode = "";
        if (result != null) {
            Logger.debug(this.tag, "GetAddrResult = " + result.toString());
            // The return code "DCS0001" skips address parsing entirely and is renamed to "EA11"
            // before reporting.
            if (result.getReturnCode().equals("DCS0001")) {
                errCode = "DCS0001";
            } else {
                if (!TextUtils.isEmpty(result.getDcsClientUrl())) {
                    Logger.debug(this.tag, "获取到DCS地址= " + result.getDcsClientUrl());
                    String[] values = result.getDcsClientUrl().trim().split("\\|");
                    if (values.length > 0) {
                        for (int i = 0; i < values.length; ++i) {
                            //数组中的每个值不能为空
                            if (!TextUtils.isEmpty(values[i])) {
                                //用于激活的地址
                                ucKcpAddress = ucKcpAddress + values[i].replace("http://", "") + "|";
                                //下次缓存的地址 用于缓存
                                v = v + values[i].replace("http://", "") + "|";
                            }
                        }
                        Logger.info(this.tag, "dcs中心主：" + dcsMainUrl + " ..备：" + DcsUrlHolder.backupUrl);
                        // dcsMainUrl was captured in requestAddr, so the configured main and
                        // backup URLs always end the cached list after the returned ones.
                        v = v + dcsMainUrl + "|" + DcsUrlHolder.backupUrl;
                        Logger.debug(this.tag, "请求dcs成功，现在缓存的url为 = " + v);
                        //缓存dcs地址
                        SpUtils.putString(BaseApplication.getAppContext(), "dcs_all_url", String.valueOf(v));
                        Logger.info(this.tag, "请求dcs成功，可用于激活的url为 = " + ucKcpAddress.toString());
                        SessionState.kcpAddress = ucKcpAddress.toString();
                    }
                } else {
                    Logger.debug(this.tag, "onNext()请求dcs失败");
                }
            }
        } else {

            // A null result counts as "EA7" only when SessionState.tasTimeout is set; otherwise
            // the code stays empty and is treated like success below.
            if (SessionState.tasTimeout) {
                Logger.debug(this.tag, "TAS请求超时,报EA7");
                errCode = "EA7";
            }

            Logger.debug(this.tag, "onNext()请求dcs失败,result==null");
        }

        Logger.debug(this.tag, "errCode" + errCode + "下次缓存的域名 = " + v);
        // Set on every result path and also in onError2.
        SessionState.wifiFlagU = true;

        String ecode = errCode;
        if (ecode.equals("DCS0001")) {
            ecode = "EA11";
        }

        // A real error code is reported as is; with no code, a model.getTimeout() value above
        // 10000 is reported as "EA99" instead.
        if (!TextUtils.isEmpty(ecode) && !ecode.equals("0")) {
            reportError(ecode);
        } else {
            long responseTime = model.getTimeout();
            if (responseTime > 10000L) {
                reportError("EA99");
            }
        }

        // The view receives an empty string on success, "EA11" for DCS0001, or "EA7".
        view.showMessage(ecode);
    }

    /**
     * 获取address失败接口
     */
    @Override
    public void onError2(Throwable e) {
        // Exceptions map to codes as follows: ResultException gives its own return code, timeout
        // or refused connection gives "EA7", an unresolved host gives "EA9", and anything else
        // gives "500".
        Logger.error(this.tag, "onError()请求dcs失败");
        SessionState.wifiFlagU = true;
        String errCode = null;
        if (e instanceof ResultException) {
            ResultException ex = (ResultException) e;
            Logger.error(this.tag, "ResultException=" + ex.getReturnCode() + ex.getErrorMessage());
            errCode = ex.getReturnCode();
        } else if ((e instanceof TimeoutException)
                || (e instanceof ConnectException)
                || (e instanceof SocketTimeoutException)) {
            errCode = "EA7";
        } else if (e instanceof UnknownHostException) {
            errCode = "EA9";
        } else {
            errCode = "500";
        }

        // A ResultException carrying null, empty or "0" falls into the slow-response check instead
        // of being reported directly.
        if (!TextUtils.isEmpty(errCode) && !errCode.equals("0")) {
            reportError(errCode);
        } else {
            long responseTime = model.getTimeout();
            if (responseTime > 10000L) {
                reportError("EA99");
            }
        }

        view.showMessage(errCode);
    }

    /**
     * Each call creates a new PlayErrorCollectPresenter with this presenter as its
     * DataCollectView. The report carries SessionState.authCode, not this class's authCode field,
     * or "" when that is empty.
     */
    private void reportError(String errorCode) {
        PlayErrorCollectBean bean;
        errorReporter = new PlayErrorCollectPresenter(this);
        if (TextUtils.isEmpty(SessionState.authCode)) {
            bean = new PlayErrorCollectBean(
                    generateRequestId(),
                    null,
                    "",
                    BaseApplication.getInstance().getSerialNumber(),
                    BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                    "/api/v2/dcs/getAddr",
                    AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                    "DCS",
                    errorCode,
                    model.getTimeout()
            );
        } else {
            bean = new PlayErrorCollectBean(
                    generateRequestId(),
                    null,
                    SessionState.authCode,
                    BaseApplication.getInstance().getSerialNumber(),
                    BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                    "/api/v2/dcs/getAddr",
                    AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                    "DCS",
                    errorCode,
                    model.getTimeout()
            );
        }
        errorReporter.collectPlayError(bean);
    }

    /**
     * Each char becomes its hex value without zero padding, e.g. "a\n" gives "61a", so the output
     * length varies per character.
     */
    public String toHex(String ch) {
        char[] chars = ch.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            hex.append(Integer.toHexString((int) chars[i]));
        }

        return hex.toString();
    }

    /**
     * The native version string loses its first four characters and its dots and is then parsed,
     * e.g. "abcd1.0.5" gives 105. Values above 100 read device credentials, and values above 104
     * also select "v3" and the retrying request. Any exception, such as a non-numeric version, is
     * only logged and leaves authCode as it was.
     */
    public void requestAddr(GetAddrBean bean) {
        String helloVersion;
        String SystemVersion;
        try {
            helloVersion = NativeInfo.queryInfoOne();

            if (!TextUtils.isEmpty(helloVersion) && helloVersion.length() > 4) {
                SystemVersion = NativeInfo.queryInfoTwo();
                Logger.debug(this.tag, "helloVersion=" + helloVersion + ",SystemVersion=" + SystemVersion);
                helloVersion = helloVersion.substring(4, helloVersion.length());
                Logger.debug(this.tag, "helloVersion=" + helloVersion);
                helloVersion = helloVersion.replace(".", "");
                Logger.debug(this.tag, "helloVersion=" + helloVersion);
                int h_v = Integer.valueOf(helloVersion);
                Logger.debug(this.tag, "h_v=" + h_v);

                if (h_v > 100) {
                    Log.d(this.tag, "新系统");
                    Logger.debug(this.tag, "新系统开始获取用户信息");


                    DeviceInfoService mdevService = new DeviceInfoService();
                    // A non-empty id from queryPid is preferred and fully determines authCode,
                    // authVersion and SessionState.isActiveTAS.
                    String deviceId = DeviceInfoService.queryPid();
                    if (mdevService != null) {
                        if (!TextUtils.isEmpty(deviceId)) {
                            authCode = deviceId;
                            authVersion = "v2";
                            if (h_v > 104) {
                                authVersion = "v3";
                                SessionState.isActiveTAS = true;
                            } else {
                                SessionState.isActiveTAS = false;
                            }
                        } else {
                            //判断是否支持接口一
                            if (mdevService.getDeviceInfo() != null && SessionState.supportDeviceInfo) {
                                DeviceInfoService.DeviceInfo deviceInfo = mdevService.getDeviceInfo();
                                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.name) && !TextUtils.isEmpty(deviceInfo.value)) {
                                    userName = deviceInfo.name;
                                    password = deviceInfo.value;
                                    Logger.debug(this.tag, "新系统包系统提供的接口一获取到用户名（正常12位）和密码（正常8位）user=" + userName
                                            + " \tuser.length=" + userName.length() + "--pwd=***"
                                            + " \tpwd.length=" + password.length());
                                    //使用32位得到 authinfo
                                    if (TextUtils.isEmpty(authCode)) {
                                        authCode = encryptUserPwd(userName, password);
                                        Logger.debug(this.tag, "新系统包系统提供的接口一获取到用户信息经过处理后的encryptUserPwd.length=" + authCode.length());
                                        authVersion = "v1";
                                    }
                                    Logger.debug(this.tag, "新系统包系统提供的接口一authinfo.length=" + authCode.length());
                                } else {
                                    Logger.debug(this.tag, "新系统包系统提供的接口一没获取到 user=" + userName + "--pwd=***");
                                }
                            }
                        }
                    }
                } else {
                    Logger.debug(this.tag, "老系统获取不到用户信息");
                }
            }
        } catch (Exception e) {
            Logger.error(this.tag, e.toString());
        }

        // The request is always sent; with no credentials it carries "unknown".
        if (TextUtils.isEmpty(authCode)) {
            authCode = "unknown";
            Logger.debug(this.tag, "没有获取到新系统包提供的authinfo");
            Log.d(this.tag,  "新系统获取正常");
        } else {
            authCode = authCode.trim();
            Logger.debug(this.tag, "获取到系统包提供的authinfo");
        }

        // The chosen code and version are also published to SessionState for other parts of the
        // app.
        SessionState.liveUrl = authCode;
        SessionState.liveHost = authVersion;
        bean.setAuthCode(authCode);
        bean.setAuthVersion(authVersion);
        bean.setReserve1(SessionState.localMac);

        Logger.debug(this.tag, "开始请求dcs = " + bean.toString());
        getAddrBean = bean;
        dcsMainUrl = DcsUrlHolder.mainUrl;
        // An empty cache is seeded with "main|backup". Otherwise a missing main or backup URL is
        // appended, e.g. cache "x|y" with main "m" and backup "y" becomes "x|y|m". indexOf matches
        // substrings, and the preference is rewritten only on change.
        String ucKcpAddressCache = SpUtils.getString(BaseApplication.getAppContext(), "dcs_all_url");
        if (TextUtils.isEmpty(ucKcpAddressCache)) {
            helloVersion = "";
            ucKcpAddressCache = helloVersion + DcsUrlHolder.mainUrl + "|" + DcsUrlHolder.backupUrl;
            Logger.debug(this.tag, "缓存的DCS_url为 = " + ucKcpAddressCache);
            SpUtils.putString(BaseApplication.getAppContext(), "dcs_all_url", ucKcpAddressCache);
        } else {
            helloVersion = "";
            helloVersion = helloVersion + ucKcpAddressCache;
            if (helloVersion.indexOf(DcsUrlHolder.mainUrl) < 0) {
                helloVersion = helloVersion + "|" + DcsUrlHolder.mainUrl;
            }
            if (helloVersion.indexOf(DcsUrlHolder.backupUrl) < 0) {
                helloVersion = helloVersion + "|" + DcsUrlHolder.backupUrl;
            }
            if (!helloVersion.equals(ucKcpAddressCache)) {
                Logger.debug(this.tag, "增加DCS域名后，缓存的DCS_url为 = " + helloVersion);
                SpUtils.putString(BaseApplication.getAppContext(), "dcs_all_url", helloVersion);
            }
        }
        startTime = System.currentTimeMillis();
        // Cancels any request still in flight before starting the new one, so only the newest
        // request calls back.
        model.cancel();

        // SessionState.isActiveTAS was set above only on the device-id path; otherwise it keeps
        // its earlier value.
        if (SessionState.isActiveTAS) {
            model.requestAddrWithRetry(bean, this);
        } else {
            model.requestAddr(bean, this);
        }
    }

}
