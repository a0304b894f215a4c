/*
 * Requests a BTV start-play from the model and turns the reply into either a play call on the view
 * or an error code. When the reply has no play URL or the call fails, one code is settled on,
 * stored in ErrorMessageHolder, sent through reportError to a PlayErrorCollectPresenter created on
 * first use, and handed to the view. Both callbacks also report an extra EA99 when the model's
 * timeout value exceeds 10000. The presenter serves as that collector's DataCollectView but
 * ignores what it reports back.
 */
package com.pridatro.portalmvp.mvp.presenter;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.error.ErrorMessageHolder;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.bean.StartPlayBTVBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.StartPlayBTVResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.StartPlayBTVModelImpl;
import com.pridatro.portalmvp.mvp.model.contract.StartPlayBTVModel;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.mvp.view.StartPlayBTVView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class StartPlayBTVPresenter extends ViewHolder<StartPlayBTVView>
        implements Callback.LoginCallback, DataCollectView {

    private String TAG = "StartPlayBTVPresenter";
    private StartPlayBTVModel model;

    public StartPlayBTVPresenter(StartPlayBTVView view) {
        super(view);
        model = new StartPlayBTVModelImpl();
    }

    /**
     * Playing needs a non-null result whose data holds at least one play URL. A null result, null
     * data, or a null or empty list takes the error path.
     */
    @Override
    public void onSuccess(StartPlayBTVResult playURLResult) {
        if (playURLResult != null && playURLResult.getData() != null &&
                playURLResult.getData().getPlayUrlList() != null &&
                playURLResult.getData().getPlayUrlList().size() > 0) {
            view.onStartPlayResult(playURLResult);
        } else {
            Logger.warn(TAG, "显示Dialog信息ED3");
            // A return code other than "0" is passed on as the error. A null result, or a "0" code
            // with no URLs, becomes lowercase "ed3", which reportError uppercases to ED3 only in
            // the report.
            if (playURLResult != null && !playURLResult.getReturnCode().equals("0")) {
                ErrorMessageHolder.getInstance().setMessage(playURLResult.getReturnCode());
                reportError(playURLResult.getReturnCode());
                view.onError(playURLResult.getReturnCode());
            } else {
                ErrorMessageHolder.getInstance().setMessage("ed3");
                reportError("ed3");
                view.onError("ed3");
            }
        }
        //timeout
        if (model.getTimeout() > 10000) {
            reportError("EA99");
        }
    }

    /**
     * A timeout, refused connection or socket timeout becomes EA7, and a ResultException passes
     * its return code through. Anything else becomes "ea14", which the report turns into EA14.
     */
    @Override
    public void onError2(Throwable ex) {
        String errCode = "";
        if (ex instanceof TimeoutException
                || ex instanceof ConnectException
                || ex instanceof SocketTimeoutException) {
            Logger.warn(TAG, "显示Dialog信息EA7");
            errCode = "EA7";
        } else if (ex instanceof ResultException) {
            errCode = ((ResultException) ex).getReturnCode();
            Logger.warn(TAG, "ResultException,errCode=" + errCode);
        } else {
            Logger.warn(TAG, "显示Dialog信息EA14");
            errCode = "ea14";
        }
        // Unlike onSuccess, the report goes out before the code is stored, and the EA99 check runs
        // before the view is told.
        reportError(errCode);
        ErrorMessageHolder.getInstance().setMessage(errCode);
        //timeout
        if (model.getTimeout() > 10000) {
            reportError("EA99");
        }
        view.onError(errCode);
    }

    // 日志上报对应的errCode
    private void reportError(String errCode) {
        // Maps a raw code to a report code and sends exactly one PlayErrorCollectBean for it.
        Logger.info(TAG, "sendErrorData = " + errCode);
        // The collector is built once with this presenter as its view and reused for later
        // reports.
        if (errorCollectPresenter == null) {
            errorCollectPresenter = new PlayErrorCollectPresenter(this);
        }
        // Branches are tested top to bottom and the first match wins, so "500" and "409" give EC16
        // and "401" gives EC8. A code that matches no branch is reported unchanged.
        if ("ed3".equals(errCode)) {
            errCode = "ED3";
        } else if ("25200".equals(errCode)) {
            errCode = "EC6";
        } else if ("500".equals(errCode) || "409".equals(errCode) || "31500".equals(errCode)) {
            errCode = "EC16";
        } else if ("503".equals(errCode) || "409".equals(errCode) || "31503".equals(errCode)) {
            errCode = "EC10";
        } else if ("404".equals(errCode)  || "25600".equals(errCode)) {
            errCode = "EC14";
        } else if ("401".equals(errCode)  || "410".equals(errCode) || "31401".equals(errCode)) {
            errCode = "EC8";
        } else if ("31403".equals(errCode) || "403".equals(errCode)) {
            errCode = "EC7";
        } else if ("500".equals(errCode)) {
            errCode = "EB3";
        } else if ("eb2".equals(errCode)) {
            errCode = "EB2";
        }  else if ("400".equals(errCode) || "20600".equals(errCode)) {
            errCode = "EC2";
        } else if ("401".equals(errCode) || "20800".equals(errCode)) {
            errCode = "EC4";
        } else if ("500".equals(errCode) || "20700".equals(errCode)) {
            errCode = "EC3";
        } else if ("503".equals(errCode)  || "20900".equals(errCode)) {
            errCode = "EC5";
        } else if ("no_macaddr".equals(errCode)) {
            errCode = "EA8";
        } else if ("EA9".equals(errCode)) {
            errCode = "EA9";
        }  else if ("portal100040".equals(errCode)) {
            errCode = "EA10";
        } else if ("portal100052".equals(errCode) || "DCS0001".equals(errCode)) {
            errCode = "EA11";
        } else if ("EA12".equals(errCode)) {
            errCode = "EA12";
        } else if ("portal100024".equals(errCode)) {
            errCode = "EA13";
        }  else if ("EA16".equals(errCode)) {
            errCode = "EA16";
        } else if ("aaa100010".equals(errCode) || "aaa100011".equals(errCode) ||
                "aaa100040".equals(errCode) || "aaa100042".equals(errCode) ||
                "aaa100044".equals(errCode) || "aaa100041".equals(errCode) ||
                "aaa100045".equals(errCode) || "aaa100039".equals(errCode)
                ) {
            errCode = "EA1";
        } else if ("aaa100019".equals(errCode)) {
            errCode = "EA2";
        } else if ("aaa100017".equals(errCode)) {
            errCode = "EA3";
        } else if ("aaa100018".equals(errCode)) {
            errCode = "EA4";
        } else if ("aaa100050".equals(errCode)) {
            errCode = "EA5";
        } else if ("portal100000".equals(errCode) || "1".equals(errCode) || "500".equals(errCode) || "1000".equals(errCode) || "800".equals(errCode)) {
            errCode = "EA6";
        } else if ("EA7".equals(errCode)) {
            errCode = "EA7";
        } else if ("ea14".equals(errCode)) {
            errCode = "EA14";
        }  else if ("EA17".equals(errCode) || "portal200001".equals(errCode)) {
            errCode = "EA17";
        } else if ("aaa100027".equals(errCode) || "aaa100028".equals(errCode) || "aaa100029".equals(errCode) || "aaa100030".equals(errCode)) {
            errCode = "EE2";
        }

        // The bean carries a fresh id, the session auth code, device serial, package name,
        // endpoint path, app version, method name, mapped code and the model's timeout value.
        errorCollectPresenter.collectPlayError(new PlayErrorCollectBean(
                generateId(), "",
                SessionState.authCode,
                BaseApplication.getInstance().getSerialNumber(),
                BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                "api/portalCore/v2/startPlayBTV", AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                "startPlayBTV", errCode, model.getTimeout()));
    }

    /**
     * Uses RandomUtils.uuid() as the id and puts four random characters in front when it is
     * shorter than 36, so a 32-character uuid yields a 36-character id.
     */
    private String generateId() {
        String randomStr6 = RandomUtils.randomString(4);
        String uuid = RandomUtils.uuid();
        if (uuid.length() < 36) {
            return randomStr6 + uuid;
        }
        return uuid;
    }

    /**
     * Passes this presenter as the callback, so the reply lands in onSuccess or onError2.
     */
    public void requestStartPlay(StartPlayBTVBean playUrlBean) {
        model.startPlayBtv(playUrlBean, this);
    }

    //日志上报
    private PlayErrorCollectPresenter errorCollectPresenter;

    /**
     * Replies from the error collector are ignored here, and so are its failures below.
     */
    @Override
    public void onDataCollected(DataCollectResult result) {

    }

    @Override
    public void onCollectFailure(Throwable e) {

    }
}
