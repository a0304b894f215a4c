/*
 * Requests the channel catch-up program list through GetAllbackProgramModel and receives the
 * outcome through onGetAllbackProgramResult or onError2. A non-empty channel list goes to the
 * view, with an extra "EA99" report when model.getTimeout() exceeds 10000. Every other outcome
 * yields a raw code that is stored in ErrorMessageHolder, normalized and sent through a new
 * PlayErrorCollectPresenter, and passed raw to AllbackProgramView.onError.
 * SessionState.shelveApiV2 chooses which endpoint path the report names.
 */
package com.pridatro.portalmvp.mvp.presenter;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.error.ErrorMessageHolder;
import com.pridatro.portalmvp.mvp.bean.GetAllbackProgramBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAllbackProgramResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.GetAllbackProgramModelImpl;
import com.pridatro.portalmvp.mvp.model.contract.GetAllbackProgramModel;
import com.pridatro.portalmvp.mvp.view.AllbackProgramView;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class GetAllbackProgramPresenter extends ViewHolder<AllbackProgramView> implements Callback.DataCallback, DataCollectView {

    private String tag = "GetAllbackProgramPresenter";
    private GetAllbackProgramModel model;
    private PlayErrorCollectPresenter errorReporter;

    public GetAllbackProgramPresenter(AllbackProgramView view) {
        super(view);
        model = new GetAllbackProgramModelImpl();
    }

    /**
     * Same rule as elsewhere: four random characters are prefixed only when the id from
     * RandomUtils.uuid() is shorter than 36 characters.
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
     * @param code response code
     * @param t response time
     */
    private void reportError(String code, long t) {
        // Lower-case and portal codes are normalized before reporting, e.g. "portal100022" becomes
        // "EB1", "eb2" becomes "EB2", and "800" becomes "EB3"; unmatched codes such as "EA99" pass
        // through unchanged.
        Logger.debug(tag, "sendErrorData = " + code + " ..responseTime: " + t);
        errorReporter = new PlayErrorCollectPresenter(this);
        String errorCode = code;
        if ("ed1".equals(code)) {
            errorCode = "ED1";
        } else if ("ed2".equals(code)) {
            errorCode = "ED2";
        } else if ("ed3".equals(code)) {
            errorCode = "ED3";
        } else if ("portal100023".equals(code) || "portal100022".equals(code)) {
            errorCode = "EB1";
        } else if ("eb2".equals(code)) {
            errorCode = "EB2";
        } else if ("portal100000".equals(code) || "1".equals(code) || "500".equals(code) || "1000".equals(code) || "800".equals(code)) {
            errorCode = "EB3";
        }

        PlayErrorCollectBean bean;
        // Only the endpoint path in the report differs between the two branches; every other field
        // is identical.
        if (!SessionState.shelveApiV2) {
            bean = new PlayErrorCollectBean(
                    generateRequestId(),
                    null,
                    SessionState.authCode,
                    BaseApplication.getInstance().getSerialNumber(),
                    BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                    "/api/portalCore/getShelveData",
                    AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                    "ShelveData",
                    errorCode,
                    t);
        } else {
            bean = new PlayErrorCollectBean(
                    generateRequestId(),
                    null,
                    SessionState.authCode,
                    BaseApplication.getInstance().getSerialNumber(),
                    BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                    "/api/portalCore/v2/getShelveData",
                    AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                    "ShelveData",
                    errorCode,
                    t);
        }
        errorReporter.collectPlayError(bean);
    }

    /**
     * Stamps the local MAC and hands itself to the model as the DataCallback for the result.
     */
    public void requestProgram(GetAllbackProgramBean bean) {
        bean.setReserve1(SessionState.localMac);
        model.requestPrograms(bean, this);
    }

    /**
     * Results of the error reports are ignored here and in onCollectFailure.
     */
    @Override
    public void onDataCollected(DataCollectResult result) {

    }

    @Override
    public void onCollectFailure(Throwable t) {

    }

    /**
     * 频道回看节目单请求成功
     */
    @Override
    public void onGetAllbackProgramResult(GetAllbackProgramResult result) {


        // Success requires data with at least one channel; a result with an empty list is treated
        // as an error even if its return code is "0".
        if (result != null) {
            String errCode = null;
            if (result.getData() != null && result.getData().getChannelList() != null
                    && result.getData().getChannelList().size() > 0) {

                long responseTime = model.getTimeout();
                if (responseTime > 10000L) {
                    reportError("EA99", model.getTimeout());
                }

                view.onAllbackProgram(result);
            } else {

                // A non-"0" return code is passed on as given, while "0" with no channels becomes
                // "ed2". The view and ErrorMessageHolder get "ed2", and the report gets "ED2".
                if (!result.getReturnCode().equals("0")) {
                    errCode = result.getReturnCode();
                    ErrorMessageHolder.getInstance().setMessage(result.getReturnCode());
                } else {
                    errCode = "ed2";
                    ErrorMessageHolder.getInstance().setMessage(errCode);
                }

                long responseTime = model.getTimeout();
                reportError(errCode, responseTime);
                view.onError(errCode);
            }
        } else {
            // A null result uses "portal100023", which is reported as "EB1".
            String errCode = "portal100023";
            ErrorMessageHolder.getInstance().setMessage(errCode);
            long responseTime = model.getTimeout();
            reportError(errCode, responseTime);
            view.onError(errCode);
        }
    }

    /**
     * 频道回看节目单请求失败
     */
    @Override
    public void onError2(Throwable e) {
        // Timeouts and refused connections become "eb2", reported as "EB2", and other
        // non-ResultException errors become "500", reported as "EB3". Unlike the success path,
        // every error here is reported without any response-time check.
        String errCode = "";
        if (e instanceof ResultException) {
            ResultException ex = (ResultException) e;
            Logger.error(tag, "ResultException=" + ex.getReturnCode() + ex.getErrorMessage());
            errCode = ex.getReturnCode();
        } else if ((e instanceof TimeoutException)
                || (e instanceof ConnectException)
                || (e instanceof SocketTimeoutException)) {
            errCode = "eb2";
        } else {
            errCode = "500";
        }

        ErrorMessageHolder.getInstance().setMessage(errCode);
        long responseTime = model.getTimeout();
        reportError(errCode, responseTime);

        view.onError(errCode);
    }
}
