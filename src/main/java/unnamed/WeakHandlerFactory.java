/*
 * Builds a Handler that holds its MessageCallback only through a WeakReference and forwards each
 * message while the callback is still reachable elsewhere, so callers must keep their own strong
 * reference.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandlerFactory {

    /**
     * 弱引用Handler
     */
    public static class WeakMessageHandler extends Handler {
		private WeakReference<MessageCallback> callbackRef;

		public WeakMessageHandler(MessageCallback callback){
			super();
			callbackRef = new WeakReference<>(callback);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once the callback has been collected, messages are dropped silently.
			if(callbackRef != null && callbackRef.get() != null){
				callbackRef.get().handle(msg);
			}
		}
	}

	/**
	 * 建立弱引用Handler
	 */
	public static Handler create(MessageCallback callback){
		return new WeakMessageHandler(callback);
	}

	/**
	 * 消息回调接口
	 */
	public interface MessageCallback{
    	void handle(Message msg);
	}

}
