// Stand-in for XPopup 2.x com.lxj.xpopup.core.BasePopupView, which no registry here serves.
// Written from the app's callers.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A popup shown in a dialog window over the activity it was built for.
 */
public class BasePopupView {

    public final Dialog dialog;
    private final Context context;

    public BasePopupView(Context context, View content) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Does nothing once the popup's activity is finishing, as its window is gone. */
    public BasePopupView show() {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity && ((Activity) context).isFinishing()) && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The context the popup was built for (its activity). */
    public Context getContext() {
        return context;
    }

    public boolean isShow() {
        return dialog.isShowing();
    }
}
