/*
 * Converts Retrofit bodies in both directions with one rule: when the declared type is exactly
 * String the text passes unchanged, otherwise the shared Gson from JsonUtil reads or writes it.
 * Neither method returns null for any type, so Retrofit never reaches a converter factory
 * registered after this one.
 */
package com.fenrelia.framework.converterFactory.common

import com.core.util.JsonUtil
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit 转换器: a String body or result passes as raw text (the app encrypts or pre-serialises
 * it itself); any other type is JSON through the app's Gson.
 */
class CommonConverterFactory private constructor() : Converter.Factory() {

    companion object {
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")

        fun create(): CommonConverterFactory = CommonConverterFactory()
    }

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        if (type == String::class.java) {
            // use closes the response body once the text is read, even when reading throws.
            return Converter<ResponseBody, String> { body -> body.use { it.string() } }
        }
        val adapter = JsonUtil.getJsoner().getAdapter(com.google.gson.reflect.TypeToken.get(type))
        return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.charStream()) } }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> {
        if (type == String::class.java) {
            // The string is sent as it is, still labelled as JSON in UTF-8.
            return Converter<String, RequestBody> { value -> RequestBody.create(MEDIA_TYPE, value) }
        }
        return Converter<Any, RequestBody> { value -> RequestBody.create(MEDIA_TYPE, JsonUtil.getJsoner().toJson(value)) }
    }
}
