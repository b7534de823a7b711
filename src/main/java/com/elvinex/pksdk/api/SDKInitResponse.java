/*
 * Code and message pair handed to SDKInitCallBack; both are set once in the constructor and are
 * only read after that.
 */
package com.elvinex.pksdk.api;

/**
 * 初始化结果: code "0" is success, any other code is a failure described by msg.
 */
public class SDKInitResponse {
    private String code;
    private String msg;

    public SDKInitResponse(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
