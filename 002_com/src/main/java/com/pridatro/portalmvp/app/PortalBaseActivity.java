/*
 * Abstract base screen that runs a fixed startup sequence of subclass hooks and wires
 * lifecycle-bound helpers: a connectivity receiver, a home-key observer and analytics calls. It
 * also turns player, activation and channel error codes into display codes and message text.
 * onCreate builds the layout before initData and initEvents run, and creates the home-key observer
 * last, so onResume can start watching it. The error methods write the shared fields errorCode,
 * errorType, errorInfo, errorText, playLocal and message. Dialogs are posted to the main looper,
 * and each posted task reads the message field at the moment it runs.
 */
package com.pridatro.portalmvp.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pridatro.portalmvp.R;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.receiver.NetworkChangeReceiver;
import com.pridatro.portalmvp.util.HomeKeyObserver;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.error.ErrorCodeReporter;
import com.pridatro.portalmvp.error.ShowErrorMsgUtil;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.push.PushManager;
import com.umeng.analytics.MobclickAgent;

import hq.memfloat.service.FloatService;
import org.gartebex.applicationupdate.AutoUpdateActivity;

/**
 *  BaseActivity<br>     子类需实现的抽象方法：<br>    1.加载布局loadMetaData<br>   2.tryUpdate<br>   3.初始化数据initData<br>      4.初始化监听initEvents
 */
public abstract class PortalBaseActivity extends AutoUpdateActivity implements NetworkChangeReceiver.SignalListener {
    /**
     * TAG标记
     **/
    protected String tag = getClass().getSimpleName();

    /**
     * Set only by the play-code branches of showActivateError, to the play-type prefix plus the
     * branch number; no method here clears it.
     */
    public String errorText;

    /**
     * Display code built by applyPlayError: either the play-type string plus a number, or a fixed
     * code such as "ES-1" or "EP-n"; reset to "" at the start of each call.
     */
    public String errorCode;

    /**
     * Category tag chosen alongside errorCode ("GSLB", "LSLB", "EVLSS", "PCDN" or "LANTAZO");
     * cleared by applyPlayError and showActivateError before they pick a branch.
     */
    public String errorType;

    /**
     * Holds the caller's errMsg for most applyPlayError cases; stays "" for codes such as 25100,
     * 20174, 25200, 31000 and the 4000x range, whose branches skip it.
     */
    public String errorInfo;


    /**
     * Dialog text shared by applyPlayError and the three show methods; the posted runnables read
     * this field when they run rather than a copy, so a later call that changes it before then
     * changes what is displayed.
     */
    private String message = "";

    /**
     * Non-null only while registered; registerNetworkReceiver and unregisterNetworkReceiver use
     * null as the "not registered" marker.
     */
    protected NetworkChangeReceiver networkReceiver;
    /**
     * Cancelled in getAvailableMemory during onDestroy if a subclass has assigned it.
     */
    protected Toast toast;
    protected long lastPressTime = 0;

    protected Intent floatIntent;

    /**
     * Reset to true on every applyPlayError call and set to false only by the GSLB branches
     * (20600–20900, 25100, 25500).
     */
    public boolean playLocal = true;
    public boolean isActive = true;
    /**
     * Created in getDiskFreeRatio at the end of onCreate, so it is non-null by the first onResume
     * unless a subclass overrides that method.
     */
    protected HomeKeyObserver homeKeyObserver;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initData and initEvents in subclasses typically
        // look up views that exist only after setContentView.
        setContentView(loadMetaData());
        PushManager.init(this);
        // Runs before initData, so any update check a subclass starts is already under way while
        // the screen's data is being prepared.
        tryUpdate();
        initData(savedInstanceState);
        initEvents(savedInstanceState);
        // Creates the home-key observer; it is placed after the subclass hooks, and the log below
        // prints the new instance.
        getDiskFreeRatio();
        Logger.d(tag, "onCreate mHomeKeyObserver: " + homeKeyObserver);
    }

    /**
     * Subclass hook called once in onCreate, after push init and before initData.
     */
    protected abstract void tryUpdate ();

    @Override
    protected void onResume () {
        super.onResume();
        Logger.d(tag, "onResume mHomeKeyObserver: " + homeKeyObserver);
        // Registered on every resume and unregistered on every pause, so connectivity callbacks
        // reach this screen only while it is in the foreground.
        registerNetworkReceiver();
        // The null check covers subclasses that override getDiskFreeRatio without creating an
        // observer.
        if (homeKeyObserver != null) {
            homeKeyObserver.startWatch();
        }
        // Paired with MobclickAgent.onPause in onPause so the analytics library can measure the
        // time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause () {
        super.onPause();
        Logger.d(tag, "onPause mHomeKeyObserver: " + homeKeyObserver);
        if (homeKeyObserver != null) {
            homeKeyObserver.stopWatch();
        }
        // Unregistering nulls the field, which lets registerNetworkReceiver build a fresh receiver
        // on the next onResume.
        unregisterNetworkReceiver();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy () {


        // Subclass tasks are stopped first, before dialogs are dismissed and the toast is
        // cancelled.
        runEnabledTasks();

        // When SessionState.flagAe is false, the error dialog is dismissed through closeApp; when
        // it is true, the flag is consumed instead, so it affects only one destroy.
        if (!SessionState.flagAe) {
            closeApp();
        } else {
            // Resetting here means the next screen that is destroyed dismisses the dialog again
            // unless something sets the flag anew.
            SessionState.flagAe = false;
        }

        // Despite its name, this cancels the pending toast so it does not outlive the screen.
        getAvailableMemory();

        super.onDestroy();
    }

    protected void registerNetworkReceiver () {
        // The guard prevents registering a second receiver when onResume runs while one is still
        // registered.
        if (networkReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkChangeReceiver();
            networkReceiver.setListener(this);
            registerReceiver(networkReceiver, filter);
        }
    }

    protected void unregisterNetworkReceiver () {
        if (networkReceiver != null) {
            try {
                // Android throws IllegalArgumentException when the receiver is not registered; the
                // catch clears the field in that case too, so the state stays consistent.
                unregisterReceiver(networkReceiver);
                // 置空以便onResume时重新注册
                networkReceiver = null;
            } catch (IllegalArgumentException e) {
                networkReceiver = null;
            }
        }
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void initData (Bundle savedInstanceState);

    /**
     * 加载布局
     *
     * @return
     */
    protected abstract int loadMetaData ();

    /**
     * 初始化监听
     *
     * @param savedInstanceState
     */
    protected abstract void initEvents (Bundle savedInstanceState);

    /**
     * The return type is inferred from the assignment target, so no cast is needed at the call
     * site; a mismatched view type surfaces as a ClassCastException where the result is assigned.
     */
    protected <VT extends View> VT findView (int id) {
        return findViewById(id);
    }

    /**
     * 销毁时调用，子类可在此终止任务
     */
    protected void runEnabledTasks () {
    }

    /**
     * Called from onDestroy when SessionState.flagAe is false; it dismisses whatever error dialog
     * ShowErrorMsgUtil is showing.
     */
    public void closeApp () {
        ShowErrorMsgUtil.dismissAndCancel();
    }

    /**
     * 取消Toast
     */
    protected void getAvailableMemory () {


        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 取消所有网络请求
     */
    public void getTotalMemory () {
        // Called from the home-key callback, so a home press drops every subscription held by
        // SubscriptionManager.
        SubscriptionManager.getInstance().unsubscribeAll();
    }

    /*
     * 初始化home按键监听
     */
    protected void getDiskFreeRatio () {
        Logger.d(tag, "initHomeListener");
        // A new observer is created on each call; the instance previously in the field is replaced
        // without being stopped.
        homeKeyObserver = new HomeKeyObserver(this);
        homeKeyObserver.setHomeKeyListener(new HomeKeyObserver
                .HomeKeyListener() {
            @Override
            public void onHomePressed () {
                Logger.d(tag, "initHomeListener键监听回调");
                // The application-wide handler runs before the network subscriptions are
                // cancelled.
                BaseApplication.getInstance().onHomeKeyPressed();
                getTotalMemory();
            }

            @Override
            public void onHomeLongPressed () {
            }
        });
    }

    /** Called by a player screen when playback goes on after a pause or a buffering wait. */
    protected void onPlaybackResumed () {
        Logger.d(tag, "onPlaybackResumed");
    }

    /**
     * 开始右悬浮服务
     */
    protected void startFloatService () {
        // Each call replaces floatIntent, and stopFloatService reuses it to stop the same service
        // component.
        floatIntent = new Intent(this, FloatService.class);
        startService(floatIntent);
    }

    /**
     * 关闭当前的右悬浮服务
     */
    protected void stopFloatService () {
        // Building the intent here lets stopFloatService work even if startFloatService was never
        // called on this instance; stopService matches by component.
        if (floatIntent == null) {
            floatIntent = new Intent(this, FloatService.class);
        }
        stopService(floatIntent);
        Logger.d(tag, "stopFloatService");
    }

    @Override
    public void finish () {
        super.finish();
    }

    public enum ExitMode {
        EXIT_RETRY_PLAY,
        CHANGE_CHANNEL,
    }

    public void applyPlayError (int errCode, String errMsg) {
        // All outputs are reset first, so a code with no matching case leaves errorCode, errorType
        // and errorInfo empty and playLocal true; message is not reset and keeps its previous
        // value.
        errorCode = "";
        errorType = "";
        errorInfo = "";
        playLocal = true;
        // Example: errCode 20700 yields errorCode = play-type prefix + "3", errorType "GSLB",
        // playLocal false and errorInfo = errMsg.
        switch (errCode) {
            case 20600:
                errorCode = getString(R.string.error_code_play_type) + "2";
                errorType = "GSLB";
                playLocal = false;
                errorInfo = errMsg;
                break;
            case 20700:
                errorCode = getString(R.string.error_code_play_type) + "3";
                errorType = "GSLB";
                playLocal = false;
                errorInfo = errMsg;
                break;
            case 20800:
                errorCode = getString(R.string.error_code_play_type) + "4";
                errorType = "GSLB";
                playLocal = false;
                errorInfo = errMsg;
                break;
            case 20900:
                errorCode = getString(R.string.error_code_play_type) + "5";
                errorType = "GSLB";
                playLocal = false;
                errorInfo = errMsg;
                break;
            // Unlike the other GSLB cases, 25100 leaves errorInfo empty.
            case 25100:
                errorCode = getString(R.string.error_code_play_type) + "1";
                errorType = "GSLB";
                playLocal = false;
                break;
            // Several source codes share one display number; for example, 20174, 25200 and 31000
            // all become play-type + "6" under "LSLB" with no errorInfo.
            case 20174:
            case 25200:
            case 31000:
                errorCode = getString(R.string.error_code_play_type) + "6";
                errorType = "LSLB";
                break;
            case 21000:
            case 400:
            case 31403:
            case 32403:
                errorCode = getString(R.string.error_code_play_type) + "7";
                errorType = "LSLB";
                errorInfo = errMsg;
                break;
            case 21100:
            case 401:
            case 31401:
            case 31410:
            case 32410:
                errorCode = getString(R.string.error_code_play_type) + "8";
                errorType = "LSLB";
                errorInfo = errMsg;
                break;
            case 21200:
            case 404:
            case 31404:
            case 32404:
                errorCode = getString(R.string.error_code_play_type) + "9";
                errorType = "LSLB";
                errorInfo = errMsg;
                break;
            case 21300:
            case 503:
            case 31503:
                errorCode = getString(R.string.error_code_play_type) + "10";
                errorType = "LSLB";
                errorInfo = errMsg;
                break;
            case 10021:
                errorCode = getString(R.string.error_code_play_type) + "21";
                errorType = "LSLB";
                errorInfo = errMsg;
                break;
            case 20171:
            case 25300:
                errorCode = getString(R.string.error_code_play_type) + "11";
                errorType = "EVLSS";
                errorInfo = errMsg;
                break;
            case 25600:
                errorCode = getString(R.string.error_code_play_type) + "14";
                errorType = "LSLB";
                errorInfo = errMsg;
                break;
            case 20172:
            case 25400:
                // When SessionState.flagE is set, these codes report the fixed "EP-1" instead of
                // play-type + "12"; errorType and errorInfo are the same either way.
                if (SessionState.flagE) {
                    errorCode = "EP-1";
                } else {
                    errorCode = getString(R.string.error_code_play_type) + "12";
                }
                errorType = "EVLSS";
                errorInfo = errMsg;
                break;
            case 20173:
            case 25700:
                errorCode = getString(R.string.error_code_play_type) + "15";
                errorType = "EVLSS";
                errorInfo = errMsg;
                break;
            case 25500:
            {
                errorCode = getString(R.string.error_code_play_type) + "13";
                errorType = "GSLB";
                playLocal = false;
                errorInfo = errMsg;
                break;
            }


            case 32000:
                errorCode = getString(R.string.error_code_play_type) + "11";
                errorType = "EVLSS";
                errorInfo = errMsg;
                break;
            case 32500:
                errorCode = getString(R.string.error_code_play_type) + "17";
                errorType = "EVLSS";
                errorInfo = errMsg;
                break;
            case 32502:
            case 32412:
                errorCode = getString(R.string.error_code_play_type) + "18";
                errorType = "EVLSS";
                errorInfo = errMsg;
                break;
            case 31500:
                errorCode = getString(R.string.error_code_play_type) + "16";
                errorType = "EVLSS";
                errorInfo = errMsg;
                break;
            case 51111:
                errorCode = getString(R.string.error_code_play_type) + "20";
                errorType = "LSLB";
                errorInfo = errMsg;
                break;

            case 998:
                errorCode = "ES-1";
                errorType = "LANTAZO";
                errorInfo = errMsg;
                break;

            // The PCDN cases fill message with dialog text but leave errorInfo empty, and they do
            // not post a dialog themselves.
            case 40000:
                errorCode = "EP-1";
                errorType = "PCDN";
                message = getString(R.string.error_code_pcdn_type) + "1" + getString(R.string.cdn_ee2);
                break;
            case 40001:
                errorCode = "EP-2";
                errorType = "PCDN";
                message = getString(R.string.error_code_pcdn_type) + "2" + getString(R.string.cdn_ep12);
                break;
            case 40002:
                errorCode = "EP-3";
                errorType = "PCDN";
                message = getString(R.string.error_code_pcdn_type) + "3" + getString(R.string.cdn_ep12);
                break;
            case 40003:
                errorCode = "EP-4";
                errorType = "PCDN";
                message = getString(R.string.error_code_pcdn_type) + "4" + getString(R.string.cdn_ep12);
                break;
            case 40004:
                errorCode = "EP-5";
                errorType = "PCDN";
                message = getString(R.string.error_code_pcdn_type) + "5" + getString(R.string.cdn_ep12);
                break;
        }
    }

    /**
     * 显示激活异常弹框
     *
     * @param code
     *         错误码
     */
    public void showActivateError (final String code, final int dia_type, final int width, final int height) {

        // Null or empty codes return before any shared field changes, so the previous message and
        // error fields are kept.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        // errorText is not cleared here, so it keeps its last value unless a play-code branch
        // below sets it.
        message = "";
        errorInfo = "";
        errorType = "";
        // The else-if chain stops at the first match, so its order decides which text a code gets,
        // and comparisons are case-sensitive: "EA9" matches, "ea9" falls through to the fallback.
        if ("no_macaddr".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "8" + getString(R.string.cdn_ea8);
        } else if ("EA9".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "9" + getString(R.string.cdn_ea9);
        } else if ("portal100040".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "10" + getString(R.string.cdn_ea10);
        } else if ("portal100052".equals(code) || "DCS0001".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "11" + getString(R.string.cdn_ea11);
        } else if ("EA12".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "12" + getString(R.string.cdn_ea12);
        } else if ("portal100024".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "13" + getString(R.string.cdn_ea13);
        } else if ("EA16".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "16" + getString(R.string.cdn_ea16);
        } else if ("portal100053".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "18" + getString(R.string.cdn_ea18);
        } else if ("portal100054".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "19" + getString(R.string.cdn_ea19);
        } else if ("portal100056".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "20" + getString(R.string.cdn_ea20);
        } else if ("aaa100010".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "1" + getString(R.string.cdn_ea1);
        } else if ("aaa100011".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "1" + getString(R.string.cdn_ea1);
        } else if ("aaa100040".equals(code) || "aaa100042".equals(code) ||
                "aaa100044".equals(code) || "aaa100041".equals(code) ||
                "aaa100045".equals(code) || "aaa100039".equals(code) ||
                "aaa100003".equals(code) || "aaa100022".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "1" + getString(R.string.cdn_ea1);
        } else if ("aaa100019".equals(code)
                || "aaa100004".equals(code)
                ) {
            message = getString(R.string.error_code_sn_type) + "2" + getString(R.string.cdn_ea2);
        } else if ("aaa100017".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "3" + getString(R.string.cdn_ea3);
        } else if ("aaa100018".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "4" + getString(R.string.cdn_ea4);
        } else if ("aaa100050".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "5" + getString(R.string.cdn_ea5);
        } else if ("portal100000".equals(code)
                || "1".equals(code)
                || "500".equals(code)
                || "1000".equals(code)
                || "800".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "6" + getString(R.string.cdn_ea6);
        } else if ("EA7".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "7" + getString(R.string.cdn_ea7);
            // Only the literal code "EA7" is reported with the device serial number; the fallback
            // branch at the end builds the same text but does not report.
            ErrorCodeReporter.report(getApplicationContext(), "", BaseApplication.getInstance().getSerialNumber(), ErrorCodeReporter.ErrorCode
                    .ERCODE_EA7);
        } else if ("EA17".equals(code) || "portal200001".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "17" + getString(R.string.cdn_ea17);
        } else if ("ed1".equals(code)) {
            message = getString(R.string.error_code_product_type) + "1" + getString(R.string.cdn_ed1);
        } else if ("ed2".equals(code)) {
            message = getString(R.string.error_code_product_type) + "2" + getString(R.string.cdn_ed2);
        } else if ("ed3".equals(code)) {
            message = getString(R.string.error_code_product_type) + "3" + getString(R.string.cdn_ed3);
        } else if ("ea14".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "14" + getString(R.string.cdn_ea14);
        } else if ("portal100041".equals(code)) {
            message = getString(R.string.error_code_product_type) + "4" + getString(R.string.cdn_ed4);
        } else if ("portal100042".equals(code)) {
            message = getString(R.string.error_code_product_type) + "5" + getString(R.string.cdn_ed5);
        } else if ("portal100043".equals(code)) {
            message = getString(R.string.error_code_product_type) + "6" + getString(R.string.cdn_ed6);
        } else if ("aaa100048".equals(code)) {
            message = getString(R.string.error_code_product_type) + "7" + getString(R.string.cdn_ed7);
        } else if ("EE1".equals(code)) {
            message = getString(R.string.error_code_net_type) + "1" + getString(R.string.cdn_ee1);
        } else if ("aaa100027".equals(code) || "aaa100028".equals(code) ||
                "aaa100029".equals(code) || "aaa100030".equals(code)) {
            message = getString(R.string.error_code_net_type) + "2" + getString(R.string.cdn_ee2);
        } else if (code.equals("25100")) {
            errorType = "GSLB";
            message = getString(R.string.error_code_play_type) + "1" + getString(R.string.cdn_ec1);
            errorText = getString(R.string.error_code_play_type) + "1";
        } else if (code.equals("20600") || code.equals("400")) {
            errorType = "GSLB";
            message = getString(R.string.error_code_play_type) + "2" + getString(R.string.cdn_ec2);
            errorText = getString(R.string.error_code_play_type) + "2";
        } else if (code.equals("20700")) {
            errorType = "GSLB";
            message = getString(R.string.error_code_play_type) + "3" + getString(R.string.cdn_ec3);
            errorText = getString(R.string.error_code_play_type) + "3";
        } else if (code.equals("20800") || code.equals("400")) {
            errorType = "GSLB";
            message = getString(R.string.error_code_play_type) + "4" + getString(R.string.cdn_ec4);
            errorText = getString(R.string.error_code_play_type) + "4";
        } else if (code.equals("20900") || code.equals("400")) {
            errorType = "GSLB";
            message = getString(R.string.error_code_play_type) + "5" + getString(R.string.cdn_ec5);
            errorText = getString(R.string.error_code_play_type) + "5";
        } else if ("portal100023".equals(code) || "portal100022".equals(code)) {
            message = getString(R.string.error_code_cateory_type) + "1" + getString(R.string.cdn_eb1);
        } else if ("eb2".equals(code)) {
            message = getString(R.string.error_code_cateory_type) + "2" + getString(R.string.cdn_eb2);
            ErrorCodeReporter.report(getApplicationContext(), "", BaseApplication.getInstance().getSerialNumber(), ErrorCodeReporter.ErrorCode
                    .ERCODE_EB2);
        } else if ("portal100000".equals(code)
                || "1".equals(code)
                || "500".equals(code)
                || "1000".equals(code)
                || "800".equals(code)) {
            message = getString(R.string.error_code_cateory_type) + "3" + getString(R.string.cdn_eb3);
        } else if ("aaa100027".equals(code) || "aaa100028".equals(code) ||
                "aaa100029".equals(code) || "aaa100030".equals(code)) {
            message = getString(R.string.error_code_net_type) + "2" + getString(R.string.cdn_ee2);
        } else {
            // Any code not matched above ends here with sn-type + "7" and cdn_ea7, so a non-empty
            // code always produces text.
            message = getString(R.string.error_code_sn_type) + "7" + getString(R.string.cdn_ea7);
        }

        // A dialog is skipped when the activity is already finishing, and also when the resources
        // chosen above produce empty text.
        if (!TextUtils.isEmpty(message) && !this.isFinishing()) {
            Log.d(tag, "显示激活失败或节目单获取失败错误码");
            // Posting to the main looper lets this method be called from a background thread; the
            // dialog is shown later on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run () {
                    // context is a field of this class, and message is read at run time, not when
                    // the runnable was posted.
                    ShowErrorMsgUtil.show(context, message, dia_type, width, height);
                }
            });
        }
    }

    /**
     * message is cleared first, so an errCode with no case leaves message empty and no dialog is
     * shown.
     */
    public void showErrorDialog (final int errCode, ExitMode exitMode, String extra, String errUrl, final int dia_type, final int width, final
    int height) {
        message = "";
        // No default case: unmatched codes leave message empty, so no dialog is posted; extra and
        // errUrl are used only for the 20600 and 25100 reports.
        switch (errCode) {
            case 1:
            case 500:
            case 800:
            case 1000:
                message = getString(R.string.error_code_sn_type) + "6" + getString(R.string.cdn_ec8);
                break;
            case 20600:
                message = getString(R.string.error_code_play_type) + "2" + getString(R.string.cdn_ec2);
                // The error is reported before the dialog is posted, and it is reported even if
                // the activity is finishing and no dialog appears.
                ErrorCodeReporter.report(getApplicationContext(), extra, errUrl, ErrorCodeReporter.ErrorCode.ERCODE_EC2);
                break;
            case 20700:
                message = getString(R.string.error_code_play_type) + "3" + getString(R.string.cdn_ec3);
                break;
            case 20800:
                message = getString(R.string.error_code_play_type) + "4" + getString(R.string.cdn_ec4);
                break;
            case 20900:
                message = getString(R.string.error_code_play_type) + "5" + getString(R.string.cdn_ec5);
                break;
            case 25100:
                message = getString(R.string.error_code_play_type) + "1" + getString(R.string.cdn_ec1);
                ErrorCodeReporter.report(getApplicationContext(), extra, errUrl, ErrorCodeReporter.ErrorCode.ERCODE_EC1);
                break;
            case 20174:
            case 25200:
            case 31000:
                message = getString(R.string.error_code_play_type) + "6" + getString(R.string.cdn_ec6);
                break;
            case 21000:
            case 400:
            case 31403:
            case 32403:
                message = getString(R.string.error_code_play_type) + "7" + getString(R.string.cdn_ec7);
                break;
            case 21100:
            case 401:
            case 31401:
            case 31410:
            case 32410:
                message = getString(R.string.error_code_play_type) + "8" + getString(R.string.cdn_ec8);
                break;
            case 21200:
            case 404:
            case 31404:
            case 31406:
            case 32404:
                message = getString(R.string.error_code_play_type) + "9" + getString(R.string.cdn_ec9);
                break;
            case 21300:
            case 503:
            case 31503:
                message = getString(R.string.error_code_play_type) + "10" + getString(R.string.cdn_ec10);
                break;
            case 10021:
                message = getString(R.string.error_code_play_type) + "21" + getString(R.string.cdn_ec21);
                break;
            case 31500:
            case 25600:
                message = getString(R.string.error_code_play_type) + "14" + getString(R.string.cdn_ec14);
                break;
            case 32500:
                message = getString(R.string.error_code_play_type) + "17" + getString(R.string.error_code_sn_string2);
                break;
            case 32502:
            case 32412:
                message = getString(R.string.error_code_play_type) + "18" + getString(R.string.error_code_sn_string2);
                break;
            case 20172:
            case 25400:
                // With SessionState.flagE set, the early break keeps the "EP-1" text; otherwise
                // control continues to the play-type + "12" message.
                if (SessionState.flagE) {
                    message = "EP-1" + getString(R.string.cdn_ep1);
                    break;
                }
                message = getString(R.string.error_code_play_type) + "12" + getString(R.string.cdn_ec12);
                break;
            case 20173:
            case 25700:
                message = getString(R.string.error_code_play_type) + "15" + getString(R.string.cdn_ec15);
                break;
            case 25500:
                message = getString(R.string.error_code_play_type) + "13" + getString(R.string.cdn_ec13);
                break;
            case 51111:
                message = getString(R.string.error_code_play_type) + "20" + getString(R.string.cdn_ec20);
                break;

            case 40000:
                message = getString(R.string.error_code_pcdn_type) + "1" + getString(R.string.cdn_ee2);
                break;
            case 40001:
                message = getString(R.string.error_code_pcdn_type) + "2" + getString(R.string.cdn_ep12);
                break;
            case 40002:
                message = getString(R.string.error_code_pcdn_type) + "3" + getString(R.string.cdn_ep12);
                break;
            case 40003:
                message = getString(R.string.error_code_pcdn_type) + "4" + getString(R.string.cdn_ep12);
                break;
            case 40004:
                message = getString(R.string.error_code_pcdn_type) + "5" + getString(R.string.cdn_ep12);
                break;
        }
        // The same guard as in showActivateError: text must be non-empty and the activity must not
        // be finishing.
        if (!TextUtils.isEmpty(message) && !this.isFinishing()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run () {
                    ShowErrorMsgUtil.show(context, message, dia_type, width, height);
                }
            });
        }
    }

    public void showChannelError (final String code, final int dia_type, final int width, final int height) {

        // Only message is reset; the error fields used by the other methods are left as they were.
        message = "";

        // Every test calls equals on the constant, so a null code matches nothing and no dialog is
        // shown; unlike showActivateError, there is no fallback text for unknown codes.
        if ("EE1".equals(code)) {
            message = getString(R.string.error_code_net_type) + "1" + getString(R.string.cdn_ee1);
        } else if ("aaa100027".equals(code) || "aaa100028".equals(code) ||
                "aaa100029".equals(code) || "aaa100030".equals(code)) {
            message = getString(R.string.error_code_net_type) + "2" + getString(R.string.cdn_ee2);
        } else if ("portal100023".equals(code) || "portal100022".equals(code)) {
            message = getString(R.string.error_code_cateory_type) + "1" + getString(R.string.cdn_eb1);
        } else if ("eb2".equals(code)) {
            message = getString(R.string.error_code_cateory_type) + "2" + getString(R.string.cdn_eb2);
            ErrorCodeReporter.report(getApplicationContext(), "", BaseApplication.getInstance().getSerialNumber(), ErrorCodeReporter.ErrorCode
                    .ERCODE_EB2);
        } else if ("portal100000".equals(code)
                || "1".equals(code)
                || "500".equals(code)
                || "1000".equals(code)
                || "800".equals(code)) {
            message = getString(R.string.error_code_cateory_type) + "3" + getString(R.string.cdn_eb3);
        } else if ("ed1".equals(code)) {
            message = getString(R.string.error_code_product_type) + "1" + getString(R.string.cdn_ed1);
        } else if ("ed2".equals(code)) {
            message = getString(R.string.error_code_product_type) + "2" + getString(R.string.cdn_ed2);
        } else if ("ed3".equals(code)) {
            message = getString(R.string.error_code_product_type) + "3" + getString(R.string.cdn_ed3);
        } else if ("ea14".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "14" + getString(R.string.cdn_ea14);
        } else if ("EA17".equals(code) || "portal200001".equals(code)) {
            message = getString(R.string.error_code_sn_type) + "17" + getString(R.string.cdn_ea17);
        }

        // Dialog display follows the same path as showActivateError: checked here, then posted to
        // the main looper.
        if (!TextUtils.isEmpty(message) && !this.isFinishing()) {
            Log.d(tag, "显示激活失败或节目单获取失败错误码");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run () {
                    ShowErrorMsgUtil.show(context, message, dia_type, width, height);
                }
            });
        }
    }

    /**
     * 替换 fragment
     *
     * @param targetViewId
     *         需要替换的控件的id
     * @param fragment
     *         要替换进去的fragment
     */
    public void replaceFragment (int targetViewId, Fragment fragment) {
        // commit schedules the replacement asynchronously; committing after the activity has saved
        // its state makes the fragment manager throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(targetViewId, fragment).commit();
    }

}
