// Stand-in for the PK SDK's core.SignService (the client of its card sign-and-issue service),
// missing from the SDK's sources; the service itself can't be had. This plays that service on
// the device: initSignKey issues a key and keeps it where PKSDK.isInitSuccess reads it,
// signAndIssue signs the holder's data with that key and opens the card page on the signed data
// (PKWebActivity, on the server stand-in's h5/pkcard), and verification checks such a signature.
// Every answer comes on the main thread, through the SDK's own callbacks.
package core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.elvinex.pksdk.PKWebActivity;
import com.elvinex.pksdk.api.DataCallBack;
import com.elvinex.pksdk.api.SDKInitCallBack;
import com.elvinex.pksdk.api.SDKInitResponse;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignService {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application application, String packName, SDKInitCallBack callBack) {
        Logger.log("init:" + packName + " " + SdkConfig.baseUrl);
        if (callBack != null) {
            answer(callBack, new SDKInitResponse("0", "初始化成功"));
        }
    }

    /**
     * Issues a key for packName, or keeps the one already issued for it, so earlier signatures
     * still verify.
     */
    public static void initSignKey(Context context, String packName, SDKInitCallBack callBack) {
        if (TextUtils.isEmpty(packName)) {
            answer(callBack, new SDKInitResponse("1", "码包标志为空"));
            return;
        }
        SharedPreferences prefs = prefs(context);
        if (!packName.equals(prefs.getString("PKPackId", "")) || TextUtils.isEmpty(prefs.getString("PKInitKey", ""))) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            prefs.edit().putString("PKPackId", packName)
                    .putString("PKInitKey", Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        }
        answer(callBack, new SDKInitResponse("0", "初始化成功"));
    }

    public static void signAndIssue(Context context, String packId, String accessKey, DataCallBack callBack) {
        signAndIssue(context, packId, accessKey, null, null, null, null, callBack);
    }

    public static void signAndIssue(Context context, String packId, String accessKey, String userId, String userName, String certNo, String certType, DataCallBack callBack) {
        String key = key(context, packId);
        if (key == null) {
            answer(callBack, false, "SDK未初始化");
        } else if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
            answer(callBack, false, "缺少用户信息");
        } else {
            String signKey = UUID.randomUUID().toString();
            Map<String, String> result = new LinkedHashMap<>();
            result.put("packId", packId);
            result.put("userId", userId);
            result.put("userName", userName);
            result.put("certNo", certNo);
            result.put("certType", certType);
            result.put("signKey", signKey);
            result.put("signMsg", sign(key, signKey, packId, accessKey, userId, userName, certNo, certType));
            answer(callBack, true, JSON.toJSONString(result));
            openCard(context, result, callBack);
        }
    }

    /**
     * Opens the SDK's page on the card issued for the signed data, and hands it the callback.
     */
    private static void openCard(Context context, Map<String, String> data, DataCallBack callBack) {
        Uri.Builder url = Uri.parse(SdkConfig.baseUrl + "h5/pkcard").buildUpon();
        for (Map.Entry<String, String> field : data.entrySet()) {
            url.appendQueryParameter(field.getKey(), field.getValue());
        }
        PKWebActivity.setDataCallBack(callBack);
        context.startActivity(new Intent(context, PKWebActivity.class).putExtra("pk_url", url.toString()));
    }

    public static void verification(Context context, String packId, String accessKey, DataCallBack callBack) {
        verification(context, packId, accessKey, null, null, null, null, null, null, callBack);
    }

    /**
     * Passes when signMsg is the signature signAndIssue gave for signKey and the same data.
     */
    public static void verification(Context context, String packId, String accessKey, String certNo, String certType, String userId, String userName, String signKey, String signMsg, DataCallBack callBack) {
        String key = key(context, packId);
        if (key == null) {
            answer(callBack, false, "SDK未初始化");
        } else if (TextUtils.isEmpty(signKey) || TextUtils.isEmpty(signMsg)) {
            answer(callBack, false, "缺少签名");
        } else if (!sign(key, signKey, packId, accessKey, userId, userName, certNo, certType).equals(signMsg)) {
            answer(callBack, false, "核验失败");
        } else {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("packId", packId);
            result.put("userId", userId);
            result.put("signKey", signKey);
            result.put("verified", "true");
            answer(callBack, true, JSON.toJSONString(result));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("PKSDKDATA", Context.MODE_PRIVATE);
    }

    /**
     * The key issued for packId, or null when none is.
     */
    private static String key(Context context, String packId) {
        SharedPreferences prefs = prefs(context);
        String key = prefs.getString("PKInitKey", "");
        return TextUtils.isEmpty(key) || !prefs.getString("PKPackId", "").equals(packId) ? null : key;
    }

    private static String sign(String key, String... fields) {
        StringBuilder data = new StringBuilder();
        for (String field : fields) {
            data.append(field == null ? "" : field).append('|');
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.toString().getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(final SDKInitCallBack callBack, final SDKInitResponse response) {
        Logger.log("initSignKey:" + response.getCode() + " " + response.getMsg());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onInitCallBackResult(response);
            }
        });
    }

    private static void answer(final DataCallBack callBack, final boolean ok, final String s) {
        Logger.log((ok ? "result:" : "error:") + s);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onPKSDKResult(s);
                } else {
                    callBack.onPKSDKError(s);
                }
            }
        });
    }
}
