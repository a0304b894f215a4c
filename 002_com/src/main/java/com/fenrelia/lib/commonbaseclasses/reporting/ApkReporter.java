/*
 * Sends two reports about this app, keyed by the application's serial number. report first reads
 * the app name from the channel package's meta-data, encrypts the serial number with DesUtils and
 * hands both, with version and package details, to an EPG request presenter. It then builds an
 * ApkReportBean with the plain serial number plus system, model, device and MAC details and
 * submits it through ApkReportModel, only logging the outcome.
 */
package com.fenrelia.lib.commonbaseclasses.reporting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.ApkReportBean;
import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.contract.ApkReportModel;
import com.pridatro.portalmvp.mvp.presenter.RequestEpg4bPresenter;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.DeviceUtils;
import com.fenrelia.lib.commonbaseclasses.util.AppInfoUtils;
import com.fenrelia.lib.commonbaseclasses.util.DesUtils;
import com.fenrelia.lib.commonbaseclasses.util.Logger;

/**
 * 应用信息上报
 */
public class ApkReporter {

    private Context context;
    private ApkReportModel reportApi;
    private String appName;
    /**
     * Filled by report; as fields, a failed lookup leaves the value from an earlier call in place,
     * or null on the first call.
     */
    private String encryptedId;

    public ApkReporter(Context context) {
        this.context = context;
        reportApi = new com.pridatro.portalmvp.mvp.model.ApkReportModelImpl();
    }

    public void report() {
        String reportId = BaseApplication.getInstance().getSerialNumber();
        // Without a serial number nothing is sent, not even the second report.
        if (TextUtils.isEmpty(reportId)) {
            return;
        }
        // A failure in the name lookup, encryption or presenter request is only printed; execution
        // still goes on to the ApkReportBean report below.
        try {
            appName = AppInfoUtils.getMetaData(context, AppInfoUtils.getChannelPackageName(context), "EN_APP_NAME");
            encryptedId = DesUtils.encryptDes(reportId, "CHANGEME");
            RequestEpg4bPresenter requestEpg4bPresenter = new RequestEpg4bPresenter();
            requestEpg4bPresenter.requestEpg(encryptedId, appName,
                    AppUtils.getVersionName(),
                    AppUtils.getPackageName2(context),
                    AppUtils.getVersionCodeString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApkReportBean apkReportBean = new ApkReportBean(reportId, appName, AppUtils.getVersionCodeString(), AppUtils.getPackageName2(context),
                "", AppUtils.getSystemInfo(), Build.MODEL, DeviceUtils.getDeviceInfo(), SessionState.localMac);

        reportApi.reportApk(apkReportBean, new Callback.ResultCallback<ApkReportResult>() {
            @Override
            public void onSuccess(ApkReportResult response) {
                Logger.logDebug("Epg4bRequestTask", "dcore report result =" + response.toString());
            }
            @Override
            public void onError2(Throwable exception) {
                exception.printStackTrace();
            }
        });
    }


}
