/*
 * Requests the user's authorization info through a model and passes the answer to an AuthInfoView,
 * either as the result or as an error string. It also reports failures and slow responses through
 * a PlayErrorCollectPresenter. getAuthInfo starts the request with this presenter as the callback,
 * and onAuthInfoResult or onError2 then decides the outcome. On every path, a model.getTimeout()
 * above 10000 ms reports "EA99", even when the request succeeds.
 */
package com.pridatro.portalmvp.mvp.presenter;

import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.GetAuthInfoBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAuthInfoResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.model.GetAuthInfoModelImpl;
import com.pridatro.portalmvp.mvp.model.contract.GetAuthInfoModel;
import com.pridatro.portalmvp.mvp.view.AuthInfoView;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;

/**
 *
 * 获取用户授权信息
 */
public class GetAuthInfoPresenter extends ViewHolder<AuthInfoView> implements Callback.ReportCallback, DataCollectView {
  private String TAG = "GetAuthInfoPresenter";
  private GetAuthInfoModel model;
  /**
   * Replaced by a new PlayErrorCollectPresenter on each reportError call, with this presenter as
   * its DataCollectView; both collection callbacks here are empty.
   */
  private PlayErrorCollectPresenter errorReporter;

  public GetAuthInfoPresenter(AuthInfoView view) {
    super(view);
    model = new GetAuthInfoModelImpl();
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
   */
  private void reportError(String returnCode) {
    Logger.debug(TAG, "sendErrorData = " + returnCode);
    errorReporter = new PlayErrorCollectPresenter(this);
    String error = returnCode;
    // Only four codes are renamed; for example, "aaa100048" is sent as "ED7", while "EA99" or any
    // unlisted server code is reported unchanged.
    if ("portal100041".equals(returnCode)) {
      error = "ED4";
    } else if ("portal100042".equals(returnCode)) {
      error = "ED5";
    } else if ("portal100043".equals(returnCode)) {
      error = "ED6";
    } else if ("aaa100048".equals(returnCode)) {
      error = "ED7";
    }
    // The report carries the session auth code, serial number, package name, endpoint path,
    // version name and model.getTimeout(); the second field is always null.
    errorReporter.collectPlayError(new PlayErrorCollectBean(
        buildTraceId(), null, SessionState.authCode,
        BaseApplication.getInstance().getSerialNumber(),
        BaseApplication.getAppContext().getApplicationContext().getPackageName(),
        "/api/portalCore/getAuthInfo",
        AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(), "GETAUTHINFO", error,
        model.getTimeout()
    ));
  }

  public void getAuthInfo(GetAuthInfoBean getAuthInfoBean) {
    model.requestAuthInfo(getAuthInfoBean, this);
  }

  @Override
  public void onDataCollected(DataCollectResult data) {

  }

  @Override
  public void onAuthInfoResult(GetAuthInfoResult result) {
    // A null result leads to an empty error string for the view; EA99 is reported first only if
    // the timeout exceeds 10 s.
    if (result == null) {
      //获取失败，不影响正常播放流程
      if (model.getTimeout() > 10000L) {//大于10s，则上报错误码EA99
        reportError("EA99");
      }
      Logger.error(TAG, "result为空");
      view.onError("");
      return;
    }
    String returnCode;
    // An empty or "0" code counts as success, but the data must still have nowTime and a first
    // authInfoList entry with invalidTime; otherwise the view gets an empty error.
    if (TextUtils.isEmpty(result.getReturnCode()) || result.getReturnCode().equals("0")) {
      //获取成功
      if (result.getData() == null ||
          TextUtils.isEmpty(result.getData().getNowTime()) ||
          result.getData().getAuthInfoList() == null ||
          result.getData().getAuthInfoList().size() <= 0 ||
          TextUtils.isEmpty(result.getData().getAuthInfoList().get(0).getInvalidTime())) {
        //请求返回数据有不对，需要处理
        if (model.getTimeout() > 10000L) {//大于10s，则上报错误码EA99
          reportError("EA99");
        }
        Logger.debug(TAG, "请求返回数据有不对");
        view.onError("");
        return;
      }
      Logger.debug(TAG, "GetAuthInfo获取授权成功:" + result.getData().toString());
      // A successful response slower than 10 s is still reported as EA99 before the view receives
      // the data.
      if (model.getTimeout() > 10000L) {//大于10s，则上报错误码EA99
        reportError("EA99");
      }
      view.onAuthInfo(result);
      return;
    } else {
      returnCode = result.getReturnCode();
      Logger.debug(TAG, "错误码 = " + returnCode);
      // Every non-success code is reported here, before deciding what the view sees.
      reportError(returnCode);
    }

    // When the data carries tips, the result goes to onAuthInfo despite the error code, and the
    // code-specific error below is skipped.
    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getTips())) {
      view.onAuthInfo(result);
      return;
    }
    // Only the four codes that reportError renames reach view.onError as themselves; any other
    // failure code reaches the view as an empty string.
    if ("aaa100048".equals(returnCode) ||
        "portal100041".equals(returnCode) ||
        "portal100042".equals(returnCode) ||
        "portal100043".equals(returnCode)

        ) {
      view.onError(returnCode);

    } else {
      Logger.error(TAG, "用户授权信息请求ResultException,不做处理，继续正常播放");
      view.onError("");
    }
  }

  @Override
  public void onCollectFailure(Throwable t) {
  }

  @Override
  public void onError2(Throwable t) {
    //获取失败，不影响正常播放流程
    if (model.getTimeout() > 10000L) {//大于10s，则上报错误码EA99
      reportError("EA99");
    }
    Logger.error(TAG, "用户授权信息请求失败,不做处理，继续正常播放");
    view.onError("");
  }
}
