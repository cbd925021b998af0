/*
 * Draws a small 3x3 preview of a gesture, with points numbered 0 to 8 row by row. Points whose
 * digit appears in the path string are filled in the selected colour, and the others are outlined
 * in grey. setPath stores the string and redraws.
 */
package com.tallalia.xiaoshishengqian.view.gesturePassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的缩略图：3x3的小点，高亮已绘制手势经过的点（序号同GestureDrawline，0到8）。
 */
public class LockIndicator extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#C9C9C9");
    private static final int COLOR_SELECTED = Color.parseColor("#2799FF");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mPath = "";

    public LockIndicator(Context context) {
        this(context, null);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A stroke width equal to the display density draws 1 dp outlines.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * 设置要高亮的手势，""或null时全部不高亮
     */
    public void setPath(String path) {
        // Null becomes "", so onDraw can call indexOf without a null check.
        mPath = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // If the area inside the padding has zero or negative size, nothing is drawn.
        if (side <= 0) {
            return;
        }
        float cell = side / 3f;
        // This centres the square in the padded area. For example, with a 300x200 view and no
        // padding, side is 200, left is 50, cell is about 66.7 and the radius is 20.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        float radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            // Only whether a digit is present matters, so the order and repeats in the path are
            // ignored, and characters other than '0' to '8' change nothing.
            boolean selected = mPath.indexOf((char) ('0' + i)) >= 0;
            mPaint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + cell * (i % 3) + cell / 2f, top + cell * (i / 3) + cell / 2f, radius, mPaint);
        }
    }
}
