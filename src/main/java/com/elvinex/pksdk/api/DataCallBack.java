package com.elvinex.pksdk.api;

/**
 * 签发/核验结果回调. Each call answers exactly one of the two, on the main thread.
 */
public interface DataCallBack {
    /**
     * @param s 结果 (JSON)
     */
    void onPKSDKResult(String s);

    /**
     * @param s 错误信息
     */
    void onPKSDKError(String s);
}
