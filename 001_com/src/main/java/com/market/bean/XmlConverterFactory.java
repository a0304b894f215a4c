package com.market.bean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit factory for the checkUpdate XML: an UpdateBean result is read by CheckResponseConverter;
 * other types are left to other factories.
 */
public class XmlConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == UpdateBean.class) {
            return new CheckResponseConverter();
        }
        return null;
    }
}
