/*
 * Wraps the Umeng push SDK behind static calls. preInit stores the application Context, then one
 * of the init overloads creates the domain handler, clears cached data if the app version changed,
 * initialises UMConfigure and registers the push agent. All state lives in static fields shared by
 * every call and by the SDK callbacks set up in initUMPush, so those callbacks use whichever
 * handler is set when a message arrives.
 */
package com.melvirex;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.melvirex.utils.CacheUtils;
import com.melvirex.utils.StringUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Objects;

public class UMPushAgent {

    private static final String TAG = UMPushAgent.class.getSimpleName();
    /**
     * Application Context from preInit or the Context-taking init; the domain handler always
     * receives this one rather than the Context the SDK passes to each callback.
     */
    protected static Context uMContext;
    protected static UMDomainHandler uMDomainHandler;
    /**
     * Optional; each callback checks it for null before use, so it may be set or cleared at any
     * time, before or after init.
     */
    protected static UMMessageCallBack uMMessageHandler;

    public static void setDebugMode(boolean debug) {
        // Throws NullPointerException with this message until one of the init overloads has run.
        Objects.requireNonNull(uMDomainHandler, "please before use init method!!!");
        uMDomainHandler.setDebugMode(debug);
    }

    public static void setUMMessageHandler(UMMessageCallBack handler) {
        uMMessageHandler = handler;
    }

    /**
     * 此方法，建议在 Application 启动的时候调用
     */
    public static void preInit(Context context, String umengAppKey, String channle) {
        // Kept so the init overload without a Context can use it later.
        uMContext = context.getApplicationContext();
        UMConfigure.preInit(context, umengAppKey, channle);
    }

    /**
     * 初始化方法，使用 preInit 时保存的 Context
     *
     * @param umengAppKey         友盟申请的 key
     * @param channel             渠道
     * @param deviceType          PHONE/BOX
     * @param pushSecret          友盟 secret
     * @param resourcePackageName 资源包名，为 null 时不设置
     */
    public static void init(String umengAppKey, String channel, UMDeviceType deviceType, String pushSecret,
                            PushInitCallback callback, String resourcePackageName) {
        // Precondition: preInit must have run, otherwise uMContext is null and updateDomainCache
        // fails when it asks that Context for its application Context. Each init call replaces any
        // earlier domain handler.
        uMDomainHandler = new UMDomainHandler();
        // Runs before UMConfigure.init so cached data from an older app version is cleared before
        // the SDK starts delivering messages.
        updateDomainCache(uMContext);
        UMConfigure.init(uMContext, umengAppKey, channel, deviceType.getValue(), pushSecret);
        initUMPush(uMContext, callback, resourcePackageName);
    }

    /**
     * 这些信息，不容易修改，建议使用方法一次性完成
     */
    public static void init(Context context, String appKey, String channel, UMDeviceType deviceType, String pushSecret,
                            PushInitCallback callback, String resourcePackageName) {
        uMContext = context.getApplicationContext();
        uMDomainHandler = new UMDomainHandler();
        updateDomainCache(uMContext);
        UMConfigure.init(uMContext, appKey, channel, deviceType.getValue(), pushSecret);
        initUMPush(uMContext, callback, resourcePackageName);
    }

    /**
     * Application 里调用
     */
    public static void onAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * Applies the resource package name, lets the caller adjust the agent through initPush,
     * installs the message and click handlers, then registers and reports the token or failure
     * back through the callback.
     */
    private static void initUMPush(Context context, PushInitCallback callback, String resourcePackageName) {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        if (resourcePackageName != null) {
            mPushAgent.setResourcePackageName(resourcePackageName);
        }
        if (callback != null) {
            // Runs before the sound setting and handlers below, so those lines override any
            // matching settings the caller makes here.
            callback.initPush(mPushAgent);
        }
        mPushAgent.setNotificationPlaySound(2);

        //消息处理
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                // The caller's handler runs first and the SDK default still runs afterwards, so
                // the caller can observe but not suppress default handling.
                if (uMMessageHandler != null) {
                    uMMessageHandler.handleMessage(context, uMessage);
                }
                super.handleMessage(context, uMessage);
            }

            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            public void dealWithNotificationMessage(Context context, final UMessage msg) {
                // The domain handler sees every delivered notification before the caller's handler
                // and the SDK default.
                uMDomainHandler.handleNotificationMessage(uMContext, msg);
                if (uMMessageHandler != null) {
                    uMMessageHandler.dealWithNotificationMessage(context, msg);
                }
                super.dealWithNotificationMessage(context, msg);
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // 对自定义消息的处理方式，点击或者忽略
                UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
                // Unlike the notification path, the SDK default is never called here, so a custom
                // message is only reported to UTrack as clicked and passed to the domain handler
                // and the optional caller handler.
                uMDomainHandler.handleCustomMessage(uMContext, msg);
                if (uMMessageHandler != null) {
                    uMMessageHandler.dealWithCustomMessage(context, msg);
                }
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // With a caller handler set, its result is returned as is, even null; the SDK
                // default builds the notification only when no handler is set.
                if (uMMessageHandler != null) {
                    return uMMessageHandler.getNotification(context, msg);
                }
                return super.getNotification(context, msg);
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
        });

        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, "device token: " + deviceToken);
                if (callback != null) {
                    callback.registerPushSuccess(mPushAgent, deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "register failed: " + s + " " + s1);
                if (callback != null) {
                    callback.registerPushFailure(mPushAgent, s, s1);
                }
            }
        });
    }

    /**
     * 如果app版本更新了，就把缓存信息清除
     */
    private static void updateDomainCache(Context context) {
        int versionCode = StringUtils.getAppVersionCode(context);
        // Example: a stored version of 3 with an installed version of 4 clears all cached data and
        // stores 4. A failed version lookup yields 0, which also clears unless 0 is what was
        // stored.
        if (CacheUtils.getDomainVersion(context) != versionCode) {
            CacheUtils.clearData(context);
            CacheUtils.setDomainVersion(context, versionCode);
        }
    }

    /**
     * Lets the host app adjust the PushAgent before the handlers are installed and learn the
     * registration outcome.
     */
    public interface PushInitCallback {

        void initPush(PushAgent pushAgent);

        void registerPushSuccess(PushAgent pushAgent, String deviceToken);

        void registerPushFailure(PushAgent pushAgent, String code, String msg);
    }
}
