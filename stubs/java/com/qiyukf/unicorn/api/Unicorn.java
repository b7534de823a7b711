// Stand-in for Qiyu's Unicorn entry point (the Qiyu customer-service SDK is not served here). There
// is no chat service to reach: once init has run, openServiceActivity opens a plain screen titled
// with the given title.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

public class Unicorn {
    private static YSFOptions options;

    public static boolean init(Context context, String appKey, YSFOptions options) {
        Unicorn.options = options != null ? options : new YSFOptions();
        // Context and appKey are ignored and the result is always true; Qiyu's init sets up its
        // SDK with them.
        return true;
    }

    /**
     * False, and nothing opens, before init.
     */
    public static boolean openServiceActivity(Context context, String title, ConsultSource source) {
        if (options == null || context == null) {
            return false;
        }
        Intent intent = new Intent(context, ServiceMessageActivity.class)
                .putExtra(ServiceMessageActivity.TITLE, title)
                .putExtra(ServiceMessageActivity.SOURCE, source != null && !TextUtils.isEmpty(source.title) ? source.title : "");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
