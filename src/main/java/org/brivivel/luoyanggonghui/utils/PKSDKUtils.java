/*
 * Starts a PKSDK sign-and-issue call for a target person's name and ID-card number, acting for the
 * logged-in user under the channel "LGH". If the SDK is not yet initialised, it first calls
 * initSignKey and makes the same sign call from the init callback. Both paths share one
 * DataCallBack, which calls dismiss() on the passed activity when the SDK reports a result or an
 * error.
 */
package org.brivivel.luoyanggonghui.utils;

import com.blankj.utilcode.util.ToastUtils;
import com.elvinex.pksdk.api.DataCallBack;
import com.elvinex.pksdk.api.PKSDK;
import com.elvinex.pksdk.api.SDKInitCallBack;
import com.elvinex.pksdk.api.SDKInitResponse;

import org.brivivel.luoyanggonghui.base.App;
import org.brivivel.luoyanggonghui.base.BaseActivity;

public class PKSDKUtils {

    /**
     * 去PK办交换
     * @param act
     * @param targetName 目标用户姓名
     * @param targetIdCard 目标用户身份证
     */
    public static void goToPKSDK(BaseActivity act,String targetName,String targetIdCard){

        // Built once, before the branch, so the direct path and the init path report through the
        // same dismiss logic; the result string s is not read.
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onPKSDKResult(String s) {
                try {
                    act.dismiss();
                } catch (Exception e) {
                    act.dismiss();
                }
            }

            @Override
            public void onPKSDKError(String s) {
                act.dismiss();
            }

        };
        // When the SDK is already initialised the sign call is made at once; the operator id is
        // the login user's id turned into a string by concatenation with "", and the two trailing
        // arguments are passed as empty strings.
        if (PKSDK.isInitSuccess()) {
            PKSDK.getInstance()
                    .signAndIssue(
                            act,
                            "LGH",//渠道标志
                            "" + App.getLoginUser().getId(),//经办人id
                            targetName, //客户名字
                            targetIdCard, //客户证件号码
                            "",
                            "",
                            dataCallBack);
        } else {
            PKSDK.initSignKey(act, "LGH", new SDKInitCallBack() {
                @Override
                public void onInitCallBackResult(SDKInitResponse sdkInitResponse) {

                    // Only the code string "0" counts as a successful init; the sign call then
                    // repeats the direct path's arguments exactly.
                    if (sdkInitResponse.getCode().equals("0")) {
                        PKSDK.getInstance()
                                .signAndIssue(act, "LGH",
                                        "" + App.getLoginUser().getId(),
                                        targetName,
                                        targetIdCard,
                                        "",
                                        "",
                                        dataCallBack);
                    } else {
                        // For any other init code no sign call is made; the message is shown and
                        // dataCallBack reports the error.
                        String msg = sdkInitResponse.getMsg();
                        ToastUtils.showShort(msg);
                        dataCallBack.onPKSDKError(msg);
                    }
                }
            });
        }
    }
}
