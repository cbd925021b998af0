/*
 * An EditText that shows a 15dp clear icon at its right edge and empties the text when that icon
 * is tapped. The icon comes from the etd_clearDrawable attribute, or from a default mipmap when
 * the attribute is absent. A text watcher shows the icon only while there is text, onFocusChange
 * toggles it by focus state, and onTouchEvent checks each finger release against the icon's area.
 * Autofill is turned off on API 26 and later.
 */
package com.tallalia.xiaoshishengqian.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.tallalia.xiaoshishengqian.R;

import unnamed.DeviceUtils;

public class EditTextWithDel extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Read from attributes by the two- and three-argument constructors; the one-argument
     * constructor always gets the default.
     */
    private Drawable clearDrawable;
    private Context context;

    public EditTextWithDel(Context context) {
        super(context);
        this.context = context;
        initClearButton();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The TypedArray is recycled as soon as the drawable is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithDel);
        clearDrawable = typedArray.getDrawable(R.styleable.EditTextWithDel_etd_clearDrawable);
        typedArray.recycle();
        initClearButton();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithDel);
        clearDrawable = typedArray.getDrawable(R.styleable.EditTextWithDel_etd_clearDrawable);
        typedArray.recycle();
        initClearButton();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The icon is hidden while focused and shown on losing focus, even when the field is
            // empty.
            setCompoundDrawables(null, null, null, null);
        } else {
            clearDrawable.setBounds(0, 0, DeviceUtils.dpToPx(15.0F), DeviceUtils.dpToPx(15.0F));
            setCompoundDrawables(null, null, clearDrawable, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void initClearButton() {
        // Falls back to the default icon when the attribute was not set.
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(R.mipmap.edt_delete_all);
        }
        // Runs after every edit, including the setText("") from a tap on the icon, so the icon
        // disappears once the text is cleared.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) { updateClearIcon(); }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // Sets the starting state for any text that is already present.
        updateClearIcon();
        disableAutofill();
    }

    private void disableAutofill() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    public void setDrawableIsShow(boolean isShow) {
        // The icon is shown only when asked for and the field holds text.
        if (!isShow || length() <= 0) {
            setCompoundDrawables(null, null, null, null);
        } else {
            clearDrawable.setBounds(0, 0, DeviceUtils.dpToPx(15.0F), DeviceUtils.dpToPx(15.0F));
            setCompoundDrawables(null, null, clearDrawable, null);
        }
    }

    private void updateClearIcon() {
        if (length() <= 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // Fixed 15dp square bounds; onTouchEvent reads their height to find the icon
            // vertically.
            clearDrawable.setBounds(0, 0, DeviceUtils.dpToPx(15.0F), DeviceUtils.dpToPx(15.0F));
            setCompoundDrawables(null, null, clearDrawable, null);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            // Example: with width 300, total right padding 60 and plain right padding 10, a hit
            // needs x between 240 and 290. With height 100 and an icon 45px tall the icon starts
            // at 27, so y must lie between 27 and 72. While the bounds are still empty the height
            // is 0 and no tap counts.
            boolean clickDrawableX = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
            int drawableHeight = clearDrawable.getBounds().height();
            int y = (int) event.getY();
            int drawableStartY = (getHeight() - drawableHeight) / 2;
            boolean clickDrawableY = y > drawableStartY && y < (drawableStartY + drawableHeight);
            if (clickDrawableX && clickDrawableY) {
                setText("");
            }
        }
        // The event always goes to the superclass, so cursor placement and focus still work.
        return super.onTouchEvent(event);
    }
}
