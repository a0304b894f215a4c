/*
 * Runs the main screen after the splash stage: it hosts a status bar fragment and a programme
 * fragment, and chooses what to show from the error message holder and the session and activation
 * flags that SplashActivity left behind. If activation or the column request has not finished, it
 * runs RegisterTask and makes the same choice in that task's callback. On success, startMainFlow
 * requests auth info, sends the APK report, arms a midnight alarm and shows the programmes. Later
 * dispatcher events rebuild the programme fragment; while the activity is stopped, wasStopped and
 * resumePending defer that rebuild to onResume. Destroying the activity sends the user home and
 * ends the process.
 */
package com.fenrelia.htvplaybackframework.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.app.PortalBaseActivity;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.error.ErrorMessageHolder;
import com.pridatro.portalmvp.error.ShowErrorMsgUtil;
import com.pridatro.portalmvp.mvp.bean.AuthReportBean;
import com.pridatro.portalmvp.mvp.bean.GetAuthInfoBean;
import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAuthInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAuthInfoResultData;
import com.pridatro.portalmvp.mvp.presenter.AuthReportPresenter;
import com.pridatro.portalmvp.mvp.presenter.GetAuthInfoPresenter;
import com.pridatro.portalmvp.mvp.view.ApkReportView;
import com.pridatro.portalmvp.mvp.view.AuthInfoView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.solrivo.swlauthnew.manager.AuthManager;
import com.solrivo.swlauthnew.util.DialogStyle;
import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.htvplaybackframework.app.App;
import com.fenrelia.htvplaybackframework.state.ActivationFlags;
import com.fenrelia.htvplaybackframework.task.RegisterTask;
import com.fenrelia.htvplaybackframework.config.PlaybackConfig;
import com.fenrelia.htvplaybackframework.ui.streamings.ProgramFragment;
import com.fenrelia.htvplaybackframework.ui.streamings.StatusBarFragment;
import com.fenrelia.lib.commonbaseclasses.dispatch.EventDispatcher;
import com.fenrelia.lib.commonbaseclasses.receiver.DateChangedReceiver;
import com.fenrelia.lib.commonbaseclasses.reporting.ApkReporter;
import com.fenrelia.lib.commonbaseclasses.util.AppInfoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;

/**
 * Receives presenter callbacks through ApkReportView and AuthInfoView, and gets onEvent calls from
 * EventDispatcher once registerNetworkListener has added it as a listener.
 */
public class MainActivity extends PortalBaseActivity implements ApkReportView, AuthInfoView, EventDispatcher.DispatchListener {
    /**
     * One task per activity; startRegisterTask is its only caller, and initEvents reaches it only
     * while either splash step is unfinished.
     */
    private RegisterTask registerTask = new RegisterTask();
    private GetAuthInfoPresenter authInfoPresenter;
    private AuthReportPresenter authReportPresenter;
    private StatusBarFragment statusBarFragment;
    private ProgramFragment programFragment;
    public View loadingView;
    private TextView authorHintView;
    /**
     * Stays false until startMainFlow has run, so onEvent ignores dispatcher events that arrive
     * before the programmes are first shown.
     */
    private boolean needsRefresh;
    /**
     * True from onStop until the next onResume; resumePending records that a refresh event arrived
     * during that time.
     */
    private boolean wasStopped = false;
    private boolean resumePending = false;

    @Override
    protected void tryUpdate() {
    }

    @Override
    public void onNetworkChanged(NetworkInfo activeNetwork) {
        // The status bar fragment is created in initEvents and may not be attached yet, so the
        // isAdded check keeps updates away from a detached fragment.
        if (statusBarFragment != null && statusBarFragment.isAdded()) {
            statusBarFragment.updateNetworkState(activeNetwork);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingView = findView(R.id.activity_main_loading_view);
        authorHintView = (TextView) findView(R.id.activity_main_author_hint_tv);
        registerNetworkListener();
    }

    @Override
    public void onReportResult(ApkReportResult apkReportResult) {
    }

    @Override
    public void onAuthInfo(GetAuthInfoResult getAuthInfoResult) {
        // An UNKNOWN dialog style returns before showAuthReport, so no auth dialog and no auth
        // report are made.
        DialogStyle dialogStyle = PlaybackConfig.getDialogStyle();
        if (dialogStyle == DialogStyle.UNKNOWN) {
            return;
        }
        GetAuthInfoResultData data = getAuthInfoResult.getData();
        AuthManager authManager;
        // The AuthManager gets this activity, the result's type, tips and remaining days, the
        // configured dialog style and the device serial number.
        authManager = new AuthManager(this, data.getType(), data.getTips(), data.getRemainingDays(), dialogStyle, BaseApplication.getInstance().getSerialNumber());
        showAuthReport(getAuthInfoResult);
    }

    @Override
    public void onError(String s) {
        Logger.debug(tag, "requestGetAuthInfoError:" + s);
        // The presenter's error string itself is passed as the error code to the activation error
        // dialog.
        showActivateError(s, R.mipmap.bg_toast_dialog, 0, 0);
    }

    @Override
    public void onFailure(Throwable e) {
    }

    @Override
    protected int loadMetaData() {
        return R.layout.activity_main;
    }

    @Override
    public void onSignalLevelChanged(int level) {
        if (statusBarFragment != null && statusBarFragment.isAdded()) {
            statusBarFragment.updateSignalLevel(level);
        }
    }

    @Override
    protected void initEvents(Bundle savedInstanceState) {
        statusBarFragment = new StatusBarFragment();
        replaceFragment(R.id.activity_main_status_bar_container, statusBarFragment);
        // SplashActivity records errors here; an empty value or "0" means no error, and any other
        // value goes straight to the activation error dialog.
        String errorCode = ErrorMessageHolder.getInstance().getMessage();
        if (TextUtils.isEmpty(errorCode)||errorCode.equals("0")) {
            loadingView.setVisibility(View.VISIBLE);
            // On one device model with one package name, activation is skipped and error code EA12
            // is shown with the loading view hidden.
            if ("Tigre".equals(AppInfoUtils.getDeviceModel()) && App.getAppPackageName().equals("com.victor.portuguesplayback")) {
                errorCode = "EA12";
                loadingView.setVisibility(View.INVISIBLE);
                showActivateError(errorCode, R.mipmap.bg_toast_dialog, 0, 0);
            } else if ((!SessionState.activeFinished || !SessionState.columnFinished)) {
                startRegisterTask();
            } else if (ActivationFlags.activeSuccess) {
                Logger.info(tag, "active success");
                if (ActivationFlags.columnSuccess) {
                    Logger.info(tag, "requestColumn success");
                    startMainFlow();
                } else {
                    Logger.info(tag, "requestColumn failed");
                    errorCode = ErrorMessageHolder.getInstance().getMessage();
                    showChannelError(errorCode, R.mipmap.bg_toast_dialog, 0, 0);
                }
            } else {
                Logger.info(tag, "active failed");
                errorCode = ErrorMessageHolder.getInstance().getMessage();
                // When no message was recorded, the activation error falls back to code EA7.
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = "EA7";
                }
                showActivateError(errorCode, R.mipmap.bg_toast_dialog, 0, 0);
            }
        } else {
            showActivateError(ErrorMessageHolder.getInstance().getMessage(), R.mipmap.bg_toast_dialog, 0, 0);
        }
    }

    @Override
    protected void runEnabledTasks() {
        // The PendingIntent is built exactly as in scheduleDailyReset (request code 1, same
        // receiver intent), so the cancel matches the midnight alarm that it armed.
        cancelDailyReset();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key press closes a visible error message; the key is then still handled, unless it
        // is TAB.
        if (ShowErrorMsgUtil.isShowing()) {
            ShowErrorMsgUtil.dismiss();
        }
        // TAB key events are swallowed
        if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is counted, so a press and its release count once, while each
            // auto-repeated down event adds one more.
            SessionState.itemCount++;
        }
        return super.dispatchKeyEvent(event);
    }

    protected void registerNetworkListener() {
        EventDispatcher.getInstance().addListener(this);
        getDiskFreeRatio();
    }

    @Override
    public void onEvent() {
        // needsRefresh is set once the main flow shows the programmes.
        if (needsRefresh) {
            // Several events while stopped collapse into one pending rebuild, which onResume
            // performs.
            if (!wasStopped) {
                showProgramFragment();
            } else {
                // Deferred until the activity is resumed
                resumePending = true;
            }
        }
    }

    public void cancelDailyReset() {
        PendingIntent sender = PendingIntent.getBroadcast(this, 1, new Intent(this, DateChangedReceiver.class), PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the application's processes and tells the analytics agent the process is
        // ending, then brings the home screen forward in a new task. System.exit then ends the
        // process, which also resets static state such as SessionState and ActivationFlags for the
        // next launch.
        super.onDestroy();
        BaseApplication.getInstance().releaseProcesses();
        MobclickAgent.onKillProcess(this);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        System.exit(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumePending is only set while stopped; clearing wasStopped afterwards makes later
        // onEvent calls rebuild at once.
        if (resumePending && wasStopped) {
            showProgramFragment();
            resumePending = false;
        }
        wasStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    private void startMainFlow() {
        // The auth info request is asynchronous and answers in onAuthInfo or onError. needsRefresh
        // is set last, so events before this point cause no rebuild.
        requestAuthInfo();
        new ApkReporter(this).report();
        scheduleDailyReset();
        showProgramFragment();
        needsRefresh = true;
    }

    private void showProgramFragment() {
        // Every call makes a new ProgramFragment and replaces the current one, so a refresh
        // rebuilds the programme view from scratch.
        programFragment = new ProgramFragment();
        replaceFragment(R.id.activity_main_program_container, programFragment);
    }

    private void scheduleDailyReset() {
        PendingIntent sender = PendingIntent.getBroadcast(this, 1, new Intent(this, DateChangedReceiver.class), PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (getMidnightCalendar() != null) {
            // RTC_WAKEUP fires DateChangedReceiver at the next local midnight by wall-clock time,
            // waking the device if needed.
            am.set(AlarmManager.RTC_WAKEUP, getMidnightCalendar().getTimeInMillis(), sender);
        }
    }

    // Next local midnight
    private Calendar getMidnightCalendar() {
        Calendar midnight = Calendar.getInstance(Locale.getDefault());
        midnight.setTimeInMillis(System.currentTimeMillis());
        // On a lenient Calendar, hour 24 rolls over to 00 of the next day: at 15:30 on day D the
        // result is 00:00:00.000 on D+1, and even at exactly 00:00 it is the following midnight,
        // 24 hours later.
        midnight.set(Calendar.HOUR_OF_DAY, 24);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight;
    }

    private void requestAuthInfo() {
        authInfoPresenter = new GetAuthInfoPresenter(this);
        GetAuthInfoBean getAuthInfoBean = new GetAuthInfoBean(SessionState.getUserToken(), SessionState.getUserName(), "1", SessionState.getPortalCode(), Locale.getDefault().getLanguage());
        authInfoPresenter.getAuthInfo(getAuthInfoBean);
    }

    private void showAuthReport(GetAuthInfoResult getAuthInfoResult) {
        // No report is sent when the result, its data or its tips are missing or empty.
        if (getAuthInfoResult == null || getAuthInfoResult.getData() == null || TextUtils.isEmpty(getAuthInfoResult.getData().getTips())) {
            Logger.debug(tag, "没满足条件AuthReport不上报");
            return;
        }
        int day = getAuthInfoResult.getData().getRemainingDays();
        // Type "0" maps to "BottomRight"; any other value, null included, maps to "BulletBox".
        String type = "0".equals(getAuthInfoResult.getData().getType()) ? "BottomRight" : "BulletBox";
        Logger.debug(tag, "AuthReport 上报days: " + day + ",type: " + type);
        // The presenter is created on first use and reused for later reports.
        if (authReportPresenter == null) {
            authReportPresenter = new AuthReportPresenter(this);
        }
        // Sends the serial number, the EN_APP_NAME meta-data of the channel package, the version
        // code, the channel package name, an empty field, system info, device model, language,
        // tips, the mapped type and remaining days.
        authReportPresenter.reportAuth(new AuthReportBean(BaseApplication.getInstance().getSerialNumber(), AppInfoUtils.getMetaData(this, AppInfoUtils.getChannelPackageName(this), "EN_APP_NAME"), AppUtils.getVersionCodeString(), AppInfoUtils.getChannelPackageName(this), "", AppUtils.getSystemInfo(), Build.MODEL, Locale.getDefault().getLanguage(), getAuthInfoResult.getData().getTips(), type, day));
    }

    private void startRegisterTask() {
        Logger.debug(tag, "start registerTask");
        // When isSuccess is false the callback does nothing, so the loading view stays visible and
        // no dialog appears.
        registerTask.execute(null, new RegisterTask.Callback() {
            @Override
            public void onRegisterResult(Boolean isSuccess) {
                String errorCode;
                if (isSuccess) {
                    Logger.debug(tag, "activeTask, ACTIVE DONE HERE");
                    // Same choice as in initEvents, except that an empty error message is passed
                    // on without the EA7 default.
                    if (ActivationFlags.activeSuccess) {
                        Logger.info(tag, "activeTask, success");
                        if (ActivationFlags.columnSuccess) {
                            Logger.info(tag, "activeTask, requestColumn success");
                            startMainFlow();
                        } else {
                            Logger.info(tag, "activeTask, requestColumn failed");
                            errorCode = ErrorMessageHolder.getInstance().getMessage();
                            showChannelError(errorCode, R.mipmap.bg_toast_dialog, 0, 0);
                        }
                    } else {
                        Logger.info(tag, "activeTask, active failed");
                        errorCode = ErrorMessageHolder.getInstance().getMessage();
                        showActivateError(errorCode, R.mipmap.bg_toast_dialog, 0, 0);
                    }
                }
            }
        });
    }
}
