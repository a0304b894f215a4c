/*
 * Calls the Epg4b config request with five string arguments and retries it once on a second
 * service before giving up. retryCount serves as both the retry marker and the argument to
 * ApiFactory.getConfigService, read when the request is built. The first failure bumps it to 2, so
 * the recursive reportStrings call goes to service 2. A second failure resets it to 1 and passes
 * the error to callback2, and success resets it as well. Each call cancels the pending epg4b
 * subscription before registering its own.
 */
package com.pridatro.portalmvp.mvp.model;

import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.contract.StringReportModel;
import com.pridatro.portalmvp.util.Logger;

import rx.exceptions.OnErrorFailedException;

/**
 * 请求Epg4b接口，失败后重试一次
 */
public class RequestEpg4bModel implements StringReportModel {

    // 请求Epg4b使用的String响应类型订阅器
    private ResultSubscriber<String> callback;

    // 重试次数计数（用于控制重试逻辑）
    private int retryCount = 1;

    /**
     * The five arguments pass unchanged to requestEpg4b and are captured by the subscriber, so the
     * retry resends the same values.
     */
    @Override
    public void reportStrings(final String first,
                              final String second,
                              final String third,
                              final String fourth,
                              final String fifth,
                              final Callback callback2) {

        // 取消正在进行的请求
        SubscriptionManager.getInstance().unsubscribe2("epg4b");

            // 初始化订阅器
            callback = new ResultSubscriber<String>() {
                @Override
                public void onNext(String result) {
                    // Success resets retryCount, so the next call starts at 1 and gets its retry.
                    retryCount = 1;
                    Logger.error("RequestEpg4bModel","RequestEpg4b成功");
                    super.onNext(result);
                    Logger.info("RequestEpg4bModel","" + result);
                    callback2.onSuccess(result);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("RequestEpg4bModel","RequestEpg4b失败，" + retryCount);
                    Logger.error("RequestEpg4bModel",e.toString());
                    e.printStackTrace();
                    // super.onError runs before the retry decision, so ResultSubscriber's own
                    // error handling runs on both failures, including the one that is retried.
                    super.onError(e);
                    try {
                        // onError自身抛出的异常不再重试
                        if(e instanceof OnErrorFailedException){
                            e.printStackTrace();
                        }else {
                            // 首次重试逻辑
                            if (retryCount == 1) {
                                Logger.error("RequestEpg4bModel","RequestEpg4b失败1，重试一次");
                                // Raised before the recursive call so the new request is built
                                // with service 2 and its failure takes the branch below.
                                retryCount++;
                                reportStrings(first, second, third, fourth, fifth, callback2);
                            }
                            // 第二次失败后回调错误
                            else if (retryCount == 2) {
                                Logger.error("RequestEpg4bModel","RequestEpg4b失败2，打印错误信息");
                                retryCount = 1; // 重置重试计数
                                // Only the second failure reaches the caller; the first is
                                // absorbed by the retry.
                                callback2.onError2(e);
                            }
                        }
                    } catch (Exception e2) {
                        // Exceptions from the retry or the callback are printed and not passed on.
                        e2.printStackTrace();
                    }

                }
            };

            // 登记订阅，便于取消
            SubscriptionManager.getInstance().add("epg4b", callback);
            // 请求Epg4b接口（重试次数动态传递）
            HttpClient2.getInstance().execute(ApiFactory
                    .getConfigService(retryCount)
                    .requestEpg4b(first,second,third,fourth,fifth), callback);
    }
}
