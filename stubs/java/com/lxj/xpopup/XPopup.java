// Stand-in for XPopup 2.x com.lxj.xpopup.XPopup, which no registry here serves. Written from the
// app's callers.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {

    /** Collects the popup options, then builds the popup. */
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** A loading popup with a spinner; show() puts it on screen. */
        public LoadingPopupView asLoading() {
            LoadingPopupView popup = new LoadingPopupView(context);
            popup.dialog.setCancelable(dismissOnBackPressed);
            popup.dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            return popup;
        }
    }
}
