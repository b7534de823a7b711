/*
 * Builds and signs Alipay authorization parameters. buildAuthInfoMap fills the fixed keys;
 * buildOrderParam and getSign both run through join, which sorts the keys, so the signed text and
 * the sent text list the same pairs in the same order. Only the sent text has its values
 * URL-encoded.
 */
package org.brivivel.luoyanggonghui.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝授权参数的拼接与签名（签名由 CallUtils.sign 完成）。
 */
public class OrderInfoUtil2_0 {

    /**
     * 构造授权参数
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        // A HashMap has no order; join sorts the keys before anything is signed or sent.
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("method", "alipay.open.auth.sdk.code.get");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", targetId);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return keyValues;
    }

    /**
     * 拼接参数，值做 URL 编码："k=v&k=v"
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对按键排序的原始参数签名，返回 "sign=" 加编码后的签名；签名失败时签名为空
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        // Signs the raw values: for {"b":"x y","a":"1"} the signed text is "a=1&b=x y" while
        // buildOrderParam gives "a=1&b=x+y".
        String sign = CallUtils.sign(join(map, false), rsaKey, rsa2);
        return "sign=" + encode(sign == null ? "" : sign);
    }

    private static String join(Map<String, String> map, boolean isEncode) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // A null value becomes an empty one, giving "k=".
            String value = map.get(key) == null ? "" : map.get(key);
            sb.append(key).append("=").append(isEncode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not reached on Java, where UTF-8 is always supported.
            return value;
        }
    }
}
