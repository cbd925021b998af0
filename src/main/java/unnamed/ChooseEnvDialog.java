/*
 * Dialog that picks the server environment for the app. Each of three buttons looks up a base URL
 * and two H5 host values in the application Properties, under the names of matching BaseUrlKey
 * constants. It writes them into CacheStore under fixed keys, posts a CHOOSE_SERVER_ADDRESS event
 * and closes itself. The back key is blocked with a toast, and the IP, port and environment fields
 * are prefilled from values CacheStore already holds.
 */
package unnamed;

import unnamed.ApiEndpoint.BaseUrlKey;

import androidx.annotation.Nullable;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.view.IpEditTextView.IPView;

import java.util.Properties;


public class ChooseEnvDialog extends DialogFragment implements View.OnClickListener {
    private boolean cancelable;
    private boolean dismissable;
    private IPView ipView;
    private EditText envEditText;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.activity_choose_env_layout, container, false);
        bindViews(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of back is consumed; returning true keeps the dialog from
                // cancelling on it and shows a prompt to choose an environment instead.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {// 返回键抬起
                    final Toast mToast = Toast.makeText(App.getApplicationInstance().getApplicationContext(), "请选择要进入的环境", Toast.LENGTH_LONG);
                    mToast.show();

                    return true;
                }
                return false;
            }
        });
        return view;
    }

    private void bindViews(View view) {
        Button btnDebug = view.findViewById(R.id.btn_debug);
        Button btnDev = view.findViewById(R.id.btn_dev);
        Button btnRelease = view.findViewById(R.id.btn_release);
        Button btnIpconfirm = view.findViewById(R.id.btn_ipconfirm);
        TextView tvSelectTips = view.findViewById(R.id.tv_select_tips);
        tvSelectTips.setText("以下环境基于测试环境release签名");
        btnDebug.setText("Test(release)");
        btnDev.setText("Dev(release)");
        btnRelease.setText("Prod(release)");
        ipView = view.findViewById(R.id.ipview);
        envEditText = view.findViewById(R.id.et_env);
        btnDebug.setOnClickListener(this);
        btnDev.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
        btnIpconfirm.setOnClickListener(this);
        ipView.setHintIp("10.253.20.53");
        ipView.setHintPort("8808");
        envEditText.setHint("56");
        // The cached IP and port are applied only as a pair: if either one is missing, both fields
        // keep their hints.
        boolean isCacheIp = !TextUtils.isEmpty((String) CacheStore.getInstance().get("envip", ""));
        boolean isCachePort = !TextUtils.isEmpty((String) CacheStore.getInstance().get("envport", ""));
        if (isCacheIp && isCachePort) {
            ipView.setIp((String) CacheStore.getInstance().get("envip", ""));
            ipView.setPort((String) CacheStore.getInstance().get("envport", ""));
        }

        // The environment text is restored on its own, independent of the IP and port pair.
        String etenv = (String) CacheStore.getInstance().get("etenv", "");
        boolean isCacheEtenv = !TextUtils.isEmpty(etenv);
        if (isCacheEtenv) {
            envEditText.setText(etenv);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        // Properties are fetched from the application object on every click; the button id picks
        // which key suffix (PROD, DEV or TES) is read.
        Properties properties = App.getApplicationLike().getPropertiesInstance();
        switch (v.getId()) {
            case R.id.btn_release:
                String prodHost = properties.getProperty(BaseUrlKey.BASE_URL_PROD.name());
                CacheStore.getInstance().put("BASE_URL",prodHost);
                // The event goes out after BASE_URL is stored but before the two H5 hosts are, so
                // a listener that reads those hosts while handling it may still see the previous
                // values.
                EventBusUtils.post(new EventBusBean("CHOOSE_SERVER_ADDRESS"));
                CacheStore.getInstance().put("BASE_H5_HOST",properties.getProperty(BaseUrlKey.BASE_H5_HOST_PROD.name()));
                CacheStore.getInstance().put("BASE_50LION_H5_HOST",properties.getProperty(BaseUrlKey.BASE_50LION_H5_HOST_PROD.name()));
                dismissDialog();
                break;
            case R.id.btn_dev:
                String devHost = properties.getProperty(BaseUrlKey.BASE_URL_DEV.name());
                CacheStore.getInstance().put("BASE_URL",devHost);
                EventBusUtils.post(new EventBusBean("CHOOSE_SERVER_ADDRESS"));
                CacheStore.getInstance().put("BASE_H5_HOST",properties.getProperty(BaseUrlKey.BASE_H5_HOST_DEV.name()));
                CacheStore.getInstance().put("BASE_50LION_H5_HOST",properties.getProperty(BaseUrlKey.BASE_50LION_H5_HOST_DEV.name()));
                dismissDialog();
                break;
            case R.id.btn_debug:
                String testHost = properties.getProperty(BaseUrlKey.BASE_URL_TES.name());
                CacheStore.getInstance().put("BASE_URL",testHost);
                EventBusUtils.post(new EventBusBean("CHOOSE_SERVER_ADDRESS"));
                CacheStore.getInstance().put("BASE_H5_HOST",properties.getProperty(BaseUrlKey.BASE_H5_HOST_TES.name()));
                CacheStore.getInstance().put("BASE_50LION_H5_HOST",properties.getProperty(BaseUrlKey.BASE_50LION_H5_HOST_TES.name()));
                dismissDialog();
                break;

        }
    }

    public ChooseEnvDialog dismissDialog() {
        // Guarded by isDialogShowing, so calling this before the dialog exists or after it has
        // closed does nothing; it returns this for chaining.
        if (isDialogShowing()) {
            getDialog().dismiss();
        }
        return this;
    }

    public boolean isDialogShowing() {

        // getDialog() is null until the fragment has built its dialog, and that case counts as not
        // showing.
        if (getDialog() != null) {
            return getDialog().isShowing();
        }
        return false;
    }
    public ChooseEnvDialog showDialog(FragmentManager manager) {
        // Skips showing when already visible, so repeated calls do not stack a second copy under
        // the "chooseEnv" tag.
        if (!isDialogShowing()) {
            this.show(manager, "chooseEnv");
        }
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first clears any earlier attachment before it is added again;
            // any exception from either step is printed and swallowed, so a failed show leaves no
            // dialog on screen.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChooseEnvDialog setCancelableOnBack(boolean cancelable) {
        // Only stores the flag and returns this for chaining.
        this.cancelable = cancelable;
        return this;
    }

    public ChooseEnvDialog setDismissableOnTouch(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }



}
