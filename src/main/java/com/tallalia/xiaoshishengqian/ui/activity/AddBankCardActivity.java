/*
 * Collects a real name, bank card number and phone number, looks up the bank name from the card,
 * then sends an SMS code and binds the card with the code typed into a dialog. initView reads the
 * intent extras and prefills the phone and name from the cache and an account-info request;
 * initListener wires the watchers that enable the confirm button and the lookup that runs when the
 * card field loses focus. The confirm path runs onViewClick, then queryBankInfo when no bank name
 * is set yet, then submitOrSendSms, sendSmsCode or showSmsDialog, then bindCard, and on to
 * submitAuth when unAuthOnly is set. countdownSeconds is shared state, updated from
 * VERDIFY_CODE_COUNTDOWN events, and decides whether a new SMS is sent or the dialog only reopens.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.JsonUtils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.MyBankCardsInfo;
import com.tallalia.xiaoshishengqian.entities.UserAccountInfo;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiEndpoint;
import unnamed.ActivityStackManager;
import unnamed.BankCardTextWatcher;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.CacheStore;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneValidator;
import unnamed.SmsVerifyCodeDialog;
import unnamed.TextWatcherAdapter;
import unnamed.SmsVerifyCodeDialogHelper;

/**
 * 添加银行卡
 */
@EventBusUtils.EventBusRegister
public class AddBankCardActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.edt_realName)
    EditText mEdtRealName;
    @BindView(R.id.edt_bankcard)
    EditText mEdtBankcard;
    @BindView(R.id.et_bank)
    EditText mEtBank;
    @BindView(R.id.edt_phoneNumber)
    EditText mEdtPhoneNumber;
    @BindView(R.id.fl_edit_phone)
    FrameLayout flEditPhone;

    /**
     * Read from the "productId" extra and left at 0 when there are no extras; each request passes
     * it through DeviceUtils.nullIfZero, and the supported-bank screen gets the raw value.
     */
    private int productId;
    /**
     * Read from the "onlyUnAuth" extra, default false; when true, a successful bind goes on to
     * submitAuth instead of closing back to the card list.
     */
    private boolean unAuthOnly;
    /**
     * The dialog from the latest showSmsDialog call, null before the first one; the countdown
     * handler, the resend success branch and onDestroy all act on it.
     */
    private SmsVerifyCodeDialog smsDialog;
    /**
     * Last remaining-seconds value from a countdown event, 0 before any event; a positive value
     * makes submitOrSendSms reopen the dialog without sending a new SMS.
     */
    private long countdownSeconds;

    @Override
    public void initViews() {
        // Clicks on the right text come back to onViewClick as R.id.titlebar_right_txt and open
        // the supported-bank list.
        baseTitleBar.setImmersionBar(immersionBar).
                setTitle(getResources().getString(R.string.add_new_bankcard)).
                setActionTipsText(getResources().getString(R.string.bind_yourself_bankcard)).
                setRightText(getResources().getString(R.string.support_bank)).
                setRightTextClickListener(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void initView() {
        // BaseActivity calls initViews only on retry, so the title bar (with the supported-banks
        // entry) is set up here on create as well.
        initViews();
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            productId = bundle.getInt("productId");
            unAuthOnly = bundle.getBoolean("onlyUnAuth", false);
        }
        // Applies PhoneValidator's Chinese-name filter to the name field, passing 16 as its limit.
        PhoneValidator.setChineseNameFilter(mEdtRealName, 16);

        // The cast requires the cache to hold a Boolean under "IS_LOGIN"; any other stored type
        // throws ClassCastException here.
        Boolean isLogin = (Boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        String accountMobile = (String) CacheStore.getInstance().get("accountLogin", "");
        if (isLogin && !TextUtils.isEmpty(accountMobile)) {
            mEdtPhoneNumber.setText(accountMobile);
            // Puts the cursor after the last digit so further typing continues at the end.
            mEdtPhoneNumber.setSelection(accountMobile.length());
        }
        // The phone frame shows only when a cached mobile was filled in; updateButtonState later
        // sets it again from whether the phone field has text.
        flEditPhone.setVisibility((isLogin && !TextUtils.isEmpty(accountMobile)) ? View.VISIBLE : View.GONE);

        initImmersionBar();
    }

    /**
     * Sends an empty-parameter account-info request behind a loading dialog; on success it
     * replaces the phone with the account mobile when one is returned and fills in the name.
     */
    private void initImmersionBar() {
        recordRequest(ApiEndpoint.ACCOUNT_ACCOUNTINFO);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(
                ApiEndpoint.ACCOUNT_ACCOUNTINFO,
                params,
                UserAccountInfo.class,
                new NetworkRequest.RequestCallback<UserAccountInfo>() {
                    @Override
                    public void onSuccess(String status, UserAccountInfo data, String msg) {
                        LoadingDialogUtils.dismissDialog();
                        // The reply can arrive after the activity has started closing, and its
                        // views are then left alone.
                        if (data == null || isFinishing() || isDestroyed()) {
                            return;
                        }
                        String realName = data.getRealName();
                        String accountMobile = data.getAccountMobile();
                        if (!TextUtils.isEmpty(accountMobile)) {
                            mEdtPhoneNumber.setText(accountMobile);
                            mEdtPhoneNumber.setSelection(accountMobile.length());
                        }
                        // A non-empty server name locks the field, so the bound name matches the
                        // account; an empty or null name leaves it editable and empty.
                        mEdtRealName.setEnabled(TextUtils.isEmpty(realName));
                        mEdtRealName.setText(realName);
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        LoadingDialogUtils.dismissDialog();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        // Sends the user to login; this callback does not finish the activity.
                        LoginActivity.start(AddBankCardActivity.this);
                    }
                }
        );
    }

    @Override
    public void initListener() {
        btnConfirm.setOnClickListener(this);
        // Every later read of the card field goes through normalizeCardNo, so spaces in the text
        // never reach validation or the server.
        BankCardTextWatcher.bind(mEdtBankcard);
        mEdtBankcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss an empty card is ignored, an invalid one gets a toast and an
                // inline error, and a valid one starts the bank lookup, which can go straight on
                // to the SMS step if isFormValid then passes.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(normalizeCardNo(mEdtBankcard.getText().toString()))) {
                        return;
                    } else if (!PhoneValidator.isValidBankCard(normalizeCardNo(mEdtBankcard.getText().toString()))) {
                        showToast("银行卡不正确,请重新输入");
                        PhoneValidator.showInputError(mEdtBankcard, "银行卡不正确,请重新输入");
                    } else {
                        queryBankInfo(normalizeCardNo(mEdtBankcard.getText().toString()));
                    }
                }

            }
        });
        mEtBank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Because true is returned for every event, the field's own touch handling never
                // runs; its text is set only by queryBankInfo and cleared by the card watcher.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 消费触摸事件：仅获取焦点并隐藏软键盘
                    mEtBank.requestFocus();
                    DeviceUtils.hideSoftInput(v);
                }

                return true;
            }
        });

        mEdtBankcard.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // A non-empty invalid card clears the bank name, so the name found for an earlier
                // card cannot satisfy the bank check in onViewClick or isFormValid.
                if (!TextUtils.isEmpty(normalizeCardNo(mEdtBankcard.getText().toString()))
                        && !PhoneValidator.isValidBankCard(normalizeCardNo(mEdtBankcard.getText().toString()))) {
                    mEtBank.setText("");
                }
                updateButtonState();
            }
        });
        mEdtRealName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateButtonState();
            }
        });
        mEdtPhoneNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateButtonState();
            }
        });
        // Taps on the phone frame are routed to onViewClick, which moves focus into the phone
        // field.
        flEditPhone.setOnClickListener(this);
    }

    /**
     * Returns "" for null, empty or blank input; otherwise trims and removes every space
     * character, so "1234 5678 9012" becomes "123456789012".
     */
    private String normalizeCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardNo.trim())) {
            return "";
        }
        return cardNo.trim().replace(" ", "");
    }

    /**
     * Only checks that name, card and phone are non-empty; the bank name and formats are checked
     * later in onViewClick. It also hides the phone frame whenever the phone field is empty.
     */
    private void updateButtonState() {
        boolean hasRealName = !TextUtils.isEmpty(mEdtRealName.getText().toString().trim());
        boolean hasCard = !TextUtils.isEmpty(normalizeCardNo(mEdtBankcard.getText().toString()));
        boolean hasPhone = !TextUtils.isEmpty(mEdtPhoneNumber.getText().toString().trim());
        btnConfirm.setEnabled(hasRealName && hasCard && hasPhone);
        flEditPhone.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
    }

    /**
     * Stricter than updateButtonState: it checks the formats of name, card and phone and requires
     * a bank name. It is used only after a successful lookup to decide whether to carry on to the
     * SMS step without another tap.
     */
    private boolean isFormValid() {
        boolean validName = PhoneValidator.isValidChineseName(mEdtRealName.getText().toString().trim());
        boolean validCard = PhoneValidator.isValidBankCard(normalizeCardNo(mEdtBankcard.getText().toString()));
        boolean hasBank = !TextUtils.isEmpty(mEtBank.getText().toString().trim());
        boolean validPhone = PhoneValidator.isMobileNumber(mEdtPhoneNumber.getText().toString().trim());
        return validName && validCard && hasBank && validPhone;
    }

    /**
     * Reached both from the card field losing focus and from confirm when the bank name is empty;
     * the server's bank name is what fills the otherwise read-only bank field.
     */
    private void queryBankInfo(String cardNo) {
        recordRequest(ApiEndpoint.CUSTOMER_BANKCARD_GETBANKINFO);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productId", DeviceUtils.nullIfZero(productId));
        params.put("cardNo", cardNo);
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(
                ApiEndpoint.CUSTOMER_BANKCARD_GETBANKINFO,
                params,
                MyBankCardsInfo.class,
                new NetworkRequest.RequestCallback<MyBankCardsInfo>() {
                    @Override
                    public void onSuccess(String status, MyBankCardsInfo data, String msg) {
                        LoadingDialogUtils.dismissDialog();
                        if (data == null || isFinishing()) {
                            return;
                        }
                        String bankName = data.getBankName();
                        mEtBank.setText(bankName);
                        // Removes any error and icon left on the card field by an earlier failed
                        // lookup.
                        mEdtBankcard.setError(null, null);
                        updateButtonState();
                        if (isFormValid()) {
                            submitOrSendSms();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        LoadingDialogUtils.dismissDialog();
                        showToast(errorMsg);
                        // The server message goes both to a toast and to the card field's error,
                        // with the tips icon scaled by 1.3 and truncated to int, so a 40 by 40
                        // pixel icon gets bounds 0, 0, 52, 52.
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_action_tips_logo);
                        drawable.setBounds(new Rect(0, 0, (int) (drawable.getIntrinsicWidth() * 1.3), (int) (drawable.getIntrinsicHeight() * 1.3)));
                        mEdtBankcard.setError(errorMsg, drawable);
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        LoginActivity.start(AddBankCardActivity.this);
                    }
                }
        );
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // The checks run in order, name, card, bank name, then phone, and stop at the first
        // failure; only when all pass does the SMS step start at once.
        if (id == R.id.btn_confirm) {
            if (!PhoneValidator.isValidChineseName(mEdtRealName.getText().toString().trim())) {
                showToast("请输入正确的姓名");
                return;
            } else if (!PhoneValidator.isValidBankCard(normalizeCardNo(mEdtBankcard.getText().toString()))) {
                showToast("请输入正确的银行卡号");
                PhoneValidator.showInputError(mEdtBankcard, "请输入正确的银行卡号");
                return;
            } else if (TextUtils.isEmpty(mEtBank.getText().toString().trim())) {
                // If there is no bank name yet, the lookup runs instead of a toast. Its success
                // callback then continues to the SMS step when isFormValid() passes.
                queryBankInfo(normalizeCardNo(mEdtBankcard.getText().toString()));
                return;
            } else if (!PhoneValidator.isMobileNumber(mEdtPhoneNumber.getText().toString().trim())) {
                showToast("请输入正确的手机号码");
                PhoneValidator.showInputError(mEdtPhoneNumber, "请输入正确的手机号码");
                return;
            } else {
                submitOrSendSms();
            }
        } else if (id == R.id.titlebar_right_txt) {
            Bundle bundle = new Bundle();
            bundle.putInt("productId", productId);
            startActivityWithBundle(this, SupportBankActivity.class, bundle);
        } else if (id == R.id.fl_edit_phone) {
            mEdtPhoneNumber.requestFocus();
        }
    }


    /**
     * For example, countdownSeconds 42 reopens the dialog showing "42秒" with no new request, while
     * 0 sends a code first and opens the dialog once that succeeds.
     */
    private void submitOrSendSms() {
        if (countdownSeconds > 0) {
            // 倒计时未结束，直接展示弹窗
            showSmsDialog();
        } else {
            // 倒计时已结束，先发短信
            sendSmsCode(null);
        }
    }

    /**
     * A null dialog marks the first send from submitOrSendSms, and a non-null one a resend from
     * the dialog's button. The request carries the trimmed phone, productId and the normalized
     * card, and expects no typed response.
     */
    private void sendSmsCode(DialogFragment dialog) {
        recordRequest(ApiEndpoint.CUSTOMER_BANKCARD_SENDSMSCODE);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("cardMobile", mEdtPhoneNumber.getText().toString().trim());
        params.put("productId", DeviceUtils.nullIfZero(productId));
        params.put("cardNo", normalizeCardNo(this.mEdtBankcard.getText().toString()));
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(
                ApiEndpoint.CUSTOMER_BANKCARD_SENDSMSCODE,
                params,
                null,
                new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String status, String data, String msg) {
                        // The loading dialog is dismissed on every exit from this callback,
                        // including the early return.
                        if (isFinishing() || isDestroyed()) {
                            LoadingDialogUtils.dismissDialog();
                            return;
                        }
                        // On a resend the countdown starts only when the code button is shown and
                        // no countdown is running, so a resend during a countdown does not restart
                        // it.
                        if (dialog == null) {
                            // 第一次发短信：弹出验证码弹窗
                            showSmsDialog();
                        } else {
                            // 重新发送：开始倒计时
                            if (!smsDialog.isCodeButtonHidden()) {
                                if (countdownSeconds <= 0) {
                                    smsDialog.startCountDown();
                                }
                            }

                        }
                        showToast(getResources().getString(R.string.send_sms_sucess));
                        LoadingDialogUtils.dismissDialog();
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        showToast(errorMsg);
                        LoadingDialogUtils.dismissDialog();
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        LoginActivity.start(AddBankCardActivity.this);
                    }
                }
        );
    }

    /**
     * Each call builds and shows a new dialog and overwrites smsDialog, so countdown events and
     * onDestroy act on the latest one. Confirm binds with the entered code, cancel only dismisses,
     * and the third listener resends.
     */
    private void showSmsDialog() {
        smsDialog = SmsVerifyCodeDialogHelper.showVerifyCodeDialog(
                this,
                "输入验证码", //对话框标题
                false,
                "确认", //positive按钮文本
                "取消", //negative按钮文本
                new BaseDialog.OnDialogViewCreatedListener() {
                    @Override
                    public void onDialogViewCreated(View view, DialogFragment dialog, Bundle args) {
                        // An empty or missing code keeps the dialog open with a toast, and no bind
                        // request is sent.
                        if (args == null || TextUtils.isEmpty(args.getString("smsCode"))) {
                            showToast("验证码不能为空");
                            return;
                        }
                        dialog.dismiss();
                        bindCard(args.getString("smsCode"));
                    }
                },//positive按钮点击监听
                new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        dialog.dismiss();
                    }
                },//negative按钮回调
                new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment dialog) {
                        // Resend taps are ignored while isFastClick() is true, so one tap cannot
                        // stack a second SMS request on top of one in flight.
                        if (isFastClick()) {
                            return;
                        }
                        sendSmsCode(dialog);
                    }
                }//重新发送验证码
        );
        // A null dialog or a hidden code button skips all countdown setup.
        if (smsDialog != null && !smsDialog.isCodeButtonHidden()) {
            // 倒计时未开始则开始倒计时，否则显示剩余秒数
            if (countdownSeconds <= 0) {
                smsDialog.startCountDown();
            } else {
                // show() only commits the dialog: its view, and so the button it shows, is bound
                // once the transaction has run.
                getSupportFragmentManager().executePendingTransactions();
                // The button shows the remaining seconds and stays disabled until a countdown
                // event with 0 or less enables it again.
                smsDialog.getCodeButton().setText(countdownSeconds+"秒");
                smsDialog.getCodeButton().setEnabled(false);
            }
        }
    }

    /**
     * Sends name, normalized card, phone, productId and the SMS code. On success, unAuthOnly leads
     * on to submitAuth; otherwise BankCardListActivity is handed to finishActivities and this
     * activity finishes.
     */
    private void bindCard(String smsCode) {
        recordRequest(ApiEndpoint.CUSTOMER_BANKCARD_BIND);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("realName", mEdtRealName.getText().toString().trim());
        params.put("cardNo", normalizeCardNo(mEdtBankcard.getText().toString()));
        params.put("cardMobile", mEdtPhoneNumber.getText().toString().trim());
        params.put("productId", DeviceUtils.nullIfZero(productId));
        params.put("smsCode", smsCode);
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(
                ApiEndpoint.CUSTOMER_BANKCARD_BIND,
                params,
                null,
                new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String status, String data, String msg) {
                        LoadingDialogUtils.dismissDialog();
                        showToast(msg);
                        if (unAuthOnly) {
                            submitAuth();
                        } else {
                            List<Class> mList = new ArrayList<>();
                            mList.add(BankCardListActivity.class);
                            ActivityStackManager.getInstance().finishActivities(mList);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        // On failure the form and dialog state are left as they are, so the user
                        // can retry from the confirm button.
                        LoadingDialogUtils.dismissDialog();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        LoginActivity.start(AddBankCardActivity.this);
                    }
                }
        );
    }

    /**
     * Submits authorization for productId. On success it hands three screen classes to
     * finishActivities, then opens either the member web page or GetMoneyActivity, depending on
     * the response flag, and finishes.
     */
    private void submitAuth() {
        recordRequest(ApiEndpoint.CUSTOMER_AUTHSUBMIT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productId", DeviceUtils.nullIfZero(productId));
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(
                ApiEndpoint.CUSTOMER_AUTHSUBMIT,
                params,
                null,
                new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String status, String data, String msg) {
                        LoadingDialogUtils.dismissDialog();
                        List<Class> mList = new ArrayList<>();
                        mList.add(AuthInformationActivity.class);
                        mList.add(BankCardListActivity.class);
                        mList.add(GetMoneyActivity.class);
                        ActivityStackManager.getInstance().finishActivities(mList);
                        // Boolean.valueOf(String) is true only for "true" in any case; any other
                        // value, or null, gives false and leads to GetMoneyActivity.
                        boolean vipPageFlag = Boolean.valueOf(JsonUtils.getJsonValue(data, "redirectVipPageFlag"));
                        if (vipPageFlag) {
                            CommWebViewActivity.start(AddBankCardActivity.this, H5Page.COMMMEMBERADDRESS.getUrl(), H5Page.COMMMEMBERADDRESS.getTitle());
                            finish();
                        } else {
                            startActivity(AddBankCardActivity.this, GetMoneyActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        LoadingDialogUtils.dismissDialog();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        LoginActivity.start(AddBankCardActivity.this);
                    }
                }
        );
    }

    //eventbus监听
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        // A switch on a String throws NullPointerException when the type is null, so every event
        // posted here needs a type.
        switch (event.getType()){
            case "NETWORK_UNAVAILABLE":
            case "NETWORK_AVAILABLE":
                // Both network events set the title-bar error view from the current network state
                // read from DeviceUtils, not from which event arrived.
                if (baseTitleBar != null) {
                    boolean isNetworkAvailable = DeviceUtils.isNetworkAvailable();
                    baseTitleBar.setNetworkErrorVisible(!isNetworkAvailable);
                }
                break;
            case "VERDIFY_CODE_COUNTDOWN": {
                // The data must be a Long: another type throws ClassCastException, and null throws
                // NullPointerException when unboxed. The value is stored even when no dialog
                // exists, so submitOrSendSms still sees it.
                countdownSeconds = (Long) event.getData();
                if (smsDialog != null) {
                    // A positive value shows "N秒" on a disabled button; 0 or less restores "重新发送",
                    // enables it and applies the dialog's hidden state again.
                    if (countdownSeconds > 0) {
                        smsDialog.getCodeButton().setText(countdownSeconds + "秒");
                        smsDialog.getCodeButton().setEnabled(false);
                    } else {
                        boolean codeHidden = smsDialog.isCodeButtonHidden();
                        smsDialog.getCodeButton().setText("重新发送");
                        smsDialog.getCodeButton().setEnabled(true);
                        smsDialog.getCodeButton().setVisibility(codeHidden ? View.GONE : View.VISIBLE);
                    }
                }
                break;
            }
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown of the dialog shown last; the null check covers an activity that
        // never opened a dialog.
        if (smsDialog != null) {
            smsDialog.stopCountDown();
        }
    }
}
