// Stand-in for Umeng share's ShareAction (share-core and share-board are not served here). open()
// shows a board of the buttons the app added; share() reaches no platform and no network: it tells
// the listener onStart, then onResult for a web page with a URL, or onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    /** showWord, keyword, icon drawable name */
    private final List<String[]> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new String[]{showWord, keyword, icon});
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /**
     * A bottom board with one button per addButton; a tap closes it and hands the button's keyword
     * to the board listener, with a null platform.
     */
    public void open(ShareBoardConfig config) {
        final Dialog board = new Dialog(activity);
        board.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout row = new LinearLayout(activity);
        row.setBackgroundColor(config.backgroundColor);
        row.setPadding(dp(12), dp(16), dp(12), dp(16));
        for (final String[] button : buttons) {
            TextView item = new TextView(activity);
            item.setText(button[0]);
            item.setTextSize(12);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, dp(8), 0, dp(8));
            item.setCompoundDrawablesWithIntrinsicBounds(0,
                    activity.getResources().getIdentifier(button[2], "drawable", activity.getPackageName()), 0, 0);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x0F000000);
            if (config.menuItemShape == ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE) {
                background.setCornerRadius(dp(config.menuItemRadiusDp));
            }
            item.setBackground(background);
            item.setOnClickListener(v -> {
                board.dismiss();
                if (boardListener != null) {
                    SnsPlatform platform = new SnsPlatform();
                    platform.mKeyword = button[1];
                    boardListener.onclick(platform, null);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(dp(4), 0, dp(4), 0);
            row.addView(item, params);
        }
        board.setContentView(row);
        board.show();
        board.getWindow().setGravity(Gravity.BOTTOM);
        board.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Unlike Umeng's share(), which hands the content to the chosen platform's app or SDK, this
     * stub reaches no platform or network: it calls onStart at once, then posts onResult, or
     * onError when no platform is set or the web page is missing or has an empty URL. It never
     * calls onCancel, and with no callback set it does nothing.
     */
    public void share() {
        final Throwable error = platform == null ? new IllegalStateException("no platform")
                : media == null || TextUtils.isEmpty(media.toUrl()) ? new IllegalArgumentException("no web page to share") : null;
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        listener.onStart(target);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                listener.onResult(target);
            } else {
                listener.onError(target, error);
            }
        });
    }

    private int dp(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
