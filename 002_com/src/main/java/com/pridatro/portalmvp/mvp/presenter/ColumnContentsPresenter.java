/*
 * requestColumns stamps the request with SessionState.localMac and hands it to
 * GetColumnContentsModel with this presenter as the callback, which then lands in onSuccess or
 * onError2. Both outcomes that fail set the error code on ErrorMessageHolder, send a collection
 * record through reportError and tell the view. A successful answer is still reported when the
 * model measured more than 10 s.
 */
package com.pridatro.portalmvp.mvp.presenter;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.error.ErrorMessageHolder;
import com.pridatro.portalmvp.mvp.bean.GetColumnContentsBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetColumnContentsResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.GetColumnContentsModel;
import com.pridatro.portalmvp.mvp.view.ColumnContentsView;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * Requests the portal's column contents. A result with child columns goes to the view; any other
 * answer or failure is reported (as the other portal presenters do) and given to the view as an
 * error code. type is 1 for a request that cancelled the previous one, else 0.
 */
public class ColumnContentsPresenter extends ViewHolder<ColumnContentsView>
        implements Callback<GetColumnContentsResult>, DataCollectView {

    private String tag = "ColumnContentsPresenter";
    private GetColumnContentsModel model;
    /**
     * Shared by every request, so a reply is tagged with the type of the latest requestColumns
     * call, not of the request that produced it.
     */
    private int type;

    public ColumnContentsPresenter(ColumnContentsView view) {
        super(view);
        model = new GetColumnContentsModel();
    }

    public void requestColumns(GetColumnContentsBean bean, boolean softLoad) {
        type = softLoad ? 1 : 0;
        bean.setReserve1(SessionState.localMac);
        model.requestColumnContents(bean, this, softLoad);
    }

    @Override
    public void onSuccess(GetColumnContentsResult result) {
        if (result != null && result.getData() != null && result.getData().getChildColumnList() != null
                && result.getData().getChildColumnList().size() > 0) {
            // A good but slow answer is reported as EA99 before the view gets the data.
            if (model.getTimeout() > 10000L) {
                reportError("EA99");
            }
            view.onColumnContents(result, type);
            return;
        }
        // A non-null code other than "0" is passed on; a null result, a null code, or code "0"
        // with an empty list all give "ed1".
        String errCode = result != null && result.getReturnCode() != null && !"0".equals(result.getReturnCode())
                ? result.getReturnCode() : "ed1";
        Logger.warn(tag, "栏目数据为空 errCode=" + errCode);
        ErrorMessageHolder.getInstance().setMessage(errCode);
        reportError(errCode);
        view.onColumnError(errCode, type);
    }

    @Override
    public void onError2(Throwable e) {
        // A ResultException keeps its own code, timeouts and refused connections give "EA7",
        // anything else stays "ed1".
        String errCode = "ed1";
        if (e instanceof ResultException) {
            errCode = ((ResultException) e).getReturnCode();
        } else if (e instanceof TimeoutException || e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            errCode = "EA7";
        }
        Logger.error(tag, "栏目数据获取失败 " + e + " errCode=" + errCode);
        ErrorMessageHolder.getInstance().setMessage(errCode);
        reportError(errCode);
        view.onColumnError(errCode, type);
    }

    /**
     * Maps the code before reporting: "ed1" to "ED1", the four aaa1000xx codes to "EE2", the five
     * server failure codes to "EA6", anything else unchanged; e.g. "500" becomes "EA6".
     */
    private void reportError(String errCode) {
        String code = errCode;
        if ("ed1".equals(errCode)) {
            code = "ED1";
        } else if ("aaa100027".equals(errCode) || "aaa100028".equals(errCode)
                || "aaa100029".equals(errCode) || "aaa100030".equals(errCode)) {
            code = "EE2";
        } else if ("portal100000".equals(errCode) || "1".equals(errCode) || "500".equals(errCode)
                || "1000".equals(errCode) || "800".equals(errCode)) {
            code = "EA6";
        }
        // The mapped code fills the argument slot where the model classes put "EA99", and
        // "ColumnContent" the one before it; a new collector is made per report.
        new PlayErrorCollectPresenter(this).collectPlayError(new PlayErrorCollectBean(RandomUtils.uuid(), null,
                SessionState.authCode, BaseApplication.getInstance().getSerialNumber(),
                BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                "/api/portalCore/getColumnContents",
                AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                "ColumnContent", code, model.getTimeout()));
    }

    /**
     * Empty, so the outcome of each collection report is ignored.
     */
    @Override
    public void onDataCollected(DataCollectResult result) {
    }

    @Override
    public void onCollectFailure(Throwable e) {
    }
}
