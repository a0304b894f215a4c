/*
 * Requests the SLB configuration through GetSlbInfoModel and turns the answer into shared
 * SessionState values or error reports. requestSlbInfo stores the description type and playback
 * flag in fields, and the model later calls back onSlbInfoResult or onError2, which read those
 * fields. Each request's flags must therefore be in place before the model answers, and a newer
 * request overwrites them. A success is serialized to JSON and stored in SessionState slots chosen
 * by type. A failure goes to the view's onSlbError and to PlayErrorMessage, and sendErrorData
 * uploads it through a PlayErrorCollectPresenter. Both callbacks finish by setting
 * SessionState.slbRequestDone.
 */
package com.pridatro.portalmvp.mvp.presenter;

import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.common.ObjectUtils;
import com.pridatro.portalmvp.config.ConfigConst;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.entity.PlayErrorMessage;
import com.pridatro.portalmvp.error.ErrorMessageHolder;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.bean.GetSlbInfoBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetSlbInfoBeanResult;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.GetSlbInfoModel;
import com.pridatro.portalmvp.mvp.model.contract.IGetSlbInfoModel;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.mvp.view.SlbInfoView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;
import com.google.gson.Gson;

import org.model.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * info模块请求页面配置信息
 */

public class GetSlbInfoPresenter extends ViewHolder<SlbInfoView> implements Callback.SimpleCallback, DataCollectView {

    /**
     * Replaced by a new instance on every sendErrorData call rather than reused.
     */
    private PlayErrorCollectPresenter errorCollectPresenter;
    /**
     * Also chooses which model value serves as the response time in error reports: the timeout
     * when true, the cache expiry when false.
     */
    private boolean isPlayback = false;//是否回看

    private IGetSlbInfoModel slbModel;
    /**
     * Set by requestSlbInfo and read by onSlbInfoResult to pick the SessionState slot for the
     * JSON.
     */
    private String desType;
    private int rstStatus;

    /**
     * 构造
     *
     * @param view
     */
    public GetSlbInfoPresenter(SlbInfoView view) {
        super(view);
        // Each presenter owns its model, and this presenter is the callback target for every
        // request made through it.
        slbModel = new GetSlbInfoModel();
    }

    /**
     * 生成会话id
     *
     * @return
     */
    private String generateId() {
        String rsq = RandomUtils.randomString(4);
        String id = RandomUtils.randomUuid();
        // A 36-character UUID is returned as it is; a shorter one gets the four random characters
        // put in front, so a 32-character id becomes 36 characters.
        if (id.length() < 36) {
            rsq += id;
            id = rsq;
        }
        return id;
    }

    /**
     * 地址获取失败，收集错误码 EA99 超过判定时限，默认超过10秒
     *
     * @param reponseTime
     */
    private void sendErrorData(String errorCode, long reponseTime) {
        Logger.info("GetSlbInfoPresenter", "sendErrorData = " + errorCode + " ..responseTime: " + reponseTime);
        // Codes are either raw HTTP statuses or the 2xxxx values from convertReturnCode, for
        // example 20800 or 401 both become EC4 and 25500 becomes EC13. A code that matches no
        // branch, such as EA99, is uploaded unchanged.
        if (String.valueOf(20600).equals(errorCode) || String.valueOf(400).equals(errorCode)) {
            errorCode = "EC2";//请求参数错误的情况
        } else if (String.valueOf(25100).equals(errorCode)) {
            errorCode = "EC1";//连接超时
        } else if (String.valueOf(20800).equals(errorCode) || String.valueOf(401).equals(errorCode)) {
            errorCode = "EC4";//未授权的情况
        } else if (String.valueOf(20700).equals(errorCode) || String.valueOf(500).equals(errorCode)) {
            errorCode = "EC3";//服务器内部错误的情况
        } else if (String.valueOf(20900).equals(errorCode) || String.valueOf(503).equals(errorCode)) {
            errorCode = "EC5";//服务器不可用的情况
        } else if (String.valueOf(25500).equals(errorCode)) {
            errorCode = "EC13";
        } else if ("EA17".equals(errorCode) || "portal200001".equals(errorCode)) {
            errorCode = "EA17";//json错误码，统一为EA17
        } else if ("portal100000".equals(errorCode) || "1".equals(errorCode)
                || "500".equals(errorCode) || "1000".equals(errorCode)
                || "800".equals(errorCode)) {
            errorCode = "EA6";
        }
        Logger.info("GetSlbInfoPresenter", "转换后sendErrorData = " + errorCode + " ..responseTime: " + reponseTime);

        // A fresh collector is built for each report with this presenter as its view, so its
        // results arrive at the empty onDataCollected and onCollectFailure here. The upload uses a
        // new random session id, a null business id, the shelve-data path and the app version
        // name.
        errorCollectPresenter = new PlayErrorCollectPresenter(this);
        //创建会话ID
        String sessionId = generateId();
        //创建业务ID
        String businessId = null;

        //调用接口，上传
        errorCollectPresenter.collectPlayError(new PlayErrorCollectBean(sessionId, businessId, SessionState.channelCode, BaseApplication.getInstance().getSerialNumber(),
                BaseApplication.getAppContext().getApplicationContext().getPackageName(), "/api/portalCore/getShelveData",
                AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(), "ShelveData", errorCode, reponseTime));

    }

    /**
     * 请求频道列表数据
     */
    public void requestSlbInfo(GetSlbInfoBean bean, String dType, boolean isPlayBack) {
        Logger.error("GetSlbInfoPresenter", "getSlbInfoOnce");
        // Both values must be stored before the model call, because the callbacks read these
        // fields and do not receive them as arguments.
        this.desType = dType;
        this.isPlayback = isPlayBack;
        // The model answers through onSlbInfoResult or onError2 on this presenter.
        slbModel.requestSlbInfo(bean, this, dType);
    }

    /**
     * 数据收集成功
     *
     * @param bean 数据收集回调类
     */
    @Override
    public void onDataCollected(DataCollectResult bean) {

    }

    /**
     * The fields are copied into locals at entry, and every later branch uses those copies.
     */
    @Override
    public void onSlbInfoResult(GetSlbInfoBeanResult mSlbBean) {
        LogUtil.print("GetSlbInfoPresenter", "onNext: " + mSlbBean);
        String dType = desType;
        boolean isPlaybackType = isPlayback;
        // Success needs data, an error_code that is empty or "0", and at least one cdn_list entry.
        // Anything else takes the error branch, even when error_code is "0".
        if (mSlbBean != null && mSlbBean.getData() != null && (TextUtils.isEmpty(mSlbBean.getData().getError_code()) || mSlbBean.getData().getError_code().equals("0"))
                && mSlbBean.getData().getCdn_list() != null && mSlbBean.getData().getCdn_list().size() > 0) {
            // Clears any earlier error held by PlayErrorMessage once a valid result arrives.
            PlayErrorMessage.getInstace().clearMessage();
            Logger.info("GetSlbInfoPresenter", "GetSlbInfoBeanResult结果是 :" + mSlbBean.toString());
            if (!TextUtils.isEmpty(mSlbBean.getData().getInvalidTime())) {
                SessionState.wifiName = mSlbBean.getData().getInvalidTime();

                try {
                    // invalidTime is copied to wifiName whenever it is non-empty, but to
                    // sessionTimeout only when it is all digits. A digit string too large for int
                    // makes parseInt throw, which is caught and leaves sessionTimeout unchanged.
                    if (TextUtils.isDigitsOnly(mSlbBean.getData().getInvalidTime())) {
                        SessionState.sessionTimeout = Integer.parseInt(mSlbBean.getData().getInvalidTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Zero or a negative value leaves the earlier maxItems in place.
            if (mSlbBean.getData().getSwitchVodSourceTime() > 0) {
                SessionState.maxItems = mSlbBean.getData().getSwitchVodSourceTime();
            }
            // The data object is serialized once, and the same JSON string goes into every slot
            // below.
            SessionState.slbDataJson = new Gson().toJson(mSlbBean.getData());
            // Playback requests and the live type both go to playbackSlbData. The vod type goes to
            // vodSlbData, and the playback type without the playback flag goes to channelName.
            // slbInfo is always overwritten.
            if (!isPlaybackType && !dType.equals("slb_des_data_live")) {
                if (dType.equals("slb_des_data_vod")) {
                    SessionState.vodSlbData = SessionState.slbDataJson;
                } else if (dType.equals("slb_des_data_playback")) {
                    SessionState.channelName = SessionState.slbDataJson;
                }
            } else {
                SessionState.playbackSlbData = SessionState.slbDataJson;
            }
            // The SessionState and ConfigConst copies of slbInfo both take the JSON on every
            // success.
            SessionState.slbInfo = ConfigConst.slbInfo = SessionState.slbDataJson;
            // If rst_status is missing or not numeric, the value from the previous result,
            // initially 0, is reused for kcpStatus.
            if (!TextUtils.isEmpty(mSlbBean.getData().getRst_status())) {
                try {
                    if (TextUtils.isDigitsOnly(mSlbBean.getData().getRst_status())) {
                        rstStatus = Integer.parseInt(mSlbBean.getData().getRst_status());
                    }
                } catch (Exception e) {
                }
            }
            SessionState.kcpStatus = rstStatus;
            // The view is notified before defaultPortal is updated, so code run inside onSlbInfo
            // still sees the previous defaultPortal.
            this.view.onSlbInfo(mSlbBean, dType);
            // defaultPortal takes the URL of the first CDN entry only when
            // ObjectUtils.isAllNotEmpty accepts the list, that entry and its URL. Otherwise the
            // earlier value stays.
            if (ObjectUtils.isAllNotEmpty(mSlbBean.getData().getCdn_list(), mSlbBean.getData().getCdn_list().get(0))) {
                if (mSlbBean.getData().getCdn_list().size() > 0 && ObjectUtils.isAllNotEmpty(mSlbBean.getData().getCdn_list().get(0), mSlbBean.getData().getCdn_list().get(0).getUrl())) {
                    SessionState.defaultPortal = mSlbBean.getData().getCdn_list().get(0).getUrl();
                    Logger.info("GetSlbInfoPresenter", "SPConstant.LATEST_SLBINFO_URL=" + SessionState.defaultPortal);
                }
            }
        } else {
            // Only a playback request with no cached playbackSlbData derives a code from
            // error_code. Every other failure, including a playback one with cached data, is
            // handled as 20900.
            if (isPlaybackType && TextUtils.isEmpty(SessionState.playbackSlbData)) {
                int mReturnCode = 0;
                try {
                    if (mSlbBean != null && mSlbBean.getData() != null && !TextUtils.isEmpty(mSlbBean.getData().getError_code())) {

                        Logger.info("GetSlbInfoPresenter", "mSlbBean.getReturnCode=" + mSlbBean.getData().getError_code());
                        // A numeric error_code is parsed and passed through convertReturnCode, for
                        // example "503" becomes 20900. A missing result, data or error_code gives
                        // 20900, while a non-numeric code leaves 0. So "0" with an empty cdn_list
                        // also reaches handleSlbError as 0.
                        if (TextUtils.isDigitsOnly(mSlbBean.getData().getError_code())) {
                            mReturnCode = Integer.parseInt(mSlbBean.getData().getError_code());
                            mReturnCode = convertReturnCode(mReturnCode);
                        }
                    } else {
                        mReturnCode = 20900;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleSlbError(mReturnCode);
            } else {
                handleSlbError(20900);
            }

        }

        // Set after both branches, so completion is marked whether the result succeeded or not.
        SessionState.slbRequestDone = true;
    }

    /**
     * Marks the failure, stores the code in PlayErrorMessage and tells the view. The code itself
     * is not uploaded here, only EA99, and only when the cache expiry (normal request) or timeout
     * (playback) is above 10000. At 10000 or below the method returns without a report.
     */
    private void handleSlbError(int errorCode) {
        SessionState.slbFailed = true;
        long timeMs;
        PlayErrorMessage.getInstace().setSlbError(errorCode);
        view.onSlbError(errorCode);
        if (!isPlayback) {
            if (slbModel.getCacheExpiry() <= 10000) {
                return;
            }
            timeMs = slbModel.getCacheExpiry();
        } else {
            if (slbModel.getTimeout() <= 10000) {
                return;
            }
            timeMs = slbModel.getTimeout();
        }
        sendErrorData("EA99", timeMs);
    }

    @Override
    public void onError2(Throwable e) {
        Logger.error("GetSlbInfoPresenter", "请求SlbInfoError:" + e.toString());
        e.printStackTrace();

        // Stays empty for HTTP statuses outside the listed ones and for other exception types.
        // That skips the report and the view call, but slbFailed is still set and the EA99 check
        // still runs.
        String code = "";
        // A failing playback request that already has playbackSlbData cached is ignored apart from
        // the done flag, so it keeps the cached data.
        if (!isPlayback || TextUtils.isEmpty(SessionState.playbackSlbData)) {
            int returnCode;
            if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                // 400, 401, 500 and 503 go through convertReturnCode, so 401 becomes "20800",
                // which sendErrorData then reports as EC4. The 403 to 504 group all become
                // "25500", reported as EC13.
                switch (exception.code()) {
                    case 400:
                    case 401:
                    case 500:
                    case 503:
                        Logger.info("GetSlbInfoPresenter", "requestSlbError httpException.code()=" + exception.code());
                        returnCode = convertReturnCode(exception.code());
                        code = String.valueOf(returnCode);
                        break;
                    case 403:
                    case 404:
                    case 408:
                    case 502:
                    case 504:
                        Logger.info("GetSlbInfoPresenter", "requestSlbError httpException.code()=" + exception.code());
                        code = String.valueOf(25500);
                        break;
                    default:
                        break;
                }
            } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof TimeoutException) {
                Logger.info("GetSlbInfoPresenter", "requestSlbError TimeoutException");
                // Connection and timeout failures give 25100, which sendErrorData reports as EC1.
                returnCode = 25100;
                code = String.valueOf(returnCode);
            } else if (e instanceof ParseException) {
                code = String.valueOf(25500);
            } else if (e instanceof ResultException) {
                try {
                    // The server's code string is used as it is and may be non-numeric, for
                    // example "portal100000" is uploaded as EA6.
                    code = ((ResultException) e).getReturnCode();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            //回调主鉴权接口失败

            if (!TextUtils.isEmpty(code)) {
                long responseTime;
                // Normal requests report the model's cache expiry as the response time, and
                // playback requests report its timeout.
                if (!isPlayback) {
                    responseTime = slbModel.getCacheExpiry();
                } else {
                    responseTime = slbModel.getTimeout();
                }
                // The code is uploaded before the view hears about it.
                sendErrorData("" + code, responseTime);
                try {
                    // Numeric codes go to PlayErrorMessage and the view. Any other string makes
                    // the view see 20900 while ErrorMessageHolder stores "20900". A numeric string
                    // too long for int throws in parseInt, which is caught, so the view gets
                    // nothing.
                    if (TextUtils.isDigitsOnly(code)) {
                        PlayErrorMessage.getInstace().setSlbError(Integer.parseInt(code));
                        view.onSlbError(Integer.parseInt(code));
                    } else {
                        ErrorMessageHolder.getInstance().setMessage(String.valueOf(20900));
                        view.onSlbError(20900);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
            SessionState.slbFailed = true;
            // 超过10秒上报 EA99
            if (!isPlayback) {
                if (slbModel.getCacheExpiry() > 10000) {
                    sendErrorData("EA99", slbModel.getCacheExpiry());
                }
            } else if (slbModel.getTimeout() > 10000) {
                sendErrorData("EA99", slbModel.getTimeout());
            }
        }

        // Set even when a cached playback result made the rest of the method a no-op.
        SessionState.slbRequestDone = true;

    }

    /**
     * 云转鉴权的错误码
     *
     * @param mReturnCode
     * @return
     */
    private int convertReturnCode(int mReturnCode) {
        Logger.info("GetSlbInfoPresenter", "set before return_code=" + mReturnCode);
        int code = mReturnCode;
        // Maps HTTP 400, 401, 500 and 503 to 20600, 20800, 20700 and 20900. Any other value comes
        // back unchanged, so 404 stays 404.
        switch (mReturnCode) {
            case 400:
                code = 20600;
                break;
            case 401:
                code = 20800;

                break;
            case 500:
                code = 20700;
                break;
            case 503:
                code = 20900;
                break;
        }
        Logger.info("GetSlbInfoPresenter", "set after return_code=" + code);
        return code;
    }

    /**
     * 上报失败，会调用该方法，额外的错误处理在此添加
     *
     * @param throwable 错误信息
     */
    @Override
    public void onCollectFailure(Throwable throwable) {

    }


}
