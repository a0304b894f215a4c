package com.pridatro.portalmvp.mvp.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pridatro.portalmvp.mvp.converterFactory.bean.BaseResponseBean;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.util.CertificatesUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit instances of ApiFactory. Answers are read as JSON into the declared bean
 * (a String return type gets the body text). Where the result is checked, an answer whose
 * returnCode is set and not "0" ends in a ResultException carrying that code.
 */
public class RetrofitFactory {

    private static final int TIMEOUT_SECONDS = 30;
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** http, result checked (DCS and SLB over http). */
    public static Retrofit plainRetrofit(String baseUrl) {
        return build(baseUrl, false, true);
    }

    /** http, the answer is passed on as it is (reports and statistics). */
    public static Retrofit httpRetrofit(String baseUrl) {
        return build(baseUrl, false, false);
    }

    /** https, result checked (SLB over https). */
    public static Retrofit httpsRetrofit(String baseUrl) {
        return build(baseUrl, true, true);
    }

    public static Retrofit dcsHttpsRetrofit(String baseUrl) {
        return build(baseUrl, true, true);
    }

    public static Retrofit portalHttpRetrofit(String baseUrl) {
        return build(baseUrl, false, true);
    }

    public static Retrofit portalHttpsRetrofit(String baseUrl) {
        return build(baseUrl, true, true);
    }

    /**
     * checkResult false hands answers with an error code to onNext, for callers that read the
     * code from the result themselves (the authorisation info).
     */
    public static Retrofit portalHttpRetrofitWithFlag(String baseUrl, boolean checkResult) {
        return build(baseUrl, false, checkResult);
    }

    public static Retrofit portalHttpsRetrofitWithFlag(String baseUrl, boolean checkResult) {
        return build(baseUrl, true, checkResult);
    }

    public static Retrofit configRetrofit(String baseUrl) {
        return build(baseUrl, false, false);
    }

    private static Retrofit build(String baseUrl, boolean https, boolean checkResult) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (https) {
            X509TrustManager trustManager = CertificatesUtil.createTrustManager();
            if (trustManager != null) {
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{trustManager}, null);
                    client.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(new ResultConverterFactory(checkResult))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Reads the answer body as text, checks its returnCode if asked, then maps it to the type.
     */
    static class ResultConverterFactory extends Converter.Factory {
        private final boolean checkResult;

        ResultConverterFactory(boolean checkResult) {
            this.checkResult = checkResult;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    String body;
                    try {
                        body = value.string();
                    } finally {
                        value.close();
                    }
                    if (type == String.class) {
                        return body;
                    }
                    if (checkResult && body.trim().startsWith("{")) {
                        BaseResponseBean base = gson.fromJson(body, BaseResponseBean.class);
                        if (base != null && !TextUtils.isEmpty(base.getReturnCode()) && !"0".equals(base.getReturnCode())) {
                            throw new ResultException(base.getReturnCode(), base.getErrorMessage());
                        }
                    }
                    return gson.fromJson(body, type);
                }
            };
        }
    }
}
