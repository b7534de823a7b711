// Stand-in for XPopup 2.x com.lxj.xpopup.impl.LoadingPopupView, which no registry here serves.
// Written from the app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.BasePopupView;

/**
 * A spinner on a dark rounded box.
 */
public class LoadingPopupView extends BasePopupView {

    public LoadingPopupView(Context context) {
        super(context, createContent(context));
    }

    private static FrameLayout createContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout box = new FrameLayout(context);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        return box;
    }
}
