/*
 * Asks an update server whether a newer version of a package exists, querying a main host first
 * and falling back to a second host. Both hosts are Retrofit UpdateService instances sharing one
 * OkHttp client, with XML responses delivered as RxJava observables. The query value is
 * "package,versionCode"; patch checks use the package name with "fix" appended and a caller-given
 * version code. A main-host NoUpdateException goes straight to the callback, while any other
 * main-host error triggers the second host. Subscriptions are kept so cancelCheckUpdate can
 * dispose of either request.
 */
package com.market.autoupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.market.bean.NoUpdateException;
import com.market.bean.UpdateBean;
import com.market.bean.XmlConverterFactory;
import com.market.callBack.CheckCallback;
import com.market.net.UpgradeReporter;
import com.core.sysopt.adaptive.NetOptimizer;
import com.core.util.RxSchedulerHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.Proxy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CheckUpdate{
    public static final String TAG = "check_update";

    /**
     * Built once in the constructor against the main and second base URLs; both share the same
     * client and converter.
     */
    private UpdateService mainService;
    private UpdateService secondService;

    private Context mContext;

    /**
     * Observers are recreated on every check, so a new check replaces the reference to the
     * previous one.
     */
    private Observer<UpdateBean> mainSub;
    private Observer<UpdateBean> secondSub;

    /**
     * Captured in onSubscribe; secondDisposable is only set once the fallback request has actually
     * been made.
     */
    private Disposable mainDisposable;
    private Disposable secondDisposable;

    /**
     * Suffix that turns the package name into the id used for patch update checks.
     */
    private final String FIX = "fix";

    public CheckUpdate(Context context) {
        this(context, null);
    }

    public CheckUpdate(Context context, Dns customDns) {
        mContext = context.getApplicationContext();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // NO_PROXY makes requests bypass any system proxy; the optional custom DNS replaces the
        // default resolver only when given.
        builder.proxy(Proxy.NO_PROXY);
        if (customDns != null) {
            builder.dns(customDns);
        }

        // Connections time out after 20 seconds and reuse the pool supplied by NetOptimizer.
        OkHttpClient client = builder
                .connectTimeout(20, TimeUnit.SECONDS)
                .connectionPool(NetOptimizer.getConnectionPool())
                .build();

        mainService = makeService(UpdateService.URL_MAIN, client);
        secondService = makeService(UpdateService.URL_SECOND, client);


    }


    private UpdateService makeService(String url, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new XmlConverterFactory())
                .client(client)
                .build()
                .create(UpdateService.class);
    }

    private Observable<UpdateBean> makeServiceImpl(UpdateService service, String params, String lan, String sn) {
        // Every request carries the fixed action "checkUpdate"; the composed transformer from
        // RxSchedulerHelper decides which schedulers the request and the callbacks run on.
        return service.checkUpdate(UpdateService.ACTION_CHECK_UPDATE, params, lan, sn)
                .compose(RxSchedulerHelper.io2main());
    }


    /**
     * 检查更新
     *
     */
    public void checkUpdate(String sn, CheckCallback<UpdateBean> callback) {
        String packagename = mContext.getPackageName();
        // Stays 0 if the app's own package cannot be found, so the check is still sent with
        // version code 0.
        int packageCode = 0;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
            packageCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        checkUpdate(packagename, packageCode, sn, false, callback);
    }


    /**
     * 检查增值更新
     *
     */
    public void checkUpdatePatch(String sn, int versionCode, CheckCallback<UpdateBean> callback) {
        // The suffix is appended without a separator: package "a.b" with version 42 is sent as
        // "a.bfix,42".
        checkUpdate(mContext.getApplicationContext().getPackageName() + FIX, versionCode, sn, true, callback);
    }


    /**
     * 包名拼接，校验检查更新
     *
     * @param pkgName 包名
     * @param versionCode 版本code
     * @param sn sn号
     * @param isPatchUpdate 是否增值更新
     * @param callback 回调
     */
    public void checkUpdate(String pkgName, int versionCode, String sn, boolean isPatchUpdate, CheckCallback<UpdateBean> callback) {
        // Package "a.b" at version code 42 becomes the single query value "a.b,42".
        StringBuilder params = new StringBuilder(pkgName)
                .append(",")
                .append(versionCode);

        checkUpdateByMain(params.toString(), sn, isPatchUpdate, callback);
    }


    private void checkUpdateByMain(final String params, final String sn, final boolean isPatchUpdate, final CheckCallback<UpdateBean> callback) {


        mainSub = new Observer<UpdateBean>() {

            @Override
            public void onError(Throwable e) {
                // A "no update" answer from the main host is final and is not retried on the
                // second host.
                if (e instanceof NoUpdateException) {
                    callback.onError(e);
                    return;
                }

                // Failures are reported only for normal checks, not patch checks, then the same
                // request is repeated against the second host.
                if(!isPatchUpdate) {
                    UpgradeReporter.onReportRequestFail("updateA", e);
                }
                checkUpdateBySecond(params, sn, isPatchUpdate, callback);
            }

            @Override
            public void onComplete() {
                callback.onCompleted();
            }

            @Override
            public void onSubscribe(Disposable d) {
                mainDisposable = d;
            }

            @Override
            public void onNext(UpdateBean updateBean) {
                callback.onOver(updateBean);
            }
        };

        // A Chinese locale is sent as "htv_zh"; any other language code, such as "en", is passed
        // through unchanged.
        String language = "zh".equals(Locale.getDefault().getLanguage())
                ? "htv_zh" : Locale.getDefault().getLanguage();

        Observable<UpdateBean> observable = makeServiceImpl(mainService, params, language, sn);
        observable.doOnNext(new Consumer<UpdateBean>() {
            @Override
            public void accept(UpdateBean updateBean)
                    throws Exception {
                // A null body is turned into NoUpdateException, so the callback gets onError
                // instead of onOver with null.
                if(updateBean == null) {
                    throw new NoUpdateException("main no update info");
                }

            }
        })
                .subscribe(mainSub);
    }


    private void checkUpdateBySecond(String params, String sn, final boolean isPatchUpdate, final CheckCallback<UpdateBean> callback) {
        secondSub = new Observer<UpdateBean>() {

            @Override
            public void onError(Throwable e) {
                // The callback is told first; the failure report after it skips patch checks and
                // plain "no update" answers.
                callback.onError(e);
                if (!isPatchUpdate && !(e instanceof NoUpdateException)) {
                    UpgradeReporter.onReportRequestFail("updateB", e);
                }
            }

            @Override
            public void onComplete() {
                callback.onCompleted();
            }

            @Override
            public void onSubscribe(Disposable d) {
                secondDisposable = d;
            }

            @Override
            public void onNext(UpdateBean updateBean) {
                callback.onOver(updateBean);
            }
        };

        String language = "zh".equals(Locale.getDefault().getLanguage())
                ? "htv_zh" : Locale.getDefault().getLanguage();

        Observable<UpdateBean> observable = makeServiceImpl(secondService, params, language, sn);
        observable.doOnNext(new Consumer<UpdateBean>() {
            @Override
            public void accept(UpdateBean updateBean)
                    throws Exception {
                if(updateBean == null) {
                    throw new NoUpdateException("second no update info");
                }
            }
        })
                .subscribe(secondSub);

    }


    /**
     * 取消更新请求
     */

    public void cancelCheckUpdate() {
        // Each request is disposed only if it was started and is still live, so calling this
        // before any check or twice is harmless.
        if (mainDisposable != null && !mainDisposable.isDisposed()) {
            mainDisposable.dispose();
        }
        if (secondDisposable != null && !secondDisposable.isDisposed()) {
            secondDisposable.dispose();
        }
    }


    private void log(String info) {
    }
}
