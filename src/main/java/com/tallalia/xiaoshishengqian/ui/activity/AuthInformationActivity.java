/*
 * Lists the verification items a product still needs, opens the page for a tapped item, and
 * applies for the product when "立即申请" is pressed. Loads go through loadAuthInfo, which refills
 * mAuthList in place for AuthTableAdapter and enables the apply button only when items exist. The
 * mNeedRefresh flag defers reloads to onResume whenever the page is not in front: opening an item,
 * the first display and EventBus events all set it. The static submitAuth is shared with the item
 * pages, so the apply request and the navigation after it are the same from every page.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.AuthInformationInfo;
import com.tallalia.xiaoshishengqian.entities.AuthInformationInitInfo;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.AppVariables;
import unnamed.BaseActivity;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.JsonUtils;
import unnamed.ListDividerDecoration;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.ViewHolders;

/**
 * 认证信息：列出产品(productId)需要完成的认证项及其状态，点击进入各认证页，"立即申请"提交认证。
 * extras：productId(int)、return_switch_tab(String，离开本页后首页切换到的tab)。
 * Callers from the money page also pass from_get_money; nothing here depends on it, because the
 * route after applying (close this page and GetMoneyActivity, then open the member page or
 * GetMoneyActivity) is the same from every caller.
 */
@EventBusUtils.EventBusRegister
public class AuthInformationActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.btn_apply_now)
    Button btnApplyNow;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Reads mAuthList directly, so it needs no data passed in.
     */
    private AuthTableAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is refilled in place and never reassigned.
     */
    private final List<AuthInformationInfo> mAuthList = new ArrayList<>();
    //需要认证的产品id，基本信息提交后可能被改派(PRODUCT_HAS_MODIFY)
    private int mProductId;
    //离开本页后首页切换到的tab
    private String mReturnSwitchTab;
    //回到本页(onResume)时是否重新获取认证状态
    private boolean mNeedRefresh;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_auth_information;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListener() {
        // onViewClick below handles btn_apply_now.
        btnApplyNow.setOnClickListener(this);
        // 只有下拉刷新，没有加载更多
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads at once, whatever the state of mNeedRefresh.
                loadAuthInfo();
            }
        });
    }

    @Override
    public void initView() {
        baseTitleBar.setImmersionBar(immersionBar)
                .setTitle(getString(R.string.auth_information));

        // Without extras the product id stays 0 and is sent as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, and getString returns null, which leaves
            // finish without a tab switch.
            mProductId = bundle.getInt("productId");
            mReturnSwitchTab = bundle.getString("return_switch_tab");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.addItemDecoration(new ListDividerDecoration(this, R.drawable.divier_itemdecoration, LinearLayoutManager.VERTICAL, DeviceUtils.dpToPx(15.0F)));
        mAdapter = new AuthTableAdapter();
        recycleView.setAdapter(mAdapter);
        // 认证项加载前不能申请
        btnApplyNow.setEnabled(false);
        // The first load happens in onResume.
        mNeedRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次显示、从认证项返回、以及不可见时收到刷新事件后，回到本页都重新获取认证状态。
        // Returning from the login page without logging in does not reload, so an expired token
        // does not reopen the login page again and again.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            loadAuthInfo();
        }
    }

    private void loadAuthInfo() {
        recordRequest(ApiEndpoint.CUSTOMER_AUTHINIT_V2);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The id goes through DeviceUtils.nullIfZero, so an unset product id of 0 is sent as null.
        params.put("productId", DeviceUtils.nullIfZero(mProductId));
        // The shared loading dialog is shown here, and each callback below dismisses it first.
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_AUTHINIT_V2, params, AuthInformationInitInfo.class, new NetworkRequest.RequestCallback<AuthInformationInitInfo>() {
            @Override
            public void onSuccess(String code, AuthInformationInitInfo data, String msg) {
                LoadingDialogUtils.dismissDialog();
                // Ends the pull-to-refresh with true here and false in both failure callbacks.
                setRefreshComplete(mSmartRefreshLayout, true);
                // The dialog and the refresh are ended before this check, so neither stays on
                // screen when the response is dropped.
                if (data == null || isFinishing() || isDestroyed()) {
                    return;
                }
                mAuthList.clear();
                // Clear and addAll keep the same list object the adapter reads.
                mAuthList.addAll(data.getElements());
                mAdapter.notifyDataSetChanged();
                // An empty element list keeps the apply button disabled.
                btnApplyNow.setEnabled(mAuthList.size() > 0);
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
                // No reload is queued here. A LOGIN event arriving while the login page is on top
                // calls refreshAuthInfo, which sets mNeedRefresh because this page is not resumed.
                // The reload then runs in onResume on return.
                LoginActivity.start(AuthInformationActivity.this);
            }
        });
    }

    /**
     * 认证项列表，每项显示名称、提示信息和完成状态
     */
    public class AuthTableAdapter extends RecyclerView.Adapter<ViewHolders.TableViewHolder> {

        @NonNull
        @Override
        public ViewHolders.TableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(AuthInformationActivity.this).inflate(R.layout.layout_multi_type_item_table, parent, false);
            return new ViewHolders.TableViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolders.TableViewHolder holder, int position) {
            // Final so that the click listener opens the item bound at this position.
            final AuthInformationInfo item = mAuthList.get(position);
            holder.nameView.setText(item.getElementName());
            holder.descView.setText(item.getElementPlaceholder());
            boolean completed = isCompleted(item);
            // Status text and color both come from the single isCompleted check: grey for
            // completed, red for not completed.
            holder.statusView.setText(completed ? R.string.auth_completed : R.string.auth_uncompleted);
            holder.statusView.setTextColor(getResources().getColor(completed ? R.color.color_999999 : R.color.color_FF6D6A));
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a request is loading.
                    if (isFastClick()) {
                        return;
                    }
                    openAuthStep(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAuthList.size();
        }
    }

    //elementStatus 1 为已完成
    private boolean isCompleted(AuthInformationInfo item) {
        return item.getElementStatus() == 1;
    }

    /**
     * 打开认证项对应的认证页。elementCode 是客户信息表名(AppVariables.CustomerInfoTables)，
     * 未知的认证项不做处理
     */
    private void openAuthStep(AuthInformationInfo item) {
        Class<? extends Activity> target;
        Bundle bundle = new Bundle();
        // The cases are AppVariables.CustomerInfoTables constants; a code matching none of them
        // returns before mNeedRefresh is set, so nothing reloads.
        switch (item.getElementCode()) {
            case AppVariables.CustomerInfoTables.customerBaseInfo:
                target = AuthBaseInformationActivity.class;
                // Only the base-information and additional-information pages receive elementId.
                bundle.putInt("elementId", item.getElementId());
                break;
            case AppVariables.CustomerInfoTables.customerIdCardInfo:
                target = AuthIdentifyActivity.class;
                break;
            case AppVariables.CustomerInfoTables.customerMobileAuthInfo:
                target = AuthPhoneActivity.class;
                break;
            case AppVariables.CustomerInfoTables.customerBankCardInfo:
                target = BankCardListActivity.class;
                break;
            case AppVariables.CustomerInfoTables.customerAdditionalInfo:
                target = AuthSupplymentInfomationActivity.class;
                bundle.putInt("elementId", item.getElementId());
                break;
            default:
                return;
        }
        // productId and onlyUnAuth are added for every target page.
        bundle.putInt("productId", mProductId);
        // 只剩这一项未完成时，认证页完成后直接提交申请
        bundle.putBoolean("onlyUnAuth", isOnlyUnAuth(item));
        // Set before starting the page so onResume reloads the statuses on return.
        mNeedRefresh = true;
        startActivityWithBundle(this, target, bundle);
    }

    /**
     * True when this item is the only one not yet completed.
     */
    private boolean isOnlyUnAuth(AuthInformationInfo item) {
        if (isCompleted(item)) {
            return false;
        }
        // Compares by reference, so only the tapped item itself is skipped. Example: with items A
        // (undone), B (undone) and C (done), tapping A returns false because of B; once B is done,
        // tapping A returns true.
        for (AuthInformationInfo info : mAuthList) {
            if (info != item && !isCompleted(info)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.btn_apply_now:
                // Uses the current mProductId, which a PRODUCT_HAS_MODIFY event may have replaced.
                submitAuth(this, mProductId);
                break;
        }
    }

    /**
     * 立即申请，与各认证页完成后提交申请相同：成功后关闭认证与领钱页及发起页，进入会员页或领钱页
     */
    static void submitAuth(final BaseActivity activity, int productId) {
        // Static so an item page can pass itself as the activity; its dialog, toasts and login
        // launch all go through that activity.
        activity.recordRequest(ApiEndpoint.CUSTOMER_AUTHSUBMIT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productId", DeviceUtils.nullIfZero(productId));
        LoadingDialogUtils.showDialog(activity);
        // The response class is null and the callback is typed String, so the redirect flag is
        // read from the raw data with JsonUtils.
        NetworkRequest.request(ApiEndpoint.CUSTOMER_AUTHSUBMIT, params, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String code, String data, String msg) {
                LoadingDialogUtils.dismissDialog();
                List<Class> classes = new ArrayList<>();
                classes.add(AuthInformationActivity.class);
                classes.add(GetMoneyActivity.class);
                // Finishes the verification list and the money page by class, then the calling
                // activity finishes itself below, so none of them stay behind the new page.
                ActivityStackManager.getInstance().finishActivities(classes);
                // Boolean.valueOf is true only for the text "true" in any case; a missing flag
                // gives false and leads to GetMoneyActivity.
                boolean gotoVip = Boolean.valueOf(JsonUtils.getJsonValue(data, "redirectVipPageFlag"));
                if (gotoVip) {
                    CommWebViewActivity.start(activity, H5Page.COMMMEMBERADDRESS.getUrl(), H5Page.COMMMEMBERADDRESS.getTitle());
                } else {
                    activity.startActivity(activity, GetMoneyActivity.class);
                }
                activity.finish();
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                activity.showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(activity);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        // Network events only toggle the title bar's error indicator; the other listed events
        // reload the statuses.
        switch (event.getType()) {
            case "NETWORK_UNAVAILABLE":
            case "NETWORK_AVAILABLE":
                if (baseTitleBar != null) {
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
            case "PRODUCT_HAS_MODIFY":
                // 基本信息提交后产品被改派，之后的认证和申请都用新的产品id
                if (event.getData() instanceof Integer) {
                    mProductId = (Integer) event.getData();
                }
                refreshAuthInfo();
                break;
            case "AUTH_INTERRUPT":
            case "IDENTITYAUTH_RESULT":
            case "LOGIN":
                refreshAuthInfo();
                break;
        }
    }

    /**
     * Reloads now while this page is in front. Otherwise the reload waits for onResume, because
     * the page on top uses the shared loading dialog, which a load from here would close.
     */
    private void refreshAuthInfo() {
        // RESUMED means this page is in front; any earlier state queues the reload for onResume.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            loadAuthInfo();
        } else {
            mNeedRefresh = true;
        }
    }

    @Override
    public void finish() {
        // 从H5申请进入时，离开本页后首页切换到指定的tab
        if (!TextUtils.isEmpty(mReturnSwitchTab)) {
            // The tab switch is posted once and the field is cleared, so a second finish call
            // posts nothing.
            EventBusUtils.post(new EventBusBean("home_page_tab_switch", mReturnSwitchTab));
            mReturnSwitchTab = null;
        }
        super.finish();
    }
}
