/*
 * Waiting screen that counts down waitTime seconds and then opens GetMoneyActivity and finishes.
 * The count comes from the intent, with 5 as the default. WaitCountDown is an inner class that
 * updates the countdown text each second and launches the next screen when it finishes.
 * countDownTimer is shared by the timer, onDestroy and onBackPressed, and whichever path ends the
 * wait sets it to null so that it is not cancelled twice. Pressing back cancels the countdown and
 * goes straight to the same screen.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import unnamed.BaseActivity;
import unnamed.ImageLoader;

//撞库中
public class HitDatabaseWaittingActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;

    @BindView(R.id.tv_time_count)
    TextView tvTimeCount;

    @BindView(R.id.tv_time_tips)
    TextView tvTimeTips;

    @BindView(R.id.iv_active_waitting)
    ImageView ivActiveWaitting;

    private WaitCountDown countDownTimer;//倒计时

    /**
     * Default of 5 seconds. If extras exist but lack waitTime, getInt returns 0.
     */
    private int waitTime = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_hit_database_waitting;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initView() {
    }

    @Override
    public void hideLoading() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            waitTime = bundle.getInt("waitTime");
        }
        tvTimeTips.setText(Html.fromHtml(getResources().getString(R.string.active_credit_waiting_time, waitTime)));
        // The extra second makes the display start at the full count. With waitTime 5 the timer
        // runs 6000 ms, and its first tick sees just under 6000 ms, which shows "05"; the tick at
        // just under 1000 ms shows "00".
        countDownTimer = new WaitCountDown((waitTime + 1) * 1000);
        countDownTimer.start();
    }

    @Override
    public void initListener() {
        baseTitleBar.setTitle(getResources().getString(R.string.get_credit)).setImmersionBar(immersionBar);
        ImageLoader.load(this, R.mipmap.icon_hit_database_waitting, ivActiveWaitting);
    }

    //读秒
    public class WaitCountDown extends CountDownTimer {

        public WaitCountDown(long millisInFuture) {
            super(millisInFuture, 1000); //第一个参数为总时间，第二个参数为间隔时间
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //millisUntilFinished 剩余时间
            long sec = millisUntilFinished / 1000;
            String secStr = String.valueOf(sec);
            // Single digits are zero-padded, for example 7 becomes "07"; values from 10 up stay as
            // they are.
            if (sec < 10) {
                secStr = "0" + sec;
            }
            tvTimeCount.setText(getResources().getString(R.string.withdraw_amount_waiting_time, secStr));
            // The timer is ended on the "00" tick instead of running out its last second.
            // Cancelling first stops the timer from calling onFinish a second time, which would
            // launch the next screen twice.
            if (sec == 0) {
                this.cancel();
                this.onFinish();
            }
        }

        @Override
        public void onFinish() {// 计时完毕的方法
            // Clearing the field lets onDestroy skip cancelling a timer that has already finished.
            countDownTimer = null;
            startActivity(HitDatabaseWaittingActivity.this, GetMoneyActivity.class);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks after the screen is destroyed, so they no longer update views or
        // launch GetMoneyActivity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes forward to GetMoneyActivity instead of returning to the previous screen, after
        // stopping the timer so that it cannot launch it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        startActivity(this, GetMoneyActivity.class);
        finish();
    }
}
