/*
 * A ViewPager whose swipe paging can be switched off; isScroll starts false, so swiping stays
 * disabled until setScroll(true) is called.
 */
package org.brivivel.luoyanggonghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoScrollViewPager extends ViewPager {
    private boolean isScroll;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting lets child views of the current page still receive their touches.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Consuming the event keeps the pager from paging and stops the touch from passing
            // back to the parent.
            return true;
        }
    }

    public void setScroll(boolean scroll) {
        this.isScroll = scroll;
    }
}
