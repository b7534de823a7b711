package com.elvinex.pksdk.http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * onStart runs on the calling thread before the call is queued. onSuccess, onFailure and
 * onResponse are posted to the main thread.
 */
public abstract class HttpCallback {
    /**
     * 请求开始的回调
     * @param request 请求实体
     */
    public abstract void onStart(Request request);

    /**
     * 请求成功
     * @param body 请求返回的结果
     */
    public abstract void onSuccess(String body);

    /**
     * 请求失败
     * @param request 请求实体
     * @param e 异常信息
     */
    public abstract void onFailure(Request request, IOException e);
    /**
     * 请求code返回的结果
     * @param response 请求返回的结果
     */
    public abstract void onResponse(Response response, int code);
}
