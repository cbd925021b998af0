/*
 * A TextView whose text paint carries a horizontal linear gradient that slides across the text; it
 * redraws on a delay to animate. The gradient is built once, on the first size change that reports
 * a positive width; each onDraw then shifts it and schedules the next frame.
 */
package com.tallalia.xiaoshishengqian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {

    /**
     * Zero means the gradient has not been built. Once set, the width is never updated, so later
     * size changes keep the first one.
     */
    private int viewWidth = 0;
    private int translateX = 0;
    private Paint paint;
    private LinearGradient gradient;
    private Matrix matrix;
    private boolean animating = true;
    /**
     * Read only when the gradient is built, so setTextColors takes effect only before the first
     * size change. The three equal greys give no visible sweep.
     */
    private int[] colors = new int[] {0xFFACACAC, 0xFFACACAC, 0xFFACACAC};
    private long invalidateDelay = 200;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (0 == viewWidth) {
            viewWidth = getMeasuredWidth();
            if (viewWidth > 0) {
                paint = getPaint();
                // Spans from -width to 0; MIRROR tiling repeats it back and forth across the rest
                // of the text.
                gradient = new LinearGradient(
                        -viewWidth * 1.0f, 0,
                        0, 0,
                        colors,
                        null,
                        Shader.TileMode.MIRROR);
                paint.setShader(gradient);
                matrix = new Matrix();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating && null != matrix) {
            // Example: with width 400 each frame adds 40. Going from -400 to 840 takes 31 frames,
            // after which the offset wraps to -400, giving about 6.2 seconds per cycle at the
            // default 200ms delay.
            translateX += viewWidth / 10;
            if(translateX > 2 * viewWidth) {
                translateX = -viewWidth;
            }
            matrix.setTranslate(translateX, 0);
            gradient.setLocalMatrix(matrix);
            // Frames keep being scheduled only after the matrix exists.
            postInvalidateDelayed(invalidateDelay);
        }
    }

    /*
     * Sets gradient colors
     */
    public void setTextColors(int... colors) {
        this.colors = colors;
    }

    /*
     * Set invalidate delay, that is text refresh rate
     */
    public void setInvalidateDelay(long invalidateDelay) {
        this.invalidateDelay = invalidateDelay;
    }
}
