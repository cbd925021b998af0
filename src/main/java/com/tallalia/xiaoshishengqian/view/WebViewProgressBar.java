/*
 * Thin bar that fills a strip from the left edge in proportion to a percentage set through
 * setProgress.
 */
package com.tallalia.xiaoshishengqian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义加载进度条
 */

public class WebViewProgressBar extends View {
    // 默认线条的宽度
    private static final int STROKE_WIDTH = 5;

    /**
     * Starts at 1 so a sliver shows before the first update; values are read as percent of the
     * width.
     */
    private int progress = 1;
    private Paint paint;

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint(Context context) {
        // paint is still null here, so getPaint returns a new dither-flagged Paint that becomes
        // the field.
        paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps int precision: width 1000 at progress 45 gives 450.
        // The bar is STROKE_WIDTH pixels tall whatever the view height.
        int xEnd = getWidth() * progress / 100;
        canvas.drawRect(0, 0, xEnd, STROKE_WIDTH, paint);
    }

    public Paint getPaint() {
        if (paint != null) {
            return paint;
        } else {
            return new Paint(Paint.DITHER_FLAG);
        }
    }
}
