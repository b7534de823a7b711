/*
 * Starts third-party payments: Alipay payment and Alipay account authorisation, WeChat Pay, and an
 * H5 pay page. Each Alipay call runs on a new background thread and hands its result map to one
 * static Handler as a Message, with the what code telling payment from authorisation apart. The
 * Handler wraps payment results in PayResult and posts a PayResultEvent on the default EventBus,
 * so callers get the outcome from an event and not from a return value. WeChat Pay parses a JSON
 * order string into a PayReq on a background thread and sends it through an IWXAPI registered just
 * before. h5Pay only opens H5PayDemoActivity with a fixed url extra.
 */
package org.brivivel.luoyanggonghui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.brivivel.luoyanggonghui.base.EventBusHub;
import org.brivivel.luoyanggonghui.ui.H5PayDemoActivity;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {
    //支付宝
    // app_id
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    // 支付宝账户登录授权业务：入参pid值
    public static final String PID = "";
    // 支付宝账户登录授权业务：入参target_id值
    public static final String TARGET_ID = "";

    // 商户私钥
    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";
    /**
     * Message what codes that route results in mHandler's switch; the two values must stay
     * distinct or authorisation results would be read as payments.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    /**
     * Built with the no-argument Handler constructor during class initialisation, so it binds to
     * the Looper of whichever thread first loads PayUtils, and handleMessage, together with its
     * EventBus posts, runs on that thread.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // resultStatus alone picks the event code; resultInfo is read but not passed
                    // on beyond the PayResult itself.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Code 0 is sent only for "9000"; every other status, the pending "8000"
                        // included, is sent as code 1 with the full PayResult so subscribers can
                        // inspect the exact status.
                        EventBus.getDefault().post(new EventBusHub.PayResultEvent(0,payResult));

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        EventBus.getDefault().post(new EventBusHub.PayResultEvent(1, payResult));

                    }
                    break;
                }

                // Authorisation results are parsed and checked, but the success branch is empty
                // and nothing is posted, so callers of authV2 receive no event.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 授权成功，此处不做处理
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

    /**
     * 支付宝支付
     *
     * @param activity
     */
    public static void aliPayV2(final Activity activity, final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it sits inside the
                // Runnable; orderInfo is passed through unchanged and must already be a complete
                // signed order string.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map travels in msg.obj and is cast back to Map in handleMessage.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // The thread is not joined, so aliPayV2 returns at once and the outcome arrives later
        // through the EventBus event.
        payThread.start();

    }

    /**
     * 支付宝账户授权业务
     *
     * @param activity
     */

    public static void authV2(final Activity activity) {
        // With an empty APPID the method returns silently: no thread is started and no message is
        // sent.
        if (TextUtils.isEmpty(APPID)) {
            return;
        }

        /*
         * 这里只是为了方便直接向商户展示支付宝的整个支付流程；所以Demo中加签过程直接放在客户端完成；
         * 真实App里，privateKey等数据严禁放在客户端，加签过程务必要放在服务端完成；
         * 防止商户私密数据泄露，造成不必要的资金损失，及面临各种安全风险；
         *
         * authInfo的获取必须来自服务端；
         */
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PID, APPID, TARGET_ID, false);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = "";
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, false);
        // authInfo is the parameter string built from authInfoMap followed by "&" and a signature
        // computed over that same map, so both must come from the same map.
        final String authInfo = info + "&" + sign;
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // Uses SDK_AUTH_FLAG so the handler takes the authorisation branch instead of the
                // payment one.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Returns the literal text "null" for a null bundle, an empty string for an empty bundle, and
     * otherwise one "key=>value" line per key, each ending in a newline.
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (String key : bundle.keySet()) {
            builder.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return builder.toString();
    }

    //微信支付
    public static void callWeiXinSdk(Context context, final String orderInfo) {

        final IWXAPI iwxapi;
        // The API is created without an app id and registered with one on the next line;
        // registration must come before sendReq.
        iwxapi = WXAPIFactory.createWXAPI(context, null); //初始化一个WXAPI实例

        iwxapi.registerApp("YOUR_WECHAT_APP_ID");//将该app注册到微信
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayReq request = new PayReq(); //调起微信APP的对象
                String appId;//在微信开放平台注册应用时分配的AppID
                String partnerId;//微信支付商户号
                String prepayId;//预支付订单里面的
                String nonceStr;//随机串，防重发
                String timeStamp;//时间戳，防重发
                String packageValue;//商家根据财付通文档填写的数据和签名
                String sign;//商家根据微信开放平台文档对数据做的签名
                try {
                    // Each of the seven keys (appid, partnerid, prepayid, package, noncestr,
                    // timestamp, sign) must be present with a string value; invalid JSON or a
                    // missing key throws JSONException, which shows a toast and ends the Runnable
                    // without sending any request.
                    final JSONObject json = new JSONObject(orderInfo);//orderInfo = 后台返回的json数据，将其转成json

                    appId = (String) json.get("appid");
                    partnerId = (String) json.get("partnerid");
                    prepayId = (String) json.get("prepayid");
                    packageValue = (String) json.get("package");
                    nonceStr = (String) json.get("noncestr");
                    timeStamp = (String) json.get("timestamp");
                    sign = (String) json.get("sign");
                } catch (JSONException e) {
                    ToastUtils.showShort("支付信息有误,请稍后重试");
                    return;
                }

                // The parsed values are copied field by field into PayReq; the JSON key "package"
                // fills packageValue.
                request.appId = appId;//这个是应用的appid
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.packageValue = packageValue;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.sign = sign;

                iwxapi.sendReq(request);//调用微信服务端调起支付
            }


        };
        // Parsing and sendReq happen on this new thread, so callWeiXinSdk returns before the
        // request is sent.
        new Thread(payRunnable).start();


    }

    /**
     * h5抹平账户支付
     *
     * @param context
     */
    public static void h5Pay(Context context) {
        // Turns on WebView contents debugging for every WebView in the process, not only the page
        // opened here.
        WebView.setWebContentsDebuggingEnabled(true);

        final String url = "https://m.taobao.com";
        // The page address goes to H5PayDemoActivity under the extra key "url", which that
        // activity must read by the same key.
        Intent intent = new Intent(context, H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        intent.putExtras(extras);
        context.startActivity(intent);
    }


}
