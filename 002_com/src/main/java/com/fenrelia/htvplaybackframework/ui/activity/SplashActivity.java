/*
 * Shows the app's name and icon while a chain of server requests runs in the background, then
 * moves to MainActivity after a fixed 5-second delay whether or not the chain has finished. The
 * chain starts with an address request when the network is up. An empty showMessage result then
 * starts activation, and the onError callback, which this code treats as activation success,
 * requests column contents, SLB info and a heartbeat. Each callback records its outcome in
 * SessionState, ActivationFlags, ErrorMessageHolder or shared preferences, and MainActivity reads
 * those to decide its flow. For the latino variant, the splash uses an animated welcome image
 * shown through Fresco.
 */
package com.fenrelia.htvplaybackframework.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.app.PortalBaseActivity;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.common.SchedulerTransformers;
import com.pridatro.portalmvp.error.ErrorMessageHolder;
import com.pridatro.portalmvp.mvp.bean.ActiveBean;
import com.pridatro.portalmvp.mvp.bean.GetAddrBean;
import com.pridatro.portalmvp.mvp.bean.GetColumnContentsBean;
import com.pridatro.portalmvp.mvp.bean.GetSlbInfoBean;
import com.pridatro.portalmvp.mvp.beanResult.ChildColumnList;
import com.pridatro.portalmvp.mvp.beanResult.GetColumnContentsResult;
import com.pridatro.portalmvp.mvp.beanResult.GetSlbInfoBeanResult;
import com.pridatro.portalmvp.mvp.presenter.ActivePresenter;
import com.pridatro.portalmvp.mvp.presenter.ColumnContentsPresenter;
import com.pridatro.portalmvp.mvp.presenter.GetAddrPresenter;
import com.pridatro.portalmvp.mvp.presenter.GetSlbInfoPresenter;
import com.pridatro.portalmvp.mvp.presenter.HeartBeatPresenter;
import com.pridatro.portalmvp.mvp.view.ColumnContentsView;
import com.pridatro.portalmvp.mvp.view.ErrorMessageView;
import com.pridatro.portalmvp.mvp.view.MessageView;
import com.pridatro.portalmvp.mvp.view.SlbInfoView;
import com.pridatro.portalmvp.mvp.view.StringResultView;
import com.pridatro.portalmvp.util.DeviceInfoUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.MacUtils;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.SpUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.htvplaybackframework.app.App;
import com.fenrelia.htvplaybackframework.state.ActivationFlags;
import com.fenrelia.htvplaybackframework.config.PlaybackConfig;
import com.pridatro.portalmvp.entity.AppInfoModel;
import com.fenrelia.lib.commonbaseclasses.util.AppInfoUtils;
import com.fenrelia.lib.commonbaseclasses.util.BitmapUtils;
import com.fenrelia.lib.commonbaseclasses.util.DensityUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Every presenter is built with this activity, and its results come back through these five view
 * interfaces.
 */
public class SplashActivity extends PortalBaseActivity implements StringResultView, MessageView, ColumnContentsView, SlbInfoView, ErrorMessageView {
    private TextView versionTextView;
    private ImageView iconImageView;
    private ActivePresenter activationPresenter;
    private HeartBeatPresenter channelPresenter;
    private ColumnContentsPresenter columnPresenter;
    private GetAddrPresenter addrPresenter;
    /**
     * Built on the main thread while the activity is created, so jumpRunnable runs there;
     * scheduleJump posts it and runEnabledTasks removes it.
     */
    private Handler delayHandler = new Handler();
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToMain();
        }
    };

    @Override
    protected void tryUpdate() {
    }

    @Override
    public void onSlbError(int errorCode) {
        // Only records the failure; the splash flow and the timed jump go on unchanged.
        SessionState.slbFailed = true;
    }

    @Override
    public void onNetworkChanged(NetworkInfo activeNetwork) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        versionTextView = (TextView) findViewById(R.id.activity_splash_app_version_tv);
        iconImageView = (ImageView) findViewById(R.id.activity_splash_icon_iv);
    }

    @Override
    public void onColumnContents(GetColumnContentsResult result, int getColumnType) {
        // Only the first child column is used: its id is stored under category_id in shared
        // preferences, and the column step is marked finished and successful.
        List<ChildColumnList> childColumnLists = result.getData().getChildColumnList();
        ChildColumnList childColumnList = childColumnLists.get(0);
        SpUtils.put(context, "category_id", childColumnList.getId());
        SessionState.columnFinished = true;
        ActivationFlags.columnSuccess = true;
    }

    @Override
    public void onSlbInfo(GetSlbInfoBeanResult result, String type) {
    }

    @Override
    public void onResult(String result) {
        Logger.debug("SplashActivity", "onActivationSuc " + "激活失败" + "---->" + result);
        // Marks both steps finished and failed, so MainActivity skips registration and shows the
        // activation error.
        SessionState.columnFinished = true;
        ActivationFlags.columnSuccess = false;
        ActivationFlags.activeSuccess = false;
        SessionState.activeFinished = true;
    }

    @Override
    public void onColumnError(String errorCode, int getColumnType) {
        Logger.debug("SplashActivity", "onActivationSuc " + "节目ID失败" + "---->" + errorCode);
        // The column step is finished but failed; if activation succeeded, MainActivity then shows
        // the channel error.
        SessionState.columnFinished = true;
        ActivationFlags.columnSuccess = false;
    }

    @Override
    public void onError() {
        // Marks activation finished and successful before the follow-up requests start, so those
        // flags are already set if the jump happens first.
        SessionState.activeFinished = true;
        ActivationFlags.activeSuccess = true;
        requestStartupData();
    }

    @Override
    protected int loadMetaData() {
        if (((App) App.getInstance()).isLatinoVersion()) {
            // Fresco has to be initialized before a layout with a SimpleDraweeView is inflated, so
            // it is done here, where that layout is chosen.
            Fresco.initialize(this);
            return R.layout.activity_splash_latino;
        }
        return R.layout.activity_splash;
    }

    @Override
    public void onSignalLevelChanged(int signalLevel) {
    }

    @Override
    protected void initEvents(Bundle savedInstanceState) {
        if (((App) App.getInstance()).isLatinoVersion()) {
            initWelcomeController();
        } else {
            loadIconAsync();
        }
        // The address request and the 5-second jump start together; the jump does not wait for any
        // server response.
        fetchMacAddress();
        scheduleJump();
    }

    @Override
    public void showMessage(String message) {
        // A non-empty message is stored as the error and ends both steps as failed; an empty one
        // means no error, and activation follows.
        if (!TextUtils.isEmpty(message)) {
            ErrorMessageHolder.getInstance().setMessage(message);
            SessionState.columnFinished = true;
            ActivationFlags.columnSuccess = false;
            ActivationFlags.activeSuccess = false;
            SessionState.activeFinished = true;
        } else {
            activate();
        }
    }

    @Override
    protected void runEnabledTasks() {
        super.runEnabledTasks();
        // Removing jumpRunnable cancels the pending move to MainActivity.
        if (delayHandler != null && jumpRunnable != null) {
            delayHandler.removeCallbacks(jumpRunnable);
        }
    }

    @Override
    public void showError(String errorCode) {
        // Only stores the code; MainActivity later shows it, because any value other than empty or
        // "0" counts as an error there.
        ErrorMessageHolder.getInstance().setMessage(errorCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
    }

    private void initWelcomeController() {
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.activity_splash_welcome);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.bg_welcome)).build();
        draweeView.setController(controller);
        AppInfoModel appInfoModel = AppInfoUtils.getAppInfo(this);
        if (appInfoModel != null) {
            versionTextView.setText(appInfoModel.getAppName());
            Drawable appIcon = appInfoModel.getAppIcon();
            iconImageView.setImageDrawable(appIcon);
        }
    }

    private void loadIconAsync() {
        final AppInfoModel appInfoModel = AppInfoUtils.getAppInfo(this);
        if (appInfoModel != null) {
            // Shows the name, a spacer string, then "v" and the version name; for example name
            // "App" and version "2.1" give "App", the spacer, then "v2.1".
            versionTextView.setText(appInfoModel.getAppName() + getResources().getString(R.string.space_two) + "v" + appInfoModel.getVersionName());
        }
        // The bitmap is converted and scaled on the IO scheduler from ioTransformer, and the
        // result is set on the image view in the subscriber.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bmp = BitmapUtils.toBitmap(appInfoModel.getAppIcon());
                int px = getResources().getDimensionPixelSize(R.dimen.activity_splash_icon_width_height);
                Bitmap scalBmp = BitmapUtils.scaleBitmap(bmp, px, px);
                // A copy is emitted before both source bitmaps are recycled, so the bitmap passed
                // on is not one of the recycled ones.
                subscriber.onNext(BitmapUtils.copyBitmap(scalBmp));
                subscriber.onCompleted();
                scalBmp.recycle();
                bmp.recycle();
            }
        }).compose(SchedulerTransformers.<Bitmap>ioTransformer()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                iconImageView.setImageBitmap(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void scheduleJump() {
        // Fixed delay of 5000 ms (5 seconds) from initEvents to the move to MainActivity.
        delayHandler.postDelayed(jumpRunnable, 5000L);
    }

    private void jumpToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    private void fetchMacAddress() {
        // With no network, EE1 is stored and no request is made, so activate, which is reached
        // only through showMessage, never runs.
        if (AppInfoUtils.isNetworkAvailable(this)) {
            addrPresenter = new GetAddrPresenter(this);
            GetAddrBean getAddrBean = new GetAddrBean(BaseApplication.getInstance().getSerialNumber());
            addrPresenter.requestAddr(getAddrBean);
            Logger.debug("SplashActivity", "----------mac地址 = " + MacUtils.getMacAddress());
        } else {
            ErrorMessageHolder.getInstance().setMessage("EE1");
        }
    }

    private void activate() {
        String macAddress = MacUtils.getMacAddress();
        // With no MAC address, activation is marked finished but columnFinished stays false, so
        // MainActivity still runs RegisterTask.
        if (!TextUtils.isEmpty(macAddress)) {
            activationPresenter = new ActivePresenter(this);
            // Sends "1", the serial number, device name and type, MAC address, OS version, the
            // build display id and the package name.
            ActiveBean activeBean = new ActiveBean("1", App.getInstance().getSerialNumber(), DeviceInfoUtils.getDeviceName(), DeviceInfoUtils.getDeviceType(), MacUtils.getMacAddress(), DeviceInfoUtils.getOsVersion(), Build.DISPLAY, App.getAppPackageName());
            activationPresenter.activate(activeBean);
        } else {
            SessionState.activeFinished = true;
            ErrorMessageHolder.getInstance().setMessage("no_macaddr");
        }
    }

    private void requestStartupData() {
        // Clears any earlier error so that MainActivity sees an empty message unless a later
        // callback sets one.
        ErrorMessageHolder.getInstance().setMessage("");
        channelPresenter = new HeartBeatPresenter(this);
        columnPresenter = new ColumnContentsPresenter(this);
        Logger.debug("SplashActivity", "开始获取分类");
        columnPresenter.requestColumns(new GetColumnContentsBean(SessionState.getUserToken(), SessionState.getUserName(), SessionState.getPortalCode()), false);
        GetSlbInfoPresenter getSlbInfoPresenter = new GetSlbInfoPresenter(this);
        String city = PlaybackConfig.getChannelCode();
        // Integer.parseInt throws NumberFormatException if the version code string is not a plain
        // decimal integer.
        GetSlbInfoBean getSlbInfoBean = new GetSlbInfoBean(SessionState.getUserToken(), SessionState.getUserName(), SessionState.getPortalCode(), Integer.parseInt(AppUtils.getVersionCodeString()), city, "record", SessionState.localMac);
        getSlbInfoPresenter.requestSlbInfo(getSlbInfoBean, "slb_des_data_playback", false);
        // The heartbeat is sent after both requests are started, without waiting for their
        // results.
        channelPresenter.sendHeartBeat();
    }
}
