/*
 * Builds two Retrofit clients for the notice endpoint, one for each host in the pair from
 * UMDomainManger. Both share one OkHttp client that uses no proxy, 30-second connect and read
 * timeouts and the NetOptimizer connection pool. getNotice tries the first host and falls back to
 * the second on any error. The single instance is created lazily on the first get().
 */
package org.model.api;

import android.util.Pair;

import com.core.sysopt.adaptive.NetOptimizer;
import com.melvirex.UMDomainManger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.model.notice.NoteInfo;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NoticeClient {

    private NoticeApi mMainApi;

    private NoticeApi mBackupApi;

    public static NoticeClient get() {
        return ClientHolder.client;
    }

    private NoticeClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionPool(NetOptimizer.getConnectionPool()).build();

        // When getNoticeDomain returns null, both hosts become empty strings.
        Pair<String, String> noticeDomains = UMDomainManger.getNoticeDomain();
        String mainHost = noticeDomains != null ? noticeDomains.first : "";
        String backupHost = noticeDomains != null ? noticeDomains.second : "";
        mMainApi = makeService(mainHost, okHttpClient);
        mBackupApi = makeService(backupHost, okHttpClient);
    }

    private NoticeApi makeService(String host, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl("https://" + host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(NoticeApi.class);
    }

    /**
     * The backup request is issued only after the main one fails, and only once; an error from the
     * backup reaches the subscriber. Work runs on the IO scheduler and results are delivered on
     * the Android main thread.
     */
    public Observable<NoteInfo> getNotice(String pkg, String v, String sn, String language) {
        return mMainApi.getNotice(pkg, v, sn, language)
                .onErrorResumeNext(
                        (Throwable throwable) -> mBackupApi.getNotice(pkg, v, sn, language)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Holder idiom: the JVM initializes this class, and so the client, once and thread-safely on
     * first access.
     */
    private static final class ClientHolder {
        static final NoticeClient client = new NoticeClient();
    }

}
