/*
 * Draws the image normally, or clipped to a centred circle when roundAsCircle is set. Setting the
 * flag invalidates the view so onDraw runs again. Each clipped draw rebuilds one reused Path from
 * the view's current size and clips only around the superclass drawing.
 */
package org.brivivel.luoyanggonghui.view.RCLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that can draw its content clipped to a circle (setRoundAsCircle).
 */
public class RCImageView extends AppCompatImageView {
    /**
     * Reset and refilled on every clipped draw, so no Path is allocated per frame and a size
     * change is picked up at once.
     */
    private final Path clipPath = new Path();
    private boolean roundAsCircle = false;

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRoundAsCircle() {
        return roundAsCircle;
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!roundAsCircle) {
            super.onDraw(canvas);
            return;
        }
        // The circle fills the smaller side, centred.
        clipPath.reset();
        // The radius is half the smaller side: a 200 by 100 view gets a circle of radius 50
        // centred at (100, 50).
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
