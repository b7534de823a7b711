/*
 * Holds the SDK's global setup and entry points. init picks production or test settings for
 * EsscSDK and SdkConfig and prepares SignService. setTitleAttr stores the colours the web page
 * reads, and the sign and verify methods pass their arguments to SignService. Colour, timeout and
 * context live in static fields, so the single eagerly created instance and all static methods
 * share one set. init must run before isInitSuccess, which reads through the stored context.
 */
package com.elvinex.pksdk.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.elvinex.pksdk.PKWebActivity;

import hc.mhis.paic.com.essclibrary.EsscSDK;

import core.Logger;
import core.SdkConfig;
import core.SignService;
import core.DeviceUtil;

public class PKSDK {
    /**
     * These are the defaults until setTitleAttr replaces them; the back-icon colour stays null,
     * which PKWebActivity treats as no tint.
     */
    private static String mTitleColor = "#666F78";
    private static String mTextColor = "#ffffffff";
    private static String mBackIconColor;
    /**
     * Seconds. HttpClient copies this once when its class loads, so setTime_out only affects
     * requests if called before the first HttpClient use.
     */
    private static int time_out = 15;
    private static Context context;
    private static PKSDK instance = new PKSDK();
    private View view;

    public static PKSDK getInstance() {
        return instance;
    }

    /**
     * 初始化SDK
     * isOpenSdkNetLine 是否为正式服 true:正式服  false:测试服
     */
    public static synchronized void init(Application application,String packName, boolean isOpenSdkNetLine) {
        // The Application, not an activity, is kept, so the static field is not tied to any single
        // screen.
        context = application;
        System.loadLibrary("nllvm1624117532");
        //初始化人社基础部分SDK
        if (isOpenSdkNetLine){
            //正式环境
            EsscSDK.init(application, "https://ssc.mohrss.gov.cn");
            // The flag chooses both the EsscSDK service host and SdkConfig's base URL and key, so
            // the two SDKs point at the same environment.
            SdkConfig.baseUrl = SdkConfig.releaseBaseUrl;
            SdkConfig.envKey = SdkConfig.releaseKey;
        }else {
            //测试环境
            EsscSDK.init(application, "https://test-ssc.mohrss.gov.cn");
            SdkConfig.baseUrl = SdkConfig.testBaseUrl;
            SdkConfig.envKey = SdkConfig.testKey;
        }
        SdkConfig.deviceId = DeviceUtil.getDeviceId(application);
        //初始化签发密钥
        SignService.init(application,packName,null);
    }

    public static void initSignKey(Context context,String packName,SDKInitCallBack callBack){
        SignService.initSignKey(context,packName,callBack);
    }
    public static void isDebug() {
        Logger.setDebug(true);
    }

    /**
     * Each attribute is applied only when non-empty, to EsscSDK and PKSDK alike; a null or empty
     * argument keeps the previous value. isLight goes only to EsscSDK.
     */
    public static void setTitleAttr(String titleColor, boolean isLight, String textColor, String backIconColor) {
        //十六进制颜色，【#FAFAFA】表示
        if (!TextUtils.isEmpty(titleColor)) {
            EsscSDK.getInstance().setTitleColor(titleColor, isLight);
            PKSDK.getInstance().setmTitleColor(titleColor);
        }
        if (!TextUtils.isEmpty(textColor)) {
            EsscSDK.getInstance().setTextColor(textColor);
            PKSDK.getInstance().setmTextColor(textColor);
        }
        if (!TextUtils.isEmpty(backIconColor)) {
            EsscSDK.getInstance().setBackIconColor(backIconColor);
            PKSDK.getInstance().setmBackIconColor(backIconColor);
        }
    }

    public static int getTime_out() {
        return time_out;
    }

    public static void setTime_out(int time_out) {
        PKSDK.time_out = time_out;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 判断SDK是否初始化
     */
    public static boolean isInitSuccess(){
        // A non-empty string under "PKInitKey" in the "PKSDKDATA" preferences counts as
        // initialized; a missing key reads as "" and gives false.
        SharedPreferences commonShare = context.getSharedPreferences("PKSDKDATA", Context.MODE_PRIVATE);
        String initKEy = commonShare.getString("PKInitKey","");
        return !TextUtils.isEmpty(initKEy);
    }


    /**
     * 当前标题栏的颜色
     */
    public String getmTitleColor() {
        return mTitleColor;
    }

    /**
     * 前标题文本颜色
     */
    public String getmTextColor() {
        return mTextColor;
    }

    /**
     * 前标题返回按钮颜色
     */
    public String getmBackIconColor() {
        return mBackIconColor;
    }

    /**
     * These instance setters write static fields, so the value is shared across the process.
     */
    public void setmTitleColor(String mTitleColor) {
        PKSDK.mTitleColor = mTitleColor;
    }

    public void setmTextColor(String mTextColor) {
        PKSDK.mTextColor = mTextColor;
    }

    public void setmBackIconColor(String mBackIconColor) {
        PKSDK.mBackIconColor = mBackIconColor;
    }

    /**
     * 关闭电子证照页面
     */
    public void closePKSDK(){
        EsscSDK.getInstance().closeSDK();
        // Closes EsscSDK first, then the most recent PKWebActivity if one is still open.
        PKWebActivity.finishInstance();
    }

    /**
     * 签发证照
     *
     * @param packId       码包 id
     * @param accessKey    accessKey
     * @param dataCallBack 数据接收回调
     */
    public void signAndIssue(Context context, String packId, String accessKey, DataCallBack dataCallBack) {
        SignService.signAndIssue(context, packId, accessKey, dataCallBack);
    }

    /**
     * 签发证照
     *
     * @param packId       码包 id
     * @param accessKey    accessKey
     * @param dataCallBack 数据接收回调
     */
    public void signAndIssue(Context context, String packId, String accessKey, String userId, String userName, String certNo, String certType, DataCallBack dataCallBack) {
        SignService.signAndIssue(context, packId, accessKey, userId, userName, certNo, certType, dataCallBack);
    }

    /**
     * 核验证照
     *
     * @param packId       码包 id
     * @param accessKey    密钥
     * @param dataCallBack 接收数据回调
     */
    public void verification(Context context, String packId, String accessKey, DataCallBack dataCallBack) {
        SignService.verification(context, packId, accessKey, dataCallBack);
    }

    /**
     * 核验证照
     * @param packId    码包 id
     * @param accessKey 密钥
     * @param dataCallBack 数据回调
     */
    public void verification(Context context, String packId, String accessKey, String userId, String userName, String certNo, String certType, String signKey, String signMsg, DataCallBack dataCallBack) {
        // Arguments reach SignService in a different order than declared here: certNo and certType
        // come before userId and userName.
        SignService.verification(context, packId, accessKey, certNo, certType, userId, userName, signKey, signMsg, dataCallBack);
    }

}
