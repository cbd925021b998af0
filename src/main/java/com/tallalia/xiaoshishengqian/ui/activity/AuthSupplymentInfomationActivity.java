/*
 * Loads a dynamic form of supplementary customer information for a product, shows it as
 * RecyclerView rows and submits it. loadSupplyInfo fetches the rows, and showSupplyInfo normalizes
 * them and fills mInfoList, the list SupplyInfoAdapter reads; each bound row writes user edits
 * straight back into its item's elementValue. The position after the last row is a submit button,
 * and binding it stores mBtnConfirm so updateConfirmState can enable it once every row has a
 * value. Tapping the button runs validateInputs and then submitSupplyInfo. On success the page
 * either applies for the product through AuthInformationActivity.submitAuth, when this was the
 * only unfinished item, or finishes.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.CommContractInfo;
import com.tallalia.xiaoshishengqian.entities.CommSelectListInfo;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.SubmitAuthBaseInfo;
import com.tallalia.xiaoshishengqian.entities.SupplyInformationInfo;
import com.tallalia.xiaoshishengqian.entities.SupplyInformationInitInfo;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.AuthSelectDialog;
import unnamed.BaseActivity;
import unnamed.CommSelectDialogHelper;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.ListDividerDecoration;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneValidator;
import unnamed.TextWatcherAdapter;
import unnamed.ViewHolders;

/**
 * 补充信息：与基本信息相同的动态表单(CUSTOMER_ADDITIONALINFO_INIT_V2 / _SUBMIT)，提交按钮在列表底部。
 * extras：productId(int)、elementId(int)、onlyUnAuth(boolean)
 */
@EventBusUtils.EventBusRegister
public class AuthSupplymentInfomationActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar mBaseTitleBar;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;

    /**
     * Built in initView with mInfoList, so edits made through it are the values that get
     * submitted.
     */
    private SupplyInfoAdapter mAdapter;
    /**
     * Shared by reference with the adapter. The bottom button row is not in this list, so
     * validation and submit only see form rows.
     */
    private final List<SupplyInformationInfo> mInfoList = new ArrayList<>();
    //列表底部的提交按钮，绑定后才有
    private Button mBtnConfirm;
    //需要提交的productID
    private int mProductId;
    /**
     * Sent with the form request only; the submit request does not include it.
     */
    private int mElementId;
    /**
     * When true, a successful submit goes straight on to the product application instead of
     * closing the page.
     */
    private boolean mOnlyUnAuth;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_auth_supplyment_infomation;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initView() {
        mBaseTitleBar.setImmersionBar(immersionBar)
                .setTitle(getString(R.string.supply_information));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.addItemDecoration(new ListDividerDecoration(this, R.drawable.divier_itemdecoration, LinearLayoutManager.VERTICAL, DeviceUtils.dpToPx(15.0F)));
        // The adapter is attached before the extras are read, but it has no rows until the
        // response arrives, so nothing binds with unset ids.
        mAdapter = new SupplyInfoAdapter(this, mInfoList);
        mRecycleView.setAdapter(mAdapter);

        // Without extras, both ids stay 0 and onlyUnAuth stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mElementId = bundle.getInt("elementId");
            mProductId = bundle.getInt("productId");
            mOnlyUnAuth = bundle.getBoolean("onlyUnAuth", false);
        }
        // The form is fetched once here and again only on a LOGIN event.
        loadSupplyInfo();
    }

    private void loadSupplyInfo() {
        recordRequest(ApiEndpoint.CUSTOMER_ADDITIONALINFO_INIT_V2);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // Both ids go through DeviceUtils.nullIfZero, as on the verification list page.
        hashMap.put("productId", DeviceUtils.nullIfZero(mProductId));
        hashMap.put("elementId", DeviceUtils.nullIfZero(mElementId));
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_ADDITIONALINFO_INIT_V2, hashMap, SupplyInformationInitInfo.class, new NetworkRequest.RequestCallback<SupplyInformationInitInfo>() {
            @Override
            public void onSuccess(String code, SupplyInformationInitInfo data, String msg) {
                LoadingDialogUtils.dismissDialog();
                // The dialog closes before showSupplyInfo, which itself ignores a null or empty
                // response.
                showSupplyInfo(data);
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthSupplymentInfomationActivity.this);
            }
        });
    }

    private void showSupplyInfo(SupplyInformationInitInfo data) {
        // A null or empty response leaves the current rows and the button state unchanged.
        if (data == null || data.getCustomerAuthList().size() == 0) {
            return;
        }
        // After the page is finishing or destroyed, the list and views are left untouched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        for (SupplyInformationInfo supplyInformationInfo : data.getCustomerAuthList()) {
            //supportModify 是否支持客户二次修改（0-不支持修改，1-支持修改）
            supplyInformationInfo.setElementUnEditable(supplyInformationInfo.getSupportModify() == 0);
            if ("switch".equals(supplyInformationInfo.getElementType()) && TextUtils.isEmpty(supplyInformationInfo.getElementValue())) {
                // A blank switch value becomes "false", which is not empty, so the row counts as
                // filled for the button and for validation.
                supplyInformationInfo.setElementValue(String.valueOf(false));
            }
        }
        mInfoList.clear();
        // Server rows come first and the agreement row last, so validation names an empty form
        // field before it asks for the agreement.
        mInfoList.addAll(data.getCustomerAuthList());
        //添加协议
        if (data.getContractList() != null && data.getContractList().size() > 0) {
            // A local row with no name or placeholder; both its type and its code are "contract",
            // so submit also sends it under the key "contract".
            SupplyInformationInfo contractInfo = new SupplyInformationInfo();
            contractInfo.setContractList(data.getContractList());
            contractInfo.setElementType("contract");
            contractInfo.setElementCode("contract");
            // Starts ticked; unticking leaves the empty value, which later binds keep.
            contractInfo.setElementValue(String.valueOf(true));
            mInfoList.add(contractInfo);
        }
        // A full rebind also binds the footer, which runs updateConfirmState; the call below
        // covers a footer that is already bound.
        mAdapter.notifyDataSetChanged();
        updateConfirmState();
    }

    /**
     * 表单行：input 2、input2 3、select 5、switch 6、contract 9，最后一行是提交按钮 10
     */
    public class SupplyInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Kept above the form view types (2 to 9) so the footer never clashes with a row.
         */
        private static final int TYPE_FOOT_BUTTON = 10;
        private final List<SupplyInformationInfo> items;
        private final Context context;

        public SupplyInfoAdapter(Context context, List<SupplyInformationInfo> list) {
            this.items = list;
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Only reachable when the list is not empty, since getItemCount adds the extra
            // position only then.
            if (position == items.size()) {
                return TYPE_FOOT_BUTTON;
            }
            String type = items.get(position).getElementType();
            // An element type not listed below stays 0; that row gets a blank view and is never
            // bound, but it remains in mInfoList and still needs a value before submit.
            int viewType = 0;
            switch (type) {
                case "input":
                    viewType = 2;
                    break;
                case "input2":
                    viewType = 3;
                    break;
                case "select":
                    viewType = 5;
                    break;
                case "switch":
                    viewType = 6;
                    break;
                case "contract":
                    viewType = 9;
                    break;
            }
            return viewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mViewHolder = null;
            View layoutView;
            switch (viewType) {
                case 2:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_input, parent, false);
                    mViewHolder = new ViewHolders.TextInputViewHolder(layoutView);
                    break;
                case 3:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_input2, parent, false);
                    mViewHolder = new ViewHolders.ContentInputViewHolder(layoutView);
                    break;
                case 5:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_select, parent, false);
                    mViewHolder = new ViewHolders.SelectItemViewHolder(layoutView);
                    break;
                case 6:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_switch, parent, false);
                    mViewHolder = new ViewHolders.SwitchViewHolder(layoutView);
                    break;
                case 9:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_contract, parent, false);
                    mViewHolder = new ViewHolders.CheckBoxViewHolder(layoutView);
                    break;
                case TYPE_FOOT_BUTTON:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_button, parent, false);
                    mViewHolder = new ViewHolders.ButtonViewHolder(layoutView);
                    break;
                default:
                    // Holder for type 0: an empty View with nothing to bind.
                    mViewHolder = new RecyclerView.ViewHolder(new View(context)) {
                    };
                    break;
            }
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_FOOT_BUTTON) {
                //提交按钮
                mBtnConfirm = ((ViewHolders.ButtonViewHolder) holder).button;
                mBtnConfirm.setOnClickListener(AuthSupplymentInfomationActivity.this);
                updateConfirmState();
                return;
            }
            final SupplyInformationInfo item = items.get(position);
            switch (viewType) {
                //文本输入
                case 2:
                    final ViewHolders.TextInputViewHolder textInputViewHolder = (ViewHolders.TextInputViewHolder) holder;
                    textInputViewHolder.nameView.setText(item.getElementName());
                    textInputViewHolder.contentEdit.setHint(item.getElementPlaceholder());
                    // The tag holds the watcher added on the last bind. Removing it before setText
                    // stops a recycled holder's old watcher from writing this row's text into the
                    // previous row's item.
                    if (textInputViewHolder.contentEdit.getTag() instanceof TextWatcherAdapter) {
                        textInputViewHolder.contentEdit.removeTextChangedListener((TextWatcherAdapter) textInputViewHolder.contentEdit.getTag());
                    }
                    // setText runs with no watcher attached, so binding a row does not itself
                    // change item values or the button.
                    textInputViewHolder.contentEdit.setText(item.getElementValue());
                    textInputViewHolder.contentEdit.setEnabled(!item.isElementUnEditable());
                    if (TextUtils.equals(item.getElementReg(), "realName")) {
                        // Applied on every bind of a row whose elementReg is realName.
                        PhoneValidator.setChineseNameFilter(textInputViewHolder.contentEdit, 16);
                    }
                    TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            super.afterTextChanged(editable);
                            // The trimmed text is stored, so input of only spaces counts as empty
                            // and keeps the button disabled.
                            item.setElementValue(textInputViewHolder.contentEdit.getText().toString().trim());
                            updateConfirmState();
                        }
                    };
                    textInputViewHolder.contentEdit.addTextChangedListener(textWatcher);
                    textInputViewHolder.contentEdit.setTag(textWatcher);
                    break;
                //文本输入
                case 3:
                    final ViewHolders.ContentInputViewHolder contentInputViewHolder = (ViewHolders.ContentInputViewHolder) holder;
                    contentInputViewHolder.nameView.setText(item.getElementName());
                    contentInputViewHolder.contentEdit.setHint(item.getElementPlaceholder());
                    if (contentInputViewHolder.contentEdit.getTag() instanceof TextWatcherAdapter) {
                        contentInputViewHolder.contentEdit.removeTextChangedListener((TextWatcherAdapter) contentInputViewHolder.contentEdit.getTag());
                    }
                    // Same watcher swap as the single-line input above, for the input2 layout.
                    contentInputViewHolder.contentEdit.setText(item.getElementValue());
                    contentInputViewHolder.contentEdit.setEnabled(!item.isElementUnEditable());
                    TextWatcherAdapter contentWatcher = new TextWatcherAdapter() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            super.afterTextChanged(editable);
                            item.setElementValue(contentInputViewHolder.contentEdit.getText().toString().trim());
                            updateConfirmState();
                        }
                    };
                    contentInputViewHolder.contentEdit.addTextChangedListener(contentWatcher);
                    contentInputViewHolder.contentEdit.setTag(contentWatcher);
                    break;
                //选择
                case 5:
                    ViewHolders.SelectItemViewHolder selectItemViewHolder = (ViewHolders.SelectItemViewHolder) holder;
                    selectItemViewHolder.nameView.setText(item.getElementName());
                    selectItemViewHolder.returnContentView.setHint(item.getElementPlaceholder());
                    // Cleared first so a recycled holder never shows another row's choice. When no
                    // option value matches, the hint stays visible.
                    selectItemViewHolder.returnContentView.setText("");
                    if (!TextUtils.isEmpty(item.getElementValue())) {
                        // Looks up the option whose value equals the stored value and shows its
                        // description.
                        for (SupplyInformationInfo.SelectListBean selectBean : item.getSelectList()) {
                            if (TextUtils.equals(selectBean.getOptionValue(), item.getElementValue())) {
                                selectItemViewHolder.returnContentView.setText(selectBean.getOptionDescription());
                                break;
                            }
                        }
                    }
                    List<SupplyInformationInfo.SelectListBean> list = item.getSelectList();
                    final List<CommSelectListInfo> selectList = new ArrayList<>();
                    if (list == null || list.size() == 0) {
                        // With no options, the bind returns before the row's enabled state and
                        // click listener are set.
                        return;
                    }
                    for (SupplyInformationInfo.SelectListBean selectBean : list) {
                        // Options are copied into CommSelectListInfo as description, rank number
                        // and value for the shared select dialog.
                        selectList.add(new CommSelectListInfo(selectBean.getOptionDescription(), selectBean.getOptionRankNo(), selectBean.getOptionValue()));
                    }
                    selectItemViewHolder.itemView.setEnabled(!item.isElementUnEditable());
                    selectItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFastClick()) {
                                return;
                            }
                            CommSelectDialogHelper.showSelectDialog(AuthSupplymentInfomationActivity.this, true, true, item.getElementName(), selectList, new AuthSelectDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, CommSelectListInfo info, DialogFragment dialog) {
                                    dialog.dismiss();
                                    // The option value is stored; rebinding looks its description up.
                                    item.setElementValue(info.getOptionValue());
                                    // Rebinds this row so the lookup above shows the chosen
                                    // option's description.
                                    notifyItemChanged(position);
                                    updateConfirmState();
                                }
                            }, new AuthSelectDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, CommSelectListInfo info, DialogFragment dialog) {
                                    // The second listener only closes the dialog; the stored value
                                    // does not change.
                                    dialog.dismiss();
                                    updateConfirmState();
                                }
                            });
                        }
                    });
                    break;
                //开关
                case 6:
                    ViewHolders.SwitchViewHolder switchViewHolder = (ViewHolders.SwitchViewHolder) holder;
                    switchViewHolder.nameView.setText(item.getElementName());
                    // An empty value counts as off, so a switch row never blocks the button.
                    if (TextUtils.isEmpty(item.getElementValue())) {
                        // Filled here as well, so an empty switch value can never keep the button
                        // disabled.
                        item.setElementValue(String.valueOf(false));
                    }
                    // The old listener is removed before setChecked so that restoring the state
                    // does not write into the item it was bound to before.
                    switchViewHolder.switchView.setOnCheckedChangeListener(null);
                    // Boolean.valueOf is true only for "true" in any case, so any other stored
                    // text shows the switch off.
                    switchViewHolder.switchView.setChecked(Boolean.valueOf(item.getElementValue()));
                    switchViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // No updateConfirmState call is needed, since the value is always
                            // "true" or "false" and never empty.
                            item.setElementValue(String.valueOf(b));
                        }
                    });
                    break;
                //协议
                case 9:
                    ViewHolders.CheckBoxViewHolder checkViewHolder = (ViewHolders.CheckBoxViewHolder) holder;
                    // Ticked whenever the value is not empty.
                    checkViewHolder.checkBox.setChecked(!TextUtils.isEmpty(item.getElementValue()));
                    // Example with contracts A and B: the text is the lead-in, then "《A》", two
                    // spaces, "《B》" and two spaces, which buildContractText cuts into clickable
                    // pieces.
                    StringBuilder sb = new StringBuilder("我已阅读已经同意 ");
                    for (CommContractInfo contractInfo : item.getContractList()) {
                        sb.append("《");
                        sb.append(contractInfo.getContractName());
                        sb.append("》");
                        sb.append("  ");
                    }
                    String content = sb.toString();
                    checkViewHolder.contractView.setText(buildContractText(content, item.getContractList()), TextView.BufferType.SPANNABLE);
                    // LinkMovementMethod is what makes the ClickableSpans respond to taps.
                    checkViewHolder.contractView.setMovementMethod(LinkMovementMethod.getInstance());
                    checkViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Unticking stores an empty string, which disables the button, and
                            // validateInputs then asks for the agreement to be ticked.
                            item.setElementValue(isChecked ? String.valueOf(isChecked) : "");
                            updateConfirmState();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // 有表单行时在最后加一行提交按钮
            return items.size() == 0 ? 0 : items.size() + 1;
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // btn is the footer button's id; the listener was set when the footer was bound.
            case R.id.btn:
                if (!validateInputs()) {
                    return;
                }
                submitSupplyInfo();
                break;
        }
    }

    private void submitSupplyInfo() {
        // Nothing is sent when the form has no rows.
        if (mInfoList.size() == 0) {
            return;
        }
        recordRequest(ApiEndpoint.CUSTOMER_ADDITIONALINFO_SUBMIT);
        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("productId", DeviceUtils.nullIfZero(mProductId));
        for (SupplyInformationInfo info : mInfoList) {
            // Each row's code becomes a key with its value. Rows sharing a code leave the last
            // value, and the agreement row adds "contract" set to "true".
            hashMap.put(info.getElementCode(), info.getElementValue());
        }
        NetworkRequest.request(ApiEndpoint.CUSTOMER_ADDITIONALINFO_SUBMIT, hashMap, SubmitAuthBaseInfo.class, new NetworkRequest.RequestCallback<SubmitAuthBaseInfo>() {
            @Override
            public void onSuccess(String code, SubmitAuthBaseInfo data, String msg) {
                LoadingDialogUtils.dismissDialog();
                // The dialog is closed before this check; after that the result is ignored.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showToast("提交成功");
                // As on the base information page: a failed decision without a reroute id closes
                // the info and money screens, and a reroute id replaces the product id.
                if (data != null && !data.isDecisionResult()) {
                    if (data.getRerouteProductId() == null) {
                        List<Class> classes = new ArrayList<>();
                        classes.add(AuthInformationActivity.class);
                        classes.add(GetMoneyActivity.class);
                        ActivityStackManager.getInstance().finishActivities(classes);
                    } else {
                        // The new id replaces mProductId before submitAuth reads it, and the event
                        // makes AuthInformationActivity switch to it as well.
                        mProductId = data.getRerouteProductId();
                        EventBusUtils.post(new EventBusBean("PRODUCT_HAS_MODIFY", Integer.valueOf(mProductId)));
                    }
                }
                if (mOnlyUnAuth) {
                    // Applies with the current id, which may be the rerouted one set above.
                    submitAuth();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthSupplymentInfomationActivity.this);
            }
        });
    }

    private void submitAuth() {
        // Uses the shared static apply request, with this page as the activity that finishes
        // afterwards.
        AuthInformationActivity.submitAuth(this, mProductId);
    }

    /**
     * Rows are checked in list order and the first empty one stops with a message. realName input
     * rows are also checked for format.
     */
    private boolean validateInputs() {
        // An empty form never passes, matching the early return in submitSupplyInfo.
        if (mInfoList.size() == 0) {
            return false;
        }
        for (SupplyInformationInfo item : mInfoList) {
            if (TextUtils.isEmpty(item.getElementValue())) {
                boolean isContract = TextUtils.equals(item.getElementType(), "contract");
                // The agreement row has no element name, so it gets its own message.
                showToast(isContract ? "请勾选个人授权协议" : item.getElementName() + "不能为空");
                return false;
            }
            if (TextUtils.equals(item.getElementReg(), "realName")
                    && !PhoneValidator.isValidChineseName(item.getElementValue().trim())) {
                showToast(item.getElementName() + "输入不合法，请重新输入");
                return false;
            }
        }
        return true;
    }

    /**
     * The button is enabled only when the list is non-empty and every row has a value.
     */
    public void updateConfirmState() {
        if (mBtnConfirm == null) {
            return;
        }
        // Starts disabled for an empty list; otherwise any row with an empty value disables it.
        boolean enabled = mInfoList.size() != 0;
        for (SupplyInformationInfo item : mInfoList) {
            if (TextUtils.isEmpty(item.getElementValue())) {
                enabled = false;
                break;
            }
        }
        mBtnConfirm.setEnabled(enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        switch (event.getType()) {
            case "NETWORK_UNAVAILABLE":
            case "NETWORK_AVAILABLE":
                if (mBaseTitleBar != null) {
                    mBaseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
            case "LOGIN":
                // 登录后重新获取表单
                loadSupplyInfo();
                break;
        }
    }

    private SpannableStringBuilder buildContractText(String content, final List<CommContractInfo> contracts) {
        // The builder starts empty and receives the whole agreement text, then one span is set per
        // piece.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(new SpannableString(""));
        stringBuilder.append(content);
        // Piece i of the text, cut on the two-space separator after each name, opens contract i.
        String[] split = content.split("  ");
        // Split drops the trailing empty piece after the last two spaces, so there is one piece
        // per contract. With A and B, piece 0 is the lead-in plus "《A》" and opens A; piece 1 is
        // "《B》" and opens B.
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            // indexOf returns the first place the piece occurs in the text, which is where its
            // span starts.
            int start = content.indexOf(s);
            final int finalI = i;
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // finalI ties each span to the contract at the same index as its piece.
                    CommContractInfo info = contracts.get(finalI);
                    CommWebViewActivity.start(AuthSupplymentInfomationActivity.this, appendSourceParam(info.getContractUrl()), info.getContractName());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drawn in the red status color with no underline, in place of the default
                    // link style.
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.color_FF6D6A));
                }
            }, start, start + s.length(), 0);
        }
        return stringBuilder;
    }

    /**
     * Adds source=xssqAndroid with "&" if the url already has a "?", otherwise with "?".
     */
    public String appendSourceParam(String url) {
        StringBuilder sb = new StringBuilder(url);
        // Example: "page?x=1" becomes "page?x=1&source=xssqAndroid", and "page" becomes
        // "page?source=xssqAndroid".
        sb.append(sb.indexOf("?") != -1 ? "&source=" : "?source=");
        sb.append("xssq");
        sb.append("Android");
        return sb.toString();
    }
}
