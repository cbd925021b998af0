/*
 * Shows a user's loan bills in a paged list split between two tabs, repaying and settled, and
 * opens a repayment web page for a repaying bill. hideLoading builds the tabs and the list adapter
 * and then loads the first page. Pull-to-refresh, load-more and tab switches all go through
 * loadBills, which sends pageType, a page size and an item offset and hands the response to
 * updateList. Two fields are shared: dataList, which the adapter renders directly, and pageType,
 * which picks the request and styles every row. Row taps call openRepayment, which fetches a
 * redirect URL before starting the web view.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseRecyclerViewAdapter;
import unnamed.JsonUtils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.BillRecordInfo;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.CacheStore;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.LoadingDialogUtils;
import unnamed.MiscUtils;
import unnamed.NetworkRequest;

/**
 * 账单记录
 */
@EventBusUtils.EventBusRegister
public class BillRecordActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter. It is cleared on a fresh load and appended to on
     * load-more, and its size is the offset sent for the next page.
     */
    private List<BillRecordInfo.BillRecordItemInfo> dataList = new ArrayList<>();
    private BaseRecyclerViewAdapter<BillRecordInfo.BillRecordItemInfo> adapter;
    /**
     * Kept so initTabs can remove the previous listener before adding a new one, so a rebuild of
     * the tabs does not leave two listeners starting loads.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Values of pageType sent as the request's pageType parameter: tab 0 maps to TYPE_UNSETTLED
     * and tab 1 to TYPE_SETTLED.
     */
    private static final int TYPE_UNSETTLED = 1;//未清纪录
    private static final int TYPE_SETTLED = 2;//已清记录

    /**
     * Index of the tab marked selected when initTabs rebuilds the tabs. It starts at 0, so the
     * repaying tab is shown first.
     */
    private int selectedTabIndex; //选中的tab

    private static final int PAGE_SIZE = 20;
    /**
     * Current list type. loadBills reads it for the request, the response callback uses it to drop
     * stale replies, and the adapter uses it to style rows.
     */
    private int pageType = TYPE_UNSETTLED;


    @BindView(R.id.baseTitleBar)
    BaseTitleBar mBaseTitleBar;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.cl_bill_empty)
    ConstraintLayout mClBillEmpty;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields by looking up each id in the window's view tree.
        ButterKnife.bind(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bill_record;
    }


    @Override
    public void initView() {
        mBaseTitleBar
                .setImmersionBar(immersionBar)
                .setTitle(getResources().getString(R.string.bill_record));
        // Load-more triggers on its own near the end of the list. After
        // finishLoadMoreWithNoMoreData, the footer sits after the last row.
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mTablayout != null && mTablayout.getVisibility() == View.VISIBLE) {
            // Deferred with post so the margins are applied once the tab layout has been laid out.
            mTablayout.post(() -> {
                DeviceUtils.setTabMargins(mTablayout, 180, 180);
            });
        }
    }

    @Override
    public void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // Without the IS_LOGIN flag in CacheStore no request is sent, and the footer is
                // closed so its loading indicator stops.
                if (!(boolean) CacheStore.getInstance().get("IS_LOGIN", false)) {
                    refresh.finishLoadMore();
                    return;
                }
                loadBills(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                if (!(boolean) CacheStore.getInstance().get("IS_LOGIN", false)) {
                    // finishRefresh(false) ends the pull as failed when the login flag is not set.
                    refresh.finishRefresh(false);
                    return;
                }
                loadBills(false);
            }
        });
    }


    @Override
    public void initViews() {
        // Requests the first page of the current pageType from offset 0.
        loadBills(false);
    }


    @Override
    public void hideLoading() {
        loadService.showContent();
        // Tabs, then adapter, then load: updateList calls adapter.notifyDataSetChanged, so the
        // adapter must exist before the response arrives.
        initTabs(mTablayout);
        initImmersionBar();
        loadBills(false);
    }


    /**
     * 获取账单信息
     */
    private void loadBills(boolean isLoadMore) {
        recordRequest(ApiEndpoint.LOANINFO_BILLINFO);
        // The parameters are pageType, the fixed page size of 20, and pageIndex, which is an item
        // offset rather than a page number.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pageType", pageType);
        map.put("pageSize", PAGE_SIZE);
        // Captured so the callback can tell whether the tab changed while the request was in
        // flight.
        final int requestPageType = pageType;
        // Load-more continues from the rows already held: with 40 rows loaded it sends pageIndex
        // 40. Refresh and tab switches send 0.
        map.put("pageIndex", isLoadMore ? dataList.size() : 0);

        // The blocking dialog is shown only for loads the refresh layout did not start itself.
        // During a pull-refresh or load-more, its header or footer already shows progress.
        if (mSmartRefreshLayout != null && !(mSmartRefreshLayout.getState() == RefreshState.Refreshing) && !(mSmartRefreshLayout.getState() == RefreshState.Loading)) {
            LoadingDialogUtils.showDialog(this);
        }
        NetworkRequest.request(ApiEndpoint.LOANINFO_BILLINFO
                , map
                , BillRecordInfo.class, new NetworkRequest.RequestCallback<BillRecordInfo>() {
                    @Override
                    public void onSuccess(String code, BillRecordInfo result, String msg) {
                        // A response for a tab that is no longer selected is ignored.
                        if (requestPageType != pageType) return;
                        LoadingDialogUtils.dismissDialog();
                        // A short load-more page ends paging. If 7 rows come back against a page
                        // size of 20, the footer switches to no-more-data until
                        // setNoMoreData(false). A fresh load is always finished normally, even
                        // when short, and so is a null result.
                        if (isLoadMore && result != null && result.getDataList() != null && result.getDataList().size() < PAGE_SIZE) {
                            if (mSmartRefreshLayout != null)
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            setRefreshComplete(mSmartRefreshLayout, true);
                        }

                        // The page is switched to content even when updateList skips a null
                        // result.
                        updateList(isLoadMore, result);
                        loadService.showContent();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        LoadingDialogUtils.dismissDialog();
                        showToast(msg);
                        setRefreshComplete(mSmartRefreshLayout, false);
                        // On failure the list keeps its previous rows, while the load service
                        // swaps the page to its error state.
                        loadService.showError();
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        setRefreshComplete(mSmartRefreshLayout, false);
                        loadService.showError();
                    }
                });

    }

    private void updateList(boolean isLoadMore, BillRecordInfo result) {

        // A null result or list leaves the rows as they are. Nothing is touched once the activity
        // is finishing or destroyed, since the callback can arrive after the screen closes.
        if (result != null && result.getDataList() != null && !this.isFinishing() && !this.isDestroyed()) {
            // A fresh load replaces the rows, while load-more appends, so a row the server repeats
            // across pages appears twice.
            if (!isLoadMore) dataList.clear();
            dataList.addAll(result.getDataList());
            adapter.notifyDataSetChanged();
            // The list and the empty-state layout are shown one at a time: zero rows shows
            // cl_bill_empty instead of the list.
            mRecycleView.setVisibility(dataList.size() == 0 ? View.GONE : View.VISIBLE);
            mClBillEmpty.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }


    /*tab*/
    private void initTabs(TabLayout tabLayout) {
        // Clearing the tabs and the old listener lets the rebuild run again without duplicate tabs
        // or a second listener.
        mTablayout.removeAllTabs();
        if (this.tabSelectedListener != null) {
            mTablayout.removeOnTabSelectedListener(this.tabSelectedListener);
        }

        String[] billTabs = new String[]{"还款中", "已结清"};
        for (int index = 0; index < billTabs.length; index++) {
            // Passing selected for selectedTabIndex restores the previous choice. This happens
            // before the listener is attached, so it starts no load.
            tabLayout.addTab(tabLayout.newTab(), index == selectedTabIndex);
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            tab.setCustomView(R.layout.layout_item_tab_customview);
            TextView txtView = tab.getCustomView().findViewById(R.id.tv_tab);
            txtView.setText(billTabs[index]);
            if (index == selectedTabIndex) {
                // Only the selected tab gets the checked style here. The others keep the style the
                // custom view inflates with.
                updateTabStyle(tab, true);
            }
        }

        this.tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
                // The position is mapped to pageType before loadBills reads it. A position other
                // than 0 or 1 leaves pageType unchanged.
                selectedTabIndex = mTablayout.getSelectedTabPosition();
                switch (selectedTabIndex) {
                    case 0:
                        pageType = TYPE_UNSETTLED;
                        break;
                    case 1:
                        pageType = TYPE_SETTLED;
                        break;
                }
                // Switching tabs reloads from offset 0 and jumps to the top. The old tab's rows
                // stay until the response arrives. The other tab's end of paging is cleared, so
                // this tab can load more.
                mSmartRefreshLayout.setNoMoreData(false);
                loadBills(false);
                mRecycleView.scrollToPosition(0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(this.tabSelectedListener);
    }

    /**
     * A checked tab gets 18-size bold dark text at 0.9 alpha. An unchecked tab gets 14-size normal
     * grey text at 0.5 alpha.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean checked) {
        TextView tv = tab.getCustomView().findViewById(R.id.tv_tab);
        View tabIndicator = tab.getCustomView().findViewById(R.id.tabIndicator);

        tv.setTextSize(checked ? 18 : 14);
        tv.setTextColor(this.getResources().getColor(checked ? R.color.color_333333 : R.color.color_999999));
        tv.setAlpha(checked ? 0.9f : 0.5f);
        tv.setTypeface(Typeface.defaultFromStyle(checked ? Typeface.BOLD : Typeface.NORMAL));
        tv.invalidate();
    }


    /**
     * Sets up the vertical list and its adapter over dataList. The adapter reads dataList
     * directly, so later changes only need notifyDataSetChanged.
     */
    private void initImmersionBar() {
        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);

        //创建适配器，将数据传递给适配器
        adapter = new BaseRecyclerViewAdapter<BillRecordInfo.BillRecordItemInfo>(this, R.layout.layout_item_bill_record, dataList) {
            @Override
            public void convert(AdapterViewHolder helper, BillRecordInfo.BillRecordItemInfo item, int position) {
                TextView tv_name = helper.findView(R.id.tv_name);
                TextView tv_periods_value = helper.findView(R.id.tv_periods_value);
                TextView tv_amount_value = helper.findView(R.id.tv_amount_value);
                TextView tv_date = helper.findView(R.id.tv_date);
                Button btn_action = helper.findView(R.id.btn_apply);
                CardView cardView = helper.findView(R.id.cardView);

                tv_name.setText(item.getProductName());
                tv_periods_value.setText(String.valueOf(item.getLoanPeriod()));
                tv_amount_value.setText(MiscUtils.formatGrouped(item.getLoanAmount()));
                tv_date.setText(getResources().getString(R.string.loan_date, item.getLoanTime()));

                String btnContent = "";
                int btnActionTextColor = 0;
                int btnActionTextBg = 0;
                int amountColor = 0;
                int otherTextColor = 0;
                boolean canAccess = false;
                // Styling follows the current pageType, not a field of the item. Settled rows are
                // grey with a transparent button and a disabled card, while repaying rows use red
                // accents and an enabled card.
                switch (pageType) {
                    case TYPE_SETTLED://以结清
                        btnContent = getResources().getString(R.string.repayment_complete);
                        btnActionTextColor = getResources().getColor(R.color.color_9B9B9B);
                        otherTextColor = getResources().getColor(R.color.color_9B9B9B);
                        amountColor = getResources().getColor(R.color.color_9B9B9B);
                        btnActionTextBg = R.color.transparent;
                        canAccess = false;
                        break;
                    case TYPE_UNSETTLED ://未清结
                        btnContent = getResources().getString(R.string.to_repayment);
                        btnActionTextColor = getResources().getColor(R.color.color_FF6D6A);
                        otherTextColor = getResources().getColor(R.color.color_333333);
                        amountColor = getResources().getColor(R.color.font_error);
                        btnActionTextBg = R.drawable.selector_bill_button_red;
                        canAccess = true;
                        break;
                }
                btn_action.setText(btnContent);
                btn_action.setTextColor(btnActionTextColor);
                btn_action.setBackgroundResource(btnActionTextBg);
                tv_name.setTextColor(otherTextColor);
                tv_periods_value.setTextColor(otherTextColor);
                tv_amount_value.setTextColor(amountColor);
                // A disabled card does not perform clicks, so only repaying rows reach
                // openRepayment.
                cardView.setEnabled(canAccess);

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order: debounce, then the login flag (sending the user
                        // to LoginActivity), then network availability, all before any request.
                        if (isFastClick()) return;
                        if (!(boolean) CacheStore.getInstance().get("IS_LOGIN", false)) {
                            LoginActivity.start(BillRecordActivity.this);
                            return;
                        }
                        if (!DeviceUtils.isNetworkAvailable()) {
                            showToast(getResources().getString(R.string.net_error_check));
                            return;
                        }
                        // pageType is the field's current value, so the redirect request names the
                        // same list the row was styled for.
                        openRepayment(item, pageType);
                    }
                });
            }
        };
        mRecycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void openRepayment(BillRecordInfo.BillRecordItemInfo item, int pageType) {
        recordRequest(ApiEndpoint.LOANINFO_REDIRECTURL);
        LoadingDialogUtils.showDialog(this);
        // Asks the server for a redirect URL for this order. pageType uses the same 1 and 2 values
        // as the list request.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pageType", pageType);//1还款中 2已清结
        map.put("relationId", item.getOrderId());
        NetworkRequest.request(ApiEndpoint.LOANINFO_REDIRECTURL
                , map
                , null, new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String code, String data, String msg) {
                        LoadingDialogUtils.dismissDialog();
                        String redirectUrl = JsonUtils.getJsonValue(data, "redirectUrl");
                        // An empty or missing redirectUrl is ignored without a message. Otherwise
                        // the web view opens, titled with the product name.
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            CommWebViewActivity.start(BillRecordActivity.this, redirectUrl, item.getProductName());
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
                        // An expired token here sends the user to login, whereas the list load
                        // only shows its error state.
                        LoginActivity.start(BillRecordActivity.this);
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Both network events recompute the banner from the current connection instead of from the
        // event type. Other event types are ignored.
        switch (eventBusBean.getType()) {
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                if (mBaseTitleBar != null)
                    mBaseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                break;
        }
    }


}
