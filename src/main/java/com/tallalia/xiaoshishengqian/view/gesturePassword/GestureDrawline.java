package com.tallalia.xiaoshishengqian.view.gesturePassword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格：画出3x3的点和连线，并处理手指的滑动。
 * Points are numbered 0 to 8, row by row from the top left. The drawn password is the string of
 * the touched points' numbers in order, e.g. an "L" down the left column and along the bottom is
 * "03678". Each point can be used once. Sliding straight over a point between two touched points
 * takes it in as well, the way a finger crossing it would.
 */
public class GestureDrawline extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#C9C9C9");    // 未选中
    private static final int COLOR_SELECTED = Color.parseColor("#2799FF");  // 已选中
    private static final int COLOR_ERROR = Color.parseColor("#E64340");     // 验证失败

    private final GestureContentView mContentView;
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float[] mCenterX = new float[9];
    private final float[] mCenterY = new float[9];
    private float mRadius;

    private final List<Integer> mSelected = new ArrayList<>();  // 已连接的点，按顺序
    private float mFingerX, mFingerY;
    private boolean mDrawing;       // 手指按下且已连到第一个点
    private boolean mFinished;      // 已抬手，等待清除
    private boolean mErrorState;    // 以错误颜色显示

    GestureDrawline(Context context, GestureContentView contentView) {
        super(context);
        mContentView = contentView;
        mPointPaint.setStrokeWidth(dp(1.5f));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(3));
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a square centred in the view; each point sits in the middle of its cell.
        float side = Math.min(w, h);
        float cell = side / 3f;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        for (int i = 0; i < 9; i++) {
            mCenterX[i] = left + cell * (i % 3) + cell / 2f;
            mCenterY[i] = top + cell * (i / 3) + cell / 2f;
        }
        mRadius = cell * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = mErrorState ? COLOR_ERROR : COLOR_SELECTED;
        // 连线
        mLinePaint.setColor(activeColor);
        for (int i = 1; i < mSelected.size(); i++) {
            int from = mSelected.get(i - 1);
            int to = mSelected.get(i);
            canvas.drawLine(mCenterX[from], mCenterY[from], mCenterX[to], mCenterY[to], mLinePaint);
        }
        if (mDrawing && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(mCenterX[last], mCenterY[last], mFingerX, mFingerY, mLinePaint);
        }
        // 九个点：未选中为空心圆，选中为带实心圆心的圆
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelected.contains(i);
            mPointPaint.setColor(selected ? activeColor : COLOR_NORMAL);
            mPointPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPointPaint);
            if (selected) {
                mPointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3f, mPointPaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finished pattern stays on screen until the screen clears it; touches meanwhile are
        // ignored.
        if (mFinished || !isEnabled()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mSelected.clear();
                mErrorState = false;
                mDrawing = false;
                touchAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < event.getHistorySize(); h++) {
                    touchAt(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                touchAt(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchAt(x, y);
                mDrawing = false;
                if (!mSelected.isEmpty()) {
                    mFinished = true;
                    invalidate();
                    mContentView.onPatternFinished(getPassword());
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clear();
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Follows the finger to (x, y) and connects the point under it, if any.
     */
    private void touchAt(float x, float y) {
        mFingerX = x;
        mFingerY = y;
        int point = findPoint(x, y);
        if (point < 0 || mSelected.contains(point)) {
            return;
        }
        if (!mSelected.isEmpty()) {
            // 两点正中间的点若还未连接，一并连上（如0到2经过1）
            int last = mSelected.get(mSelected.size() - 1);
            int lastRow = last / 3, lastCol = last % 3;
            int row = point / 3, col = point % 3;
            if ((lastRow + row) % 2 == 0 && (lastCol + col) % 2 == 0) {
                int middle = (lastRow + row) / 2 * 3 + (lastCol + col) / 2;
                if (!mSelected.contains(middle)) {
                    mSelected.add(middle);
                }
            }
        }
        mSelected.add(point);
        if (!mDrawing) {
            mDrawing = true;
            mContentView.onPatternStarted();
        }
    }

    private int findPoint(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - mCenterX[i];
            float dy = y - mCenterY[i];
            if (dx * dx + dy * dy <= mRadius * mRadius) {
                return i;
            }
        }
        return -1;
    }

    private String getPassword() {
        StringBuilder password = new StringBuilder();
        for (int point : mSelected) {
            password.append(point);
        }
        return password.toString();
    }

    /**
     * Shows the drawn pattern in the error colour (a failed verification).
     */
    void showError() {
        mErrorState = true;
        invalidate();
    }

    /**
     * Wipes the pattern and accepts a new one.
     */
    void clear() {
        mSelected.clear();
        mDrawing = false;
        mFinished = false;
        mErrorState = false;
        invalidate();
    }

    /**
     * 设置手势密码时的回调（SetGesturePasswordActivity）
     */
    public interface GestureCallBack {
        void onDrawStarted();

        /**
         * @param password 绘制的点序号串
         */
        void onDrawFinished(String password);

        void onDrawCleared();
    }

    /**
     * 设置或验证手势密码时的回调：设置模式下回调onGestureComplete，验证模式下回调onGestureVerified或onGestureError
     */
    public interface OnGestureEventListener {
        void onGestureComplete(String password);

        void onGestureVerified();

        void onGestureError();
    }

    /**
     * 解锁时的回调：设置模式下回调onGestureDrawn，验证模式下回调onVerifySuccess或onVerifyFailed
     */
    public interface OnGestureListener {
        void onGestureDrawn(String password);

        void onVerifyFailed();

        void onVerifySuccess();
    }
}
