/*
 * Finds each view that ManagerSecurityPasswordActivity declares with @BindView and assigns it to
 * that field, then clears the fields again on unbind. Lookups run against the source view by
 * resource id. The string passed with each lookup names the field for the error that a missing
 * view raises. One binding object serves one target and can be unbound once.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


public class ManagerSecurityPasswordActivity_ViewBinding implements Unbinder {
    private ManagerSecurityPasswordActivity target;

    @UiThread
    public ManagerSecurityPasswordActivity_ViewBinding(ManagerSecurityPasswordActivity target) {
        // Without an explicit root, the activity window's decor view is searched, so the layout
        // must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManagerSecurityPasswordActivity_ViewBinding(ManagerSecurityPasswordActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType also casts the found view to the class given. A view with this id
        // but of another type fails here rather than at first use.
        target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
        target.switchGesturePassword = Utils.findRequiredViewAsType(source, R.id.switch_gesture_password, "field 'switchGesturePassword'", Switch.class);
        target.clModifyGesturePassword = Utils.findRequiredViewAsType(source, R.id.cl_modify_gesture_password, "field 'clModifyGesturePassword'", ConstraintLayout.class);
        target.clSwitchGesturePassword = Utils.findRequiredViewAsType(source, R.id.cl_switch_gesture_password, "field 'clSwitchGesturePassword'", ConstraintLayout.class);
        // The two divider fields are plain View, so they use the untyped lookup with no cast.
        target.diverGesturePassword = Utils.findRequiredView(source, R.id.diver_gesture_password, "field 'diverGesturePassword'");
        target.switchFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'switchFingerprint'", Switch.class);
        target.clSwitchFingerprint = Utils.findRequiredViewAsType(source, R.id.cl_switch_fingerprint, "field 'clSwitchFingerprint'", ConstraintLayout.class);
        target.diverModifyGesturePassword = Utils.findRequiredView(source, R.id.diver_modify_gesture_password, "field 'diverModifyGesturePassword'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ManagerSecurityPasswordActivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The back-reference is dropped first, so this object no longer holds the activity even
        // though the field nulling follows.
        this.target = null;
        target.baseTitleBar = null;
        target.switchGesturePassword = null;
        target.clModifyGesturePassword = null;
        target.clSwitchGesturePassword = null;
        target.diverGesturePassword = null;
        target.switchFingerprint = null;
        target.clSwitchFingerprint = null;
        target.diverModifyGesturePassword = null;
    }
}
