/*
 * Shows a loan dashboard screen: it loads dashboard data when views are set up, on every resume
 * and on pull-to-refresh, then draws a header by credit status and a product list. For status 1 it
 * runs a 60-second countdown with a looping icon animation. For statuses 1 and 2 it polls for an
 * approval result every 10 seconds; when a result is reported it reloads the dashboard. For status
 * 3 it shows the withdrawable amount with a count-up animation. Product taps and the header
 * buttons lead to login, web pages, the auth info screen or server lookups for URLs, and clicks
 * are reported to a statistics endpoint and to Umeng analytics. The handler, countdown and
 * animators are shared fields that stopAnimations and the lifecycle callbacks tear down.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseDialog;
import unnamed.BaseRecyclerViewAdapter;
import unnamed.CacheStore;
import unnamed.JsonUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.LoanDashboardInfo;
import com.tallalia.xiaoshishengqian.entities.MoneyItemProductInfo;
import com.tallalia.xiaoshishengqian.entities.StatisticClickInfo;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.DialogFactory;
import unnamed.ApiEndpoint;
import unnamed.EnvFlags;
import unnamed.H5Page;
import unnamed.ImageLoader;
import unnamed.NetworkRequest;
import unnamed.DeviceUtils;
import unnamed.MiscUtils;
import unnamed.WeakHandlerFactory;
import unnamed.EventBusUtils;
import unnamed.LoadingDialogUtils;

/**
 * 借款首页
 */
@EventBusUtils.EventBusRegister
public class GetMoneyActivity extends BaseActivity
        implements WeakHandlerFactory.MessageCallback {

    @BindView(R.id.tv_waiting_time)
    TextView tvWaitingTime;
    @BindView(R.id.iv_credit_waiting)
    ImageView ivCreditWaiting;
    @BindView(R.id.baseTitleBar)
    BaseTitleBar mBaseTitleBar;
    @BindView(R.id.tv_amount_withdraw)
    TextView mTvAmountWithdraw;
    @BindView(R.id.tv_amount_withdraw_des)
    TextView mTvAmountWithdrawDes;
    @BindView(R.id.btn_withdraw_now)
    Button mBtnWithdrawNow;
    @BindView(R.id.tv_active_bottom_tips)
    TextView tvActiveBottomTips;
    @BindView(R.id.tv_active_bottom_subtips)
    TextView tvActiveBottomSubtips;
    /**
     * Shown instead of the list when the dashboard returns no products.
     */
    @BindView(R.id.cl_data_empty)
    ConstraintLayout mClDataEmpty;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.cl_credit_waiting)
    ConstraintLayout clCreditWaiting;
    @BindView(R.id.cl_credit_header)
    ConstraintLayout clCreditHeader;
    @BindView(R.id.cl_has_credit)
    ConstraintLayout clHasCredit;

    /**
     * The same list instance is handed to the adapter in setupRecyclerView, so bindProductList
     * refills it in place rather than replacing it.
     */
    List<MoneyItemProductInfo> productList = new ArrayList<>();
    private BaseRecyclerViewAdapter<MoneyItemProductInfo> productAdapter;

    private LoanDashboardInfo loanInfo;
    /**
     * Read by each list cell to pick the recommendation bar text. initStatusBar sets it to true
     * before every load, and only a successful load replaces it with the server's reject flag.
     */
    private boolean rejected;
    private ValueAnimator countAnimator;
    /**
     * Count-up animator for the header amount; cancelled in onStop and onDestroy.
     */
    private ValueAnimator withdrawAnimator;
    private ValueAnimator loadingAnimator;
    /**
     * The running status-1 animation set. While it is non-null and running, a repeated status-1
     * load returns early instead of starting a second countdown and polling chain.
     */
    private AnimatorSet iconAnimatorSet;
    /**
     * The 60-second countdown started for status 1. It is cancelled and cleared by stopAnimations.
     */
    private CreditCountdown countdown;
    /**
     * The frame animation loaded from wait_loading_list. stopAnimations stops it but keeps the
     * reference, so afterwards isRunning() is false and the status-2 guard lets a new setup
     * through.
     */
    private AnimationDrawable waitingAnimation;
    /**
     * A non-null handler means a polling chain is live. stopAnimations clears its queue and nulls
     * it, which stops refreshRunnable from reposting itself.
     */
    private Handler refreshHandler;

    /**
     * Length of the status-1 countdown, and also the time one full icon rotation takes.
     */
    private static final long WAIT_DURATION_MS = 60000L;
    private static final long TICK_INTERVAL_MS = 1000L;
    /**
     * Delay before the first approval poll and the period between later polls.
     */
    private static final long REFRESH_DELAY_MS = 10000L;
    private int pageSize;

    @Override
    public void initViews() {
        initStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the dashboard each time the screen comes back to the foreground, so a status
        // changed elsewhere is redrawn.
        initStatusBar();
    }

    /**
     * 重新拉取借款信息
     */
    private void initStatusBar() {

        // Until a load succeeds, cells show the "you can select this product" text. If the user is
        // not logged in or the request fails, the flag stays true.
        rejected = true;

        fetchLoanDashboard();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 获取借款信息
     */
    private void fetchLoanDashboard() {

        // When the user is not logged in, the refresh header is finished as failed and no request
        // is sent.
        if (!(boolean) CacheStore.getInstance().get("IS_LOGIN"
                , false)) {
            if (mSmartRefreshLayout != null) {
                setRefreshComplete(mSmartRefreshLayout, false);
            }
            return;
        }

        recordRequest(ApiEndpoint.LOANINFO_LOANDASHBOARD_V2);
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();

        // The blocking loading dialog is skipped during a pull-to-refresh, where the refresh
        // header is already showing progress.
        if (mSmartRefreshLayout != null
                && mSmartRefreshLayout.getState() != RefreshState.Refreshing) {
            LoadingDialogUtils.showDialog(this);
        }

        NetworkRequest.ajax(ApiEndpoint.LOANINFO_LOANDASHBOARD_V2,
                paramMap,
                LoanDashboardInfo.class,
                new NetworkRequest.RequestCallback<LoanDashboardInfo>() {
                    @Override
                    public void onSuccess(String urlAlias, LoanDashboardInfo data, String message) {
                        LoadingDialogUtils.dismissDialog();
                        // The refresh is always marked finished on success, whether or not a
                        // pull-to-refresh started it.
                        setRefreshComplete(mSmartRefreshLayout, true);
                        showLoanInfo(data);
                        loadService.showContent();
                    }

                    @Override
                    public void onError(String urlAlias, int responseCode) {
                        LoadingDialogUtils.dismissDialog();
                        setRefreshComplete(mSmartRefreshLayout, false);
                        // Each failure path dismisses the dialog and finishes the refresh as
                        // failed. A token expiry sends the user to login instead of showing the
                        // error page.
                        showToast(urlAlias);
                        loadService.showError();
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        setRefreshComplete(mSmartRefreshLayout, false);
                        LoginActivity.start(GetMoneyActivity.this);
                    }
                });
    }

    private void showLoanInfo(LoanDashboardInfo loanDashboard) {
        // The response can arrive after the activity has started finishing, so drawing is skipped
        // in that case and for a null body.
        if (loanDashboard == null || isFinishing() || isDestroyed()) return;
        loanInfo = loanDashboard;

        rejected = loanInfo.isReject();
        pageSize = loanDashboard.getPageSize();

        // The header is drawn from loanInfo before the list is rebuilt. initImmersionBar relies on
        // loanInfo having been set just above.
        initImmersionBar();

        bindProductList();


    }

    /**
     * 刷新产品列表
     */
    private void bindProductList() {
        if (loanInfo == null) return;

        // Replaces the whole contents with the server's list. Only the first item is forced to
        // show the recommendation bar; the others keep whatever flag came with the data.
        productList.clear();
        List<MoneyItemProductInfo> productInfoList = loanInfo.getProductList();
        productList.addAll(productInfoList);

        // 默认给第一个item的入口展示推广
        if (productList.size() > 0) {
            productList.get(0).setShowRecommendActionbar(true);
        }
        mRecyclerView.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
        mClDataEmpty.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);

        // Uses the adapter created in setupRecyclerView.
        productAdapter.notifyDataSetChanged();
    }

    /**
     * 根据额度状态刷新头部区域
     */
    public void initImmersionBar() {

        // Below 3 the waiting area is shown. Status 3 shows the credit area only when the result
        // is not rejected and the amount is positive, so status 3 with amount 0 hides both areas.
        int loanStatus = loanInfo.getResultStatus();
        clCreditWaiting.setVisibility(loanStatus < 3 ? View.VISIBLE : View.GONE);
        clHasCredit.setVisibility(loanStatus == 3
                && !loanInfo.isReject()
                && loanInfo.getAmount() > 0
                ? View.VISIBLE : View.GONE);

        tvActiveBottomSubtips.setText(Html.fromHtml(getResources().getString(R.string.recommend_product_name, loanInfo.getProductName())));

        // Default title for any status outside 1 to 3, where the switch below does nothing.
        String title = getResources().getString(R.string.tab_money);
        // One LayoutParams object is shared by the cases below, which resize and re-margin the
        // icon in place.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivCreditWaiting.getLayoutParams();
        switch (loanStatus) {
            case 1:
                title = getResources().getString(R.string.get_credit);
                // A load that repeats while the status-1 animation or the frame animation is still
                // running returns here. The title and waiting-time visibility at the end of the
                // method then keep their current values.
                if (iconAnimatorSet != null && iconAnimatorSet.isRunning()
                        || waitingAnimation != null && waitingAnimation.isRunning()) {
                    return;
                }

                // Status 1 draws a 165dp icon with no margins; statuses 2 and 3 use 100dp with a
                // 30dp top margin.
                params.width = DeviceUtils.dpToPx(165f);
                params.height = DeviceUtils.dpToPx(165f);
                params.setMargins(0, 0, 0, 0);
                ivCreditWaiting.setLayoutParams(params);

                ivCreditWaiting.setImageResource(R.mipmap.bg_credit_waiting);
                /* 60秒倒计时 */
                countdown = new CreditCountdown(WAIT_DURATION_MS);
                // Runs WAIT_DURATION_MS (60 s), ticking every
                // TICK_INTERVAL_MS (1 s); polling starts alongside it.
                countdown.start();

                // Polling for the approval result starts together with the countdown; the first
                // poll comes after REFRESH_DELAY_MS.
                refreshHandler = WeakHandlerFactory.create(this);
                refreshHandler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);

                // Alpha, scale and rotation all animate one view. The three breathing animators
                // reverse every second, and the rotation takes a full minute per turn.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ivCreditWaiting, "alpha", 0.5f, 1f);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(ivCreditWaiting, "rotation", 0f, 360f);
                /* 缩放呼吸效果 */
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ivCreditWaiting, "scaleY", 0.95f, 1.0f, 1.05f);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ivCreditWaiting, "scaleX", 0.95f, 1.0f, 1.05f);
                alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alphaAnimator.setDuration(1000);

                scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleYAnimator.setDuration(1000);

                scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleXAnimator.setDuration(1000);

                // 旋转按默认的RESTART模式无限循环
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setDuration(WAIT_DURATION_MS);

                iconAnimatorSet = new AnimatorSet();
                // The four animators are run as one set, so the set's isRunning() serves as the
                // status-1 guard and a single cancel() stops them all.
                iconAnimatorSet.playTogether(alphaAnimator, scaleYAnimator, scaleXAnimator, rotateAnimator);
                iconAnimatorSet.start();

                tvActiveBottomTips.setText(Html.fromHtml(getResources().getString(R.string.active_credit_time)));
                break;

            case 2:
                title = getResources().getString(R.string.get_credit);
                // The frame animation is already running, either from an earlier status-2 load or
                // from CreditCountdown.onFinish, so nothing is restarted.
                if (waitingAnimation != null && waitingAnimation.isRunning()) {
                    return;
                }

                // Ends any status-1 countdown, animator set and polling chain before polling again.
                stopAnimations();

                // stopAnimations has just nulled the handler, so a new one is created in practice
                // before polling is scheduled again.
                if (refreshHandler == null) {
                    refreshHandler = WeakHandlerFactory.create(this);
                }
                refreshHandler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);

                /* 重置所有的属性值 */
                ivCreditWaiting.setAlpha(1.0f);
                ivCreditWaiting.setRotation(0f);
                ivCreditWaiting.setScaleX(1f);
                ivCreditWaiting.setScaleY(1f);

                tvWaitingTime.setVisibility(View.GONE);
                ivCreditWaiting.setImageResource(R.drawable.wait_loading_list);
                // The cast requires wait_loading_list to be an animation-list drawable.
                waitingAnimation = (AnimationDrawable) ivCreditWaiting.getDrawable();
                waitingAnimation.start();


                tvActiveBottomTips.setText(getResources().getString(R.string.active_credit_doing));
                params.width = DeviceUtils.dpToPx(100f);
                params.height = DeviceUtils.dpToPx(100f);
                params.setMargins(0, DeviceUtils.dpToPx(30f), 0, 0);
                ivCreditWaiting.setLayoutParams(params);
                break;

            case 3:
                title = getResources().getString(R.string.tab_money);
                stopAnimations();

                if (loanInfo != null && !loanInfo.isReject()) {
                    //如果已经提额过，就显示立即提现
                    mBtnWithdrawNow.setVisibility(View.VISIBLE);

                    // The formatted amount is set at once; the count-up animator below then
                    // redraws it from zero.
                    mTvAmountWithdraw.setText(String.valueOf(MiscUtils.formatGrouped(loanInfo.getAmount())));
                    // A negative raise-credit product id means there is no raise offer. In that
                    // case the promote group is hidden, the label reads as the withdrawable amount
                    // and the withdraw button gets the filled white style. Otherwise the label
                    // reads as the original amount and the button gets the outlined style.
                    groupPromoteCredit.setVisibility(loanInfo.getRaiseCreditProductId() < 0 ? View.GONE : View.VISIBLE);
                    mTvAmountWithdrawDes.setText(getResources().getString(loanInfo.getRaiseCreditProductId() < 0 ? R.string.can_withdraw_amount : R.string.original_amount));
                    mBtnWithdrawNow.setBackground(getResources().getDrawable(loanInfo.getRaiseCreditProductId() < 0 ? R.drawable.selector_apply_button_white : R.drawable.selector_common_button_stroke_white));
                    mBtnWithdrawNow.setTextColor(getResources().getColor(loanInfo.getRaiseCreditProductId() < 0 ? R.color.color_F65D4D : R.color.color_FFFFFF));

                    // Returns null for an amount of exactly 0, hence the null check.
                    withdrawAnimator = createAmountAnimator(loanInfo.getAmount(), mTvAmountWithdraw);
                    if (withdrawAnimator != null) {
                        withdrawAnimator.start();
                    }

                }
                //额度不大于0时按钮置灰
                mBtnWithdrawNow.setEnabled(loanInfo.getAmount() > 0);
                break;
        }

        // The countdown text shows only for status 1 while its animation set is running. This line
        // is not reached when the status-1 guard returned early.
        tvWaitingTime.setVisibility(loanStatus == 1 && iconAnimatorSet != null && iconAnimatorSet.isRunning() ? View.VISIBLE : View.GONE);
        mBaseTitleBar.setTitle(title);
    }

    /**
     * 定时轮询审批结果
     */
    Runnable refreshRunnable = new Runnable() {
        // Runs on refreshHandler's queue every REFRESH_DELAY_MS while polling is active.
        @Override
        public void run() {
            // It reposts itself before fetching, so a failed or ignored poll still leaves the next
            // one scheduled. The chain ends only when stopAnimations removes the queued runnable
            // and nulls the handler.
            if (refreshHandler != null) {
                refreshHandler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
            }
            fetchLoanResult();
        }
    };

    /**
     * 额度判断 是否是已审批完成
     */

    private void fetchLoanResult() {

        recordRequest(ApiEndpoint.LOANINFO_GETLOANRESULT);

        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();

        NetworkRequest.ajax(ApiEndpoint.LOANINFO_GETLOANRESULT,
                paramMap,
                String.class,
                new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String urlAlias, String data, String message) {
                        // Boolean.valueOf(String) is true only for "true", ignoring case. A
                        // missing key or any other text therefore keeps polling going.
                        boolean hasResult = Boolean.valueOf(JsonUtils.getJsonValue(data, "hasResult"));
                        if (hasResult) {
                            // initStatusBar only starts an asynchronous reload, and stopAnimations
                            // then synchronously ends the countdown, polling and animations. When
                            // the new dashboard arrives, initImmersionBar therefore starts from a
                            // stopped state, and a status 2 will not be blocked by the
                            // running-animation guard.
                            initStatusBar();
                            stopAnimations();
                        }
                    }

                    @Override
                    public void onError(String urlAlias, int responseCode) {
                        // Polling continues after an error, since the next run is already queued.
                        showToast(urlAlias);
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }

    /**
     * Stops every piece of the waiting UI: the countdown, the polling chain, the status-1
     * animation set and the frame animation. Every step is null- or state-checked, so it can be
     * called repeatedly, as onDestroy and the status 2 and 3 branches do.
     */
    private void stopAnimations() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        if (refreshHandler != null) {
            // Passing null removes every pending callback and message, including the queued
            // refreshRunnable.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        if (iconAnimatorSet != null) {
            iconAnimatorSet.cancel();
            iconAnimatorSet = null;
        }
        if (waitingAnimation != null && waitingAnimation.isRunning()) {
            waitingAnimation.stop();
        }
    }

    /**
     * Builds, but does not start, a one-second animator that counts the amount up from zero in the
     * given TextView. The caller starts it and keeps it so it can be cancelled.
     */
    private ValueAnimator createAmountAnimator(final double amount, final TextView tvAmount) {
        ValueAnimator mAnimator = null;
        if (amount == 0) {
            return mAnimator;
        }
        // The target is narrowed to float, so intermediate frames can differ from the real value.
        // For example, 1234567.89 becomes 1234567.875 as a float.
        mAnimator = ValueAnimator.ofFloat(0f, (float) amount).setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame is formatted with formatThousands, while the end listener switches to
                // formatGrouped with the original double.
                tvAmount.setText(String.valueOf(MiscUtils.formatThousands(Double.valueOf(animation.getAnimatedValue().toString()))));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束的时候设置一下数字 避免动画移除导致数字不对
                tvAmount.setText(String.valueOf(MiscUtils.formatGrouped(amount)));
            }
        });
        return mAnimator;
    }

    @Override
    public void initView() {
        // The activity is the click listener for both header buttons, and onViewClick switches on
        // their ids.
        mBtnWithdrawNow.setOnClickListener(this);
        btnPromoteCredit.setOnClickListener(this);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads the same way as a resume. Because the layout is then
                // in the Refreshing state, the loading dialog is not shown.
                initStatusBar();
            }
        });
    }

    @Override
    public void initListener() {
        // Load-more is turned on and at once marked as having no more data, so the footer only
        // shows its end state; the whole list arrives in a single dashboard response.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        loadService.showContent();

        mBaseTitleBar.setImmersionBar(immersionBar)
                .setTitle(getResources().getString(R.string.tab_money));

        // productAdapter is created here, and bindProductList calls notifyDataSetChanged on it.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Binds each product row; the cell's look and tap target depend mainly on the item's
        // pageType and redirectType.
        productAdapter = new BaseRecyclerViewAdapter<MoneyItemProductInfo>(this, R.layout.layout_item_shop_product, productList) {
            @Override
            public void convert(BaseRecyclerViewAdapter.AdapterViewHolder holder, MoneyItemProductInfo item, int position) {

                ImageView logo = (ImageView) holder.findView(R.id.iv_logo);
                TextView productName = (TextView) holder.findView(R.id.tv_name);
                TextView productLoadAmount = (TextView) holder.findView(R.id.tv_amount);
                TextView productDes = (TextView) holder.findView(R.id.tv_description);
                TextView mTvRecommendBar = (TextView) holder.findView(R.id.tv_recommendation_bar);
                Button applyStatus = (Button) holder.findView(R.id.btn_apply);
                TextView statusStr = (TextView) holder.findView(R.id.tv_apply_status);
                TextView applyDate = (TextView) holder.findView(R.id.tv_apply_date);
                ImageView memberView = (ImageView) holder.findView(R.id.iv_member);
                TextView mTvReferenceRate = (TextView) holder.findView(R.id.tv_loan_rate);
                TextView mTvLoanPeriods = (TextView) holder.findView(R.id.tv_loan_periods);
                ConstraintLayout mClItemRoot = (ConstraintLayout) holder.findView(R.id.cl_item_root);
                TextView tvAmountTitle = (TextView) holder.findView(R.id.tv_amount_title);

                // Reads the row from productList by position, the same list the adapter was built
                // with.
                MoneyItemProductInfo productInfo = productList.get(position);
                ImageLoader.load(GetMoneyActivity.this,
                        productInfo.getProductUrl(),
                        R.mipmap.icon_placeholder_default_small,
                        logo);
                productName.setText(productInfo.getProductName());
                productLoadAmount.setText(productInfo.getProductAmountDescription());

                //只显示1行
                productDes.setText(productInfo.getProductDescription());
                productDes.setEllipsize(TextUtils.TruncateAt.END);
                // Long descriptions are cut to one line with a trailing ellipsis.
                productDes.setLines(1);
                mTvRecommendBar.setVisibility(productInfo.isShowRecommendActionbar() ? View.VISIBLE : View.GONE);
                // The recommendation bar is shown only on items flagged for it, which
                // bindProductList guarantees for the first item. Its text depends on the
                // activity-wide rejected flag.
                mTvRecommendBar.setText(rejected ? getResources().getString(R.string.you_can_select_this_product) : getResources().getString(R.string.recommendation_apply_title));
                int pageType = productInfo.getPageType();
                statusStr.setVisibility(View.VISIBLE);
                ImageLoader.load(GetMoneyActivity.this, R.mipmap.icon_product_member, memberView);
                memberView.setVisibility(productInfo.isVip() ? View.VISIBLE : View.GONE);
                mTvReferenceRate.setText(productInfo.getReferenceInterest());
                mTvLoanPeriods.setText(productInfo.getSupportPeriod());

                statusStr.setText(Html.fromHtml(getResources().getString(R.string.apply_count, productInfo.getApplyPeopleCount())));

                // Default label. It is used by pageTypes 1, 2 and 4 and by any pageType the switch
                // does not list.
                String amountTitle = getResources().getString(R.string.withdraw_amount_range);

                switch (pageType) {
                    case 1:
                        mClItemRoot.setEnabled(true);
                        applyStatus.setText("继续申请");
                        applyStatus.setEnabled(true);
                        applyStatus.setBackground(getResources().getDrawable(R.drawable.selector_common_button_red_1));
                        applyStatus.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        amountTitle = getResources().getString(R.string.withdraw_amount_range);
                        break;
                    // pageType 2 disables the row root, so taps on the row do not reach the click
                    // listener set below.
                    case 2:
                        mClItemRoot.setEnabled(false);
                        applyStatus.setText("审批中");
                        applyStatus.setEnabled(false);
                        applyStatus.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        applyStatus.setBackground(getResources().getDrawable(R.drawable.shape_button_gray_gradient));
                        amountTitle = getResources().getString(R.string.withdraw_amount_range);
                        break;
                    // pageTypes 3 and 5 replace the amount-range text with the item's granted
                    // credit amount and use the withdraw label.
                    case 3:
                    case 5:
                        mClItemRoot.setEnabled(true);
                        applyStatus.setText("立即提现");
                        applyStatus.setEnabled(true);
                        applyStatus.setTextColor(getResources().getColor(R.color.color_FF6D6A));
                        applyStatus.setBackground(getResources().getDrawable(R.drawable.selector_bill_button_red));
                        productLoadAmount.setText(MiscUtils.formatGrouped(productInfo.getCreditAuth()));
                        amountTitle = getResources().getString(R.string.withdraw_amount_title);
                        break;
                    case 4:
                        mClItemRoot.setEnabled(true);
                        applyStatus.setText("立即申请");
                        applyStatus.setEnabled(true);
                        applyStatus.setBackground(getResources().getDrawable(R.drawable.selector_common_button_red_1));
                        applyStatus.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        amountTitle = getResources().getString(R.string.withdraw_amount_range);
                        break;
                }
                applyDate.setText(productInfo.getRelateDate());
                tvAmountTitle.setText(amountTitle);
                mClItemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeated taps are dropped.
                        if (isFastClick()) {
                            return;
                        }

                        // Checks run in order: login first, then network. Neither failure reports
                        // a click.
                        if (!(boolean) CacheStore.getInstance().get("IS_LOGIN"
                                , false)) {
                            LoginActivity.start(GetMoneyActivity.this);
                            return;
                        }

                        if (!DeviceUtils.isNetworkAvailable()) {
                            showToast(getResources().getString(R.string.net_error_check));
                            return;
                        }

                        // 立即提现
                        if (pageType == 3) {
                            openRedirectUrl(item);
                            return;
                        }

                        // 会员页
                        if (pageType == 5) {
                            CommWebViewActivity.start(GetMoneyActivity.this, H5Page.COMMMEMBERADDRESS.getUrl() + "&fromType=1", H5Page.COMMMEMBERADDRESS.getTitle());
                            return;
                        }

                        // Chooses the destination by redirectType. Any other value opens nothing,
                        // but the click is still reported below.
                        switch (productInfo.getRedirectType()) {
                            case 1://认证信息页
                                Bundle mBundle = new Bundle();
                                mBundle.putBoolean("from_get_money", true);
                                mBundle.putInt("productId", productInfo.getProductId());
                                startActivityWithBundle(GetMoneyActivity.this, AuthInformationActivity.class, mBundle);
                                break;
                            case 2://跳转产品详情
                                CommWebViewActivity.start(GetMoneyActivity.this, productInfo.getRedirectUrl(), productInfo.getProductName());
                                break;
                            case 3://跳转产品url
                                // An empty URL shows an error and returns before the click is
                                // reported.
                                if (TextUtils.isEmpty(productInfo.getRedirectUrl())) {
                                    showToast("当前操作不合法，请重试");
                                    return;
                                }
                                // Shows a dialog built from the product's URL and name with a
                                // single acknowledge button. Its view callback hands that dialog
                                // to openUnionLogin so the request can dismiss it.
                                DialogFactory.createDialog(GetMoneyActivity.this, productInfo.getRedirectUrl(), productInfo.getProductName(), "我知道了", new BaseDialog.OnDialogViewListener() {
                                    @Override
                                    public void onDialogView(View view, DialogFragment dialog) {
                                        openUnionLogin(dialog, productInfo);
                                    }
                                });
                                break;
                        }

                        // 统计
                        StatisticClickInfo clickInfo = new StatisticClickInfo("product", productInfo.getProductId(), productInfo.getRankNo(), "getmoney", productInfo.getProductGroupType());
                        clickInfo.setProductName(productInfo.getProductName());
                        reportClick(clickInfo);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(productAdapter);
    }

    /**
     * 联合登录后打开产品页
     */
    private void openUnionLogin(final DialogFragment dialog, final MoneyItemProductInfo productInfo) {
        // Requests a union-login URL for the product, then opens it in the web view. The dialog
        // passed in is dismissed on success, on error and on token expiry.
        recordRequest(ApiEndpoint.PRODUCT_UNIONLOGIN);

        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        paramMap.put("productId", productInfo.getProductId());
        paramMap.put("productGroupType", productInfo.getProductGroupType());

        NetworkRequest.ajax(ApiEndpoint.PRODUCT_UNIONLOGIN,
                paramMap,
                null,
                new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String urlAlias, final String data, String message) {
                        LoadingDialogUtils.dismissDialog();

                        // The dialog is dismissed on success, on error and on token expiry.
                        dialog.dismiss();

                        // An empty or missing unionLoginUrl closes the dialog without opening
                        // anything.
                        String url = JsonUtils.getJsonValue(data, "unionLoginUrl");
                        if (!TextUtils.isEmpty(url)) {
                            CommWebViewActivity.start(GetMoneyActivity.this, url, productInfo.getProductName());
                        }
                    }

                    @Override
                    public void onError(String urlAlias, int responseCode) {
                        LoadingDialogUtils.dismissDialog();
                        showToast(urlAlias);

                        dialog.dismiss();
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        dialog.dismiss();
                        LoginActivity.start(GetMoneyActivity.this);
                    }
                });
    }

    /**
     * 获取跳转地址并打开
     */
    private void openRedirectUrl(final MoneyItemProductInfo item) {

        // Looks up a redirect URL for a pageType-3 item, sending its pageType and its product id
        // as relationId, then opens that URL in the web view titled with the product name.
        recordRequest(ApiEndpoint.LOANINFO_REDIRECTURL);
        LoadingDialogUtils.showDialog(this);

        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        paramMap.put("pageType", item.getPageType());
        paramMap.put("relationId", item.getProductId());
        NetworkRequest.ajax(ApiEndpoint.LOANINFO_REDIRECTURL,
                paramMap,
                null,
                new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String urlAlias, final String data, String message) {
                        LoadingDialogUtils.dismissDialog();
                        String url = JsonUtils.getJsonValue(data, "redirectUrl");
                        // Nothing is opened when the response has no redirectUrl; the loading
                        // dialog has already been dismissed.
                        if (!TextUtils.isEmpty(url)) {
                            CommWebViewActivity.start(GetMoneyActivity.this, url, item.getProductName());
                        }
                    }

                    @Override
                    public void onError(String urlAlias, int responseCode) {
                        LoadingDialogUtils.dismissDialog();
                        showToast(urlAlias);
                    }

                    @Override
                    public void onTokenExpired() {
                        LoadingDialogUtils.dismissDialog();
                        LoginActivity.start(GetMoneyActivity.this);
                    }
                });
    }

    /**
     * Promote-credit button. Its group is shown in the status-3 header only when a raise-credit
     * product id is present.
     */
    @BindView(R.id.btn_promote_credit)
    Button btnPromoteCredit;
    @BindView(R.id.group_promote_credit)
    Group groupPromoteCredit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field in this activity, including the two declared just above.
        ButterKnife.bind(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_get_money;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        // Login state is read once per click and checked only by the two cases below.
        boolean isLogin = (boolean) CacheStore.getInstance().get("IS_LOGIN"
                , false);
        switch (v.getId()) {
            case R.id.btn_promote_credit://提额
                if (!isLogin) {
                    LoginActivity.start(this);
                    return;
                }
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("from_get_money", true);
                // Opens the auth info screen for the raise-credit product and reports it as a
                // rank-1 "loanApply" click.
                mBundle.putInt("productId", loanInfo.getRaiseCreditProductId());
                startActivityWithBundle(this, AuthInformationActivity.class, mBundle);
                reportClick(new StatisticClickInfo("product", loanInfo.getRaiseCreditProductId(), 1, "loanApply",
                        loanInfo.getProductGroupType()));
                break;
            case R.id.btn_withdraw_now://已提额，提现
                if (!isLogin) {
                    LoginActivity.start(this);
                    return;
                }
                // A withdrawal needs both a positive amount and a loan address; otherwise only a
                // toast is shown.
                if (loanInfo.getAmount() <= 0 || TextUtils.isEmpty(loanInfo.getLoanAddress())) {
                    showToast("不允许当前操作");
                    return;
                }

                // 判断是否是会员跳转
                if (loanInfo.isRedirectVipPageFlag()) {
                    CommWebViewActivity.start(this, H5Page.COMMMEMBERADDRESS.getUrl() + "&fromType=1", H5Page.COMMMEMBERADDRESS.getTitle());
                    return;
                }

                // The loan address opens with an empty title.
                CommWebViewActivity.start(this, loanInfo.getLoanAddress(), "");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the click to the statistics endpoint whether or not the user is logged in, ignoring
     * the response. It also logs a Umeng event, but only when the user is logged in and
     * EnvFlags.isProduction is set.
     */
    private void reportClick(StatisticClickInfo info) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("subject", info.getSubject());
        map.put("subjectId", info.getSubjectId());
        map.put("rankNo", info.getRankNo());
        map.put("clickSource", info.getClickSource());
        map.put("productGroupType", info.getProductGroupType());

        NetworkRequest.ajax(ApiEndpoint.STATISTIC_CLICK_APP,
                map,
                null,
                new NetworkRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String urlAlias, String data, String message) {

                    }

                    @Override
                    public void onError(String urlAlias, int responseCode) {
                        // Shows a toast when the statistics request fails.
                        showToast(urlAlias);
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });

        // Umeng takes a String-to-String map, so the numeric fields are converted with
        // String.valueOf, and the product name is added, which the server request does not send.
        ConcurrentHashMap<String, String> maps = new ConcurrentHashMap<>();
        maps.put("productName", info.getProductName());
        maps.put("subject", info.getSubject());
        maps.put("subjectId", String.valueOf(info.getSubjectId()));
        maps.put("clickSource", info.getClickSource());
        maps.put("productGroupType", String.valueOf(info.getProductGroupType()));
        maps.put("rankNo", String.valueOf(info.getRankNo()));

        if ((boolean) CacheStore.getInstance().get("IS_LOGIN"
                , false)
                && EnvFlags.isProduction) {
            MobclickAgent.onEvent(this, "clickEventNew", maps);
        }
    }

    @Override
    public void onDestroy() {
        // Besides stopping the waiting UI, it cancels network requests by the tags held in
        // urlAliases, so their callbacks do not run against the destroyed screen.
        super.onDestroy();
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
        if (withdrawAnimator != null) {
            withdrawAnimator.cancel();
            withdrawAnimator = null;
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }

        stopAnimations();
        NetworkRequest.cancelByTags(urlAliases);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only animators that are still running are cancelled. The amount animator's end listener
        // still writes the final amount.
        if (countAnimator != null && countAnimator.isRunning()) {
            countAnimator.cancel();
            countAnimator = null;
        }
        if (withdrawAnimator != null && withdrawAnimator.isRunning()) {
            withdrawAnimator.cancel();
            withdrawAnimator = null;
        }
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean eventBean) {
        // LOGIN events are received but ignored.
        switch (eventBean.getType()) {
            case "LOGIN":
                break;
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":
                if (mBaseTitleBar != null) {
                    // The banner follows the current network state as checked here, not the event
                    // type, so either network event yields the same result.
                    mBaseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
        }
    }

    /**
     * 倒计时
     */
    public class CreditCountdown extends CountDownTimer {

        /**
         * @param millisInFuture 倒计时总时长（毫秒），每秒回调一次 {@link #onTick(long)}
         */
        public CreditCountdown(long millisInFuture) {
            // Ticks every TICK_INTERVAL_MS for the given total; the status-1 header builds it with
            // WAIT_DURATION_MS.
            super(millisInFuture, TICK_INTERVAL_MS);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are truncated and padded to two digits. For example, 59999 ms shows
            // "59" and 8500 ms shows "08".
            long seconds = millisUntilFinished / 1000;

            String secondStr = String.valueOf(seconds);
            if (seconds < 10) {
                secondStr = "0" + seconds;
            }

            // The tips text is reset on every tick.
            tvActiveBottomTips.setText(Html.fromHtml(getResources().getString(R.string.active_credit_time)));
            tvWaitingTime.setText(getResources().getString(R.string.withdraw_amount_waiting_time, secondStr));

            // When a tick reports less than one second left, the timer is cancelled, so its own
            // onFinish cannot also fire, and onFinish is called directly.
            if (seconds == 0) {
                cancel();
                onFinish();
            }
        }

        @Override
        public void onFinish() {

            // Turns the status-1 look into the status-2 look: the animation set is cancelled, the
            // countdown is hidden and the icon changes to the looping frame animation at 100dp
            // with a 30dp top margin. Polling and the title are left unchanged.
            if (iconAnimatorSet != null) {
                iconAnimatorSet.cancel();
                iconAnimatorSet = null;
            }
            tvWaitingTime.setVisibility(View.GONE);
            tvActiveBottomTips.setText(getResources().getString(R.string.active_credit_doing));

            ivCreditWaiting.setImageResource(R.drawable.wait_loading_list);
            // The cancelled animators may have stopped mid-cycle, so alpha, rotation and scale are
            // reset before the frame animation starts.
            ivCreditWaiting.setAlpha(1.0f);
            ivCreditWaiting.setRotation(0f);
            ivCreditWaiting.setScaleX(1f);
            ivCreditWaiting.setScaleY(1f);

            waitingAnimation = (AnimationDrawable) ivCreditWaiting.getDrawable();
            waitingAnimation.start();

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivCreditWaiting.getLayoutParams();
            params.width = DeviceUtils.dpToPx(100f);
            params.height = DeviceUtils.dpToPx(100f);
            params.setMargins(0, DeviceUtils.dpToPx(30f), 0, 0);
            ivCreditWaiting.setLayoutParams(params);
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * refreshHandler is used here only to post refreshRunnable, so this message callback has
     * nothing to handle.
     */
    @Override
    public void handle(Message msg) {
    }
}
