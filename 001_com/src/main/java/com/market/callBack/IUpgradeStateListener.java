package com.market.callBack;

/**
 * 用于通知应用下载APK文件的过程进行到了哪一阶段，以做出相应的动作处理
 */
public interface IUpgradeStateListener {
    // 准备下载前触发的事件
    void onPrepared();

    // 下载进度变更事件
    void onProgress(long curProgress, long maxSize);

    // 下载成功事件
    void onSuccess();

    // 下载失败事件
    void onFailure(Exception exception);
}
