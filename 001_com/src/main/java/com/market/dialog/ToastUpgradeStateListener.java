package com.market.dialog;

import android.content.Context;
import android.widget.Toast;

import com.market.UpgradeService;
import com.market.callBack.IUpgradeStateListener;
import com.market.view.UpgradeToast;

import org.gartebex.applicationupdate.R;

/**
 * Download listener for the optional path. It shows a centered toast when the download is
 * prepared, ignores progress, and unregisters itself from UpgradeService on success or failure, so
 * each instance serves one download.
 */
class ToastUpgradeStateListener implements IUpgradeStateListener {
    private final Context mContext;

    protected ToastUpgradeStateListener(Context context) {
        // Keeps the application context so the listener does not hold on to the dialog's context
        // after the dialog is dismissed.
        mContext = context.getApplicationContext();
    }


    @Override
    public void onPrepared() {
        UpgradeToast.showOnCenter(mContext, mContext.getString(R.string.normal_upgrade_downloading),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void onProgress(long curProgress, long maxSize) {

    }

    @Override
    public void onSuccess() {
        UpgradeService.getInstance().unregisterDownloadStateCallback(this);
    }

    @Override
    public void onFailure(Exception exception) {
        UpgradeService.getInstance().unregisterDownloadStateCallback(this);
    }
}
