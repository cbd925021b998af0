package unnamed;

import android.os.CountDownTimer;

import com.tallalia.xiaoshishengqian.entities.EventBusBean;

/**
 * Publishes each second of the countdown on the event bus under a fixed key.
 */
public class VerifyCodeTimer extends CountDownTimer {

    public VerifyCodeTimer(long millisInFuture) {
        super(millisInFuture, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long time = 0;
        if (millisUntilFinished > 0) {
            time = millisUntilFinished / 1000;
        }
        // Ticks and the finish event both carry a Long, which subscribers cast to long.
        EventBusUtils.post(new EventBusBean("VERDIFY_CODE_COUNTDOWN", Long.valueOf(time)));
    }

    @Override
    public void onFinish() {
        EventBusUtils.post(new EventBusBean("VERDIFY_CODE_COUNTDOWN", Long.valueOf(0)));
    }
}
