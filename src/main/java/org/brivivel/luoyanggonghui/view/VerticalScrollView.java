/*
 * A NestedScrollView that leaves mostly horizontal drags to its children instead of scrolling
 * vertically on them.
 */
package org.brivivel.luoyanggonghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class VerticalScrollView extends NestedScrollView {

    /**
     * Down point in view coordinates, reset on every down.
     */
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownPosX = x;
                mDownPosY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Both deltas are taken from the down point, so the choice can change during a
                // gesture. A move of dx 30, dy 10 returns false, while dx 30, dy 40 falls through
                // to the superclass, which may start a vertical scroll.
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                if (deltaX > deltaY) {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
