/*
 * Shows a loan-product page: a header with credit totals and a withdrawable amount, two tabs, and
 * a paged product list in a RecyclerView with pull-to-refresh and load-more. The "IS_LOGIN" flag
 * in CacheStore picks the path. Logged-in users fetch base info that fills the header and the
 * current tab's products, and load-more then pages through LOANINFO_PRODUCTS. Guests get a fixed
 * header and one list of recommended products (pageType 4). Three lists are shared: tab items and
 * recommendation items are each appended, in that order, to mDisplayProducts, which the adapter
 * renders. noMoreData switches load-more from tab pages to recommendation pages, and showBlankPage
 * decides whether the adapter puts a header row in front.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.GetMoneyInitInfo;
import com.tallalia.xiaoshishengqian.entities.MoneyItemProductInfo;
import com.tallalia.xiaoshishengqian.entities.MoneyProductLoadMoreInfo;
import com.tallalia.xiaoshishengqian.entities.StatisticClickInfo;
import com.tallalia.xiaoshishengqian.ui.activity.AuthInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.GetMoneyNowActivity;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.tallalia.xiaoshishengqian.view.GradientTextView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiEndpoint;
import unnamed.BaseFragment;
import unnamed.CacheStore;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.MiscUtils;
import unnamed.NetworkRequest;

/**
 * onMessageEvent is a Subscribe handler, so it only receives events while this fragment is
 * registered with EventBus, which is what this annotation is placed here for.
 */
@EventBusUtils.EventBusRegister
public class MoneyFragment extends BaseFragment {

    /**
     * 顶部运营模块布局
     */
    private static final int TYPE_HEADER = 0;
    /**
     * 产品布局
     */
    private static final int TYPE_PRODUCT = 1;


    /**
     * ButterKnife fills these view fields from the fragment's layout; before binding they are
     * null, which is why several methods null-check mSmartRefreshLayout and mTablayout.
     */
    @BindView(R.id.baseTitleBar)
    BaseTitleBar mBaseTitleBar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout mCoordinatorlayout;
    /**
     * Empty-state layout; updateHeader, updateProductList and the guest result path always set it
     * to the opposite visibility of mRecyclerView.
     */
    @BindView(R.id.cl_data_empty)
    ConstraintLayout mClDataEmpty;
    /**
     * Opens GetMoneyNowActivity; it is hidden on the blank page and when the can-loan sum is zero.
     */
    @BindView(R.id.btn_apply_now)
    Button mBtnApplyNow;
    @BindView(R.id.tv_credit_amount)
    TextView mTvCreditAmount;
    @BindView(R.id.tv_credit_count)
    TextView mTvCreditCount;
    @BindView(R.id.tv_amount_withdraw)
    TextView mTvAmountWithdraw;
    @BindView(R.id.tv_amount_withdraw_des)
    TextView mTvAmountWithdrawDes;
    @BindView(R.id.tv_credit_header_top_suggest)
    GradientTextView mTvCreditHeaderTopSuggest;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    /**
     * Created in initRecyclerView; refreshPage null-checks it because a reload can run before the
     * adapter exists.
     */
    private ProductAdapter mProductAdapter;

    /**
     * Recommendation items, from the base info's ad products or from pageType 4 pages. Its size is
     * the pageIndex of the next pageType 4 request, and its first element carries the
     * recommend-bar flag.
     */
    List<MoneyItemProductInfo> mRecommendProducts = new ArrayList<>();
    /**
     * Items of the selected tab (pageType 1 or 2); its size is the pageIndex of the next tab page
     * request.
     */
    List<MoneyItemProductInfo> mTabProducts = new ArrayList<>();
    /**
     * The list the adapter actually binds from: tab items first, then recommendations. Every
     * append to the other two lists must be mirrored here, or rows and paging offsets drift apart.
     */
    List<MoneyItemProductInfo> mDisplayProducts = new ArrayList<>();

    /**
     * Each animator is kept in a field so onPageInvisible and onDestroy can cancel it; it stays
     * null when createCountAnimator got a zero target.
     */
    private ValueAnimator mWithdrawAnimator;

    private ValueAnimator mCreditAmountAnimator;

    private ValueAnimator mCreditCountAnimator;

    /**
     * Page size from the base info; it is 0 until base info arrives. It is sent as pageSize, used
     * to detect a short last page, and passed on to GetMoneyNowActivity.
     */
    private int mPageSize;

    /**
     * True until base info says otherwise. While true, the adapter has no header row and its
     * position offset is 0; otherwise the offset is 1.
     */
    private boolean showBlankPage;

    /**
     * Last base info received; updateProductList does nothing while it is null.
     */
    private GetMoneyInitInfo mInitInfo;

    /**
     * Selected tab position, 0 or 1. Tab 0 maps to pageType 1 and tab 1 to pageType 2, in both
     * updateProductList and load-more.
     */
    private int mCurrentTab = 0;

    /**
     * Kept so setupTabs can remove the previous listener before adding a new one; otherwise every
     * call would stack another listener and one selection would reload the page several times.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;

    /**
     * True once the tab pages are exhausted. Load-more then requests pageType 4 recommendations
     * instead of the tab's own pageType.
     */
    boolean noMoreData;


    @Override
    public int getContentLayoutId() {
        return R.layout.layout_fragment_money;
    }

    /**
     * Arguments are attached only when a bundle is given, so getArguments() stays null otherwise.
     */
    public static MoneyFragment newInstance(Bundle bundle) {
        MoneyFragment fragment = new MoneyFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * The first load happens here, through hideLoading, which reads the login state and calls
     * refreshPage.
     */
    @Override
    public void initViews() {
        hideLoading();
    }


    /**
     * Tab margins are set again each time the page becomes visible. post defers the call to a
     * later turn of the main thread, after the tab views exist.
     */
    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (mTablayout != null && mTablayout.getVisibility() == View.VISIBLE) {
            mTablayout.post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.setTabMargins(mTablayout, 160, 160);
                }
            });
        }
    }

    /**
     * Despite its name, this hides nothing itself: it passes the current login flag to
     * setForceLoad and then reloads everything through refreshPage.
     */
    @Override
    public void hideLoading() {
        boolean hasLogined = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        setForceLoad(hasLogined);
        refreshPage();
    }

    /**
     * 加载产品列表
     */
    private void loadProducts(final int pageType) {
        // The login flag is captured once here, and onSuccess uses this captured value, not the
        // state at response time.
        final boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        ApiEndpoint apiEndpoint = ApiEndpoint.LOANINFO_PRODUCTS;
        recordRequest(apiEndpoint);

        // pageType is always sent; pageSize and pageIndex only for logged-in users, so a guest
        // gets a single unpaged request. pageIndex is an item offset: with 20 tab products already
        // held, the next tab page sends pageIndex 20; any other pageType sends 0.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pageType", pageType);
        if (isLogin) {
            params.put("pageSize", mPageSize);
            int pageIndex = 0;
            switch (pageType) {
                case 4:
                    pageIndex = mRecommendProducts.size();
                    break;
                case 1:
                case 2:
                    pageIndex = mTabProducts.size();
                    break;
            }
            params.put("pageIndex", pageIndex);
        }

        // The dialog is skipped during pull-to-refresh or load-more, because the refresh layout
        // already shows its own progress then.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() != RefreshState.Refreshing && mSmartRefreshLayout.getState() != RefreshState.Loading) {
            LoadingDialogUtils.showDialog(activity);
        }

        // Snapshot of the tab at request time for the check in onSuccess. For example, a pageType
        // 1 page requested on tab 0 is not appended after the user has switched to tab 1.
        final int requestTab = mCurrentTab;
        NetworkRequest.request(apiEndpoint, params, MoneyProductLoadMoreInfo.class, new NetworkRequest.RequestCallback<MoneyProductLoadMoreInfo>() {
            @Override
            public void onSuccess(String url, MoneyProductLoadMoreInfo result, String msg) {
                // A response for a tab that is no longer selected is ignored.
                if (requestTab != mCurrentTab) return;
                LoadingDialogUtils.dismissDialog();
                handleProductsResult(result, pageType);
                // For a guest recommendation request the content view is shown and noMoreData is
                // cleared, since guests never page through tabs.
                if (!isLogin && pageType == 4) {
                    loadService.showContent();
                    noMoreData = false;
                }

            }

            @Override
            public void onError(String msg, int code) {
                // On failure the refresh or load-more is finished as unsuccessful and loadService
                // is switched to its error state.
                showToast(msg);
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
                loadService.showError();
            }

            @Override
            public void onTokenExpired() {
                // Same handling as onError, without a toast.
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
                loadService.showError();
            }
        });
    }

    /**
     * 处理产品列表
     */
    private void handleProductsResult(MoneyProductLoadMoreInfo result, int pageType) {
        // The login flag is read again here rather than reusing the one captured when the request
        // was sent.
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        // Logged-in users, and guests with pageType 1 or 2, get pages appended to the existing
        // lists; a guest with pageType 4 gets all three lists replaced.
        if (isLogin || pageType != 4) {
            switch (pageType) {
                case 4:
                    // An empty recommendation page during load-more only stops the load-more
                    // animation; nothing is appended.
                    if ((result == null || result.getDataList() == null || result.getDataList().isEmpty()) && mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Loading) {
                        mSmartRefreshLayout.finishLoadMore();
                        return;
                    }
                    setRefreshComplete(mSmartRefreshLayout, true);
                    // On the first recommendation page the first item is flagged so its row shows
                    // the recommend bar. Later pages are appended to both lists unflagged.
                    if (mRecommendProducts.size() == 0) {
                        mRecommendProducts.addAll(result.getDataList());
                        if (mRecommendProducts.size() > 0) {
                            mRecommendProducts.get(0).setShowRecommendActionbar(true);
                        }
                        mDisplayProducts.addAll(mRecommendProducts);
                    } else {
                        mRecommendProducts.addAll(result.getDataList());
                        mDisplayProducts.addAll(result.getDataList());
                    }

                    mProductAdapter.notifyDataSetChanged();

                    break;
                case 1:
                case 2:
                    // A null page ends tab paging, so the next load-more switches to pageType 4.
                    if (result == null || result.getDataList() == null) {
                        noMoreData = true;
                        setRefreshComplete(mSmartRefreshLayout, true);

                    } else {
                        setRefreshComplete(mSmartRefreshLayout, true);
                        mTabProducts.addAll(result.getDataList());
                        mDisplayProducts.addAll(result.getDataList());
                        mProductAdapter.notifyDataSetChanged();
                        // A short page is the last one: with mPageSize 10 and 7 items returned,
                        // noMoreData becomes true and the next load-more asks for recommendations.
                        if (result.getDataList().size() < mPageSize) {
                            noMoreData = true;
                        }
                    }
                    break;
            }
        } else if (!isLogin && pageType == 4) {
            // Guest path: all three lists are cleared first, so each guest load replaces the list
            // instead of adding to it.
            setRefreshComplete(mSmartRefreshLayout, true);
            mRecommendProducts.clear();
            mTabProducts.clear();
            mDisplayProducts.clear();

            if (result == null || result.getDataList() == null) {
                return;
            }
            List<MoneyItemProductInfo> moneyItemProductInfos = result.getDataList();
            // updateHeader had shown the empty view; only a non-empty result swaps it for the
            // list.
            if (moneyItemProductInfos != null && moneyItemProductInfos.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mClDataEmpty.setVisibility(View.GONE);
            }
            mRecommendProducts.addAll(moneyItemProductInfos);
            if (mRecommendProducts.size() > 0) {
                mRecommendProducts.get(0).setShowRecommendActionbar(true);
            }
            mDisplayProducts.addAll(mRecommendProducts);

            mProductAdapter.notifyDataSetChanged();
        }

    }

    /**
     * showBlankPage is set to true before reloading, and the adapter is notified, so the header
     * row disappears until base info says otherwise. Logged-in users then load base info; guests
     * get the blank-page header and recommendations.
     */
    private void refreshPage() {
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        showBlankPage = true;
        if (mProductAdapter != null) mProductAdapter.notifyDataSetChanged();
        if (isLogin) {
            loadBaseInfo();
        } else {
            updateHeader(true, null);
            /*加载游客产品推荐*/
            loadGuestProducts();
        }
    }

    private void loadGuestProducts() {
        // pageType 4 is the guest recommendation slot, the same value the adapter checks when
        // binding rows.
        int pageType = 4;
        loadProducts(pageType);
    }

    /**
     * Loads the header and tab data for a logged-in user; on success applyInitInfo fills the page
     * before the content view is shown.
     */
    private void loadBaseInfo() {
        ApiEndpoint apiEndpoint = ApiEndpoint.LOANINFO_BASEINFO;
        recordRequest(apiEndpoint);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Unlike loadProducts, only a pull-to-refresh suppresses the dialog here.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() != RefreshState.Refreshing) {
            LoadingDialogUtils.showDialog(activity);
        }
        NetworkRequest.request(apiEndpoint, params, GetMoneyInitInfo.class, new NetworkRequest.RequestCallback<GetMoneyInitInfo>() {
            @Override
            public void onSuccess(String url, GetMoneyInitInfo result, String msg) {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, true);
                applyInitInfo(result);
                loadService.showContent();
            }

            @Override
            public void onError(String msg, int code) {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
                showToast(msg);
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

    /**
     * A null result keeps the previous state. updateHeader runs before updateProductList because
     * it hides the list, and updateProductList then sets the list's visibility from what it
     * actually holds.
     */
    private void applyInitInfo(GetMoneyInitInfo result) {
        if (result == null) return;
        mInitInfo = result;
        showBlankPage = mInitInfo.isShowBlankPage();
        mPageSize = result.getPageSize();

        updateHeader(mInitInfo.isShowBlankPage(), mInitInfo);

        /*根据产品列表状态显示产品列表*/
        updateProductList();
    }

    /**
     * Every header view is first reset to its blank or zero state and then overridden only when a
     * result is given and the page is not blank. A guest call with (true, null) ends with both
     * tabs and the apply button hidden, 50000 as the single-maximum amount, and zero credit
     * figures.
     */
    public void updateHeader(boolean showBlankPage, GetMoneyInitInfo result) {
        mTablayout.setVisibility(showBlankPage ? View.GONE : View.VISIBLE);

        mBtnApplyNow.setVisibility(showBlankPage ? View.GONE : View.VISIBLE);
        // On the blank page the click listener is removed along with hiding the button.
        mBtnApplyNow.setOnClickListener(showBlankPage ? null : this);

        mTvCreditHeaderTopSuggest.setText(getResources().getString(R.string.credit_header_top_suggest));
        mTvCreditHeaderTopSuggest.setTextColors(0xFFBAD9FD, 0xffffffff, 0xFFBAD9FD);

        // The blank page shows the fixed 50000 amount; otherwise 0 is shown until a result
        // overrides it.
        mTvAmountWithdraw.setText(getResources().getString(R.string.amount_value, showBlankPage ? MiscUtils.formatGrouped(50000d) : String.valueOf(0)));
        mClDataEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mTvAmountWithdrawDes.setText(getResources().getString(showBlankPage ? R.string.single_most_withdraw_amount : R.string.can_withdraw_amount));

        mTvCreditAmount.setText(getResources().getString(R.string.amount_value, String.valueOf(0)));
        mTvCreditCount.setText(String.valueOf(0));

        // Each animator starts, and the final value is then set as text at once. The running
        // animator's update listener overwrites the text on the following frames and ends on the
        // same final text. A zero value yields no animator and keeps the text set here.
        if (result != null && !showBlankPage) {
            mCreditAmountAnimator = createCountAnimator(result.getCreditAuthSum(), mTvCreditAmount, R.string.amount_value);
            if (mCreditAmountAnimator != null) {
                mCreditAmountAnimator.start();
            }
            mCreditCountAnimator = createCountAnimator(result.getCreditAuthCount(), mTvCreditCount, R.string.comm_value);
            if (mCreditCountAnimator != null) {
                mCreditCountAnimator.start();
            }

            mTvCreditAmount.setText(getResources().getString(R.string.amount_value, MiscUtils.formatGrouped(result.getCreditAuthSum())));
            mTvCreditCount.setText(String.valueOf(result.getCreditAuthCount()));
            mTvAmountWithdraw.setText(getResources().getString(R.string.amount_value, MiscUtils.formatGrouped(result.getCanLoanSum())));
            mClDataEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The apply button is shown only when the can-loan sum is non-zero.
            mBtnApplyNow.setVisibility(result.getCanLoanSum() != 0d ? View.VISIBLE : View.GONE);
        }
        // The withdraw target is the result's can-loan sum for a non-blank result, 50000 on the
        // blank page, and 0 otherwise. For a guest this animates from 0 to 50000; a 0 target
        // yields no animator.
        mWithdrawAnimator = createCountAnimator(result != null && !showBlankPage ? result.getCanLoanSum() : showBlankPage ? 50000d : 0d, mTvAmountWithdraw, R.string.amount_value);
        if (mWithdrawAnimator != null) {
            mWithdrawAnimator.start();
        }
    }

    /**
     * Returns null for a zero target, so every caller null-checks. Otherwise it animates a float
     * from 0 to the target over 1000 ms and formats each frame with formatThousands.
     * onAnimationEnd sets the exact double with formatGrouped, so the last text matches the static
     * formatting even though the float cast can round large targets during the run.
     */
    private ValueAnimator createCountAnimator(final double target, final TextView textView, final int formatRes) {
        if (target == 0d) return null;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (float) target).setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is boxed as a Float, so it is turned into a double through
                // its string form before formatting.
                textView.setText(getResources().getString(formatRes, MiscUtils.formatThousands((Double.valueOf(animation.getAnimatedValue().toString())))));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Android's Animator also calls onAnimationEnd after cancel(), so cancelling in
                // onPageInvisible or onDestroy still leaves the final value shown.
                textView.setText(getResources().getString(formatRes, MiscUtils.formatGrouped(target)));
            }
        });
        return valueAnimator;
    }

    /**
     * For guests, load-more finishes at once and fetches nothing. For logged-in users it fetches
     * tab pages (tab 0 uses pageType 1, tab 1 uses pageType 2) until noMoreData is set, then
     * recommendation pages. Pull-to-refresh reloads the whole page.
     */
    @Override
    public void initListener() {
        mBtnApplyNow.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                if (!isLogin) {
                    refreshlayout.finishLoadMore();
                    return;
                }
                if (noMoreData) {
                    loadProducts(4);
                } else {
                    switch (mCurrentTab) {
                        case 0:
                            loadProducts(1);
                            break;
                        case 1:
                            loadProducts(2);
                            break;
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshPage();
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The page size from base info goes along under "pageSize"; it is 0 if base info has
            // not arrived.
            case R.id.btn_apply_now:
                Bundle bundle = new Bundle();
                bundle.putInt("pageSize", mPageSize);
                startActivityWithBundle(activity, GetMoneyNowActivity.class, bundle);
                break;
        }
    }

    /**
     * Old tabs and the old listener are removed first, so repeated calls neither duplicate tabs
     * nor stack listeners. The initially selected tab is styled directly because the listener is
     * only attached after the loop and so does not fire for it.
     */
    private void setupTabs(TabLayout tabLayout) {
        mTablayout.removeAllTabs();
        if (null != mTabSelectedListener) {
            mTablayout.removeOnTabSelectedListener(mTabSelectedListener);
        }
        String[] tabName = {"补充资料", "审批中"};
        for (int i = 0; i < tabName.length; i++) {
            tabLayout.addTab(tabLayout.newTab(), i == mCurrentTab);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.layout_item_tab_customview);
            View view = tab.getCustomView();
            ((TextView) view.findViewById(R.id.tv_tab)).setText(tabName[i]);
            if (i == mCurrentTab) {
                updateTabStyle(tab, true);
            }
        }
        // A selection restyles the tab, records its position, reloads the whole page from the
        // server and scrolls the list back to the top.
        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
                mCurrentTab = mTablayout.getSelectedTabPosition();
                refreshPage();
                mRecyclerView.scrollToPosition(0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }
        };

        tabLayout.addOnTabSelectedListener(mTabSelectedListener);
    }

    /**
     * Selected tabs get 18sp bold text in color_333333 at alpha .9; unselected tabs get 14sp
     * normal text in color_999999 at alpha .5.
     */
    private void updateTabStyle(TabLayout.Tab finalTab, boolean selected) {
        TextView child = (TextView) finalTab.getCustomView().findViewById(R.id.tv_tab);
        View indicator = finalTab.getCustomView().findViewById(R.id.tabIndicator);//下划线
        child.setTextSize(selected ? 18 : 14);
        child.setTextColor(getResources().getColor(selected ? R.color.color_333333 : R.color.color_999999));
        child.setAlpha(selected ? .9f : .5f);
        child.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        child.invalidate();
    }


    /**
     * Rebuilds the lists from mInitInfo for the current tab. The tab counts as exhausted when its
     * list is null, empty, or shorter than a page, and only then are ad products appended. With
     * mPageSize 10 and 3 items, the display is 3 tab items plus the ads, and load-more asks for
     * pageType 4. With 10 items no ads are shown, and load-more asks for the tab's pageType with
     * pageIndex 10.
     */
    private void updateProductList() {
        // Paging flags are reset before the early return, so they are cleared even when no base
        // info exists yet.
        if (mSmartRefreshLayout != null) mSmartRefreshLayout.setNoMoreData(false);
        noMoreData = false;
        // With no base info the old lists are left untouched.
        if (mInitInfo == null) return;
        mDisplayProducts.clear();
        mTabProducts.clear();
        mRecommendProducts.clear();
        List<MoneyItemProductInfo> unCompleteDataProducts = mInitInfo.getUnCompleteDataProducts();
        List<MoneyItemProductInfo> applingProducts = mInitInfo.getApplingProducts();
        List<MoneyItemProductInfo> adProducts = mInitInfo.getAdProducts();

        boolean noData = false;
        switch (mCurrentTab) {
            case 0:
                noData = (unCompleteDataProducts == null || unCompleteDataProducts.isEmpty()) || (unCompleteDataProducts.size() < mPageSize);
                if (unCompleteDataProducts != null) {
                    mTabProducts.addAll(unCompleteDataProducts);
                }
                break;
            case 1:
                noData = (applingProducts == null || applingProducts.isEmpty() || applingProducts.size() < mPageSize);
                if (applingProducts != null) {
                    mTabProducts.addAll(applingProducts);
                }
                break;
        }
        mDisplayProducts.addAll(mTabProducts);
        noMoreData = noData;
        if (noData) {
            if (adProducts != null) {
                mRecommendProducts.addAll(adProducts);
            }
            if (mRecommendProducts.size() > 0) {
                mRecommendProducts.get(0).setShowRecommendActionbar(true);
            }
            mDisplayProducts.addAll(mRecommendProducts);
        }
        mRecyclerView.setVisibility(mDisplayProducts.isEmpty() ? View.GONE : View.VISIBLE);
        mClDataEmpty.setVisibility(mDisplayProducts.isEmpty() ? View.VISIBLE : View.GONE);

        mProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // Load-more is enabled together with auto load-more, so reaching the list's end triggers
        // onLoadMore without a pull.
        loadService.showContent();
        mBaseTitleBar.setImmersionBar(immersionBar).setTitle(getResources().getString(R.string.tab_money));
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        setUserVisible(true);

        // The adapter must exist before any load result calls notifyDataSetChanged, so the
        // RecyclerView is set up before the tabs.
        initRecyclerView();
        setupTabs(mTablayout);
        if (mTablayout != null && mTablayout.getVisibility() == View.VISIBLE) {
            mTablayout.post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.setTabMargins(mTablayout, 160, 160);
                }
            });
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // mTabProducts is passed as the adapter's own list, but rows are bound from
        // mDisplayProducts; mItems only decides which part of the header row is shown.
        mProductAdapter = new ProductAdapter(activity, mTabProducts);
        mRecyclerView.setAdapter(mProductAdapter);
    }


    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        // Pending requests are cancelled by their tags unless this is the first load.
        if (!isFirstLoad()) {
            NetworkRequest.cancelByTags(urlAliases);
        }
        // Only running animators are cancelled and cleared here; onDestroy cancels them whether
        // running or not.
        if (mCreditAmountAnimator != null && mCreditAmountAnimator.isRunning()) {
            mCreditAmountAnimator.cancel();
            mCreditAmountAnimator = null;
        }
        if (mWithdrawAnimator != null && mWithdrawAnimator.isRunning()) {
            mWithdrawAnimator.cancel();
            mWithdrawAnimator = null;
        }
        if (mCreditCountAnimator != null && mCreditCountAnimator.isRunning()) {
            mCreditCountAnimator.cancel();
            mCreditCountAnimator = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCreditAmountAnimator != null) {
            mCreditAmountAnimator.cancel();
            mCreditAmountAnimator = null;
        }
        if (mWithdrawAnimator != null) {
            mWithdrawAnimator.cancel();
            mWithdrawAnimator = null;
        }
        if (mCreditCountAnimator != null) {
            mCreditCountAnimator.cancel();
            mCreditCountAnimator = null;
        }
    }

    /**
     * Runs on the main thread. LOGIN only sets the force-load flag. Both network events set the
     * title bar's error indicator from the current network state, not from which event arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        switch (event.getType()) {
            case "LOGIN":
                /*重新加载页面*/
                setForceLoad(true);
                break;
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":

                if (mBaseTitleBar != null) {
                    mBaseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
        }
    }

    /**
     * Sends one click record with a fixed productGroupType of 4; only a failure is visible, as a
     * toast.
     */
    private void reportStatistic(StatisticClickInfo item) {
        ApiEndpoint apiEndpoint = ApiEndpoint.STATISTIC_CLICK_APP;
        recordRequest(apiEndpoint);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("subject", item.getSubject());
        params.put("subjectId", item.getSubjectId());
        params.put("rankNo", item.getRankNo());
        params.put("clickSource", item.getClickSource());
        params.put("productGroupType", 4);
        NetworkRequest.request(apiEndpoint, params, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String url, String result, String msg) {
            }

            @Override
            public void onError(String msg, int code) {

                showToast(msg);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    //产品列表适配器
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * mItems is the list passed to the constructor, which initRecyclerView gives as
         * mTabProducts; product rows never read it.
         */
        private final Context mContext;
        private final List<MoneyItemProductInfo> mItems;

        public ProductAdapter(Context context, List<MoneyItemProductInfo> items) {
            this.mItems = items;
            this.mContext = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;
            // viewType comes from getItemViewType: TYPE_HEADER inflates the operations header,
            // TYPE_PRODUCT inflates a product row.
            switch (viewType) {
                case TYPE_PRODUCT:
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_shop_product, parent, false);
                    holder = new ProductViewHolder(view);
                    break;
                case TYPE_HEADER:
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_money_sub_moudle_has_operate_new, parent, false);
                    holder = new OperateHeaderViewHolder(view);
                    break;
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // When not on the blank page, position 0 is the header. With 5 display products the
            // count is 6, position 0 is the header, and positions 1 to 5 map to items 0 to 4.
            int offset = showBlankPage ? 0 : 1;
            if (offset != 0 && position < offset) {
                return TYPE_HEADER;
            } else {
                return TYPE_PRODUCT;
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ProductViewHolder) {
                // The same offset as getItemViewType turns the adapter position into an index in
                // mDisplayProducts.
                final int index = position - (showBlankPage ? 0 : 1);
                final MoneyItemProductInfo item = mDisplayProducts.get(index);
                ImageLoader.load(activity, item.getProductUrl(), R.mipmap.icon_placeholder_default_small, ((ProductViewHolder) holder).mLogo);
                ((ProductViewHolder) holder).mName.setText(item.getProductName());
                ((ProductViewHolder) holder).mAmount.setText(item.getProductAmountDescription());
                ((ProductViewHolder) holder).mDescription.setText(item.getProductDescription());
                ((ProductViewHolder) holder).mDescription.setEllipsize(TextUtils.TruncateAt.END);
                ((ProductViewHolder) holder).mDescription.setLines(1);

                ((ProductViewHolder) holder).mRecommendBar.setVisibility(item.isShowRecommendActionbar() ? View.VISIBLE : View.GONE);
                ((ProductViewHolder) holder).mRecommendBar.setText(showBlankPage ? getResources().getString(R.string.dont_wait_comeon_getmoney) : getResources().getString(R.string.recommendation_apply_title));
                //1补充资料2审批中4游客的推荐位

                int pageType = item.getPageType();
                // Only tab items (pageType 1 or 2) show a date; recommendation items hide it.
                boolean isShowDate = pageType == 1 || pageType == 2;
                ((ProductViewHolder) holder).mApplyStatus.setVisibility(View.VISIBLE);
                ((ProductViewHolder) holder).mApplyDate.setVisibility(isShowDate ? View.VISIBLE : View.GONE);
                ImageLoader.load(activity, R.mipmap.icon_product_member, ((ProductViewHolder) holder).mMemberIcon);
                ((ProductViewHolder) holder).mMemberIcon.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);
                /*利率期限*/
                ((ProductViewHolder) holder).mLoanRate.setText(item.getReferenceInterest());
                ((ProductViewHolder) holder).mLoanPeriods.setText(item.getSupportPeriod());
                /*布局显示*/
                switch (pageType) {
                    // pageType 1 keeps the row and button enabled to continue applying. pageType 2
                    // disables both while the application is under approval. pageType 4 shows the
                    // applicant count through an HTML string.
                    case 1:/*补充资料*/
                        ((ProductViewHolder) holder).mApplyStatus.setText(getResources().getString(R.string.to_supply_information));
                        holder.itemView.setEnabled(true);
                        ((ProductViewHolder) holder).mApplyButton.setText("继续申请");
                        ((ProductViewHolder) holder).mApplyButton.setEnabled(true);
                        break;
                    case 2:/*审批中*/

                        ((ProductViewHolder) holder).mApplyStatus.setText(getResources().getString(R.string.under_apply));
                        holder.itemView.setEnabled(false);
                        ((ProductViewHolder) holder).mApplyButton.setText("审批中");
                        ((ProductViewHolder) holder).mApplyButton.setEnabled(false);
                        break;
                    case 4:/*未登录游客推荐位*/
                        holder.itemView.setEnabled(true);
                        ((ProductViewHolder) holder).mApplyButton.setText("立即申请");
                        ((ProductViewHolder) holder).mApplyButton.setEnabled(true);
                        ((ProductViewHolder) holder).mApplyStatus.setText(Html.fromHtml(getResources().getString(R.string.apply_count, item.getApplyPeopleCount())));
                        break;
                }
                ((ProductViewHolder) holder).mApplyDate.setText(item.getRelateDate());
                ((ProductViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped before any navigation.
                        if (isFastClick()) {
                            return;
                        }
                        // Guests are sent to login. Logged-in users need a network connection.
                        // Then redirectType 1 opens the in-app application flow with the
                        // productId, 2 opens the product's URL in a web view titled with its name,
                        // and other values do nothing.
                        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                        if (!isLogin) {
                            LoginActivity.start(activity);
                        } else {
                            if (!DeviceUtils.isNetworkAvailable()) {
                                showToast(getResources().getString(R.string.net_error_check));
                                return;
                            }

                            switch (item.getRedirectType()) {
                                case 1: {
                                    /*申请流程*/
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("productId", item.getProductId());
                                    startActivityWithBundle(activity, AuthInformationActivity.class, bundle);
                                    break;
                                }
                                case 2:
                                    CommWebViewActivity.start(activity, item.getRedirectUrl(), item.getProductName());
                                    break;
                            }
                        }
                    }
                });
            } else if (holder instanceof OperateHeaderViewHolder) {
                //判断布局是哪一个,根据数据判断
                ((OperateHeaderViewHolder) holder).mDataLayout.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
                ((OperateHeaderViewHolder) holder).mEmptyHeader.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The header row counts only when not on the blank page, matching the offset used in
            // binding.
            return (showBlankPage ? 0 : 1) + mDisplayProducts.size();
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mLogo;
            private final TextView mName;
            private final TextView mAmount;
            private final TextView mDescription;
            private final TextView mRecommendBar;
            private final Button mApplyButton;
            private final TextView mApplyStatus;
            private final TextView mApplyDate;
            private final ImageView mMemberIcon;
            private final TextView mLoanRate;
            private final TextView mLoanPeriods;

            /**
             * Views are looked up once per holder and reused on every bind.
             */
            public ProductViewHolder(View itemView) {
                super(itemView);
                mLogo = itemView.findViewById(R.id.iv_logo);
                mName = itemView.findViewById(R.id.tv_name);
                mAmount = itemView.findViewById(R.id.tv_amount);
                mDescription = itemView.findViewById(R.id.tv_description);
                mRecommendBar = itemView.findViewById(R.id.tv_recommendation_bar);
                mApplyButton = itemView.findViewById(R.id.btn_apply);
                mApplyStatus = itemView.findViewById(R.id.tv_apply_status);
                mApplyDate = itemView.findViewById(R.id.tv_apply_date);
                mMemberIcon = itemView.findViewById(R.id.iv_member);
                mLoanRate = itemView.findViewById(R.id.tv_loan_rate);
                mLoanPeriods = itemView.findViewById(R.id.tv_loan_periods);
            }
        }

        /*有运营模块布局*/
        public class OperateHeaderViewHolder extends RecyclerView.ViewHolder {

            private final View mDataLayout;
            private final View mEmptyHeader;

            /**
             * The header holds two alternatives, a data layout and an empty header;
             * onBindViewHolder shows exactly one of them depending on whether mItems is empty.
             */
            public OperateHeaderViewHolder(View itemView) {
                super(itemView);
                mDataLayout = itemView.findViewById(R.id.recycleView_operate_has_data);
                mEmptyHeader = itemView.findViewById(R.id.recycleView_operate_empty_header);
            }
        }
    }
}
