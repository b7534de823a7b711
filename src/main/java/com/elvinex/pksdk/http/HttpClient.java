/*
 * Sends JSON POST requests through one shared OkHttpClient and reports results to an HttpCallback
 * on the main thread. post builds the request, and enqueue calls onStart on the caller's thread
 * and runs the call asynchronously. It then posts one of onSuccess, onFailure or onResponse to a
 * main-looper Handler. The client is built once, in the lazily created singleton, with its retry
 * and timeout settings fixed at that point.
 */
package com.elvinex.pksdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elvinex.pksdk.api.PKSDK;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import core.Logger;

public class HttpClient {
    private Handler handler;
    private enum HttpMethod{
        GET, POST
    }

    /**
     * Read once when the class loads; with the default of 15, connect, read and write each time
     * out after 15 seconds.
     */
    public static final int TIME_OUT = PKSDK.getTime_out();
    private static OkHttpClient client;
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    //创建私有的内部类单例
    private static class InstanceHolder{
        /**
         * The holder class loads on the first getInstance call, so the client is built then.
         */
        private static final HttpClient instance = new HttpClient();
        public static HttpClient getInstance(){
            return instance;
        }
    }

    public static HttpClient getInstance(){
        return InstanceHolder.getInstance();
    }

    private HttpClient() {
        // RetryInterceptor(2) allows up to three attempts for a non-successful response before the
        // result reaches enqueue.
        client = new OkHttpClient().newBuilder()
                .addInterceptor(new RetryInterceptor(2))
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * For POST, params are serialized with fastjson into the body; for GET they are only logged
     * and never added to the URL.
     */
    private Request buildRequest(String url, Map<String, String> params, HttpMethod method) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Logger.log("RequestUrl:"+url);
        Logger.log("RequestParams:"+ JSON.toJSONString(params));
        if (method == HttpMethod.GET) {
            builder.get();
        } else if (method == HttpMethod.POST) {
            RequestBody body = RequestBody.create(JSON_TYPE, JSON.toJSONString(params));
            builder.post(body);
        }

        return builder.build();
    }

    private void postSuccess(final HttpCallback callback, final String body){
        //在主线程中执行回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(body);
            }
        });
    }

    private void postFailure(final HttpCallback callback, final Request request, final IOException e){
        //在主线程中执行回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }

    private void postResponse(final HttpCallback callback, final Response response, final int code){
        //在主线程中执行回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response, code);
            }
        });
    }

    public void post(String url, Map<String, String> params, final HttpCallback callback){
        Request request = buildRequest(url, params, HttpMethod.POST);
        enqueue(request, callback);
    }

    private void enqueue(Request request, final HttpCallback callback){
        // onStart runs synchronously on the calling thread, before the network call begins.
        callback.onStart(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger.log("Response:"+e.getMessage());
                postFailure(callback, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()){
                    try {
                        // A 2xx body is read here on the OkHttp worker thread, so callbacks
                        // receive a String; if reading throws, control falls through to report the
                        // status through onResponse.
                        String body = response.body().string();
                        Logger.log("Response:"+body);
                        postSuccess(callback, body);
                        return;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // Non-2xx responses, after any retries, go to onResponse with their status
                    // code.
                    Logger.log("Response:"+response.message());
                }
                postResponse(callback, response, response.code());

            }
        });
    }
}
