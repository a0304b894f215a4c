package com.market.callBack;

/**
 * 用于上传升级数据的统计信息到服务器
 */
public interface IUpgradeReporter {
    // 上传更新接口请求失败信息
    void onReportRequestFail(String url, String reason);
    // 上传更新apk下载失败信息
    void onReportDownloadFailure(String url, String reason);
    // 上传更新apk下载成功信息
    void onReportDownloadSuccess(String url, long costTime, int speed);
}
