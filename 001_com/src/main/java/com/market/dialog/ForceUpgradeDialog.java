/*
 * Modal dialog for a mandatory upgrade that shows the target version and numbered release notes,
 * and cannot be cancelled by the back key or an outside touch. Its single button opens an
 * UpgradeProgressDialog with the same UpdateBean and UpgradeConfig, then dismisses itself. The
 * back-press listener is copied into the progress dialog at the moment the button is clicked, so
 * it has to be set before then to reach that dialog.
 */
package com.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.market.bean.UpdateBean;
import com.market.bean.UpgradeConfig;

import org.gartebex.applicationupdate.R;

public class ForceUpgradeDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "ForceUpgradeDialog";
    private final UpgradeConfig mUpgradeConfig;
    private final UpdateBean mUpdateInfo;
    private onBackPressedListener mOnBackPressedListener;

    public ForceUpgradeDialog(Context context, UpdateBean updateInfo, UpgradeConfig upgradeConfig) {
        super(context, R.style.dialog_style);
        mUpdateInfo = updateInfo;
        mUpgradeConfig = upgradeConfig;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_force_upgrade);

        // Both flags are off so the user cannot leave without upgrading; back presses go only
        // through onKeyDown below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvVersionName = (TextView) findViewById(R.id.mTvVersionName);
        TextView stvReleaseNote = (TextView) findViewById(R.id.mStvReleaseNote);
        Button btnUpdateNow = (Button) findViewById(R.id.mBtnUpdateNow);
        tvVersionName.setText(getVersionNameInfo());
        stvReleaseNote.setText(getReleaseNote());
        btnUpdateNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBtnUpdateNow) {//立即更新
            gotoUpgradeProgressPage();
            dismiss();
        }
    }

    private String getVersionNameInfo() {
        return getContext().getString(R.string.normal_upgrade_version, mUpdateInfo.getVersionName());
    }

    /**
     * Splits the note on semicolons and numbers each piece on its own line, so "Fix crash;Faster
     * start" becomes "1.Fix crash\n2.Faster start\n"; a null or empty note gives "".
     */
    private String getReleaseNote() {
        if (TextUtils.isEmpty(mUpdateInfo.getNote())) {
            return "";
        }

        StringBuilder builder = new StringBuilder("");
        String[] notes = mUpdateInfo.getNote().split(";");
        for (int i = 0; i < notes.length; i++) {
            String noteText = notes[i];
            builder.append(i + 1).append(".").append(noteText).append("\n");
        }
        return builder.toString();
    }

    /**
     * Opens the configured website through an ACTION_VIEW intent started from the dialog's
     * context; NEW_TASK lets that start work even when the context is not an activity.
     */
    private void gotoOfficialDownloadUrl() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse(mUpgradeConfig.getOfficialUpgradeWebsite());
        intent.setData(uri);
        getContext().startActivity(intent);
    }

    /**
     * 显示升级进度页
     */
    private void gotoUpgradeProgressPage() {
        // The listener is handed over before show(), because show() runs the progress dialog's
        // onCreate, and that is where the download is scheduled.
        UpgradeProgressDialog progressDialog = new UpgradeProgressDialog(getContext(),
                mUpdateInfo, mUpgradeConfig);
        progressDialog.setOnBackPressedListener(mOnBackPressedListener);
        progressDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When a listener is set, the back key is consumed and reported to it; otherwise default
        // Dialog handling runs, and that cannot cancel this non-cancelable dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnBackPressedListener != null) {
                mOnBackPressedListener.onbackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置点击返回键监听
     */
    public void setOnBackPressedListener(onBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    public interface onBackPressedListener {
        void onbackPressed();
    }
}
