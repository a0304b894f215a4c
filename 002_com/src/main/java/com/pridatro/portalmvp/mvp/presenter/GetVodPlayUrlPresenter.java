/*
 * Requests a VOD play URL through GetVodPlayUrlDesModel and passes the outcome to the
 * VodPlayUrlView along with the caller's tag. requestVodPlayUrl starts the request, and the model
 * answers through onVodPlayUrlResult or onError, both of which clear PlayErrorMessage first. A
 * failure becomes a numeric code for the view. sendErrorData maps that code to a report code and
 * uploads it through a PlayErrorCollectPresenter created on first use. The collector's callbacks
 * come back to the empty DataCollectView methods here.
 */
package com.pridatro.portalmvp.mvp.presenter;

import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.entity.PlayErrorMessage;
import com.pridatro.portalmvp.mvp.callback.FlaggedCallback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetVodPlayUrlResult;
import com.pridatro.portalmvp.mvp.model.GetVodPlayUrlDesModel;
import com.pridatro.portalmvp.mvp.model.contract.BooleanRequestModel;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.mvp.view.VodPlayUrlView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 点播播放地址请求,云转鉴权
 */

public class GetVodPlayUrlPresenter extends ViewHolder<VodPlayUrlView> implements FlaggedCallback.FlaggedSubCallback, DataCollectView{
    /**
     * Built in the constructor, and this presenter is passed to it as the callback on every
     * request.
     */
    private BooleanRequestModel vodModel;
    /**
     * Created on the first report and reused for all later ones.
     */
    private PlayErrorCollectPresenter errorCollectPresenter;
    private String logTag = "GetLivePlayUrlDesPresenter";

    /**
     * 构造
     *
     * @param view
     */
    public GetVodPlayUrlPresenter(VodPlayUrlView view) {
        super(view);
        vodModel = new GetVodPlayUrlDesModel();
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
        // in front, so 32 characters become 36.
        if (id.length() < 36) {
            rsq += id;
            id = rsq;
        }
        return id;
    }

    /**
     * 鉴权获取失败，收集错误码
     */
    private void sendErrorData(String errorCode) {
        Logger.info(logTag, "sendErrorData = " + errorCode);

        // Built lazily, so a presenter that never fails never creates a collector.
        if (errorCollectPresenter == null) {
            errorCollectPresenter = new PlayErrorCollectPresenter(this);
        }

        // The checks run top to bottom and the first match wins. So "500" becomes EC16, "503"
        // becomes EC10 and "401" becomes EC8. Codes that match nothing, such as "51111" or "0",
        // are uploaded unchanged.
        if ("25200".equals(errorCode)) {
            errorCode = "EC6";
        } else if ("500".equals(errorCode) || "409".equals(errorCode)
                || "31500".equals(errorCode)) {
            errorCode = "EC16";
        } else if ("503".equals(errorCode) || "409".equals(errorCode)
                || "31503".equals(errorCode)) {
            errorCode = "EC10";
        } else if ("404".equals(errorCode)
                || "25600".equals(errorCode)) {
            errorCode = "EC14";
        } else if ("31406".equals(errorCode)) {
            errorCode = "EC9";
        } else if ("401".equals(errorCode) || "410".equals(errorCode)
                || "31401".equals(errorCode)) {
            errorCode = "EC8";
        } else if ("31403".equals(errorCode) || "403".equals(errorCode)
                || "21000".equals(errorCode)
                || "400".equals(errorCode)
                || "32403".equals(errorCode)) {
            errorCode = "EC7";
        } else if ("500".equals(errorCode)) {
            errorCode = "EB3";
        } else if ("eb2".equals(errorCode)) {
            errorCode = "EB2";
        } else if ("20600".equals(errorCode)) {
            errorCode = "EC2";//请求参数错误的情况
        } else if ("401".equals(errorCode) || "20800".equals(errorCode)) {
            errorCode = "EC4";//未授权的情况
        } else if ("500".equals(errorCode) || "20700".equals(errorCode)) {
            errorCode = "EC3";//服务器内部错误的情况
        } else if("503".equals(errorCode) || "20900".equals(errorCode)){
            errorCode = "EC5";//服务器不可用的情况
        } else if ("no_macaddr".equals(errorCode)) {
            errorCode = "EA8";
        } else if ("EA9".equals(errorCode)) {
            errorCode = "EA9";

        } else if ("portal100040".equals(errorCode)) {
            errorCode = "EA10";
        } else if ("portal100052".equals(errorCode)
                || "DCS0001".equals(errorCode)) {
            errorCode = "EA11";
        } else if ("EA12".equals(errorCode)) {
            errorCode = "EA12";
        } else if ("portal100024".equals(errorCode)) {
            errorCode = "EA13";


        } else if ("EA16".equals(errorCode)) {
            errorCode = "EA16";
        } else if ("aaa100010".equals(errorCode)
                || "aaa100011".equals(errorCode)
                || "aaa100040".equals(errorCode)
                || "aaa100042".equals(errorCode)
                || "aaa100044".equals(errorCode)
                || "aaa100041".equals(errorCode)
                || "aaa100045".equals(errorCode)
                || "aaa100039".equals(errorCode)) {
            errorCode = "EA1";
        } else if ("aaa100019".equals(errorCode)) {
            errorCode = "EA2";
        } else if ("aaa100017".equals(errorCode)) {
            errorCode = "EA3";
        } else if ("aaa100018".equals(errorCode)) {
            errorCode = "EA4";
        } else if ("aaa100050".equals(errorCode)) {
            errorCode = "EA5";
        } else if ("portal100000".equals(errorCode)
                || "1".equals(errorCode)
                || "500".equals(errorCode)
                || "1000".equals(errorCode)
                || "800".equals(errorCode)) {
            errorCode = "EA6";
        } else if ("EA7".equals(errorCode)) {
            errorCode = "EA7";
        } else if ("ea14".equals(errorCode)) {
            errorCode = "EA14";

        } else if ("EA17".equals(errorCode)) {
            errorCode = "EA17";
        }

        // Unlike the SLB report, this one passes the version code rather than the version name. It
        // uses vodModel's timeout as the time value for every code.
        errorCollectPresenter.collectPlayError(new PlayErrorCollectBean(generateId(), "", "",
                BaseApplication.getInstance().getSerialNumber(),
                BaseApplication.getAppContext().getApplicationContext().getPackageName(), "slb/v5/vod",
                AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionCode(), "VSLB",errorCode,vodModel.getTimeout()));
    }

    /**
     * 数据收集成功
     *
     * @param bean 数据收集回调类
     */
    @Override
    public void onDataCollected(DataCollectResult bean) {

    }

    @Override
    public void onVodPlayUrlResult(GetVodPlayUrlResult vodPlayUrlResult, String tag, boolean isCollect) {
        // A null result, or one with neither redirect_url nor result_code, clears the message but
        // notifies the view of nothing.
        PlayErrorMessage.getInstace().clearMessage();
        // A non-empty redirect_url means success. Otherwise a result_code is reported and then
        // passed to the view. A non-numeric code reaches the view as 51111, the code for any
        // other error.
        if (vodPlayUrlResult != null) {
            if (!TextUtils.isEmpty(vodPlayUrlResult.getRedirect_url())) {
                view.onVodPlayUrl(vodPlayUrlResult, tag);
            } else if(!TextUtils.isEmpty(vodPlayUrlResult.getResult_code())){
                try{
                    // The code is uploaded before it is parsed. So a non-numeric code such as
                    // "aaa100019" is still reported, as EA2, even though the view receives 51111.
                    sendErrorData(vodPlayUrlResult.getResult_code()+"");
                    view.onVodPlayUrlError(Integer.parseInt(vodPlayUrlResult.getResult_code()),tag);
                }catch (NumberFormatException e){
                    Logger.error(logTag,e.toString());
                    view.onVodPlayUrlError(51111,tag);
                }catch (Exception e){
                    // Any other exception, for example one thrown by sendErrorData or the view
                    // callback, is only logged.
                    Logger.error(logTag,e.toString());
                }
            }
        }
    }

    /**
     * 请求点播播放地址
     *
     * @param url
     * @param tag 标识
     */
    public void requestVodPlayUrl(String url, String tag) {
        // The false flag and the tag go to requestWithFlag, and the tag is what the callbacks
        // below hand to the view.
        vodModel.requestWithFlag(url, false, this, tag);
    }

    /**
     * Each exception type picks one code, which is uploaded and, except for HTTP status 0, shown
     * to the view.
     */
    @Override
    public void onError(Throwable e, String tag, boolean isCollect) {
        int code;
        PlayErrorMessage.getInstace().clearMessage();
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // For example, HTTP 410 becomes 31401, which is shown and then reported as EC8. An
            // unlisted status such as 502 becomes 25600, reported as EC14.
            switch (exception.code()) {
                case 400:
                case 403:
                    code = 31403;
                    view.onVodPlayUrlError(code,tag);
                    break;
                case 401:
                case 410:
                    code = 31401;
                    view.onVodPlayUrlError(code,tag);
                    break;
                case 409:
                case 503:
                    code = 31503;
                    view.onVodPlayUrlError(code,tag);
                    break;
                case 404:
                    code = 31406;
                    view.onVodPlayUrlError(code,tag);
                    break;
                default:
                    // A status of 0 skips the view call but is still uploaded as "0", which no
                    // branch of sendErrorData maps.
                    if(exception.code()!=0){
                        code = 25600;
                        view.onVodPlayUrlError(code,tag);
                    }else{
                        code = 0;
                    }
                    break;
            }
            // In the HTTP branch the view is told before the upload; the branches below upload
            // first.
            sendErrorData(code+"");
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            code = 25200;
            sendErrorData(code+"");
            view.onVodPlayUrlError(code,tag);
        } else if (e instanceof ParseException) {
            // A parse failure is treated like HTTP 400 or 403: 31403, reported as EC7.
            code = 31403;
            sendErrorData(code+"");
            view.onVodPlayUrlError(code,tag);
        } else {
            // Any other throwable gives 51111, the same code used for a non-numeric result_code.
            code = 51111;
            sendErrorData(code+"");
            view.onVodPlayUrlError(code,tag);
        }
        Logger.info(logTag, "lslb返回报错error_code=" + code);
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
