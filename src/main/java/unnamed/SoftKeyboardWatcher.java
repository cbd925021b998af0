/*
 * Detects the soft keyboard appearing and disappearing by watching the global layouts of a view.
 * On every layout pass it compares the root view's height with the visible window frame and turns
 * the difference into a shown/hidden state. It notifies registered listeners only when that state
 * flips.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘状态监听
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface KeyboardListener {
		void onShown(int keyboardHeight);
		void onHidden();
	}

	private final View targetView;
	private boolean keyboardShowing;
	private int keyboardHeight;
	private final List<KeyboardListener> listeners = new LinkedList<>();

	/**
	 * Registers itself with the view tree at construction, so callbacks begin with the next
	 * layout. The flag sets the state that the first comparison starts from.
	 */
	public SoftKeyboardWatcher(View targetView, boolean keyboardShowing) {
		this.targetView = targetView;
		this.keyboardShowing = keyboardShowing;
		targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public SoftKeyboardWatcher(View targetView) {
		this(targetView, false);
	}

	/**
	 * Example: root 1920, frame top 0 and bottom 1100 give heightDiff 820, which exceeds 100, so
	 * listeners are told the keyboard is 820 px tall. A diff of exactly 100 changes nothing. A
	 * non-zero frame top adds that strip to the reported height.
	 */
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		targetView.getWindowVisibleDisplayFrame(r);
		int screenHeight = targetView.getRootView().getHeight();
		int heightDiff = screenHeight - (r.bottom - r.top);
		int keyboardThreshold = 100;

		if (!keyboardShowing && heightDiff > keyboardThreshold) {
			keyboardShowing = true;
			notifyShown(heightDiff);
		} else if (keyboardShowing && heightDiff < keyboardThreshold) {
			keyboardShowing = false;
			notifyHidden();
		}
	}

	/**
	 * Changes the state without notifying listeners. This can suppress or force the next
	 * transition.
	 */
	public void setKeyboardShowing(boolean show) {
		keyboardShowing = show;
	}

	public boolean isKeyboardShowing() {
		return keyboardShowing;
	}

	/**
	 * Holds the value from the last shown event; hiding does not reset it.
	 */
	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	/**
	 * Listeners are called in the order they were added. Adding the same listener twice makes it
	 * fire twice, and null entries are skipped.
	 */
	public void addListener(KeyboardListener listener) {
		listeners.add(listener);
	}

	public void removeListener(KeyboardListener listener) {
		listeners.remove(listener);
	}

	private void notifyShown(int keyboardHeight) {
		this.keyboardHeight = keyboardHeight;
		for (KeyboardListener listener : listeners) {
			if (listener != null) {
				listener.onShown(keyboardHeight);
			}
		}
	}

	private void notifyHidden() {
		for (KeyboardListener listener : listeners) {
			if (listener != null) {
				listener.onHidden();
			}
		}
	}
}
