/*
 * Counts down on a button in one-second steps, showing the remaining whole seconds as its text.
 * When time runs out it restores the button for another request and notifies a handler. A silent
 * timer leaves the button as its last tick set it and only sends the message.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;

public class CountDownButtonTimer extends CountDownTimer {

    private boolean silent;
    private Button button;
    private Context context;
    private int msgWhat;
    private Handler handler;

    public CountDownButtonTimer(long millisInFuture, Button button, Handler handler) {
        this(millisInFuture, button, handler, false);
    }

    public CountDownButtonTimer(long millisInFuture, Button button, Handler handler, boolean silent) {
        // The interval is fixed at 1000 ms. Every finish message uses the what value 5000, so a
        // handler identifies this timer's message by that code.
        super(millisInFuture, 1000);
        this.button = button;
        this.handler = handler;
        this.msgWhat = 5000;
        this.silent = silent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long time = 0;
        if (millisUntilFinished > 0) {
            // Integer division truncates: 59,700 ms remaining shows as "59秒".
            time = millisUntilFinished / 1000;
        }
        if (button != null) {
            button.setText(time + "秒");
        }
    }

    @Override
    public void onFinish() {
        if(button!=null && !silent){
            button.setText("重新获取");
            button.setEnabled(true);
            button.setBackgroundResource(R.color.transparent);
            button.setTextColor(App.getApplicationInstance().getResources().getColor(R.color.color_FF6D6A));
        }
        // The message is sent in silent mode too, so the handler is told about every finish.
        if(handler!=null){
            Message msg = new Message();
            msg.what = msgWhat;
            handler.sendMessage(msg);
        }
    }
}
