/*
 * Retrofit converter that turns an HTTP response body into an UpdateBean by handing its byte
 * stream to ParseTool.parseUpdateInfo.
 */
package com.market.bean;

import com.market.utils.ParseTool;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CheckResponseConverter implements Converter<ResponseBody, UpdateBean> {
    @Override
    public UpdateBean convert(okhttp3.ResponseBody value) throws IOException {
        return ParseTool.parseUpdateInfo(value.byteStream());
    }
}
