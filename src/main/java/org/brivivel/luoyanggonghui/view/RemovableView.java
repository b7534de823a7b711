/*
 * A ConstraintLayout the user can drag around inside its parent, kept fully within the parent's
 * bounds and, when enabled, slid to the nearer left or right edge on release.
 * onInterceptTouchEvent records the down point and the parent's size and window top, then takes
 * over the gesture once a move passes 2 pixels. onTouchEvent then moves the view by each finger
 * delta, clamps it and snaps it on up. Both handlers share the last raw point, so each move is
 * measured from the one before. Two XML attributes switch dragging and edge snapping; both are on
 * by default.
 */
package org.brivivel.luoyanggonghui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.brivivel.luoyanggonghui.R;

public class RemovableView extends ConstraintLayout {
    private final String TAG = "RemovableView";
    private Context mContext;
    private boolean isDrug = false;//初始化不允许拖动
    private boolean customIsAttach, customIsDrag;//吸附
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    /**
     * Parent's top y in window coordinates. The vertical bounds check on raw touch points is
     * offset by it.
     */
    private int mRootTopY = 0;
    /**
     * Raw screen point of the last down or accepted move. Both handlers write it, and each move's
     * delta is taken from here before the point is advanced.
     */
    private float mLastRawX, mLastRawY;

    public RemovableView(@NonNull Context context) {
        this(context, null);
    }

    public RemovableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemovableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Being clickable lets the superclass onTouchEvent consume the down, so the rest of the
        // gesture is still delivered here when no child takes it.
        setClickable(true);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Both flags default to true when the attribute is missing from the layout XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemovableView);
        customIsAttach = typedArray.getBoolean(R.styleable.RemovableView_customIsAttach, true);
        customIsDrag = typedArray.getBoolean(R.styleable.RemovableView_customIsDrag, true);
        typedArray.recycle();
    }

    // 是否要拦截onTouch事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float lastRawX = ev.getRawX();
        final float lastRawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastRawX = lastRawX;
                mLastRawY = lastRawY;
                // Parent size and window top are read once per gesture here, as every down passes
                // through, even one a child takes. The bounds check, the clamp and the snap all use
                // these cached values.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    //获取parent的window坐标
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);
                    mRootMeasuredHeight = parent.getMeasuredHeight();
                    mRootMeasuredWidth = parent.getMeasuredWidth();
                    mRootTopY = location[1];
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float diffX = lastRawX - mLastRawX;
                final float diffY = lastRawY - mLastRawY;
                final double distance = Math.sqrt(diffX * diffX + diffY * diffY);
                // Moves under 2 pixels from the last recorded point, or any move when dragging is
                // off, leave the event with the children, so taps still reach them. A longer move is
                // taken over and sent to onTouchEvent.
                if (!customIsDrag || distance < 2) {
                    break;
                }
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 添加拖动功能(未拖动时不拦截子视图onTouch事件 可以让子控件点击正常使用)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off, the view acts as a plain clickable layout.
        if (!customIsDrag) {
            return super.onTouchEvent(event);
        }
        final float lastRawX = event.getRawX(); // 手指按下屏幕或是离开屏幕时的X坐标
        final float lastRawY = event.getRawY(); // 手指按下屏幕或是离开屏幕时的Y坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                isDrug = false;//开始没有拖动
                mLastRawX = lastRawX;
                mLastRawY = lastRawY;
                break;
            case MotionEvent.ACTION_MOVE: //移动
                // 如果手指越界到边界就直接break;
                final float diffX = lastRawX - mLastRawX; // 手指移动的x方向位移
                final float diffY = lastRawY - mLastRawY; // 手指移动的y方向位移
                // A move is applied only while the raw finger point lies within the parent's box:
                // x from 0 to its width, and y from mRootTopY to mRootTopY plus its height.
                // Outside it the event is dropped and the last point is not advanced, so the next
                // move inside covers the whole jump.
                if (lastRawX >= 0 && lastRawX <= mRootMeasuredWidth && lastRawY >= mRootTopY && lastRawY <= mRootMeasuredHeight + mRootTopY) {
                    // Once a gesture counts as a drag it stays one until up or the next down. Only
                    // moves made before that are measured against the 2 pixel threshold.
                    if (!isDrug) {
                        // 只有当View在X轴上的偏移量和在Y轴上的移动量，
                        // 勾股定理算出的两点间的距离要大于2才算拖动
                        double x2Ypow = Math.sqrt(diffX * diffX + diffY * diffY);
                        if (x2Ypow < 2) {
                            isDrug = false;
                        } else {
                            isDrug = true;
                        }
                    }
                    // The view's position follows the finger delta and is clamped so the view
                    // stays fully inside the parent. With a parent 1080 wide and a view 200 wide,
                    // maxX is 880, so a realX of 900 becomes 880 and one of -15 becomes 0.
                    float realX = getX() + diffX;
                    float realY = getY() + diffY;
                    float maxX = mRootMeasuredWidth - getWidth();
                    float maxY = mRootMeasuredHeight - getHeight();
                    if (realX < 0) {
                        realX = 0;
                    } else if (realX > maxX) {
                        realX = maxX;
                    }
                    if (realY < 0) {
                        realY = 0;
                    } else if (realY > maxY) {
                        realY = maxY;
                    }
                    setX(realX);
                    setY(realY);
                    mLastRawX = lastRawX;
                    mLastRawY = lastRawY;
                }
                break;
            case MotionEvent.ACTION_UP: //拖动停止
                //拖动停止吸附在边
                if (customIsAttach) {
                    if (isDrug) {
                        // Turning the up into a cancel makes the superclass handler, reached below
                        // once isDrug is cleared, treat the gesture as cancelled rather than as a
                        // click.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        int middle = mRootMeasuredWidth / 2;
                        // The side is chosen by the last recorded finger x, not the view's own x.
                        // With a parent 1080 wide, middle is 540: a finger last at 300 slides the
                        // view to x 0 over 200 ms, and one at 700 slides it to 1080 minus its
                        // width.
                        if (mLastRawX <= middle) {
                            animate().setInterpolator(new LinearInterpolator()).setDuration(200).x(0).start();
                        } else {
                            animate().setInterpolator(new LinearInterpolator()).setDuration(200).x(mRootMeasuredWidth - getWidth()).start();
                        }
                    }
                }
                isDrug = false;
                break;
        }
        // 如果不是拖动就不拦截
        if (!isDrug) {
            return super.onTouchEvent(event);
        }
        return isDrug;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass result is ignored and true is returned, so this view reports every touch
        // event as handled, and the later events of each gesture keep coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

}
