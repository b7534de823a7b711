/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns horizontal. Horizontally
 * scrolling children such as pagers keep such gestures, while vertical pulls still reach the
 * refresh handling.
 */
package org.brivivel.luoyanggonghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 自定义刷新布局,横向滑动时不拦截事件,交给子控件处理
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {


    /**
     * System touch slop scaled to the display; a gesture must travel at least this far
     * horizontally before it is judged horizontal.
     */
    private final int mTouchSlop;
    private boolean mIsVpDragger;
    private float startX, startY;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //最小的滑动距离
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();     //按下坐标
                startX = ev.getX();
                mIsVpDragger = false;   //重置为false,且调用父控件,view的onInterceptTouchEvent
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {     //最近一次是vp子控件拦截,则不需要当前view拦截
                    return false;
                }
                float endY = ev.getY(); //刷新最后一次y
                float endX = ev.getX(); //刷新最后一次x
                float distanceX = Math.abs(endX - startX);  //X轴移动距离
                float distanceY = Math.abs(endY - startY);  //Y軸移动距离
                // Distances are measured from the down point, not from the previous move. With a
                // slop of 16, a move to dx 20, dy 5 is handed to the children for the rest of the
                // gesture, while dx 20, dy 30 stays with the refresh logic.
                if (distanceX > mTouchSlop && distanceX > distanceY) {      //当滑动大于最小距离时，且X轴移动距离大于Y轴时
                    mIsVpDragger = true;    //本次手势交给子控件处理
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared at the end of the gesture so the next one starts unlocked.
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
