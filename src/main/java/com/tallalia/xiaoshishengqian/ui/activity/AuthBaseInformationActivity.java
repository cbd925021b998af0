/*
 * Shows a form of customer base-information rows fetched from the server, lets the user fill them
 * in, and submits them. At start the intent extras supply productId, elementId and onlyUnAuth.
 * loadBaseInfo fetches the rows, and showBaseInfo normalises them into infoList, which the inner
 * adapter shares and renders by element type: text input, select, switch or agreement. Each edit
 * writes straight back into its row and calls updateConfirmState, which enables the confirm button
 * only while every row has a value. Confirm runs validateInputs, then submitBaseInfo posts the
 * values keyed by element code; its reply may change productId, and with onlyUnAuth a second
 * authorisation request follows before the screen closes.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.JsonUtils;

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

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.AuthSelectDialog;
import unnamed.BaseActivity;
import unnamed.CommSelectDialogHelper;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.ListDividerDecoration;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PhoneValidator;
import unnamed.TextWatcherAdapter;
import unnamed.ViewHolders;

/**
 * 基本信息
 */
@EventBusUtils.EventBusRegister
public class AuthBaseInformationActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Rebuilt on every loadData call, always over the same infoList instance.
     */
    private BaseInfoAdapter adapter;
    /**
     * Shared by reference with the adapter. showBaseInfo refills it in place and notifies, the
     * binds write user input into its rows, and updateConfirmState, validateInputs and
     * submitBaseInfo all read it.
     */
    List<SupplyInformationInfo> infoList = new ArrayList<>();
    //需要提交的productID
    private int productId;
    /**
     * Read from the extras and sent only with the init request, never with the submits.
     */
    private int elementId;
    /**
     * Read from the extras and false when absent; when true, a successful base-info submit goes on
     * to submitAuth instead of just closing the screen.
     */
    private boolean onlyUnAuth;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_auth_base_infomation;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initView() {
        // The title bar is set up before loading, since loadData immediately shows a loading
        // dialog and starts the request.
        initTitleBar();
        loadData();
    }

    /**
     * Also re-run by a LOGIN event, so it must tolerate a second call: the list gets a fresh
     * adapter over the same infoList, and the extras are read again before the request is sent.
     */
    public void loadData() {
        initRecyclerView();
        Bundle bundle = getIntent().getExtras();
        // Without extras the ids keep their current values, which are 0 and false on first launch.
        if (bundle != null) {
            elementId = bundle.getInt("elementId");
            productId = bundle.getInt("productId");
            onlyUnAuth = bundle.getBoolean("onlyUnAuth",false);
        }
        loadBaseInfo();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
        ListDividerDecoration mDividerItemDecoration = new ListDividerDecoration(this, R.drawable.divier_itemdecoration, LinearLayoutManager.VERTICAL, DeviceUtils.dpToPx(15.0F));
        // Without this check, a second loadData call would stack another divider decoration on the
        // list.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(mDividerItemDecoration);
        }
        adapter = new BaseInfoAdapter(this, infoList);
        recycleView.setAdapter(adapter);
        // infoList is still empty on the first call, so this disables the confirm button until
        // rows arrive.
        updateConfirmState();
    }

    /**
     * Shows a loading dialog, requests the rows for this product and element, and hands a
     * successful reply to showBaseInfo; every callback dismisses the dialog first. An error only
     * shows its message, and an expired token opens LoginActivity; a later LOGIN event re-runs
     * loadData through onMessageEvent.
     */
    private void loadBaseInfo() {
        recordRequest(ApiEndpoint.CUSTOMER_BASEINFO_INIT_V2);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // Both ids pass through DeviceUtils.nullIfZero before being put into the request map.
        hashMap.put("productId", DeviceUtils.nullIfZero(productId));
        hashMap.put("elementId", DeviceUtils.nullIfZero(elementId));
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_BASEINFO_INIT_V2, hashMap, SupplyInformationInitInfo.class, new NetworkRequest.RequestCallback<SupplyInformationInitInfo>() {
            @Override
            public void onSuccess(String code, SupplyInformationInitInfo data, String msg) {
                LoadingDialogUtils.dismissDialog();
                showBaseInfo(data);
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthBaseInformationActivity.this);
            }

        });
    }

    /**
     * A missing reply or an empty row list leaves the current form untouched. The finishing or
     * destroyed check stops a late reply from updating the views of a closed screen.
     */
    private void showBaseInfo(SupplyInformationInitInfo data) {
        if (data == null || data.getCustomerAuthList().size() == 0) {
            return;
        }
        if(isFinishing() || isDestroyed()){
            return;
        }
        // Rows are normalised before the adapter sees them: supportModify 0 makes a row read-only,
        // and a switch with no value starts as "false", which is not empty and so never holds the
        // confirm button off.
        for (SupplyInformationInfo supplyInformationInfo : data.getCustomerAuthList()) {
            //supportModify 是否支持客户二次修改（0-不支持修改，1-支持修改）
            supplyInformationInfo.setElementUnEditable(supplyInformationInfo.getSupportModify() == 0);
            if ("switch".equals(supplyInformationInfo.getElementType()) && TextUtils.isEmpty(supplyInformationInfo.getElementValue())) {
                supplyInformationInfo.setElementValue(String.valueOf(false));
            }
        }
        // Cleared and refilled in place rather than replaced, because the adapter keeps a
        // reference to this exact list.
        infoList.clear();
        infoList.addAll(data.getCustomerAuthList());
        //添加协议
        if (data.getContractList() != null && data.getContractList().size() > 0) {
            SupplyInformationInfo contractInfo = new SupplyInformationInfo();
            contractInfo.setContractList(data.getContractList());
            contractInfo.setElementType("contract");
            contractInfo.setElementCode("contract");
            // Starts ticked; unticking leaves the empty value, which later binds keep.
            contractInfo.setElementValue(String.valueOf(true));
            infoList.add(contractInfo);
        }
        // The full refresh is followed by a recheck, since the new rows may all arrive already
        // filled in.
        adapter.notifyDataSetChanged();
        updateConfirmState();

    }


    /**
     * Renders each SupplyInformationInfo by its elementType and writes user changes back into that
     * same object. The item, not the view, holds the state, which is why each bind resets every
     * view from the item.
     */
    public class BaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<SupplyInformationInfo> items;
        private final Context context;

        public BaseInfoAdapter(Context context, List<SupplyInformationInfo> list) {
            this.items = list;
            this.context = context;
        }


        /**
         * Maps elementType to a view type: input gives 2, select gives 5, switch gives 6 and
         * contract gives 9. An empty or any other type gives 0, which gets a placeholder view.
         */
        @Override
        public int getItemViewType(int position) {
            String type = items.get(position).getElementType();
            if (TextUtils.isEmpty(type)) {
                return 0;
            }
            int viewType = 0;
            switch (type) {
                case "input":
                    viewType = 2;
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
                    // 输入行不复用：绑定时加的输入监听和过滤器会跟着复用的行写进别的表单项
                    mViewHolder.setIsRecyclable(false);
                    break;
                case 6:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_switch, parent, false);
                    mViewHolder = new ViewHolders.SwitchViewHolder(layoutView);
                    break;
                case 8:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_select, parent, false);
                    mViewHolder = new ViewHolders.ReturnItemViewHolder(layoutView);
                    break;
                case 9:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_contract, parent, false);
                    mViewHolder = new ViewHolders.CheckBoxViewHolder(layoutView);
                    break;
                case 5:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_select, parent, false);
                    mViewHolder = new ViewHolders.SelectItemViewHolder(layoutView);
                    break;
                case 7:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_contact_tel, parent, false);
                    mViewHolder = new ViewHolders.ChooseItemViewHolder(layoutView);
                    break;
                case 3:
                    layoutView = LayoutInflater.from(context).inflate(R.layout.layout_multi_type_item_input2, parent, false);
                    mViewHolder = new ViewHolders.ContentInputViewHolder(layoutView);
                    mViewHolder.setIsRecyclable(false);
                    break;
                // Type 0 ends up here: a bare View with nothing bound to it. The row still sits in
                // infoList, so its value still counts for the confirm button and validation.
                default:
                    mViewHolder = new RecyclerView.ViewHolder(new View(context)) {
                    };
                    break;
            }
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
            // The type is recomputed from the item rather than taken from the holder; the casts
            // below rely on onCreateViewHolder having built the matching holder class for that
            // same type.
            final SupplyInformationInfo item = items.get(position);
            int viewType = getItemViewType(position);
            switch (viewType) {
                //文本输入
                case 2:
                    ViewHolders.TextInputViewHolder textInputViewHolder = (ViewHolders.TextInputViewHolder) holder;
                    textInputViewHolder.nameView.setText(item.getElementName());
                    textInputViewHolder.contentEdit.setHint(item.getElementPlaceholder());
                    // The stored value is set before this bind adds its watcher, so restoring the
                    // text does not trigger that new watcher.
                    textInputViewHolder.contentEdit.setText(item.getElementValue());
                    // Rows marked read-only in showBaseInfo (supportModify 0) get a disabled
                    // field.
                    textInputViewHolder.contentEdit.setEnabled(!item.isElementUnEditable());
                    // elementReg picks the input filter: realName allows up to 16 characters,
                    // email up to 20 letters, digits and _-.@, and idCardNo takes digits and x/X
                    // only (18 at most).
                    if (!TextUtils.isEmpty(item.getElementReg())) {
                        String reg = item.getElementReg();
                        switch (reg) {
                            case "realName":
                                PhoneValidator.setChineseNameFilter(textInputViewHolder.contentEdit, 16);
                                break;
                            case "idCardNo":
                                PhoneValidator.setIdCardKeyListener(textInputViewHolder.contentEdit);
                                break;
                            case "email":
                                PhoneValidator.setAccountFilter(textInputViewHolder.contentEdit, 20);
                                break;
                        }
                    }
                    // Every change writes the trimmed text back into the row and rechecks the
                    // button, so clearing a field disables confirm at once.
                    textInputViewHolder.contentEdit.addTextChangedListener(new TextWatcherAdapter() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            super.afterTextChanged(editable);
                            //确定按钮状态校验
                            item.setElementValue(textInputViewHolder.contentEdit.getText().toString().trim());
                            // ID numbers are stored upper-cased, so a typed "12345x" is kept as
                            // "12345X" and is later validated and submitted in that form.
                            if (TextUtils.equals(item.getElementReg(), "idCardNo")) {
                                item.setElementValue(textInputViewHolder.contentEdit.getText().toString().trim().toUpperCase());
                            }
                            updateConfirmState();
                        }
                    });
                    break;
                //开关
                case 6:
                    ViewHolders.SwitchViewHolder switchViewHolder = (ViewHolders.SwitchViewHolder) holder;
                    switchViewHolder.nameView.setText(item.getElementName());
                    // An empty value counts as off ("false" is not empty, so a switch row never
                    // keeps the confirm button disabled); a toggle or the server's value is kept
                    // when the row is rebound.
                    if (TextUtils.isEmpty(item.getElementValue())) {
                        item.setElementValue(String.valueOf(false));
                    }
                    // The old listener is removed first. Otherwise setChecked on a reused holder
                    // would fire it and write this row's state into the row that holder showed
                    // before.
                    switchViewHolder.switchView.setOnCheckedChangeListener(null);
                    switchViewHolder.switchView.setChecked(Boolean.valueOf(item.getElementValue()));
                    switchViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // The value is stored as "true" or "false", never empty, so toggling
                            // cannot change the confirm state and no recheck is done here.
                            item.setElementValue(String.valueOf(b));
                        }
                    });
                    break;
                //返回内容
                case 8:
                    ViewHolders.ReturnItemViewHolder returnItemViewHolder = (ViewHolders.ReturnItemViewHolder) holder;
                    returnItemViewHolder.nameView.setText(item.getElementName());
                    returnItemViewHolder.returnContentView.setHint(item.getElementPlaceholder());
                    returnItemViewHolder.returnContentView.setText(item.getElementValue());
                    returnItemViewHolder.selectRootLayout.setEnabled(!item.isElementUnEditable());
                    break;
                //联系电话
                case 7:
                    ViewHolders.ChooseItemViewHolder chooseViewHolder = (ViewHolders.ChooseItemViewHolder) holder;
                    chooseViewHolder.nameView.setText(item.getElementName());
                    chooseViewHolder.returnContentView.setHint(item.getElementPlaceholder());
                    chooseViewHolder.returnContentView.setText(item.getElementValue());
                    chooseViewHolder.returnContentView.setEnabled(!item.isElementUnEditable());
                    break;
                //选择
                case 5:
                    ViewHolders.SelectItemViewHolder selectItemViewHolder = (ViewHolders.SelectItemViewHolder) holder;
                    selectItemViewHolder.nameView.setText(item.getElementName());
                    selectItemViewHolder.returnContentView.setHint(item.getElementPlaceholder());
                    // The description shown is the one whose optionValue equals the stored value.
                    // If nothing matches, the text stays empty and the hint shows.
                    selectItemViewHolder.returnContentView.setText("");
                    if (!TextUtils.isEmpty(item.getElementValue())) {
                        for (SupplyInformationInfo.SelectListBean selectList : item.getSelectList()) {
                            if (TextUtils.equals(selectList.getOptionValue(), item.getElementValue())) {
                                selectItemViewHolder.returnContentView.setText(selectList.getOptionDescription());
                                break;
                            }
                        }
                    }
                    // The options are copied into CommSelectListInfo for the dialog. With no
                    // options the bind returns here, so the row gets no enabled state and no click
                    // listener of its own.
                    List<SupplyInformationInfo.SelectListBean> list = item.getSelectList();
                    final List<CommSelectListInfo> selectList = new ArrayList<>();
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for (SupplyInformationInfo.SelectListBean selectBean : list) {
                        selectList.add(new CommSelectListInfo(selectBean.getOptionDescription(), selectBean.getOptionRankNo(), selectBean.getOptionValue()));
                    }
                    selectItemViewHolder.itemView.setEnabled(!item.isElementUnEditable());
                    selectItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rapid repeat taps are ignored so that only one selection dialog
                            // opens.
                            if (isFastClick()) {
                                return;
                            }
                            // The first listener handles a pick: it stores the option's value,
                            // rebinds the row to show its description, and rechecks the button.
                            // The second listener only dismisses the dialog and rechecks, leaving
                            // the value unchanged.
                            CommSelectDialogHelper.showSelectDialog(AuthBaseInformationActivity.this, true, true, item.getElementName(), selectList, new AuthSelectDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, CommSelectListInfo info, DialogFragment dialog) {
                                    dialog.dismiss();
                                    item.setElementValue(info.getOptionValue());
                                    // position is captured at bind time; the rebind runs the
                                    // matching loop above, so the new description replaces the
                                    // hint.
                                    notifyItemChanged(position);
                                    updateConfirmState();
                                }
                            }, new AuthSelectDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, CommSelectListInfo info, DialogFragment dialog) {
                                    dialog.dismiss();
                                    updateConfirmState();
                                }
                            });
                        }
                    });
                    break;
                //协议
                case 9:
                    ViewHolders.CheckBoxViewHolder checkViewHolder = (ViewHolders.CheckBoxViewHolder) holder;
                    // The box shows the row's value: ticked as created, unticked once the user
                    // clears it, which leaves the empty value that blocks the confirm button.
                    checkViewHolder.checkBox.setChecked(!TextUtils.isEmpty(item.getElementValue()));
                    // Rechecks the button each time the agreement row is bound, reflecting the
                    // row's current value.
                    updateConfirmState();
                    // Builds text such as "我已阅读已经同意 《A》  《B》  ": each name sits in book-title
                    // marks and is followed by two spaces, the separator that buildContractText
                    // splits on.
                    StringBuilder sb = new StringBuilder("我已阅读已经同意 ");
                    if (item.getContractList() != null && item.getContractList().size() > 0) {
                        for (CommContractInfo contractInfo : item.getContractList()) {
                            sb.append("《");
                            sb.append(contractInfo.getContractName());
                            sb.append("》");
                            sb.append("  ");
                        }
                    }
                    String content = sb.toString();
                    // The SPANNABLE buffer together with LinkMovementMethod lets the
                    // ClickableSpans receive taps.
                    checkViewHolder.contractView.setText(buildContractText(content, item.getContractList()), TextView.BufferType.SPANNABLE);
                    checkViewHolder.contractView.setMovementMethod(LinkMovementMethod.getInstance());
                    checkViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Ticking stores "true", but unticking stores the empty string rather
                            // than "false", because updateConfirmState and validateInputs only
                            // look for empty values.
                            item.setElementValue(isChecked ? String.valueOf(isChecked) : "");
                            updateConfirmState();
                        }
                    });
                    break;
                //文本输入
                case 3:
                    ViewHolders.ContentInputViewHolder contentInputViewHolder = (ViewHolders.ContentInputViewHolder) holder;
                    contentInputViewHolder.nameView.setText(item.getElementName());
                    contentInputViewHolder.contentEdit.setHint(item.getElementPlaceholder());
                    contentInputViewHolder.contentEdit.setText(item.getElementValue());
                    contentInputViewHolder.contentEdit.setEnabled(!item.isElementUnEditable());
                    contentInputViewHolder.contentEdit.addTextChangedListener(new TextWatcherAdapter() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            super.afterTextChanged(editable);
                            //确定按钮状态校验
                            item.setElementValue(contentInputViewHolder.contentEdit.getText().toString().trim());
                            updateConfirmState();
                        }
                    });
                    break;
            }
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    @Override
    public void initListener() {
        // The activity itself is registered as the listener; onViewClick handles the confirm
        // button's id.
        btnConfirm.setOnClickListener(this);
    }

    public void initTitleBar() {
        baseTitleBar.setImmersionBar(immersionBar).
                setTitle(getString(R.string.base_information)).
                setActionTipsText(getString(R.string.base_information_tips));
    }

    /**
     * The button only enables once every value is non-empty, but the format checks run only here,
     * so a submit waits on validateInputs.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (!validateInputs()) {
                    return;
                }
                submitBaseInfo();
                break;
        }
    }

    /**
     * Posts productId plus one entry per row to the submit endpoint behind a loading dialog. An
     * empty or null list sends nothing.
     */
    private void submitBaseInfo() {
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        recordRequest(ApiEndpoint.CUSTOMER_BASEINFO_SUBMIT);
        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("productId", DeviceUtils.nullIfZero(productId));
        // Each row becomes one entry keyed by its elementCode, and the agreement row sends
        // "contract" with "true". If two rows share a code, the later row's value is the one sent.
        for (SupplyInformationInfo info : infoList) {
            hashMap.put(info.getElementCode(), info.getElementValue());
        }
        //提交网络请求
        NetworkRequest.request(ApiEndpoint.CUSTOMER_BASEINFO_SUBMIT, hashMap, SubmitAuthBaseInfo.class, new NetworkRequest.RequestCallback<SubmitAuthBaseInfo>() {
            @Override
            public void onSuccess(String code, SubmitAuthBaseInfo data, String msg) {
                LoadingDialogUtils.dismissDialog();
                // The dialog is always dismissed; a null reply or a closed screen then stops here
                // with no toast and no navigation.
                if(data == null || isFinishing() || isDestroyed()){
                    return;
                }
                showToast("提交成功");
                // On a negative decision with no reroute id, AuthInformationActivity and
                // GetMoneyActivity are closed. With a reroute id, this screen switches to that
                // product and broadcasts PRODUCT_HAS_MODIFY with it, so submitAuth below then
                // sends the new productId.
                if(!data.isDecisionResult()){
                    if(data.getRerouteProductId() == null){
                        List<Class> classes = new ArrayList<>();
                        classes.add(AuthInformationActivity.class);
                        classes.add(GetMoneyActivity.class);
                        ActivityStackManager.getInstance().finishActivities(classes);
                    }else {
                        productId = data.getRerouteProductId();
                        EventBusUtils.post(new EventBusBean("PRODUCT_HAS_MODIFY",Integer.valueOf(productId)));
                    }
                }
                // Only the onlyUnAuth path sends the follow-up request; otherwise the screen
                // simply closes.
                if(onlyUnAuth){
                    submitAuth();
                }else {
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
                LoginActivity.start(AuthBaseInformationActivity.this);
            }

        });
    }

    /**
     * Sends the authorisation submit for the current productId. The reply arrives as a String and
     * JsonUtils reads its redirectVipPageFlag.
     */
    private void submitAuth(){
        recordRequest(ApiEndpoint.CUSTOMER_AUTHSUBMIT);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("productId", DeviceUtils.nullIfZero(productId));
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_AUTHSUBMIT, hashMap, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String code, String data, String msg) {
                LoadingDialogUtils.dismissDialog();
                // Both auth-flow screens are closed before the next page opens, and this screen
                // finishes in both branches.
                List<Class> classes = new ArrayList<>();
                classes.add(AuthInformationActivity.class);
                classes.add(GetMoneyActivity.class);
                ActivityStackManager.getInstance().finishActivities(classes);
                // Boolean.valueOf is true only for "true", ignoring case; a missing flag or any
                // other text gives false and leads to GetMoneyActivity.
                boolean gotoVip = Boolean.valueOf(JsonUtils.getJsonValue(data,"redirectVipPageFlag"));
                if(gotoVip){
                    CommWebViewActivity.start(AuthBaseInformationActivity.this, H5Page.COMMMEMBERADDRESS.getUrl(), H5Page.COMMMEMBERADDRESS.getTitle());
                    finish();
                }else {
                    startActivity(AuthBaseInformationActivity.this, GetMoneyActivity.class);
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
                LoginActivity.start(AuthBaseInformationActivity.this);
            }

        });
    }

    /**
     * Walks the rows in list order and stops at the first problem with a toast. An empty value
     * names the row, or asks the user to tick the agreement for the contract row. Non-empty input
     * rows whose elementReg is realName, idCardNo or email are checked on the trimmed value, while
     * other regs and types pass. An empty or null list fails without a toast.
     */
    private boolean validateInputs() {
        if (infoList != null && infoList.size() != 0) {
            for (SupplyInformationInfo item : infoList) {
                boolean isEmpty = TextUtils.isEmpty(item.getElementValue());
                if (isEmpty) {
                    boolean isContract = item.getElementType() == "contract";
                    showToast(isContract ? "请勾选个人授权协议" : item.getElementName() + "不能为空");
                    return false;
                } else {
                    if ("input".equalsIgnoreCase(item.getElementType())) {
                        String inputRex = item.getElementReg();
                        if (TextUtils.isEmpty(inputRex)) {
                            continue;
                        }
                        String inputText = item.getElementValue().trim();
                        switch (inputRex) {
                            case "realName"://姓名
                                if (!PhoneValidator.isValidChineseName(inputText)) {
                                    showToast("姓名输入不合法，请重新输入");
                                    return false;
                                }
                                break;
                            case "idCardNo"://身份证
                                if (!PhoneValidator.isValidIdCard(inputText)) {
                                    showToast("身份证输入不合法，请重新输入");
                                    return false;
                                }
                                break;
                            case "email"://邮箱
                                if (!PhoneValidator.isValidEmail(inputText)) {
                                    showToast("邮箱输入不合法，请重新输入");
                                    return false;
                                }
                                break;
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Enables the button only when the list is non-empty and no row's value is empty, returning at
     * the first empty value. Formats are not checked here. It is called wherever a value can
     * change and after each load.
     */
    public void updateConfirmState() {
        if (infoList != null && infoList.size() != 0) {
            for (SupplyInformationInfo item : infoList) {
                boolean isEmpty = TextUtils.isEmpty(item.getElementValue());
                if (isEmpty) {
                    btnConfirm.setEnabled(false);
                    return;
                }
            }
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    /**
     * Runs on the main thread. Either network event refreshes the title bar's error indicator from
     * current connectivity, whichever event it was. LOGIN reruns loadData, so a non-empty reply
     * replaces the rows and any unsaved edits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        switch (event.getType()) {
            case "NETWORK_UNAVAILABLE":
            case "NETWORK_AVAILABLE":
                if (baseTitleBar != null) {
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
            case "LOGIN":
                loadData();
                break;
        }
    }

    /**
     * Copies content into a spannable builder and turns each separator-delimited piece into a
     * coloured, non-underlined link. Tapping a link opens the matching contract's URL, with the
     * source parameter added, in CommWebViewActivity.
     */
    private SpannableStringBuilder buildContractText(String content, final List<CommContractInfo> contracts) {
        SpannableString spannableString = new SpannableString("");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spannableString);
        stringBuilder.append(content);
        // The text is cut on the same two-space separator that the contract row appends after each
        // name. The trailing empty piece is dropped, so piece i opens contract i. For contracts A
        // and B, the text "我已阅读已经同意 《A》  《B》  " splits into "我已阅读已经同意 《A》" and "《B》". The first
        // link therefore also covers the lead-in words. Changing the separator in either place
        // breaks this pairing.
        String[] split = content.split("  ");
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                // spannableString is empty, so start is the piece's first index in content. For
                // contracts A and B, the first piece spans 0 to 12, and after the two spaces the
                // second spans 14 to 17.
                int start = content.indexOf(s) + spannableString.length();
                // The loop index is copied into a final variable so that link i opens contract i.
                final int finalI = i;
                stringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommContractInfo info = contracts.get(finalI);
                        CommWebViewActivity.start(AuthBaseInformationActivity.this, appendSourceParam(info.getContractUrl()), info.getContractName());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The links keep the text style but drop the underline, and are set apart
                        // only by colour.
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.color_FF6D6A));
                    }
                }, start, start + s.length(), 0);
            }
        }
        // Appending the empty string returns this same builder with its spans.
        return stringBuilder.append("");
    }

    /**
     * Appends source=xssqAndroid using '&' when the URL already contains '?', and '?' otherwise.
     * For example, "a/b" becomes "a/b?source=xssqAndroid" and "a/b?x=1" becomes
     * "a/b?x=1&source=xssqAndroid".
     */
    public String appendSourceParam(String url) {
        StringBuilder sb = new StringBuilder(url);
        if (sb.indexOf("?") != -1) {
            sb.append("&source=");
            sb.append("xssq");
            sb.append("Android");
        } else {
            sb.append("?source=");
            sb.append("xssq");
            sb.append("Android");
        }
        return sb.toString();
    }

}
