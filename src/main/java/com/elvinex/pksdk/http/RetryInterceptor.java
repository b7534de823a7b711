/*
 * Retries a request while its response is not 2xx, up to maxRetry extra attempts, and returns the
 * last response; with maxRetry 2, three 500s in a row return the third.
 */
package com.elvinex.pksdk.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // 每个请求单独计数
        int retryCount = 0;
        Response response = chain.proceed(request);
        while (!response.isSuccessful() && retryCount < maxRetry) {
            retryCount++;
            // Each discarded response is closed to release its connection before the next attempt;
            // an IOException from proceed is not retried.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
