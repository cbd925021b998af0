/*
 * Builds the loan home screen: a pull-to-refresh page with a header area that depends on the
 * user's review status, above a product list. hideLoading starts the load by fetching entry info.
 * On success, bindEntryInfo swaps the header inside flContainer, refills productList (which backs
 * the RecyclerView adapter) and sets the drag view. A passed review (status 3) makes a second
 * request, for logged-in users only, and binds its dashboard data into the header that was just
 * inflated. Most clicks pass fast-click and login checks, then open activities or web pages and
 * report the click. The entryHeaderHidden flag carries the status-bar style from showEntryLayout
 * to onPageVisible.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseDialog;
import unnamed.BaseRecyclerViewAdapter;
import unnamed.CacheStore;
import unnamed.JsonUtils;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.LoanDashboardInfo;
import com.tallalia.xiaoshishengqian.entities.LoanEntryInfo;
import com.tallalia.xiaoshishengqian.entities.MoneyItemProductInfo;
import com.tallalia.xiaoshishengqian.entities.StatisticClickInfo;
import com.tallalia.xiaoshishengqian.ui.activity.AuthInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.GetMoneyActivity;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.MarqueeView;
import com.tallalia.xiaoshishengqian.view.MoveView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiEndpoint;
import unnamed.BaseFragment;
import unnamed.DeviceUtils;
import unnamed.DialogFactory;
import unnamed.EnvFlags;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.MiscUtils;
import unnamed.NetworkRequest;

/**
 * Receives EventBusBean events on the main thread through onMessageEvent. Of the type strings it
 * matches, only LOGIN changes any state.
 */
@EventBusUtils.EventBusRegister
public class HomeFragment extends BaseFragment {


    /**
     * Pull-to-refresh container. Its refresh callback reloads entry info. loadLoanDashboard reads
     * its Refreshing state to decide whether to show the loading dialog.
     */
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;

    /**
     * Holds at most one header view. showEntryLayout empties it, then adds the newly inflated
     * header, or leaves it empty when the entry header is hidden.
     */
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Shown or hidden by isShowDissEntryFlag. Its click opens the suggestion web page. After
     * unbind it is null, which bindEntryInfo checks before touching it.
     */
    @BindView(R.id.moveView)
    MoveView moveView;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    Unbinder unbinder;
    /**
     * This list is passed to the adapter in initRecyclerView. bindProductList clears and refills
     * it in place, then calls notifyDataSetChanged, so the same list object must be kept.
     */
    private ArrayList<MoneyItemProductInfo> productList = new ArrayList<>();
    //产品列表
    private BaseRecyclerViewAdapter<MoneyItemProductInfo> adapter;
    // True while the entry header is hidden and the status bar is white and fitted.
    private boolean entryHeaderHidden;

    /**
     * Arguments are attached only when a bundle is given. A null bundle leaves the fragment with
     * no arguments.
     */
    public static HomeFragment newInstance(Bundle bundle) {

        HomeFragment homeFragment = new HomeFragment();
        if (null != bundle) {
            homeFragment.setArguments(bundle);
        }
        return homeFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_fragment_home;
    }

    /**
     * Starts the first data load through hideLoading. Here hideLoading forces a load; it does not
     * hide anything.
     */
    @Override
    public void initViews() {
        hideLoading();
    }

    @Override
    public void hideLoading() {
        setForceLoad(true);
        loadEntryInfo();

    }

    /**
     * 加载借款首页数据
     */
    private void loadLoanDashboard(View view) {
        // The dashboard is fetched only for a logged-in user. Otherwise the passed-review header
        // keeps just its static background and marquee.
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        if (!isLogin) {
            return;
        }
        recordRequest(ApiEndpoint.LOANINFO_LOANDASHBOARD_V2);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // During a pull-to-refresh the loading dialog is not shown, because the refresh layout's
        // own indicator is already on screen. Every callback below dismisses the dialog either
        // way.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() != RefreshState.Refreshing) {
            LoadingDialogUtils.showDialog(activity);
        }
        // The result is bound into the view passed in, meaning the header inflated by
        // showEntryLayout, and not into whatever flContainer holds when the response arrives.
        NetworkRequest.request(ApiEndpoint.LOANINFO_LOANDASHBOARD_V2, params, LoanDashboardInfo.class, new NetworkRequest.RequestCallback<LoanDashboardInfo>() {
            @Override
            public void onSuccess(String code, LoanDashboardInfo info, String message) {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, true);
                //绑定
                bindDashboard(info, view);
                loadService.showContent();
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
                showToast(message);
                // A failed entry-info load leaves the page as it was. A failed dashboard load
                // instead switches the page to its error state.
                loadService.showError();
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
                LoginActivity.start(activity);
            }
        });
    }

    /**
     * 首页放款仪表盘
     */
    public void bindDashboard(LoanDashboardInfo info, View root) {
        // Guards against a response that arrives after the fragment has detached or its activity
        // is finishing, when binding views would be pointless.
        if (null == info || isDetached() || null == activity || activity.isFinishing()) {
            return;
        }
        //头部背景设置渐变
        ImageView ivBgCreditHeader = root.findViewById(R.id.iv_bg_credit_header);
        ImageLoader.load(activity, R.drawable.shape_credit_result_header, ivBgCreditHeader);
        ViewGroup.LayoutParams layoutParams = ivBgCreditHeader.getLayoutParams();
        // A negative raiseCreditProductId selects the plain layout. For example, -1 gives a 170dp
        // header, while any id of 0 or above gives 210dp, which leaves room for the apply-credit
        // card shown below.
        float headerHeightDp = info.getRaiseCreditProductId() < 0 ? 170.0F : 210.0F;
        layoutParams.height = DeviceUtils.dpToPx(headerHeightDp);
        ivBgCreditHeader.setLayoutParams(layoutParams);

        ConstraintLayout layout = root.findViewById(R.id.cl_has_amount);
        layout.setVisibility(View.VISIBLE);

        Button btnWithdraw1 = root.findViewById(R.id.btn_withdraw_1);
        Button btnWithdraw2 = root.findViewById(R.id.btn_withdraw_2);
        Button btnPromoteCredit = root.findViewById(R.id.btn_promote_credit);


        // The first withdraw button appears only in the plain layout, where there is no
        // raise-credit product.
        btnWithdraw1.setVisibility(info.getRaiseCreditProductId() < 0 ? View.VISIBLE : View.GONE);

        // Both withdraw buttons go through onLoanAddressClick with the same captured info. That
        // method checks the amount and the loan address before opening anything.
        btnWithdraw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoanAddressClick(info);
            }
        });

        btnWithdraw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoanAddressClick(info);
            }
        });

        btnPromoteCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreditClick(info);
            }
        });

        TextView tvCreditTitle = root.findViewById(R.id.tv_credit_title);
        TextView tvCreditValue = root.findViewById(R.id.tv_credit_value);
        CardView cardViewApplyCredit = root.findViewById(R.id.cardView_apply_credit);

        //设置金额
        tvCreditTitle.setText(getResources().getString(info.getRaiseCreditProductId() < 0 ? R.string.can_withdraw_amount : R.string.original_amount));
        // The amount is formatted with grouping by MiscUtils.formatGrouped, whichever title is
        // shown above it.
        tvCreditValue.setText(MiscUtils.formatGrouped(info.getAmount()));
        // The apply-credit card is the opposite of btnWithdraw1: it is visible only when a
        // raise-credit product id of 0 or above exists.
        cardViewApplyCredit.setVisibility(info.getRaiseCreditProductId()<0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 点击了首页的提额
     */
    private void onCreditClick(LoanDashboardInfo info) {
        // The fast-click guard runs first, so a double tap neither opens login twice nor starts
        // the auth activity twice.
        if (isFastClick()) {
            return;
        }
        //检查用户是否登录了
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        if (!isLogin) {
            LoginActivity.start(activity);
            return;
        }
        if (null == info) {
            showToast("不允许当前操作");
            return;
        }
        Bundle bundle = new Bundle();
        // from_get_money marks this as a start from the dashboard, and the productId passed is the
        // raise-credit product, not the entry product.
        bundle.putBoolean("from_get_money", true);
        //产品id
        bundle.putInt("productId",info.getRaiseCreditProductId());
        startActivityWithBundle(activity, AuthInformationActivity.class, bundle);
        // Reported with rank 1 and the click source "loanApply". No product name is set on this
        // statistic.
        StatisticClickInfo statisticClickInfo = new StatisticClickInfo("product", info.getRaiseCreditProductId(), 1, "loanApply", info.getProductGroupType());
        reportClick(statisticClickInfo);
    }

    /**
     * 检查地址信息
     */
    private void onLoanAddressClick(LoanDashboardInfo info) {
        if (isFastClick()) {
            return;
        }
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        if (!isLogin) {
            LoginActivity.start(activity);
            return;
        }
        // Withdrawal needs a positive amount and a non-empty loan address. For example, an amount
        // of 0 shows the toast even if an address exists.
        if (null == info || info.getAmount() <= 0 || TextUtils.isEmpty(info.getLoanAddress())) {
            showToast("不允许当前操作");
            return;
        }
        // When the VIP redirect flag is set, the member page opens with "&fromType=1" appended to
        // its URL. Otherwise the loan address opens with an empty title.
        if (info.isRedirectVipPageFlag()) {
            //需要重定向到会员页面
            CommWebViewActivity.start(activity, H5Page.COMMMEMBERADDRESS.getUrl() + "&fromType=1", H5Page.COMMMEMBERADDRESS.getTitle());
        } else {
            CommWebViewActivity.start(activity, info.getLoanAddress(), "");
        }
    }

    @Override
    public void initListener() {

        // Only onRefresh makes a network request, by reloading entry info. onLoadMore just
        // finishes the load-more on the layout.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadEntryInfo();
            }
        });

    }

    /**
     * 获取首页数据
     */
    private void loadEntryInfo() {
        // Unlike loadLoanDashboard, this method shows the loading dialog even when the call comes
        // from a pull-to-refresh.
        LoadingDialogUtils.showDialog(activity);
        recordRequest(ApiEndpoint.LOANINFO_ENTRYINFO);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        NetworkRequest.request(ApiEndpoint.LOANINFO_ENTRYINFO, params, LoanEntryInfo.class, new NetworkRequest.RequestCallback<LoanEntryInfo>() {
            @Override
            public void onSuccess(String code, LoanEntryInfo info, String message) {
                // The page is switched to content and the refresh is finished before binding, so a
                // bind that returns early still ends the loading state.
                loadService.showContent();
                setRefreshComplete(mSmartRefreshLayout, true);
                LoadingDialogUtils.dismissDialog();
                //绑定数据
                bindEntryInfo(info);
            }

            @Override
            public void onError(String message, int code) {
                // On failure the current header and list stay as they were. Only a toast is
                // shown.
                LoadingDialogUtils.dismissDialog();
                showToast(message);
                setRefreshComplete(mSmartRefreshLayout, false);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(mSmartRefreshLayout, false);
                LoginActivity.start(activity);
            }
        });

    }

    /**
     * 首页数据绑定
     */
    private void bindEntryInfo(LoanEntryInfo info) {
        // Same late-callback guard as bindDashboard, plus a check that the views are still bound.
        if (null == info || isDetached() || null == activity || activity.isFinishing() || null == moveView) {
            return;
        }
        // The header is swapped first. For a passed review this may start the dashboard request.
        // The product list and drag view are bound afterwards from the same info.
        showEntryLayout(info);
        //绑定产品列表
        bindProductList(info);
        //是否显示	拖动条审核拒绝的提示
        moveView.setVisibility(info.isShowDissEntryFlag() ? View.VISIBLE : View.GONE);
        //拖动条点击事件
        moveView.setOnViewClickLisenner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This click has only the fast-click guard. It opens the suggestion page without
                // checking login.
                if (isFastClick()) {
                    return;
                }
                CommWebViewActivity.start(activity, H5Page.SUGGEST.getUrl(), H5Page.SUGGEST.getTitle());
            }
        });
    }

    /**
     * 显示入口布局
     */
    private void showEntryLayout(LoanEntryInfo info) {
        // flContainer is null after the view is unbound. Returning here skips the header and
        // leaves the status bar unchanged.
        if (null == flContainer) {
            return;
        }
        // Clearing first keeps one header at a time, so repeated refreshes do not stack headers.
        flContainer.removeAllViews();
        View entryView;
        // With the loan entry hidden, flContainer stays empty. The status bar becomes white, with
        // the content fitted below it, and the flag records this for onPageVisible.
        if (!info.isShowLoanEntryFlag()) {
            //显示默认的贷款没有头部的布局
            entryHeaderHidden = true;
            immersionBar.fitsSystemWindows(true).statusBarColor(R.color.color_FFFFFF)
                    .statusBarDarkFont(true, 0.1f).init();
            return;
        }
        entryHeaderHidden = false;
        //审核结果
        int resultStatus = info.getResultStatus();
        // Every visible header is laid out under a transparent status bar with dark icons, instead
        // of below a white one.
        immersionBar.fitsSystemWindows(false).transparentStatusBar()
                .statusBarDarkFont(true, 0.1f).init();
        // Review status 4 inflates the reject header and 3 the passed header. Any other value, 1
        // included, falls to the default loan-entry header.
        switch (resultStatus) {
            //审核驳回
            case 4:
                // Each header is inflated without a parent and receives its layout params when it
                // is added to flContainer at the end of the method.
                entryView = LayoutInflater.from(activity).inflate(R.layout.layout_homepage_credit_result_reject, null);
                bindRejectLayout(entryView, info);
                break;
            //审核通过
            case 3:
                entryView = LayoutInflater.from(activity).inflate(R.layout.layout_homepage_credit_result_pass, null);
                ImageView ivBgCreditheade = entryView.findViewById(R.id.iv_bg_credit_header);
                ImageLoader.load(activity, R.drawable.shape_credit_result_header, ivBgCreditheade);
                setMarqueeData(entryView.findViewById(R.id.marqueeView));
                // This starts an asynchronous request. Its result is bound into entryView, which
                // is added to flContainer right after this switch.
                loadLoanDashboard(entryView);
                break;
            default:
                entryView = LayoutInflater.from(activity).inflate(R.layout.layout_homepage_loan_entry, null);
                bindLoanEntryLayout(info, entryView);
                break;
        }
        flContainer.addView(entryView);
    }

    /**
     * 贷款驳回的时候绑定的数据
     */
    private void bindRejectLayout(View entryView, LoanEntryInfo info) {
        ImageView ivBgCreditheade = entryView.findViewById(R.id.iv_bg_credit_header);

        // This local moveView is an ImageView from the inflated header. It hides the bound
        // MoveView field of the same name within this method.
        ImageView moveView = entryView.findViewById(R.id.moveView);

        TextView tvRejectTips = entryView.findViewById(R.id.tv_reject_tips);
        //是否显示多贷款Banner
        boolean isShowDdqBannerFlag = info.isShowDdqBannerFlag();
        //是否显示会员Banner
        boolean isShowVipBannerFlag = info.isShowVipBannerFlag();
        //是否会员
        boolean vipUser = info.isVipUser();

        ImageLoader.load(activity, R.mipmap.bg_home_credit_reject, ivBgCreditheade);

    }


    /**
     * 绑定产品列表
     */
    private void bindProductList(LoanEntryInfo info) {
        //审核的结果
        int resultStatus = info.getResultStatus();
        // The list is refilled in place, because the adapter holds this same list object. A null
        // product list from the server leaves it empty.
        productList.clear();
        if (info.getProductList() != null) {
            productList.addAll(info.getProductList());
        }
        // For a rejected review, the first product gets the recommend flag. The adapter reads that
        // flag to show the recommendation bar on that row only.
        if (resultStatus == 4 && productList.size() > 0) {
            //审核驳回情况下，默认第一个产品为推荐产品
            productList.get(0).setShowRecommendActionbar(true);
        }
        adapter.notifyDataSetChanged();
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // The exposure source depends on review status: 3 and 4 map to "getmoney" and 1 maps to
        // "home". Any other status sends the event with an empty map.
        switch (resultStatus) {
            //审核通过
            case 3:
                //产品曝光来源
                map.put("clickSource", "getmoney");
                break;
            case 4:
                //驳回了
                map.put("clickSource", "getmoney");
                break;
            case 1:
                //首页
                map.put("clickSource", "home");
                break;
            default:
                break;
        }
        // The Umeng event is sent only for a logged-in user in a production build.
        if (isLogin && EnvFlags.isProduction) {
            MobclickAgent.onEvent(activity, "productListNew", map);
        }
    }

    /**
     * 绑定正常的首页布局信息
     */
    private void bindLoanEntryLayout(LoanEntryInfo info, View entryView) {
        // The background image is loaded first. The button, amount and marquee are bound from the
        // same info afterwards.
        ImageView ivLoan = entryView.findViewById(R.id.iv_loan);
        ImageLoader.load(activity, R.mipmap.bg_loan_entry, ivLoan);
        Button btnApply = entryView.findViewById(R.id.btn_apply);
        Button btnApplyList = entryView.findViewById(R.id.btn_apply_list_empty);
        // This local productList comes straight from the entry info and hides the field of the
        // same name. An empty or null list is treated the same.
        List<MoneyItemProductInfo> productList = info.getProductList();
        // Only one of the two apply buttons is visible at a time. btnApply shows when products
        // exist and btnApplyList shows when there are none. Both buttons get the same text and the
        // same click handler.
        btnApply.setVisibility(null != productList && !productList.isEmpty() ? View.VISIBLE : View.GONE);
        btnApplyList.setVisibility(null != productList && !productList.isEmpty() ? View.GONE : View.VISIBLE);
        //按钮文字
        String btnText = getString(R.string.apply_now);
        // btnType 0 means apply and 1 means withdraw. Any other value keeps the apply_now text set
        // just above.
        switch (info.getBtnType()) {
            case 0:
                //立即申请
                btnText = getString(R.string.apply_now);
                break;
            case 1:
                //立即提现
                btnText = getString(R.string.withdraw_now);
                break;
            default:
                break;
        }
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntryButtonClick(info);
            }
        });

        btnApplyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntryButtonClick(info);
            }
        });

        TextView tvAmountTitle = entryView.findViewById(R.id.tv_amount_credit_value);
        TextView tvAmountTitleHint = entryView.findViewById(R.id.tv_amount_credit_title);
        //可提现的金额
        double amount = info.getAmount();
        //如果有了可提现的金额,则显示可提现的金额，否则显示可提现的额度
        tvAmountTitleHint.setText(getResources().getString(amount > 0 ? R.string.withdraw_amount_title : R.string.amost_can_apply_credit));
        // A positive amount is shown under the withdraw title. Otherwise the maximum is shown. For
        // example, an amount of 0 and a maxAmount of 50000 show 50000 formatted, under
        // amost_can_apply_credit.
        tvAmountTitle.setText(MiscUtils.formatGrouped(amount > 0 ? amount : info.getMaxAmount()));
        btnApply.setText(btnText);
        btnApplyList.setText(btnText);
        setMarqueeData(entryView.findViewById(R.id.marqueeView));
    }

    /**
     * 点击申请按钮
     */
    private void onEntryButtonClick(LoanEntryInfo info) {
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        // The login flag is read before the fast-click guard, but a fast click still returns
        // before the flag is used.
        if (isFastClick()) {
            return;
        }
        if (!isLogin) {
            LoginActivity.start(activity);
            return;
        }
        // The VIP redirect wins over btnType. This member-page URL is opened without the
        // "&fromType=1" suffix that the other member-page links add.
        if (info.isRedirectVipPageFlag()) {
            //需要重定向到会员页面
            CommWebViewActivity.start(activity, H5Page.COMMMEMBERADDRESS.getUrl(), H5Page.COMMMEMBERADDRESS.getTitle());
        } else {
            // btnType 0 starts authentication for the entry product and reports the click. 1 opens
            // the withdraw screen without a report. Any other value does nothing.
            switch (info.getBtnType()) {
                case 0:
                    //立即申请
                    Bundle bundle = new Bundle();
                    bundle.putInt("productId", info.getProductId());
                    startActivityWithBundle(activity, AuthInformationActivity.class, bundle);
                    // Reported with rank 1 and the source "loanApply", the same as the dashboard's
                    // raise-credit click, but with the entry product id.
                    StatisticClickInfo statisticClickInfo = new StatisticClickInfo("product", info.getProductId(), 1, "loanApply", info.getProductGroupType());
                    reportClick(statisticClickInfo);
                    break;
                case 1:
                    //立即提现
                    startActivity(activity, GetMoneyActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上报点击事件
     */
    private void reportClick(StatisticClickInfo statisticClickInfo) {
        //上报点击事件
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The server statistic carries the subject, id, rank, source and product group type, but
        // not the product name.
        params.put("subject", statisticClickInfo.getSubject());
        params.put("subjectId", statisticClickInfo.getSubjectId());
        params.put("rankNo", statisticClickInfo.getRankNo());
        params.put("clickSource", statisticClickInfo.getClickSource());
        params.put("productGroupType", statisticClickInfo.getProductGroupType());
        // No response class is given and the response body is ignored. Only an error is shown to
        // the user, as a toast. Token expiry is ignored here, so a report never sends the user to
        // login.
        NetworkRequest.request(ApiEndpoint.STATISTIC_CLICK_APP, params, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String code, String data, String message) {

            }

            @Override
            public void onError(String message, int code) {
                showToast(message);
            }

            @Override
            public void onTokenExpired() {

            }
        });
        //上报友盟
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // Umeng takes string values, so the numeric fields are turned into strings with
        // String.valueOf. The product name is included here, unlike in the server request.
        map.put("productName", statisticClickInfo.getProductName());
        map.put("subject", statisticClickInfo.getSubject());
        map.put("subjectId", String.valueOf(statisticClickInfo.getSubjectId()));
        map.put("clickSource", statisticClickInfo.getClickSource());
        map.put("productGroupType", String.valueOf(statisticClickInfo.getProductGroupType()));
        map.put("rankNo", String.valueOf(statisticClickInfo.getRankNo()));
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        // The same login and production check as the product-list exposure event.
        if (isLogin && EnvFlags.isProduction) {
            MobclickAgent.onEvent(activity, "clickEventNew", map);
        }

    }

    @Override
    public void initView() {
        // The page starts in its content state, and the list is prepared here with an empty
        // productList until entry info arrives.
        loadService.showContent();
        setUserVisible(true);
        // Pull-to-refresh is turned on here; the listener set in initListener decides what a
        // refresh does.
        mSmartRefreshLayout.setEnableRefresh(true);
        initRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // The adapter is built over the productList field. Rows only appear after bindProductList
        // refills that list and notifies the adapter.
        adapter = new BaseRecyclerViewAdapter<MoneyItemProductInfo>(activity, R.layout.layout_item_shop_product, productList) {

            @Override
            public void convert(AdapterViewHolder holder, MoneyItemProductInfo item, int position) {

                ImageView ivLogo = (ImageView) holder.findView(R.id.iv_logo);
                TextView tvName = (TextView) holder.findView(R.id.tv_name);
                TextView tvAmount = (TextView) holder.findView(R.id.tv_amount);
                TextView tvDescription = (TextView) holder.findView(R.id.tv_description);
                TextView tvRecommendCeiling = (TextView) holder.findView(R.id.tv_recommendation_bar);
                ImageView ivMember = (ImageView) holder.findView(R.id.iv_member);
                TextView tvLoanRate = (TextView) holder.findView(R.id.tv_loan_rate);
                TextView tvLoanPeriods = (TextView) holder.findView(R.id.tv_loan_periods);
                TextView tvApplyStatus = (TextView) holder.findView(R.id.tv_apply_status);
                Button btnApply = (Button) holder.findView(R.id.btn_apply);
                TextView tvCallAmount = (TextView) holder.findView(R.id.tv_amount);
                TextView tvAmountTitle = (TextView) holder.findView(R.id.tv_amount_title);
                ConstraintLayout clItemRoot = (ConstraintLayout) holder.findView(R.id.cl_item_root);
                // The product logo falls back to the small default placeholder. The member badge
                // image is always loaded but shown only for VIP products.
                ImageLoader.load(activity, item.getProductUrl(), R.mipmap.icon_placeholder_default_small, ivLogo);
                //是否是会员
                ImageLoader.load(activity, R.mipmap.icon_product_member, ivMember);
                ivMember.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);


                ////设置推荐Banner
                tvRecommendCeiling.setVisibility(item.isShowRecommendActionbar() ? View.VISIBLE : View.GONE);
                tvRecommendCeiling.setText(getResources().getString(R.string.recommendation_apply_title));
                ///产品名称
                tvName.setText(item.getProductName());
                //产品金额区间
                tvAmount.setText(item.getProductAmountDescription());
                //产品描述
                tvDescription.setText(item.getProductDescription());
                //利率描述
                tvLoanRate.setText(item.getReferenceInterest());
                //周期
                tvLoanPeriods.setText(item.getSupportPeriod());
                //申请状态
                tvApplyStatus.setVisibility(item.getApplyPeopleCount() > 0 ? View.VISIBLE : View.GONE);
                // The count is passed into the apply_count resource and rendered as HTML, so
                // markup in that string is styled.
                tvApplyStatus.setText(Html.fromHtml(getString(R.string.apply_count, item.getApplyPeopleCount())));
                // Default amount title for rows. Only the withdraw cases, 3 and 5, change it to
                // withdraw_amount_title.
                String amountTitle = getResources().getString(R.string.withdraw_amount_range);
                int pageType = item.getPageType();

                // pageType 1 means continue applying and 4 means apply now; both are enabled with
                // red buttons. 2 means under review, with the row and button disabled and grey. 3
                // and 5 mean withdraw now, with an outlined red button.
                switch (pageType) {
                    //可申请
                    case 1:
                        //条目可用
                        clItemRoot.setEnabled(true);
                        //按钮文字
                        btnApply.setText("继续申请");
                        //按钮可用
                        btnApply.setEnabled(true);
                        //按钮的背景
                        btnApply.setBackground(getResources().getDrawable(R.drawable.selector_common_button_red_1));
                        //按钮文字颜色
                        btnApply.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        amountTitle = getResources().getString(R.string.withdraw_amount_range);

                        break;
                    //审核中
                    case 2:
                        //条目不可用
                        clItemRoot.setEnabled(false);
                        //按钮文字
                        btnApply.setText("审批中");
                        //按钮不可用
                        btnApply.setEnabled(false);
                        //按钮文字颜色
                        btnApply.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        //按钮的背景
                        btnApply.setBackground(getResources().getDrawable(R.drawable.shape_button_gray_gradient));
                        amountTitle = getResources().getString(R.string.withdraw_amount_range);
                        break;
                    // 立即提现
                    case 5:
                    // Cases 3 and 5 look the same here. They only differ on click, where 3 fetches
                    // a redirect URL and 5 opens the member page.
                    case 3:
                        //条目可用
                        clItemRoot.setEnabled(true);
                        //按钮文字
                        btnApply.setText("立即提现");
                        //按钮可用
                        btnApply.setEnabled(true);
                        //按钮文字颜色
                        btnApply.setTextColor(getResources().getColor(R.color.color_FF6D6A));
                        //按钮的背景
                        btnApply.setBackground(getResources().getDrawable(R.drawable.selector_bill_button_red));
                        // tvCallAmount is the same tv_amount view as tvAmount, so for withdraw
                        // rows the formatted creditAuth replaces the amount-range text set
                        // earlier.
                        tvCallAmount.setText(MiscUtils.formatGrouped(item.getCreditAuth()));
                        amountTitle = getResources().getString(R.string.withdraw_amount_title);
                        break;
                    //立即申请
                    case 4:
                        //条目可用
                        clItemRoot.setEnabled(true);
                        //按钮文字
                        btnApply.setText("立即申请");
                        //按钮可用
                        btnApply.setEnabled(true);
                        //按钮的背景
                        btnApply.setBackground(getResources().getDrawable(R.drawable.selector_common_button_red_1));
                        //按钮文字颜色
                        btnApply.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        amountTitle = getResources().getString(R.string.withdraw_amount_range);
                        break;
                }
                // The title is set after the switch, so every pageType, including one the switch
                // does not match, gets a title.
                tvAmountTitle.setText(amountTitle);

                // On click: fast-click, login and network checks first, then pageType 3 or 5 ends
                // the handling early. Otherwise redirectType picks the action and the click is
                // reported.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFastClick()) {
                            return;
                        }
                        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN", false);
                        if (!isLogin) {
                            LoginActivity.start(activity);
                            return;
                        }
                        // Without a network connection the click stops here with a toast, before
                        // any request or navigation.
                        if (!DeviceUtils.isNetworkAvailable()) {
                            showToast(getResources().getString(R.string.net_error_check));
                            return;
                        }
                        // Withdraw rows of type 3 ask the server for a redirect URL first and
                        // return without reporting the click.
                        if (pageType == 3) {
                            loadRedirectUrl(item);
                            return;
                        }
                        // Rows of type 5 open the member page with "&fromType=1" and also return
                        // without reporting the click.
                        if (pageType == 5) {
                            //跳转到vip页面
                            CommWebViewActivity.start(activity, H5Page.COMMMEMBERADDRESS.getUrl() + "&fromType=1", H5Page.COMMMEMBERADDRESS.getTitle());
                            return;
                        }
                        // redirectType 1 starts authentication for the product and 2 opens its
                        // redirect URL directly. 3 shows a dialog, and 4 runs union login at once.
                        // Any other value only reports the click.
                        switch (item.getRedirectType()) {
                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putInt("productId", item.getProductId());
                                startActivityWithBundle(activity, AuthInformationActivity.class, bundle);
                                break;

                            case 2:
                                CommWebViewActivity.start(activity, item.getRedirectUrl(), item.getProductName());
                                break;
                            case 3:
                                // An empty redirect URL stops the click with a toast, so this case
                                // neither shows the dialog nor reports the click.
                                if (TextUtils.isEmpty(item.getRedirectUrl())) {
                                    showToast("当前操作不合法，请重试");
                                    return;
                                }
                                // The dialog is built from the redirect URL and the product name.
                                // Its view callback passes the dialog on, so the union-login
                                // callbacks can dismiss it.
                                DialogFactory.createDialog(activity, item.getRedirectUrl(), item.getProductName(), "我知道了", new BaseDialog.OnDialogViewListener() {
                                    @Override
                                    public void onDialogView(View view, DialogFragment dialog) {
                                        loadUnionLogin(dialog, item);
                                    }
                                });
                                break;
                            case 4:
                                // With no dialog in this path, loadUnionLogin is given null. Every
                                // callback there checks for null before dismissing.
                                loadUnionLogin(null, item);
                                break;

                            default:
                                break;
                        }
                        // The row's own rank and the source "getmoney" are reported, and the
                        // product name is set for the Umeng event.
                        StatisticClickInfo statisticClickInfo = new StatisticClickInfo("product", item.getProductId(), item.getRankNo(), "getmoney", item.getProductGroupType());
                        statisticClickInfo.setProductName(item.getProductName());
                        reportClick(statisticClickInfo);
                    }
                });
            }
        };
        mRecycleView.setAdapter(adapter);
    }

    /**
     * 统一登录授权
     */
    private void loadUnionLogin(DialogFragment dialog, MoneyItemProductInfo moneyItemProductInfo) {
        // Sends the product id and group type. On success, the returned data is parsed for
        // unionLoginUrl.
        recordRequest(ApiEndpoint.PRODUCT_UNIONLOGIN);
        LoadingDialogUtils.showDialog(activity);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productId", moneyItemProductInfo.getProductId());
        params.put("productGroupType", moneyItemProductInfo.getProductGroupType());
        NetworkRequest.request(ApiEndpoint.PRODUCT_UNIONLOGIN, params, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String code, String data, String message) {
                LoadingDialogUtils.dismissDialog();
                // Whatever the outcome, the loading dialog and any union-login dialog are
                // dismissed.
                if (null != dialog) {
                    dialog.dismiss();
                }
                // An empty or missing unionLoginUrl opens nothing; only the dialogs are dismissed.
                String url = JsonUtils.getJsonValue(data, "unionLoginUrl");
                if (!TextUtils.isEmpty(url)) {
                    CommWebViewActivity.start(activity, url, moneyItemProductInfo.getProductName());
                }
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
                if (null != dialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                if (null != dialog) {
                    dialog.dismiss();
                }
                LoginActivity.start(activity);
            }
        });
    }

    /**
     * 获取重定向地址
     */
    private void loadRedirectUrl(MoneyItemProductInfo info) {
        recordRequest(ApiEndpoint.LOANINFO_REDIRECTURL);
        LoadingDialogUtils.showDialog(activity);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // pageType is sent along with the product id, which is sent as relationId. The response
        // data is parsed for redirectUrl.
        params.put("pageType", info.getPageType());
        params.put("relationId", info.getProductId());
        NetworkRequest.request(ApiEndpoint.LOANINFO_REDIRECTURL, params, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String code, String data, String message) {
                LoadingDialogUtils.dismissDialog();
                // If redirectUrl is empty, the method only dismisses the loading dialog and opens
                // nothing.
                String url = JsonUtils.getJsonValue(data, "redirectUrl");
                if (!TextUtils.isEmpty(url)) {
                    CommWebViewActivity.start(activity, url, info.getProductName());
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
                LoginActivity.start(activity);
            }
        });
    }

    /**
     * 设置跑马灯数据
     */
    private void setMarqueeData(MarqueeView marqueeView) {
        // Fills the marquee with ten notices built from a masked random phone number and a random
        // amount. The list is rebuilt each time a header that has a marquee is bound.
        List<CharSequence> noticeList = new ArrayList<>();
        //仿制数据
        for (int i = 0; i < 10; i++) {
            //随机拼接的手机号
            String phone = DeviceUtils.maskPhoneNumber(MiscUtils.randomPhoneNumber());
            //随机金额
            String amount = String.valueOf((new Random().nextInt(300) + 200) * 100);
            // Each amount is (nextInt(300) + 200) × 100, so it runs from 20000 to 49900 in steps
            // of 100. For example, nextInt returning 50 gives 25000.
            noticeList.add(Html.fromHtml(getResources().getString(R.string.marquee_notice, phone, amount)));
        }
        marqueeView.showNotices(noticeList);
    }

    /**
     * @param eventBusBean EventBus Event Instance
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean eventBusBean) {

        // Of the matched types, only LOGIN acts: it sets the force-load flag. The two network
        // types are matched but do nothing.
        switch (eventBusBean.getType()) {

            case "NETWORK_AVAILABLE":
                //网络可用

                break;
            case "NETWORK_UNAVAILABLE":
                //网络不可用
                break;
            case "LOGIN":
                //登录成功

                setForceLoad(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        // Adds nothing to the base class handling.
        super.onViewClick(v);

    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Restores the status bar that matches the current entry header state.
        if (null != immersionBar) {
            if (entryHeaderHidden) {
                immersionBar.fitsSystemWindows(true).statusBarColor(R.color.color_FFFFFF)
                        .statusBarDarkFont(true, 0.1f).init();
            } else {
                immersionBar.fitsSystemWindows(false).transparentStatusBar()
                        .statusBarDarkFont(true, 0.1f).init();
            }
        }
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        //离开的时候取消所有的网络请求
        if (!isFirstLoad()) {
            // Skipped while isFirstLoad reports true. Otherwise requests are cancelled by the tags
            // held in urlAliases.
            NetworkRequest.cancelByTags(urlAliases);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view comes from the base class and the @BindView fields are bound to it here, before
        // any bind method can use them.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super sets the bound views to null. The null checks in bindEntryInfo and
        // showEntryLayout guard against this for late responses.
        unbinder.unbind();
    }
}
