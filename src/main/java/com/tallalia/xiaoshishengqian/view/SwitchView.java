/*
 * Toggle switch drawn as a pill-shaped track with a round thumb, its colours and starting state
 * read from the SwitchView attributes. onSizeChanged makes the track cover the whole view, and
 * onDraw picks the track colour and the thumb's end from checked. A click toggles checked and then
 * notifies the listener, while setChecked only changes state and redraws.
 */
package com.tallalia.xiaoshishengqian.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tallalia.xiaoshishengqian.R;


/**
 * Android开关控件
 */
public class SwitchView extends View implements View.OnClickListener {

    //整个View控件的宽度
    private int viewWidth;
    //View控件的高度
    private int viewHeight;
    //关闭时的颜色
    private int offColor;
    //打开时的颜色
    private int onColor;
    //SwitchButton是否打开了
    private boolean checked;
    //整个背景的画笔
    private Paint bgPaint;
    //里面小圆点的画笔
    private Paint thumbPaint;
    //整个空间所在的矩形
    private RectF trackRect;
    //小圆点的颜色
    private int thumbColor;
    //状态切换监听接口
    private OnCheckedChangeListener checkedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints exist and the click handler is registered before attributes are read; offColor
        // and onColor fall back to fixed hex colours.
        initPaints();

        // The switch starts checked by default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        thumbColor = a.getColor(R.styleable.SwitchView_sv_thumbColor, Color.WHITE);
        checked = a.getBoolean(R.styleable.SwitchView_sv_checked, true);
        offColor = a.getColor(R.styleable.SwitchView_sv_offColor, Color.parseColor("#cecece"));
        onColor = a.getColor(R.styleable.SwitchView_sv_onColor, Color.parseColor("#46d0c3"));
        a.recycle();
    }
    /**
     * 初始化画笔
     */
    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The view is its own click listener, so a later external setOnClickListener call replaces
        // the toggling.
        setOnClickListener(this);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    /**
     * 获取控件的高度，宽度信息，控件大小改变时调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The track is rebuilt at each size change and spans the full view bounds.
        trackRect = new RectF();
        trackRect.left = 0;
        trackRect.right = viewWidth;
        trackRect.top = 0;
        trackRect.bottom = viewHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Radius of half the height makes semicircular ends; for 100x40 the radius is 20 and the
        // thumb radius 18, a 2px inset. The thumb is centred at (80,20) when unchecked and at
        // (20,20) when checked. Halving uses int division, so height 41 also gives 20.
        if (!checked) {
            bgPaint.setColor(offColor);
            canvas.drawRoundRect(trackRect, viewHeight / 2, viewHeight / 2, bgPaint);

            thumbPaint.setColor(thumbColor);
            canvas.drawCircle(viewWidth - viewHeight / 2, viewHeight / 2, viewHeight / 2 - 2, thumbPaint);
        } else {
            bgPaint.setColor(onColor);
            canvas.drawRoundRect(trackRect, viewHeight / 2, viewHeight / 2, bgPaint);

            thumbPaint.setColor(thumbColor);
            canvas.drawCircle(viewHeight / 2, viewHeight / 2, viewHeight / 2 - 2, thumbPaint);
        }
    }

    public void setChecked(boolean on) {
        checked = on;
        invalidate();
    }

    public boolean getSwitchStatus(){
        return checked;
    }

    /**
     * 点击的时候切换选中状态
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // State changes before the callback, so the listener receives the new value.
        setChecked(!checked);
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 状态监听回调接口
     */
    public interface OnCheckedChangeListener {
        /**
         * 当状态改变后回调
         * @param view SwitchButton对象本身
         * @param isChecked 现在的状态
         */
        void onCheckedChanged(SwitchView view, boolean isChecked);
    }
}
