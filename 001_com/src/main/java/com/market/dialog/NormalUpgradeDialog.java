/*
 * Optional-upgrade dialog that shows the target version and numbered release notes, and can be
 * closed with the back key or an outside touch. The cancel button only dismisses it. The upgrade
 * button starts a background download through UpgradeService, reported with short toasts, and then
 * dismisses it.
 */
package com.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.market.UpgradeService;
import com.market.bean.UpdateBean;
import com.market.bean.UpgradeConfig;

import org.gartebex.applicationupdate.R;

public class NormalUpgradeDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "NormalUpgradeDialog";
    private final UpgradeConfig mUpgradeConfig;
    private final UpdateBean mUpdateInfo;

    public NormalUpgradeDialog(Context context, UpdateBean updateInfo, UpgradeConfig upgradeConfig) {
        super(context, R.style.dialog_style);
        mUpdateInfo = updateInfo;
        mUpgradeConfig = upgradeConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_upgrade);

        // Unlike ForceUpgradeDialog, this dialog allows closing it without upgrading.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView tvVersionName = (TextView) findViewById(R.id.mTvVersionName);
        TextView stvReleaseNote = (TextView) findViewById(R.id.mStvReleaseNote);
        Button btnCancel = (Button) findViewById(R.id.mBtnCancel);
        Button btnUpgrade = (Button) findViewById(R.id.mBtnUpgrade);
        tvVersionName.setText(getVersionNameInfo());
        stvReleaseNote.setText(getReleaseNote());
        btnCancel.setOnClickListener(this);
        btnUpgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBtnCancel) {//稍后再说
            dismiss();
        } else if (v.getId() == R.id.mBtnUpgrade) {//立即升级
            gotoUpgrade();
            dismiss();
        }
    }

    private String getVersionNameInfo() {
        return getContext().getString(R.string.normal_upgrade_version, mUpdateInfo.getVersionName());
    }

    /**
     * Uses the same numbering as the forced dialog: "a;b" becomes "1.a\n2.b\n", and a null or
     * empty note yields "".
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
     * Hands the configured website to whatever activity handles ACTION_VIEW, started from the
     * dialog's context with NEW_TASK set.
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
     * The toast listener is registered before scheduling so that it is attached when the download
     * starts reporting. Each click adds a new listener, and that listener removes itself on
     * success or failure.
     */
    private void gotoUpgrade() {
        UpgradeService.getInstance()
                .registerUpgradeStateListener(new ToastUpgradeStateListener(getContext()));
        UpgradeService.getInstance().scheduleUpgrade(getContext(), mUpgradeConfig, true);
    }

}
