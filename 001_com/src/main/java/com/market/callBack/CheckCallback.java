/*
 * Callback for an update check that delivers either a typed result or a failure throwable.
 */
package com.market.callBack;

public interface CheckCallback<T> {
    /**
     * 执行检查更新准备工作回调
     */
    void onReady();

    /**
     * 检测更新请求完毕回调
     */
    void onCompleted();

    /**
     * 检测更新成功回调
     */
    void onOver(T updateInfo);

    /**
     * 检测更新失败回调
     */
    void onError(Throwable throwable);
}
