/*
 * Shows a full-screen startup ad screen, then opens MainActivity and closes itself. initListener
 * reads the ad URL from the launching intent. If there is none, it posts a finish message at once;
 * otherwise a SkipTimer counts down and posts the same message when it runs out or when the skip
 * button is pressed. The message reaches handle through a handler built by WeakHandlerFactory, so
 * every exit path leads to one navigation call. onDestroy cancels the timer and drops queued
 * messages, so nothing navigates after the activity is gone.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;

import unnamed.BaseActivity;
import unnamed.WeakHandlerFactory;

public class AdvertisementActivity extends BaseActivity implements WeakHandlerFactory.MessageCallback {
    /**
     * The only message code handle reacts to; both the empty-URL path and SkipTimer send it.
     */
    private final static int MSG_AD_FINISH = 10086;
    private Handler handler;
    private String adUrl;
    /**
     * Stays null when there is no ad URL, and is set back to null after a skip or on destroy, so
     * the null checks elsewhere keep the finish message from being sent twice.
     */
    private SkipTimer skipTimer;

    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;
    @BindView(R.id.iv_bg_ad)
    ImageView mIvBgAd;
    @BindView(R.id.btn_skip)
    Button mBtnSkip;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mBtnSkip.setOnClickListener(this);
    }

    @Override
    public int getContentLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_advertisement;
    }

    @Override
    public void initListener() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            adUrl = bundle.getString("startAdUrl");
        }

        handler = WeakHandlerFactory.create(this);

        // Without an ad, go straight on; otherwise show it for four seconds
        if (TextUtils.isEmpty(adUrl)) {
            handler.sendEmptyMessage(MSG_AD_FINISH);
        } else {
            skipTimer = new SkipTimer(4 * 1000);
            skipTimer.start();
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.btn_skip:
                // cancel stops further ticks, the manual onFinish posts the finish message at
                // once, and nulling the field makes a second tap do nothing.
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer.onFinish();
                    skipTimer = null;
                }
                break;
        }
    }

    @Override
    public void handle(Message message) {
        switch (message.what) {
            case MSG_AD_FINISH:
                initImmersionBar();
                break;
        }
    }

    private void initImmersionBar() {
        startActivityAndFinish(this, MainActivity.class);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        if (handler != null) {
            // A null token removes every pending callback and message, including a queued
            // MSG_AD_FINISH, so a destroyed activity does not go on to start MainActivity.
            handler.removeCallbacksAndMessages(null);
        }

    }

    public class SkipTimer extends CountDownTimer {

        public SkipTimer(long millisInFuture) {
            // Ticks once per 1000 ms, so a 4000 ms run updates the skip button about once a
            // second.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down: 2999 ms left gives 2, and anything under 1000 ms gives
            // 0, which shows the plain skip text instead of the countdown text.
            long seconds = millisUntilFinished / 1000;
            mBtnSkip.setText(seconds == 0 ? getResources().getString(R.string.skip) : getResources().getString(R.string.ad_skip_tips, String.valueOf(seconds)));

            // At 0 the timer finishes early instead of waiting for its own last callback; cancel
            // first keeps CountDownTimer from calling onFinish a second time.
            if (seconds == 0) {
                cancel();
                onFinish();
            }
        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessage(MSG_AD_FINISH);
        }
    }

}
