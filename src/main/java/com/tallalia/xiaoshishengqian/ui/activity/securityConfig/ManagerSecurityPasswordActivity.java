/*
 * Shows whether the logged-in account has a gesture password and fingerprint unlock, and opens the
 * screens that change them. initData gets the account name from CacheStore and asks
 * PhoneDataHelper for that account's stored gesture password and fingerprint flag, which set the
 * two switches. The fingerprint row is hidden when the SDK is below M or no fingerprint hardware
 * is detected. onViewClick opens the set, modify or close screens, or asks before turning
 * fingerprint off. onMessageEvent keeps the switches in step with state events that those screens
 * post, and closes this screen on logout.
 */
package com.tallalia.xiaoshishengqian.ui.activity.securityConfig;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.CacheStore;
import unnamed.DeviceUtils;
import unnamed.DialogHelper;
import unnamed.EventBusUtils;
import unnamed.PhoneDataHelper;

@EventBusUtils.EventBusRegister
public class ManagerSecurityPasswordActivity extends BaseActivity {
    @BindView(R.id.switch_gesture_password)
    Switch switchGesturePassword;

    @BindView(R.id.cl_modify_gesture_password)
    ConstraintLayout clModifyGesturePassword;

    @BindView(R.id.cl_switch_gesture_password)
    ConstraintLayout clSwitchGesturePassword;

    /**
     * Visible only while the fingerprint row is hidden (see initData), until a
     * GESTURE_PASSWORD_STATE event sets it from the gesture state instead.
     */
    @BindView(R.id.diver_gesture_password)
    View diverGesturePassword;

    @BindView(R.id.switch_fingerprint)
    Switch switchFingerprint;

    @BindView(R.id.cl_switch_fingerprint)
    ConstraintLayout clSwitchFingerprint;

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;

    @BindView(R.id.diver_modify_gesture_password)
    View diverModifyGesturePassword;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_manager_gesture_password;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // The account name is read under the key "accountLogin", with "" as the default. Every
        // PhoneDataHelper lookup in this class uses it.
        String username = (String) CacheStore.getInstance().get("accountLogin", "");
        PhoneDataHelper.getInstance().isGesturePasswordOpen(username);
        String gesturePassword = PhoneDataHelper.getInstance().getGesturePassword(username);
        // TextUtils.isEmpty treats null and "" alike, so the switch is on and the modify row is
        // shown only when a non-empty password is stored.
        switchGesturePassword.setChecked(!TextUtils.isEmpty(gesturePassword));
        clModifyGesturePassword.setVisibility(TextUtils.isEmpty(gesturePassword) ? View.GONE : View.VISIBLE);

        // The row is made visible first, so the capability check below is the only thing that
        // hides it.
        clSwitchFingerprint.setVisibility(View.VISIBLE);

        boolean fingerprintEnabled = PhoneDataHelper.getInstance().isFingerPrintOpen(username);
        FingerprintManagerCompat instance = FingerprintManagerCompat.from(App.getApplicationInstance());
        // The switch is on only if the stored flag is true and at least one fingerprint is
        // enrolled. An enabled flag with no enrolled prints shows as off.
        switchFingerprint.setChecked(fingerprintEnabled && instance.hasEnrolledFingerprints());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || instance == null || !instance.isHardwareDetected()) {
            clSwitchFingerprint.setVisibility(View.GONE);
        }
        // Both dividers take the opposite of the fingerprint row's visibility: if the row is
        // VISIBLE they are GONE, and if the row is GONE they are VISIBLE.
        diverGesturePassword.setVisibility(clSwitchFingerprint.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        diverModifyGesturePassword.setVisibility(clSwitchFingerprint.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        // All three rows send their taps to onViewClick below, which tells them apart by view id.
        clModifyGesturePassword.setOnClickListener(this);
        clSwitchGesturePassword.setOnClickListener(this);
        clSwitchFingerprint.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // If the switch is on, ModifyGesturePasswordActivity opens with type "1", which
            // verifies the current gesture and then clears it. If it is off,
            // SetGesturePasswordActivity opens to create a password.
            case R.id.cl_switch_gesture_password:
                if (switchGesturePassword.isChecked()) {
                    bundle.putString("gesture_password_type", "1");
                    startActivityWithBundle(this, ModifyGesturePasswordActivity.class, bundle);
                } else {
                    startActivity(ManagerSecurityPasswordActivity.this, SetGesturePasswordActivity.class);
                }
                break;
            case R.id.cl_modify_gesture_password:
                // No bundle is passed, so ModifyGesturePasswordActivity keeps its default type
                // "0": it verifies the old gesture and then takes a new one.
                startActivity(ManagerSecurityPasswordActivity.this, ModifyGesturePasswordActivity.class);
                break;
            case R.id.cl_switch_fingerprint:
                // Turning fingerprint off needs a confirmation. Only the confirm listener unchecks
                // the switch and calls disableFingerPrint for the current account. Cancel just
                // dismisses the dialog.
                if (switchFingerprint.isChecked()) {
                    DialogHelper.showWithTwoButtons(this, null, "确认关闭指纹解锁?", true, true,
                            getResources().getString(R.string.confirm), getResources().getString(R.string.cancel),
                            new BaseDialog.OnDialogViewListener() {
                                @Override
                                public void onDialogView(View view, DialogFragment dialog) {
                                    dialog.dismiss();
                                    switchFingerprint.setChecked(false);
                                    String username = (String) CacheStore.getInstance().get("accountLogin", "");
                                    PhoneDataHelper.getInstance().disableFingerPrint(username);
                                }
                            }, new BaseDialog.OnDialogViewListener() {
                                @Override
                                public void onDialogView(View view, DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    // Repeats the capability test from initData at tap time. If it fails, the row
                    // is hidden instead of opening the fingerprint setup screen.
                    FingerprintManagerCompat instance = FingerprintManagerCompat.from(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && instance != null && instance.isHardwareDetected()) {
                        startActivity(ManagerSecurityPasswordActivity.this, SetFingerPrintActivity.class);
                    } else {
                        clSwitchFingerprint.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        baseTitleBar.setTitle(getResources().getString(R.string.gesture_password))
                .setImmersionBar(immersionBar);
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. Event types not listed
     * in the switch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean busBean) {
        switch (busBean.getType()) {
            case "LOGOUT":
                ManagerSecurityPasswordActivity.this.finish();
                break;
            case "GESTURE_PASSWORD_STATE":
                // The payload is cast to boolean, so a GESTURE_PASSWORD_STATE event must carry a
                // Boolean. Here the modify row and the gesture divider both follow that state.
                boolean gesturePasswordState = (boolean) busBean.getData();
                switchGesturePassword.setChecked(gesturePasswordState);
                clModifyGesturePassword.setVisibility(!gesturePasswordState ? View.GONE : View.VISIBLE);
                diverGesturePassword.setVisibility(!gesturePasswordState ? View.GONE : View.VISIBLE);
                break;
            case "FINGER_PRINT_STATE":
                boolean fingerPrintState = (boolean) busBean.getData();
                // Only the switch changes here. The fingerprint row's visibility and the dividers
                // stay as they are.
                switchFingerprint.setChecked(fingerPrintState);
                break;
            case "NETWORK_UNAVAILABLE":
            case "NETWORK_AVAILABLE":
                // Checks that unbind has not already set the title bar to null.
                if (baseTitleBar != null)
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                break;
        }
    }

}
