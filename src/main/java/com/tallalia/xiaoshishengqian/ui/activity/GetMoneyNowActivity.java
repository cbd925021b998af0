/*
 * Shows a paged list of loan products from LOANINFO_PRODUCTS, with pull-to-refresh and automatic
 * load-more, and opens a product's redirect URL in a web view when it is tapped. hideLoading sends
 * the first request, and the refresh and load-more listeners set in initView call loadProducts
 * only when the cached IS_LOGIN flag is true. Each response goes through showProducts into
 * productList, which is shared by reference with the adapter built in initListener. That adapter
 * must exist before any successful response arrives, because showProducts notifies it. Taps go
 * through login and network checks to applyProduct, and network events toggle the title bar's
 * error indicator.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseRecyclerViewAdapter;
import unnamed.JsonUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.MoneyItemProductInfo;
import com.tallalia.xiaoshishengqian.entities.MoneyProductLoadMoreInfo;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.ApiEndpoint;
import unnamed.CacheStore;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.MiscUtils;
import unnamed.NetworkRequest;

//贷超
@EventBusUtils.EventBusRegister
public class GetMoneyNowActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Created in initListener around productList; showProducts calls notifyDataSetChanged on it,
     * so it must be set before the first successful response.
     */
    private BaseRecyclerViewAdapter<MoneyItemProductInfo> productAdapter;

    /**
     * Backing list for the adapter. A refresh clears it and a load-more appends to it, and its
     * size is the offset sent for the next load-more.
     */
    private List<MoneyItemProductInfo> productList = new ArrayList<>();

    /**
     * Read from intent extras in hideLoading, defaulting to 20 when extras exist without the key.
     * It is sent as the requested page size and is also the threshold for detecting the last page.
     */
    private int pageSize;//分页数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through GetMoneyNowActivity_ViewBinding, which looks each one
        // up in the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_get_money_now;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initView() {
        //下拉监听
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                if (!isLogin) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                loadProducts(3, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                if (!isLogin) {
                    refreshLayout.finishRefresh(false);
                    return;
                }
                loadProducts(3, false);
            }

        });
    }

    @Override
    public void hideLoading() {
        if (getIntent().getExtras() != null) {
            pageSize = getIntent().getExtras().getInt("pageSize", 20);
        }
        //请求网络
        loadProducts(3, false);
    }

    /**
     * Requests one page of products of the given pageType, and uses loadMore to choose between
     * replacing and appending. Every callback dismisses the dialog and ends the layout's refresh
     * or load-more state.
     */
    private void loadProducts(int pageType, boolean loadMore) {
        recordRequest(ApiEndpoint.LOANINFO_PRODUCTS);
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pageType", pageType);
        paramsMap.put("pageSize", pageSize);
        // pageIndex is an item offset, not a page number: after two full pages of 20 items a
        // load-more sends 40.
        paramsMap.put("pageIndex", loadMore ? productList.size() : 0);
        // The modal dialog is shown only when neither the refresh header nor the load-more footer
        // is already active, so one request never shows two spinners.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() != RefreshState.Refreshing && mSmartRefreshLayout.getState() != RefreshState.Loading) {
            LoadingDialogUtils.showDialog(this);
        }
        NetworkRequest.request(ApiEndpoint.LOANINFO_PRODUCTS, paramsMap, MoneyProductLoadMoreInfo.class, new NetworkRequest.RequestCallback<MoneyProductLoadMoreInfo>() {
            @Override
            public void onSuccess(String uri, MoneyProductLoadMoreInfo response, String msg) {
                LoadingDialogUtils.dismissDialog();
                // The list is updated before the refresh or load-more state is ended.
                showProducts(response, loadMore);
                // A load-more page shorter than pageSize ends with no more data, for example 7
                // items when pageSize is 20. A refresh, a full page or a null response ends
                // through setRefreshComplete with success.
                if (loadMore && response != null && response.getDataList() != null && response.getDataList().size() < pageSize) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    setRefreshComplete(mSmartRefreshLayout, true);
                }
            }

            @Override
            public void onError(String msg, int code) {
                showToast(msg);
                LoadingDialogUtils.dismissDialog();
                // A false result marks the refresh or load-more as failed; the list keeps its
                // existing items.
                setRefreshComplete(mSmartRefreshLayout, false);
            }

            @Override
            public void onTokenExpired() {
                // Unlike applyProduct, an expired token here only ends the loading states and does
                // not open the login screen.
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
            }
        });
    }

    /**
     * A null response or null data list leaves the list untouched. Otherwise a refresh replaces
     * the contents, and a load-more appends without removing duplicates.
     */
    private void showProducts(MoneyProductLoadMoreInfo entity, boolean loadMore) {
        if (entity == null || entity.getDataList() == null) {
            return;
        }
        //刷新
        if (!loadMore) {
            productList.clear();
        }
        productList.addAll(entity.getDataList());
        // A full notify is used because a refresh may replace the whole list.
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        baseTitleBar.setImmersionBar(immersionBar).setTitle(getResources().getString(R.string.get_money_now));

        // Auto load-more calls onLoadMore when the list scrolls near its end. The footer-follow
        // setting keeps the no-more-data footer directly below the last item.
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);


        // Binds each MoneyItemProductInfo to layout_item_shop_product; the item is final so that
        // the click listener can use it.
        productAdapter = new BaseRecyclerViewAdapter<MoneyItemProductInfo>(this, R.layout.layout_item_shop_product, productList) {
            @Override
            public void convert(AdapterViewHolder holder, final MoneyItemProductInfo item, int pos) {
                ImageView ivLogo = holder.findView(R.id.iv_logo);
                TextView tvName = holder.findView(R.id.tv_name);
                TextView tvAmount = holder.findView(R.id.tv_amount);
                TextView tvDescription = holder.findView(R.id.tv_description);
                TextView tvApplyStatus = holder.findView(R.id.tv_apply_status);
                TextView tvApplyDate = holder.findView(R.id.tv_apply_date);
                Button btnApply = holder.findView(R.id.btn_apply);
                ImageView ivMember = holder.findView(R.id.iv_member);
                TextView tvLoanRate = holder.findView(R.id.tv_loan_rate);
                TextView tvLoanPeriods = holder.findView(R.id.tv_loan_periods);
                TextView tvAmountTitle = holder.findView(R.id.tv_amount_title);

                ImageLoader.load(GetMoneyNowActivity.this, item.getProductUrl(), R.mipmap.icon_placeholder_default_small, ivLogo);
                ImageLoader.load(GetMoneyNowActivity.this, R.mipmap.icon_product_member, ivMember);
                // The member badge image is loaded for every row but shown only for VIP items.
                ivMember.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);
                tvName.setText(item.getProductName());
                tvAmount.setText(MiscUtils.formatGrouped(item.getCreditAuth()));
                tvDescription.setText(item.getProductDescription());
                tvDescription.setEllipsize(TextUtils.TruncateAt.END);
                tvDescription.setLines(1);
                // The validity text is still set when relateDate is empty; only its visibility
                // depends on it.
                tvApplyDate.setVisibility(!TextUtils.isEmpty(item.getRelateDate()) ? View.VISIBLE : View.GONE);
                tvApplyDate.setText(getResources().getString(R.string.amount_validity_period, item.getRelateDate()));
                btnApply.setText(getResources().getString(R.string.get_money_now));
                tvLoanRate.setText(item.getReferenceInterest());
                tvLoanPeriods.setText(item.getSupportPeriod());
                tvAmountTitle.setText(getString(R.string.withdraw_amount_title));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while isFastClick() is true. After that, login is checked
                        // before network, so a logged-out user goes to login even when offline.
                        if (isFastClick()) return;
                        //判断登录状态
                        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                        if (!isLogin) {
                            LoginActivity.start(GetMoneyNowActivity.this);
                            return;
                        }
                        if (!DeviceUtils.isNetworkAvailable()) {
                            showToast(getResources().getString(R.string.net_error_check));
                            return;
                        }
                        applyProduct(item);
                    }
                });

            }
        };
        recycleView.setAdapter(productAdapter);
    }

    /**
     * Asks the server for a product's redirect URL, using the item's own pageType and its
     * productId as relationId. It opens CommWebViewActivity titled with the product name. An empty
     * or missing redirectUrl shows nothing and does nothing.
     */
    private void applyProduct(MoneyItemProductInfo item) {
        recordRequest(ApiEndpoint.LOANINFO_REDIRECTURL);
        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pageType", item.getPageType());
        paramsMap.put("relationId", item.getProductId());
        // A null result class makes the callback receive the raw response string, from which
        // redirectUrl is read as a JSON field.
        NetworkRequest.request(ApiEndpoint.LOANINFO_REDIRECTURL, paramsMap, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String uri, String response, String msg) {
                LoadingDialogUtils.dismissDialog();
                String redirectUrl = JsonUtils.getJsonValue(response, "redirectUrl");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    CommWebViewActivity.start(GetMoneyNowActivity.this, redirectUrl, item.getProductName());
                }
            }

            @Override
            public void onError(String msg, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(msg);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                // An expired token sends the user to the login screen.
                LoginActivity.start(GetMoneyNowActivity.this);
            }
        });

    }

    /**
     * Runs on the main thread. Both network event types query the real network state instead of
     * relying on the event type, and other event types are ignored. baseTitleBar is checked
     * because unbinding sets it to null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        switch (event.getType()) {
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                if (baseTitleBar != null) {
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
        }
    }

}
