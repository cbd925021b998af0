/*
 * Image view the user can drag with a finger inside a limited band, and that treats a nearly
 * stationary touch as a click. onSizeChanged caches half its own size, the display width and the
 * status bar height, and onTouchEvent uses them to bound where dragging is accepted. ACTION_DOWN
 * records the press, ACTION_MOVE shifts the view once the finger has moved far enough, and
 * ACTION_UP calls the listener from setOnViewClickLisenner when raw movement stayed small.
 */
package com.tallalia.xiaoshishengqian.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tallalia.xiaoshishengqian.application.App;

import unnamed.DeviceUtils;

public class MoveView extends AppCompatImageView {


    private View.OnClickListener clickListener;
    private int screenWidth;
    private int screenHeight;
    /**
     * Half sizes serve as margins for the raw finger position in the drag bounds check.
     */
    private int halfWidth;
    private int halfHeight;
    /**
     * View-relative down position drives drag offsets; the raw screen values only decide whether
     * the gesture is a click.
     */
    int downX;
    int downY;
    int rawDownX;
    int rawDownY;

    public MoveView(Context context) {
        super(context);
        setClickable(true);
    }

    public MoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public MoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        halfWidth = width/2;
        halfHeight = height/2;
        //获得屏幕宽度和状态栏高度
        screenWidth = DeviceUtils.getDisplayWidth(App.getApplicationInstance());
        // screenHeight holds the status bar height, the top offset of the allowed drag band.
        screenHeight = DeviceUtils.getStatusBarHeight(App.getApplicationInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //view中的x坐标
        int x = (int) event.getX();
        int y = (int) event.getY();
        //屏幕上的x坐标
        int rawx = (int) event.getRawX();
        int rawy = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下的坐标
                downX = x;
                downY = y;
                rawDownX = rawx;
                rawDownY = rawy;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果外层也有滑动手势就禁止了，这样使用这个组件才能不受外层滑动手势的干扰。
                getParent().requestDisallowInterceptTouchEvent(true);

                // The allowed vertical band is 200dp tall, measured from below the status bar.
                int ay = DeviceUtils.dpToPx(200.0F);
                //计算移动距离
                int moveX = x - downX;
                // x and y are relative to the view, which moves with the finger, so moveX stays
                // the offset from the grab point: down at local x 30, finger at 90 gives moveX 60,
                // the view shifts 60px right, and the finger is back at local x 30.
                int moveY = y - downY;
                //不能拖出控件已经屏幕边缘
                if ((Math.abs(moveX) > 50 || Math.abs(moveY) > 50) && (rawx >= halfWidth && rawx <= (screenWidth - halfWidth) && rawy > (halfHeight + screenHeight) && rawy < (ay + screenHeight - halfHeight))) {
                    int startX = (int) (getX() + moveX);// 获取起点的X坐标位置
                    int startY = (int) (getY() + moveY);// 获加起点Y坐标位置
                    //控件随手移动
                    setX(startX);
                    setY(startY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Under 10px of raw movement on both axes counts as a click; this up event is then
                // reported as not consumed.
                if(Math.abs(rawx-rawDownX)<10&&Math.abs(rawy-rawDownY)<10){
                    clickListener.onClick(this);
                    return false;
                }

        }
        // Consuming the down event is what makes later move and up events reach this method.
        return true;
    }

    /**
     * view监听
     * @param clickListener
     */
    public void setOnViewClickLisenner(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
