/*
 * Requests shelf data through a model and relays the answer to a ShelveDataView. Each request
 * carries indexes, item, error and error_type values, which are passed to the model, come back in
 * the callbacks, and go unchanged to the view. Failures and slow responses are reported through a
 * PlayErrorCollectPresenter. The item value picks which model duration is reported as the response
 * time. reportError maps return codes to report codes, and its endpoint path depends on
 * SessionState.shelveApiV2.
 */
package com.pridatro.portalmvp.mvp.presenter;

import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.GetShelveDataBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetShelveDataResult;
import com.pridatro.portalmvp.mvp.callback.ProgressCallback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.GetShelveModel;
import com.pridatro.portalmvp.mvp.model.contract.GetShelveDataModel;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.mvp.view.ShelveDataView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class GetShelvePresenter extends ViewHolder<ShelveDataView> implements ProgressCallback.ProgressSubCallback, DataCollectView {
  private GetShelveDataModel model;
  /**
   * Rebuilt on every reportError call with this presenter as its DataCollectView, whose collection
   * callbacks do nothing.
   */
  private PlayErrorCollectPresenter errorReporter;

  public GetShelvePresenter(ShelveDataView view) {
    super(view);
    this.model = new GetShelveModel();
  }

  // traceid：随机id不足36位时在前面补4位随机串
  private String buildTraceId() {
    String str = RandomUtils.randomString(4);
    String id = RandomUtils.randomId();
    if (id.length() < 36) {
      str += id;
    } else {
      str = id;
    }
    return str;
  }

  /**
   * 处理错误数据，将返回码转化为错误码后上报
   *
   * @param returnCode 接口返回码
   * @param timeout    响应时间
   */
  private void reportError(String returnCode, long timeout) {
    String error = returnCode;
    Logger.debug("GetShelvePresenter", "sendErrorData = " + returnCode + " ..responseTime: " + timeout);
    errorReporter = new PlayErrorCollectPresenter(this);
    // For example, "portal100022" and "portal100023" both become "EB1", and "1", "500", "800",
    // "1000" and "portal100000" become "EB3". Lower-case "ed1" to "ed3" and "eb2" are upper-cased,
    // and anything else, such as "EA99", is sent as given.
    if ("ed1".equals(returnCode)) {
      error = "ED1";
    } else if ("ed2".equals(returnCode)) {
      error = "ED2";
    } else if ("ed3".equals(returnCode)) {
      error = "ED3";
    } else if ("portal100023".equals(returnCode) || "portal100022".equals(returnCode)) {
      error = "EB1";
    } else if ("eb2".equals(returnCode)) {
      error = "EB2";
    } else if ("portal100000".equals(returnCode) || "1".equals(returnCode) || "500".equals(returnCode) || "1000".equals(returnCode) || "800".equals(returnCode)) {
      error = "EB3";
    }

    // The two branches differ only in the reported API path, which follows SessionState.shelveApiV2.
    if (!SessionState.shelveApiV2) {
      errorReporter.collectPlayError(new PlayErrorCollectBean(
          buildTraceId(), null, SessionState.authCode,
          BaseApplication.getInstance().getSerialNumber(),
          BaseApplication.getAppContext().getApplicationContext().getPackageName(),
          "/api/portalCore/getShelveData",
          AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(), "ShelveData", error,
          timeout
      ));
    } else {
      errorReporter.collectPlayError(new PlayErrorCollectBean(
          buildTraceId(), null, SessionState.authCode,
          BaseApplication.getInstance().getSerialNumber(),
          BaseApplication.getAppContext().getApplicationContext().getPackageName(),
          "/api/portalCore/v2/getShelveData",
          AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(), "ShelveData", error,
          timeout
      ));
    }

  }

  /**
   * This method reads indexes, item, error and error_type only for logging and hands them to the
   * model.
   */
  public void getShelveData(GetShelveDataBean bean, int indexes, int item, boolean error, int error_type) {
    Logger.debug("GetShelvePresenter", "getShelveDataOnce ,error_msg_hint_type= " + error_type + "--item=" + item);
    // Overwrites reserve1 on the caller's bean with the local MAC from session state before every
    // request.
    bean.setReserve1(SessionState.localMac);
    model.requestShelveData(bean, this, indexes, item, error, error_type);
  }

  @Override
  public void onDataCollected(DataCollectResult data) {

  }

  @Override
  public void onCollectFailure(Throwable t) {

  }

  @Override
  public void onShelveDataResult(GetShelveDataResult result, int indexes, int item, boolean error, int error_type) {
    Logger.debug("GetShelvePresenter", "GetShelveResult = " + result);
    if (result != null && result.getData() != null) {
      // The duration depends on item: item 3 or higher uses getCacheExpiry, item -1 uses
      // getRetryInterval, and items 0, 1, 2 or -5 use getTimeout. The same rule recurs in the
      // failure branch and in onError.
      if (item > 2) {
        if (model.getCacheExpiry() > 10000L) {//大于10s，则上报错误码EA99
          reportError("EA99", model.getCacheExpiry());
        }
      } else if (item == -1) {
        if (model.getRetryInterval() > 10000L) {//大于10s，则上报错误码EA99
          reportError("EA99", model.getRetryInterval());
        }
      } else {
        if (model.getTimeout() > 10000L) {//大于10s，则上报错误码EA99
          reportError("EA99", model.getTimeout());
        }
      }
      // Data is delivered even after a slow response has been reported as EA99.
      view.onShelveData(result, indexes, item, error, error_type);
    } else {
      // A null result or null data is reported and sent to the view as "portal100023", which
      // reportError turns into "EB1". The duration follows the same item rule.
      reportError("portal100023", item > 2 ? model.getCacheExpiry() : (item == -1 ? model.getRetryInterval() : model.getTimeout()));
      view.onShelveError("portal100023", indexes, item, error, error_type);
    }
  }

  @Override
  public void onError(Throwable throwable, final int indexes, final int item, final boolean error, final int error_type) {
    String returnCode = "";
    // A ResultException keeps the server's own code. A timeout or a failed connection becomes
    // "eb2", reported as "EB2", and any other throwable becomes "500", reported as "EB3".
    if (throwable instanceof ResultException) {
      ResultException ex = (ResultException) throwable;
      Logger.error("GetShelvePresenter", "ResultException=" + ex.getReturnCode() + ex.getErrorMessage());
      returnCode = ex.getReturnCode();
    } else if ((throwable instanceof TimeoutException) || (throwable instanceof ConnectException) || (throwable instanceof SocketTimeoutException)) {
      returnCode = "eb2";
    } else {
      returnCode = "500";
    }

    if (item > 2) {
      // Only a ResultException can produce an empty or "0" code. That case is not reported as an
      // error, and only a duration over 10 s triggers EA99.
      if (TextUtils.isEmpty(returnCode) || returnCode.equals("0")) {
        if (model.getCacheExpiry() > 10000L) {//大于10s，则上报错误码EA99
          reportError("EA99", model.getCacheExpiry());
        }
      } else {
        reportError(returnCode, model.getCacheExpiry());
      }
    } else if (item == -1) {
      if (TextUtils.isEmpty(returnCode) || returnCode.equals("0")) {
        if (model.getRetryInterval() > 10000L) {//大于10s，则上报错误码EA99
          reportError("EA99", model.getRetryInterval());
        }
      } else {
        reportError(returnCode, model.getRetryInterval());
      }
    } else {
      if (TextUtils.isEmpty(returnCode) || returnCode.equals("0")) {
        if (model.getTimeout() > 10000L) {//大于10s，则上报错误码EA99
          reportError("EA99", model.getTimeout());
        }
      } else {
        reportError(returnCode, model.getTimeout());
      }
    }
    // The view gets the raw returnCode, not the mapped report code: a timeout arrives as "eb2", an
    // unknown exception as "500", and it may be empty.
    view.onShelveError(returnCode, indexes, item, error, error_type);
  }
}
