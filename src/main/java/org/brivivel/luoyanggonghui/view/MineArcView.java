/*
 * Fills its area with one colour and shapes its bottom edge with a quadratic curve whose depth
 * comes from the arcHeight attribute. In DOWN mode a flat rectangle stops arcHeight above the
 * bottom and a filled curve below it bulges downward. In UP mode the canvas is first clipped to a
 * path whose bottom edge curves upward, then the full rectangle is filled. onDraw relies on the
 * size stored by onMeasure.
 */
package org.brivivel.luoyanggonghui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

import org.brivivel.luoyanggonghui.R;

public class MineArcView extends View {

    public static final int UP = 0x0;
    public static final int DOWN = 0x1;

    private Context mContext;
    private int mWidth;
    private int mHeight;
    private int mArcHeight;
    private int mBgColor;

    private Paint mPaint;
    //辅助矩形绘制
    private Rect rect;
    private Path mPath;
    /**
     * Overwritten in init, where an unset direction attribute yields DOWN.
     */
    private int direction = UP;

    public MineArcView(Context context) {
        this(context, null);
    }

    public MineArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        rect = new Rect();
        mPaint = new Paint();
        mPath = new Path();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineArcView);
        mArcHeight = typedArray.getDimensionPixelSize(R.styleable.MineArcView_arcHeight, 0);
        // Unset attributes fall back to no arc and the accent colour.
        mBgColor = typedArray.getColor(R.styleable.MineArcView_bgColor, ContextCompat.getColor(context, R.color.colorAccent));
        direction = typedArray.getInt(R.styleable.MineArcView_direction, DOWN);
        typedArray.recycle();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the previous frame's path; without it each redraw would append another contour.
        mPath.reset();

        if (direction == UP) {
            mPath.moveTo(0, 0);
            mPath.lineTo(0, mHeight);
            // The control point sits 2×arcHeight above the bottom so the curve's midpoint rises
            // exactly arcHeight: with height 200 and arcHeight 40 the control y is 120 and the
            // midpoint y is 0.25·200 + 0.5·120 + 0.25·200 = 160.
            mPath.quadTo(mWidth / 2, mHeight - mArcHeight * 2, mWidth, mHeight);
            mPath.lineTo(mWidth, 0);
            // Everything drawn after this is confined to the curved shape, so the full-height
            // rectangle below ends in the arc.
            canvas.clipPath(mPath);
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        mPaint.setAntiAlias(true);
        rect.left = 0;
        rect.top = 0;
        rect.right = mWidth;
        if (direction == DOWN) {
            // Leaves a strip of arcHeight at the bottom for the curved part.
            rect.bottom = mHeight - mArcHeight;
        } else {
            rect.bottom = mHeight;
        }
        canvas.drawRect(rect, mPaint);

        if (direction == DOWN) {
            mPath.moveTo(0, mHeight - mArcHeight);
        }

        if (direction == DOWN) {
            // With the control point on the bottom edge the curve dips half of arcHeight below the
            // rectangle: height 200 and arcHeight 40 give endpoints at 160 and a midpoint at 180.
            mPath.quadTo(mWidth / 2, mHeight, mWidth, mHeight - mArcHeight);
        }


        if (direction == DOWN) {
            // A filled path is closed implicitly, so this fills the region between the straight
            // chord and the curve.
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Size is updated only for exact specs; otherwise the earlier values stay, which are 0
        // before any exact measure.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setmBgColor(int mBgColor) {
        this.mBgColor = mBgColor;
        // Schedules onDraw so the new colour appears.
        invalidate();
    }
}
