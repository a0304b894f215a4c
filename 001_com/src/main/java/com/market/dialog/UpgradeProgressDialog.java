/*
 * Full-screen, non-cancelable page that runs a forced download and shows its progress. onCreate
 * fills in the target version, the HTML release notes and the installed version, then registers
 * this dialog with UpgradeService and schedules the download. The service's callbacks drive the
 * progress bar and speed text. On success or failure the dialog unregisters and shows a button: on
 * success it carries the install label and runs the task again, on failure it closes the dialog.
 * When a back listener is set, two back presses within two seconds also unregister and dismiss.
 */
package com.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.market.UpgradeService;
import com.market.bean.UpdateBean;
import com.market.bean.UpgradeConfig;
import com.market.callBack.IUpgradeStateListener;
import com.market.view.ScrollTextView;
import com.market.view.UpgradeProgressView;


import org.gartebex.applicationupdate.R;

/**
 * 升级进度页
 */
public class UpgradeProgressDialog extends Dialog implements IUpgradeStateListener {
    private final UpdateBean mUpdateInfo;
    private final UpgradeConfig mUpgradeConfig;
    private UpgradeProgressView mUpvProgress;
    private TextView mTvNetSpeed;
    /**
     * Progress and time of the previous speed sample, seeded in onPrepared and moved forward by
     * updateNetSpeed.
     */
    private long mLastProgress = 0;
    private long mLastTimeMills = 0;
    private ForceUpgradeDialog.onBackPressedListener mOnBackPressedListener;

    /**
     * Highest progress value accepted so far; onProgress ignores any report that is not greater
     * than it.
     */
    private long progress = 0;//记录最新的下载进度位置
    /**
     * Starts at 0, so the first back press only records the time.
     */
    private Long exitTime = 0L;//记录点击返回按钮的时间

    UpgradeProgressDialog(Context context, UpdateBean updateInfo, UpgradeConfig upgradeConfig) {
        super(context, R.style.dialog_style);
        mUpdateInfo = updateInfo;
        mUpgradeConfig = upgradeConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_progress);
        Window window = getWindow();
        // Fills the whole screen and dims the content behind it heavily, covering the app while
        // the download runs.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lpChild = window.getAttributes();
        lpChild.dimAmount = 0.95f;// 阴影区域透明度 0 为无阴影，1为全黑
        window.setAttributes(lpChild);


        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvVersion = (TextView) findViewById(R.id.mTvVersion);
        ScrollTextView stvReleaseNote = (ScrollTextView) findViewById(R.id.mStvReleaseNote);
        TextView tvCurrentVersion = (TextView) findViewById(R.id.mTvCurrentVersion);
        mUpvProgress = (UpgradeProgressView) findViewById(R.id.mUpvProgress);
        mTvNetSpeed = (TextView) findViewById(R.id.mTvNetSpeed);
        tvVersion.setText(getUpgradeVersion());
        stvReleaseNote.setText(Html.fromHtml(getReleaseNote()));
        tvCurrentVersion.setText(getCurrentVersion());

        launchUpgradeTask();
    }

    private String getUpgradeVersion() {
        return "(" + getContext().getString(R.string.normal_upgrade_version, mUpdateInfo.getVersionName()) + ")";
    }

    /**
     * Uses <br> instead of newlines because the result goes through Html.fromHtml, so "a;b"
     * becomes "1.a<br>2.b<br>".
     */
    private String getReleaseNote() {
        if (TextUtils.isEmpty(mUpdateInfo.getNote())) {
            return "";
        }

        StringBuilder builder = new StringBuilder("");
        String[] notes = mUpdateInfo.getNote().split(";");
        for (int i = 0; i < notes.length; i++) {
            String noteText = notes[i];
            builder.append(i + 1).append(".").append(noteText).append("<br>");
        }
        return builder.toString();
    }

    /**
     * If the package lookup fails, the version name stays empty and the formatted string is still
     * returned.
     */
    private String getCurrentVersion() {
        String versionName = "";
        try {
            String pkgName = getContext().getPackageName();
            versionName = getContext().getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return getContext().getString(R.string.force_upgrade_current_version, versionName);
    }

    /**
     * Registers before scheduling so this dialog is already listening when scheduleUpgrade starts
     * reporting. After a success the install button calls this again, which registers the dialog
     * anew, since onSuccess unregistered it.
     */
    private void launchUpgradeTask() {
        UpgradeService.getInstance().registerUpgradeStateListener(this);
        UpgradeService.getInstance().scheduleUpgrade(getContext(), mUpgradeConfig, false);
    }

    private void setupPromptWhenUpgradeSuccessful() {
        final Button btnClose = (Button) findViewById(R.id.mBtnClose);
        btnClose.setText(R.string.force_upgrade_install);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.requestFocus();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchUpgradeTask();
            }
        });
    }

    private void setupPromptWhenUpgradeFail() {
        // After a failure the dialog becomes cancelable, so an outside touch can close it, and so
        // can the back key when no back listener is set.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView tvUpdating = (TextView) findViewById(R.id.mTvUpdating);
        TextView tvDontCloseApp = (TextView) findViewById(R.id.mTvDontCloseApp);
        tvUpdating.setVisibility(View.GONE);
        tvDontCloseApp.setVisibility(View.GONE);
        TextView tvDownloadFail = (TextView) findViewById(R.id.mTvDownloadFail);
        tvDownloadFail.setVisibility(View.VISIBLE);


        final Button btnClose = (Button) findViewById(R.id.mBtnClose);
        btnClose.setText(R.string.force_upgrade_close);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.requestFocus();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeProgressDialog.this.dismiss();
            }
        });
    }

    /**
     * 计算网速处理方法
     */
    private void updateNetSpeed(long curProgress) {
        // Skips the sample when the clock has not moved forward, which also avoids dividing by
        // zero.
        long curTime = System.currentTimeMillis();
        if (curTime <= mLastTimeMills) {
            return;
        }
        // Bytes per second since the last sample: 2048 bytes in 500 ms gives 2048*1000/500 = 4096,
        // shown as "4KB/S". Integer division truncates, so 1536 shows "1KB/S" and 1048575 shows
        // "1023KB/S".
        long speed = (curProgress - mLastProgress) * 1000 / (curTime - mLastTimeMills);

        String speedText = "";
        if (speed <= 0) {
            speedText = "0B/S";
        } else if (speed < 1024) {
            speedText = speed + "B/S";
        } else if (speed >= 1024 * 1024) {
            speedText = (speed / (1024 * 1024)) + "M/S";
        } else {
            speedText = (speed / 1024) + "KB/S";
        }
        mTvNetSpeed.setText(speedText);

        // The baseline moves only after a sample is shown, so a skipped sample is folded into the
        // next interval.
        mLastProgress = curProgress;
        mLastTimeMills = curTime;
    }


    @Override
    public void onPrepared() {
        // Seeds the speed baseline with the progress the service reports for this config, so the
        // first speed is measured from that point rather than from zero.
        mLastProgress = UpgradeService.getInstance().queryUpgradeProgress(getContext(), mUpgradeConfig);
        mLastTimeMills = System.currentTimeMillis();
    }

    @Override
    public void onProgress(long curProgress, long maxSize) {
        // Only increasing values are applied, and a value of exactly 100 resets the record to 0 so
        // the next report is accepted. The bar shows curProgress as a percentage of maxSize: 512
        // of 2048 gives 25. maxSize must not be 0, or the long division throws.
        if (progress < curProgress) {
            progress = curProgress;
            if (curProgress == 100) {
                progress = 0;
            }
            mUpvProgress.setProgress((int) ((curProgress * 100) / maxSize));
            updateNetSpeed(curProgress);
        }
    }

    @Override
    public void onSuccess() {
        mTvNetSpeed.setText("");
        mUpvProgress.setProgress(100);
        UpgradeService.getInstance().unregisterDownloadStateCallback(this);
        setupPromptWhenUpgradeSuccessful();
    }

    @Override
    public void onFailure(Exception exception) {
        mTvNetSpeed.setText("");
        mUpvProgress.setInvalid(true);
        UpgradeService.getInstance().unregisterDownloadStateCallback(this);
        setupPromptWhenUpgradeFail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled only when a back listener is set. Every press notifies the listener; a press
        // more than 2000 ms after the recorded one just records the time, and a press within 2000
        // ms unregisters the dialog and dismisses it after 500 ms.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnBackPressedListener != null) {
                mOnBackPressedListener.onbackPressed();

                //两秒内双击返回按钮关闭对话框
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    exitTime = System.currentTimeMillis();
                } else {
                    mUpvProgress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeService.getInstance().unregisterDownloadStateCallback(UpgradeProgressDialog.this);
                            UpgradeProgressDialog.this.dismiss();
                        }
                    }, 500);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnBackPressedListener(ForceUpgradeDialog.onBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }
}
