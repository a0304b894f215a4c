/*
 * Sends an activation code and a device serial to an authorization server and shows the outcome in
 * one dialog with three panels: activating, a plain exit panel, and a failure panel that can also
 * show a reuse notice. onCreate inflates the config's layout, then findViews, bindListeners and
 * initContent must run in that order. Started with state -1, a background thread fetches network
 * time and compares it with a stored lockout time; if allowed, requestAuth encrypts the request on
 * another thread, tries the main host and then at most once a backup, parses an AuthBean and
 * passes its status to handleState. handleState maps each status to a hint and a panel, and
 * showView applies that on the main thread. Shared preferences hold the lockout time and which
 * time host to ask first.
 */
package com.solrivo.swlauthnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrivo.swlauthnew.R;
import com.solrivo.swlauthnew.module.AuthBean;
import com.solrivo.swlauthnew.util.ApiConfig;
import com.solrivo.swlauthnew.util.AuthAddressManager;
import com.solrivo.swlauthnew.util.DesUtil;
import com.solrivo.swlauthnew.util.DialogStyle;
import com.solrivo.swlauthnew.util.HttpUtil;
import com.solrivo.swlauthnew.util.Logger;
import com.solrivo.swlauthnew.util.TimeUtil;
import com.solrivo.swlauthnew.util.ToastUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDialog extends Dialog implements View.OnClickListener {
    private final String tag = "ExchangeDialog";
    private Context context;
    /**
     * state is the initial status handed to handleState by initContent; errorState carries the
     * time-check result (-1 no time fetched, 1 retry allowed, 2 still locked out); retryCount
     * counts offline retry attempts.
     */
    private int state, retryCount = 0, errorState = -1;
    /**
     * failHint is the text the next showView call puts in the exit or failure panel; lang is set
     * by initContent and must be set before buildRequestJson runs.
     */
    private String failHint = "", code = "", sn, lang, requestJson;
    private boolean retryable = true;
    private TextView showCodeText, titleText, titleSucText, tipsText, tipsFailText, tipsSucText;
    private LinearLayout activatingLayout, exitLayout, reConfirmLayout;
    private RelativeLayout confirmLayout;
    private ImageView activatingImage;
    private Button exitButton, reEnterButton, exitFailButton, exitSucButton;
    private AnimationDrawable activatingAnimation;
    private DialogStyle config;

    /**
     * Written by the request thread and read both by handleState and by the main-thread showView
     * runnable.
     */
    private AuthBean authBean;
    String authUrl = "";
    /**
     * Starts true and is cleared on the first empty reply from the main host, so the backup host
     * is tried at most once per dialog instance.
     */
    private boolean useBackupDomain = true;
    /**
     * Auth time taken from the first product of a successful reply and formatted into the success
     * hint; initContent resets it to "0".
     */
    private String authTime = "0";
    /**
     * LastTime holds the network time saved when the server reported status 3; is_baidu selects
     * which time host fetchNetworkTime asks first.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * The result is delivered on the worker thread that produced it, not on the main thread.
     */
    public interface AuthCallback {
        void onResult(long state);
    }

    public ExchangeDialog(Context context, int theme, int state, String code, String sn, DialogStyle config) {
        super(context, theme);
        this.context = context;
        this.state = state;
        this.code = code;
        this.sn = sn;
        this.config = config;
    }

    /**
     * Runs on a new thread. The callback gets -1 when no network time could be fetched, 1 when
     * TimeUtil.isOverTwoHours accepts the stored LastTime against the fetched time, and 2
     * otherwise. LastTime is empty until saveLastTime has stored a value; how an empty value is
     * judged is up to TimeUtil.isOverTwoHours.
     */
    private void checkNetworkTime(final AuthCallback authCall) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String LastTime = preferences.getString("LastTime", "");
                String result = fetchNetworkTime();
                if (TextUtils.isEmpty(result)) {
                    errorState = -1;
                    Logger.error(tag, "--请求失败:" + result);
                } else if (TimeUtil.isOverTwoHours(LastTime, result)) {
                    errorState = 1;
                    Logger.error(tag, "可以重新输入");

                } else {
                    errorState = 2;
                    Logger.error(tag, "输入错误次数过多，还没到两小时");
                }
                authCall.onResult(errorState);
            }
        }).start();

    }

    /**
     * Maps a status to a panel. -1 shows the activating panel. 0, 3, 7 and 8 build an error hint
     * and end in the exit panel (view 1). 1, 2, 4, 5, 6 and any other value set failHint and show
     * the failure panel (view 2). It may be called from any thread, because showView posts to the
     * main looper.
     */
    private void handleState(int state1) {
        String errorHint = "";
        Logger.error(tag, "状态值index=" + state1);
        switch (state1) {
            case -1:// 正在激活
                Logger.error(tag, "Activing");
                showView(0);
                return;
            case 0:// 激活成功

                Logger.error(tag, "success:" + state1 + " ..authTime: " + authTime);
                // success_hint_new is used as a format string with authTime as its only argument.
                errorHint = String.format(context.getString(R.string.success_hint_new), authTime);
                break;
            case 1:// 激活失败
                Logger.error(tag, "fail:" + state1);
                failHint = context.getString(R.string.fail_hint_new);
                showView(2);
                return;
            case 2:// 激活码无效
                Logger.error(tag, "invalid:" + state1);
                failHint = context.getString(R.string.code_invalid_new);
                showView(2);
                return;
            case 3:// 输入错误次数过多，暂不能再次输入
                Logger.error(tag, "more_err:" + state1);
                errorHint = context.getString(R.string.input_error_tip_new);
                break;
            case 4:// 过范围，不能输入
                Logger.error(tag, "over range:" + state1);
                failHint = context.getString(R.string.over_range_hint_new);
                showView(2);
                return;
            case 5:// 激活码已经被使用
                // The same-user reuse text needs both dates and reads the first product's auth
                // time, so an empty product list throws here; when reached from requestAuth, that
                // exception is caught there and turned into status 6. showView later sees status 5
                // with both dates and shows the success panel rather than the failure panel.
                if (authBean != null && !TextUtils.isEmpty(authBean.getExchange_date())
                        && !TextUtils.isEmpty(authBean.getOffservice_date())) {
                    Logger.error(tag, "激活码被同用户重复使用");
                    errorHint = String.format(context.getString(R.string.use_sn_notice), sn) + ("\n")
                            + String.format(context.getString(R.string.activation_now_date), authBean.getExchange_date()) + ("\n")
                            + String.format(context.getString(R.string.activation_period), authBean.getProduct().get(0).getAuth_time()) + ("\n")
                            + String.format(context.getString(R.string.activation_last_date), authBean.getOffservice_date());
                    failHint = errorHint;
                    showView(2);
                    return;
                } else {
                    failHint = context.getString(R.string.activation_code_reuse);
                    Logger.error(tag, "激活码被其他用户重复使用");
                    showView(2);
                    return;
                }
            case 6:// 连接超时错误，或者其他服务器错误
                Logger.error(tag, "connect timeout:" + state1);
                failHint = context.getString(R.string.server_timeout_new);
                showView(2);
                return;
            case 7:// sn为空，不能输入
                errorHint = context.getString(R.string.empty_sn_new);
                break;
            case 8: // json字段转换错误
                errorHint = context.getString(R.string.json_err_new);
                break;
            default:// 其他激活失败
                Logger.error(tag, "default:" + state1);
                failHint = context.getString(R.string.server_timeout_new);
                showView(2);
                return;
        }
        // Only the cases that break reach here; their errorHint becomes the exit panel text.
        failHint = errorHint;
        showView(1);
    }


    /**
     * Online, this goes straight to requestAuth. Offline, no request is made; the network toast
     * appears on the first six offline calls (retryCount 0 through 5) and is suppressed after
     * that.
     */
    private void retryAuth() {
        if (HttpUtil.isNetworkAvailable(context)) {
            requestAuth();
        } else {
            if (retryCount > 5) {
            } else {
                ToastUtils.showToast(context, context.getString(R.string.net_state_tip_new));
            }
            retryCount++;
        }
    }

    private void requestAuth() {
        requestJson = buildRequestJson();
        // An empty JSON means a missing serial, a code that is too short or a JSON error, and it
        // is reported as status 8 without any network call.
        if (requestJson == null || requestJson.equals("")) {
            retryable = true;
            handleState(8);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    String result;

                    String AuthResultEncry;
                    // Newlines are removed before encryption and again from the finished URL, so
                    // that no line break ends up in the request address.
                    AuthResultEncry = DesUtil.encryptDes(requestJson.replaceAll("\n", "").trim(), ApiConfig.authProduct);

                    // ApiConfig.exchangeUrlFormat takes the host first and the encrypted payload
                    // second; the backup attempt reuses it with AuthAddressManager.getPort() in
                    // the host slot.
                    authUrl = String.format(Locale.US, ApiConfig.exchangeUrlFormat, AuthAddressManager.getHost(), AuthResultEncry.trim()).replaceAll("\n", "").trim();
                    Logger.error(tag, "authUrl=" + authUrl + "--主域名result =" + authUrl);
                    result = HttpUtil.fetchUrl(authUrl);

                    // An empty reply counts as failure. If useBackupDomain is already cleared,
                    // status 6 is reported at once; otherwise the flag is cleared and the backup
                    // address is tried once.
                    if (TextUtils.isEmpty(result)) {
                        if (!useBackupDomain) {
                            retryable = true;
                            handleState(6);
                            return;
                        }
                        useBackupDomain = false;
                        String backupUrl = String.format(Locale.US, ApiConfig.exchangeUrlFormat, AuthAddressManager.getPort(), AuthResultEncry.trim()).replaceAll("\n", "").trim();
                        result = HttpUtil.fetchUrl(backupUrl);
                        Logger.error(tag, "authUrl_second=" + backupUrl + "--使用备份域名result =" + result);

                        if (TextUtils.isEmpty(result)) {
                            retryable = true;
                            handleState(6);
                            return;
                        }
                    }
                    Logger.error(tag, "激活访问接口成功");
                    String authResult = result;
                    Logger.error(tag, "auth result=" + authResult);
                    Gson gson = new Gson();
                    try {
                        retryable = true;

                        authBean = gson.fromJson(authResult, AuthBean.class);
                        if (authBean != null) {
                            Logger.error(tag, "数据解析成功authInfo.getStatus()=" + authBean.getStatus());
                            // Status 3 saves the current network time as LastTime, so a later
                            // checkNetworkTime can enforce the wait; this runs on its own thread
                            // and may finish after handleState.
                            if (authBean.getStatus() == 3) {  // 输入错误次数过多时记录时间
                                saveLastTime();
                            }
                            if (authBean.getStatus() == 0) {
                                // Only a success reads the product list here, taking the first
                                // entry's auth time for the success hint.
                                authTime = authBean.getProduct().get(0).getAuth_time();
                            }

                            handleState(authBean.getStatus());
                        } else {
                            // A null bean is treated like a server error (status 6).
                            handleState(6);
                        }


                    } catch (JsonSyntaxException e) {
                        retryable = true;
                        handleState(6);
                    } catch (IllegalStateException e) {
                        retryable = true;
                        handleState(6);
                    } catch (Exception e) {
                        retryable = true;
                        handleState(6);
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    retryable = true;
                    handleState(6);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Stores whatever fetchNetworkTime returns, which is empty when every time host fails; commit
     * writes synchronously on this worker thread.
     */
    private void saveLastTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = fetchNetworkTime();
                Logger.error(tag, "result LastTime =" + result);
                preferencesEditor.putString("LastTime", result);
                preferencesEditor.commit();

            }
        }).start();

    }

    /**
     * Returns an empty string instead of JSON when sn is empty or the code has three characters or
     * fewer. Hyphens are removed, so "ABCD-EFGH" is sent as "ABCDEFGH". sn, code and lang each
     * have their newlines removed and are trimmed.
     */
    private String buildRequestJson() {
        JSONObject json = new JSONObject();

        if (TextUtils.isEmpty(sn)) {
            Logger.error(tag, "sn null return");
            return "";
        }
        if (code == null || code.length() <= 3) {
            Logger.error(tag, "code null return");
            return "";
        }
        String codeString = code.replaceAll("-", "");
        Logger.error(tag, "替换后的mCode=" + codeString);
        try {
            json.put("sn", sn.replaceAll("\n", "").trim());
            json.put("code", codeString.replaceAll("\n", "").trim());
            json.put("lang", lang.replaceAll("\n", "").trim());
            Logger.info(tag, "json =" + json);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(tag, "error json =" + json);
            return "";
        }

        return json.toString().trim();
    }

    public void findViews() {
        showCodeText = (TextView) findViewById(R.id.mTextShowCode);
        titleText = (TextView) findViewById(R.id.mTextTitle);
        titleSucText = (TextView) findViewById(R.id.mTextTitleSuc);
        tipsText = (TextView) findViewById(R.id.mTextTips);
        tipsFailText = (TextView) findViewById(R.id.mTextTipsFail);
        tipsSucText = (TextView) findViewById(R.id.mTextTipsSuc);

        activatingLayout = (LinearLayout) findViewById(R.id.mLayoutActiving);
        confirmLayout = (RelativeLayout) findViewById(R.id.rlConfirm);
        exitLayout = (LinearLayout) findViewById(R.id.mLayoutExit);
        reConfirmLayout = (LinearLayout) findViewById(R.id.mLayoutReConfirm);
        exitSucButton = (Button) findViewById(R.id.mButtonExitSuc);

        activatingImage = (ImageView) findViewById(R.id.mImageActiving);

        exitButton = (Button) findViewById(R.id.mButtonExit);
        reEnterButton = (Button) findViewById(R.id.mButtonReEnter);
        exitFailButton = (Button) findViewById(R.id.mButtonExitFail);
    }

    /**
     * 0 shows the code being activated and runs the animation. 1 shows the exit panel with
     * failHint in tipsText. 2 shows the failure panel with failHint, except that a status-5 bean
     * with both dates switches to the success title, tips and exit button. The work is posted to
     * the main looper so that the request thread can call this.
     */
    public void showView(final int state) {
        Logger.info(tag, "ShowDifferentView: " + state);
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                showCodeText.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
                showCodeText.setText(state == 0 ? code : "");
                activatingLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
                exitLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                tipsText.setText(state == 1 ? failHint : "");

                if (state == 1) {
                    exitButton.requestFocus();
                }
                // authBean is read when the runnable runs, not when showView was called.
                if (state == 2 && authBean != null && authBean.getStatus() == 5 && !TextUtils.isEmpty(authBean.getExchange_date()) &&
                        !TextUtils.isEmpty(authBean.getOffservice_date())) {
                    titleSucText.setText(context.getString(R.string.activation_successful));
                    titleSucText.setVisibility(View.VISIBLE);
                    tipsSucText.setText(failHint);

                    tipsFailText.setVisibility(View.GONE);
                    reConfirmLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    exitSucButton.setVisibility(View.VISIBLE);
                    tipsSucText.setVisibility(View.VISIBLE);

                    confirmLayout.setVisibility(View.VISIBLE);
                    exitSucButton.requestFocus();
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    confirmLayout.setVisibility(View.GONE);
                    tipsSucText.setVisibility(View.GONE);
                    titleSucText.setVisibility(View.GONE);
                    exitSucButton.setVisibility(View.GONE);

                    tipsFailText.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                    tipsFailText.setText(state == 2 ? failHint : "");
                    reConfirmLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);

                    if (state == 2) {
                        reEnterButton.requestFocus();
                    }
                }


                // The animation exists only once initContent has run, so earlier calls skip it.
                if (activatingAnimation != null) {
                    if (state == 0) {
                        activatingAnimation.start();
                    } else {
                        activatingAnimation.stop();
                    }
                }
            }
        });
    }

    public void bindListeners() {
        exitButton.setOnClickListener(this);
        reEnterButton.setOnClickListener(this);
        exitFailButton.setOnClickListener(this);
        exitSucButton.setOnClickListener(this);
    }

    public void initContent() {
        // The success hint shows "0" unless a status-0 reply replaces this value.
        authTime = "0";
        activatingImage.setImageResource(R.drawable.animation_activing);
        activatingAnimation = (AnimationDrawable) activatingImage.getDrawable();

        // Sent as the request's lang field.
        lang = HttpUtil.isNotChineseLocale() ? "en" : "zh";

        if (!HttpUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.net_state_tip_new));
        }

        // Preferences must be ready before handleState and before the time-check thread reads
        // them.
        preferences = context.getSharedPreferences("AuthSharedPreferences", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // The initial state picks the first panel; only -1 also starts the network-time check and,
        // if that allows it, the request.
        handleState(state);

        if (state == -1) {// 请求授权
            Logger.info(tag, "请求授权");
            checkNetworkTime(new AuthCallback() {
                @Override
                public void onResult(long state) {
                    // Time-check results: 1 proceeds to retryAuth, 2 shows the too-many-attempts
                    // hint (status 3), and -1 shows the server error (status 6).
                    if (state == 1) {
                        retryAuth();
                    } else if (state == 2) {
                        handleState(3);
                    } else {
                        handleState(6);
                    }
                }
            });

        }
    }

    /**
     * Tries two time hosts, with the is_baidu flag (default true) choosing which one goes first.
     * Trace with the flag true: the first host fails, so the flag turns false and the second host
     * is asked; if that also fails, the flag turns true again and the first host is asked once
     * more. Returns an empty string when every attempt fails. These are blocking network calls,
     * and in this class it is called only from worker threads.
     */
    public String fetchNetworkTime() {
        String strTime = "";
        if (preferences.getBoolean("is_baidu", true)) {
            strTime = TimeUtil.getServerTime("http://www.baidu.com");
            if (TextUtils.isEmpty(strTime)) {
                preferencesEditor.putBoolean("is_baidu", false);

            } else {
                preferencesEditor.putBoolean("is_baidu", true);
            }
            preferencesEditor.commit();
        }
        if (!preferences.getBoolean("is_baidu", true)) {
            strTime = TimeUtil.getServerTime("http://www.google.com");
            if (TextUtils.isEmpty(strTime)) {
                preferencesEditor.putBoolean("is_baidu", true);
            } else {
                preferencesEditor.putBoolean("is_baidu", false);
            }
            preferencesEditor.commit();
            if (preferences.getBoolean("is_baidu", true)) {
                strTime = TimeUtil.getServerTime("http://www.baidu.com");
                if (TextUtils.isEmpty(strTime)) {
                    preferencesEditor.putBoolean("is_baidu", false);

                } else {
                    preferencesEditor.putBoolean("is_baidu", true);
                }
                preferencesEditor.commit();
            }
        }
        return strTime;
    }

    @Override
    public void onClick(View v) {
        // All three exit buttons only dismiss. Re-enter first opens InputCodeDialog with the
        // serial and config.
        if (v.getId() == R.id.mButtonExit || v.getId() == R.id.mButtonExitFail || v.getId() == R.id.mButtonExitSuc) {

        } else if (v.getId() == R.id.mButtonReEnter) {
            new InputCodeDialog(context, R.style.dialog, sn, config).show();
        } else
            return;

        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id findViews looks up, because the later steps use those
        // views without null checks.
        setContentView(DialogStyle.getExchangeLayout(config));
        findViews();
        bindListeners();
        initContent();
    }
}
