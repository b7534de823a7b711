/*
 * Receives the result of initialising the SDK's signing key as an SDKInitResponse.
 */
package com.elvinex.pksdk.api;

/**
 * 初始化签发密钥的回调. A code of "0" means the key is stored and PKSDK.isInitSuccess is true.
 */
public interface SDKInitCallBack {
    void onInitCallBackResult(SDKInitResponse response);
}
