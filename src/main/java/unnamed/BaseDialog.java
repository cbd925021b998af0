/*
 * Base DialogFragment whose subclasses supply a layout id and bind its views. Callers set size,
 * gravity, dim, animation and cancel behaviour through setters before showing. onCreateView
 * inflates and binds the layout. onStart applies the stored settings to the window each time the
 * dialog starts. show adds the fragment under its class name, so at most one dialog per class is
 * attached to a given FragmentManager.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;

public abstract class BaseDialog extends DialogFragment {

    private float dimAmount = 0.5F;
    @StyleRes
    private int animationRes;
    private int width;
    private int height;
    private int horizontalMargin;
    protected boolean isCancelable;
    protected boolean isBottomSheet;
    protected boolean isCanceledOnTouchOutside;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // What a dialog shows and its listeners are set in fields before it is shown and are not
        // saved, so a dialog that the system recreates closes instead of showing unbound.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return null;
        }
        // A transparent window background leaves the inflated layout as the only thing drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = null;
        // A layout id of 0 gives no view, and onBindView is then not called.
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), container, false);
            onBindView(view);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams windowParams = window.getAttributes();

        windowParams.gravity = Gravity.CENTER_VERTICAL;

        if (isBottomSheet) {
            windowParams.gravity = Gravity.BOTTOM;
            // A bottom sheet gets a default window animation only when none was set.
            if (animationRes == 0) {
                setAnimation(R.style.bottom_dialog_WindowAnim);
            }
        }

        // Without a fixed width the dialog fills the screen minus the margin on both sides
        if (width == 0) {
            windowParams.width = DeviceUtils.getDisplayWidth(App.getApplicationInstance()) - DeviceUtils.dpToPx(horizontalMargin) * 2;
        } else {
            windowParams.width = DeviceUtils.dpToPx(width);
        }

        if (height == 0) {
            // Zero height lets the window wrap its content.
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            windowParams.height = DeviceUtils.dpToPx(height);
        }

        windowParams.dimAmount = dimAmount;
        window.setWindowAnimations(animationRes);
        window.setAttributes(windowParams);

        // super is called because the override below only stores the flag. Values set later take
        // effect at the next onStart.
        super.setCancelable(isCancelable);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void show(FragmentManager manager) {
        // The tag is the canonical class name, so showing while a dialog of the same class is
        // attached does nothing.
        if (manager.findFragmentByTag(getClass().getCanonicalName()) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, getClass().getCanonicalName());
            transaction.commit();
        }
    }

    public abstract int getLayoutId();
    public abstract void onBindView(View view);

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setAnimation(@StyleRes int animation) {
        animationRes = animation;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setBottomSheet(boolean bottomSheet) {
        isBottomSheet = bottomSheet;
    }

    /**
     * False before the dialog exists and once it stops showing.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Callback receiving the dialog's view, the dialog and a saved-state bundle.
     */
    public interface OnDialogViewCreatedListener {
        void onDialogViewCreated(View view, DialogFragment dialog, Bundle state);
    }

    public interface OnDialogViewListener {
        void onDialogView(View v, DialogFragment dialog);
    }

}
