/*
 * Holds the two values of Alipay's synchronous pay result; a null map leaves both null, and
 * toString prints them for logs.
 */
package org.brivivel.luoyanggonghui.utils;

import java.util.Map;

/**
 * 支付宝同步返回的支付结果，取自 payV2 返回的 Map（键 resultStatus、result）。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // For status 9000 and result "r" this gives resultStatus={9000};result={r}.
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
