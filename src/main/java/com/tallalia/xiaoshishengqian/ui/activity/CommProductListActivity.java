/*
 * Shows a pull-to-refresh list of loan products for one product group and routes taps on each row
 * to login, a web page, an authorization screen or a redirect request. The group type comes from
 * the launching intent and is sent with the list request. A successful reply refills the products
 * list in place, marks its first entry for the recommendation bar and tells productAdapter to
 * redraw. The adapter's convert method styles each row by pageType. Its click listener checks
 * login and network, then picks a destination by pageType and then redirectType. Taps that get
 * through that switch end with reportProductClick.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.BaseDialog;
import unnamed.BaseRecyclerViewAdapter;
import unnamed.CacheStore;
import unnamed.JsonUtils;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.CommProductListInfo;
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

import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.DeviceUtils;
import unnamed.DialogFactory;
import unnamed.EnvFlags;
import unnamed.H5Page;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.MiscUtils;
import unnamed.NetworkRequest;

public class CommProductListActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar) BaseTitleBar baseTitleBar;
    @BindView(R.id.recycleView) RecyclerView mRecycleView;
    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout smartRefreshLayout;

    /**
     * Sent as the list request's productGroupType parameter; stays null when the intent carries no
     * such extra.
     */
    private String productGroupType;

    private BaseRecyclerViewAdapter<MoneyItemProductInfo> productAdapter;
    /**
     * Passed to productAdapter when it is constructed; the list request clears and refills this
     * same instance instead of assigning a new one.
     */
    private ArrayList<MoneyItemProductInfo> products = new ArrayList();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_comm_product_list;
    }

    @Override
    public void hideLoading() {
        // hideLoading runs before initData, so productGroupType is read here, before the first
        // request sends it.
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, productGroupType keeps its null default and the request still
        // goes out.
        if (bundle != null) {
            productGroupType = bundle.getString("productGroupType");
        }

        // Starts the first list request as soon as the group type has been read.
        initImmersionBar();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initView() {

    }

    // 获取列表
    private void initImmersionBar() {

        // Runs for the first load and for every pull-to-refresh; each call shows the loading
        // dialog, and every callback branch below dismisses it and ends the refresh state.
        recordRequest(ApiEndpoint.LIST_CUSTOMIZE);

        LoadingDialogUtils.showDialog(this);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productGroupType", productGroupType);

        NetworkRequest.request(ApiEndpoint.LIST_CUSTOMIZE, params, CommProductListInfo.class, new NetworkRequest.RequestCallback<CommProductListInfo>() {

            @Override
            public void onSuccess(String code, CommProductListInfo commProductListInfo, String message) {

                // The dialog and refresh indicator are cleared before the isFinishing check, so
                // they end even when the activity is already going away.
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(smartRefreshLayout, true);

                // Past this point the list and productAdapter are touched, so a reply that arrives
                // after the activity is finishing or destroyed is dropped.
                if (isFinishing() || isDestroyed()) return;

                // A null body leaves the rows already on screen; only a non-null reply replaces
                // them.
                if (commProductListInfo != null) {
                    // Clearing first makes this a replace, not an append: a refresh that returns 3
                    // products leaves exactly those 3, whatever was shown before.
                    products.clear();
                    List<MoneyItemProductInfo> pList = commProductListInfo.getProducts();
                    products.addAll(pList);
                    // Only index 0 gets the recommendation flag, and the guard skips an empty
                    // result; with 3 products, rows 1 and 2 keep the flag value they arrived with.
                    if (products.size() > 0) {
                        products.get(0).setShowRecommendActionbar(true);
                    }
                    productAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                // Failure passes false to setRefreshComplete and leaves the current rows
                // untouched.
                setRefreshComplete(smartRefreshLayout, false);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                setRefreshComplete(smartRefreshLayout, false);
                // Token expiry also opens the login screen; the list request is not retried here.
                LoginActivity.start(CommProductListActivity.this);
            }

        });
    }

    @Override
    public void initListener() {

        // Pull-to-refresh reruns the whole list request, loading dialog included.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initImmersionBar();
            }
        });
    }

    @Override
    public void initData() {

        baseTitleBar.setTitle("拿钱").setImmersionBar(immersionBar);

        // Creates productAdapter. The list callback, which always arrives after onCreate, dereferences
        // it when it calls notifyDataSetChanged.
        initStatusBar();
    }

    private void initStatusBar() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);

        // convert runs each time a row is bound, recycled views included, so each visible property
        // has to be set again on every pass.
        productAdapter = new BaseRecyclerViewAdapter<MoneyItemProductInfo>(this, R.layout.layout_item_shop_product, products) {
            @Override
            public void convert(AdapterViewHolder holder, final MoneyItemProductInfo item, int layoutPosition) {

                ImageView ivLogo = holder.findView(R.id.iv_logo);
                TextView tvName = holder.findView(R.id.tv_name);
                TextView tvAmount = holder.findView(R.id.tv_amount);
                TextView tvDescription = holder.findView(R.id.tv_description);

                TextView tvRecommendationBar = holder.findView(R.id.tv_recommendation_bar);
                ImageView ivMember = holder.findView(R.id.iv_member);

                TextView tvLoanRate = holder.findView(R.id.tv_loan_rate);
                TextView tvLoanPeriods = holder.findView(R.id.tv_loan_periods);
                TextView tvApplyStatus = holder.findView(R.id.tv_apply_status);

                Button btnApply = holder.findView(R.id.btn_apply);

                // This resolves the same view id as tvAmount, so in cases 3 and 5 the formatted
                // credit overwrites the amount description set on tvAmount below.
                TextView tvAmountCredit = holder.findView(R.id.tv_amount);
                TextView tvAmountTitle = holder.findView(R.id.tv_amount_title);
                ImageLoader.load(CommProductListActivity.this, item.getProductUrl(), R.mipmap.icon_placeholder_default_small, ivLogo);
                ImageLoader.load(CommProductListActivity.this, R.mipmap.icon_product_member, ivMember);

                ivMember.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);

                tvRecommendationBar.setVisibility(item.isShowRecommendActionbar() ? View.VISIBLE : View.GONE);
                tvRecommendationBar.setText(getResources().getString(R.string.recommendation_apply_title));
                tvName.setText(item.getProductName());
                tvAmount.setText(item.getProductAmountDescription());

                tvDescription.setText(item.getProductDescription());
                tvLoanRate.setText(item.getReferenceInterest());
                tvLoanPeriods.setText(item.getSupportPeriod());

                // The count line is hidden when there are no applicants, but its text is still
                // formatted; Html.fromHtml lets the apply_count string carry markup around the
                // number.
                tvApplyStatus.setVisibility(item.getApplyPeopleCount() > 0 ? View.VISIBLE : View.GONE);
                tvApplyStatus.setText(Html.fromHtml(getString(R.string.apply_count, item.getApplyPeopleCount())));

                // Default title; only cases 3 and 5 switch it to withdraw_amount_title, so any
                // pageType outside 1 to 5 keeps this one.
                String tvAmountTitleStr = getResources().getString(R.string.withdraw_amount_range);

                int pageType = item.getPageType();
                // pageType fixes the button text, colors and whether the row and button accept
                // taps: 1 continue applying, 2 under review and disabled, 3 and 5 withdraw with
                // the credit amount, 4 apply now. Other values match no case, so row and button
                // keep whatever state they already had.
                switch (pageType) {

                    case 1: {
                        holder.itemView.setEnabled(true);
                        btnApply.setText("继续申请");
                        btnApply.setEnabled(true);
                        btnApply.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        btnApply.setBackground(getResources().getDrawable(R.drawable.selector_common_button_red_1));
                        tvAmountTitleStr = getResources().getString(R.string.withdraw_amount_range);
                    }

                    break;
                    case 2: {
                        // Disabling the row as well as the button stops taps on a pending row from
                        // reaching the click listener below.
                        holder.itemView.setEnabled(false);
                        btnApply.setText("审批中");
                        btnApply.setEnabled(false);
                        btnApply.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        btnApply.setBackground(getResources().getDrawable(R.drawable.shape_button_gray_gradient));
                        tvAmountTitleStr = getResources().getString(R.string.withdraw_amount_range);
                    }

                    break;
                    case 3:
                    case 5: {
                        holder.itemView.setEnabled(true);
                        btnApply.setText("立即提现");
                        btnApply.setEnabled(true);
                        btnApply.setTextColor(getResources().getColor(R.color.color_FF6D6A));
                        btnApply.setBackground(getResources().getDrawable(R.drawable.selector_bill_button_red));

                        tvAmountCredit.setText(MiscUtils.formatGrouped(item.getCreditAuth()));
                        tvAmountTitleStr = getResources().getString(R.string.withdraw_amount_title);
                    }

                    break;
                    case 4: {
                        holder.itemView.setEnabled(true);
                        btnApply.setText("立即申请");
                        btnApply.setEnabled(true);
                        btnApply.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        btnApply.setBackground(getResources().getDrawable(R.drawable.selector_common_button_red_1));
                        tvAmountTitleStr = getResources().getString(R.string.withdraw_amount_range);
                    }
                }

                tvAmountTitle.setText(tvAmountTitleStr);

                // The listener captures this bind's item and pageType, so it acts on the row's
                // state as of the last bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Guards run in order: repeated taps are dropped, logged-out users go to
                        // login, offline devices get a toast, all before any request or
                        // navigation.
                        if (isFastClick()) return;

                        // A missing IS_LOGIN entry counts as logged out through the false default.
                        if (!(boolean) CacheStore.getInstance().get("IS_LOGIN", false)) {
                            LoginActivity.start(CommProductListActivity.this);
                            return;
                        }

                        if (!DeviceUtils.isNetworkAvailable()) {
                            showToast(getResources().getString(R.string.net_error_check));
                            return;
                        }

                        // pageType 3 and 5 return before the redirectType switch, so these taps
                        // never reach reportProductClick.
                        if (pageType == 3) {
                            redirectLoanInfo(item);
                            return;
                        }

                        if (pageType == 5) {
                            // Opens the same fixed H5 page with fromType=1 appended, whichever
                            // product was tapped.
                            CommWebViewActivity.start(CommProductListActivity.this, H5Page.COMMMEMBERADDRESS.getUrl() + "&fromType=1", H5Page.COMMMEMBERADDRESS.getTitle());
                            return;
                        }

                        // redirectType picks the target: 1 opens the authorization screen with the
                        // productId, 2 opens redirectUrl in a web view, 3 shows a dialog that
                        // leads to the union-login request. Other values open nothing but are
                        // still reported.
                        switch (item.getRedirectType()) {
                            case 1: {
                                Bundle bundle = new Bundle();
                                bundle.putInt("productId", item.getProductId());
                                startActivityWithBundle(CommProductListActivity.this, AuthInformationActivity.class, bundle);
                            }

                            break;
                            case 2: {
                                CommWebViewActivity.start(CommProductListActivity.this, item.getRedirectUrl(), item.getProductName());
                            }

                            break;
                            case 3: {

                                // An empty redirectUrl stops here with a toast and also skips the
                                // click report below.
                                if (TextUtils.isEmpty(item.getRedirectUrl())) {
                                    showToast("当前操作不合法，请重试");
                                    return;
                                }

                                // The dialog's view callback hands back its fragment so
                                // redirectUnionLogin can dismiss it once the request ends.
                                DialogFactory.createDialog(CommProductListActivity.this, item.getRedirectUrl(), item.getProductName(), "我知道了", new BaseDialog.OnDialogViewListener() {
                                    @Override
                                    public void onDialogView(View view, DialogFragment fragment) {
                                        redirectUnionLogin(fragment, item);
                                    }
                                });
                            }
                            break;
                        }

                        // Subject and click source are fixed for this screen; for redirectType 3
                        // the report goes out as the dialog opens, not after the union login
                        // finishes.
                        StatisticClickInfo clickInfo = new StatisticClickInfo("product", item.getProductId(), item.getRankNo(), "otherProduct", item.getProductGroupType());
                        clickInfo.setProductName(item.getProductName());
                        reportProductClick(clickInfo);
                    }
                });
            }
        };

        mRecycleView.setAdapter(productAdapter);
    }

    /**
     * Reports a click to the server and, for logged-in production builds, as an analytics event.
     * Server errors show as a toast. Token expiry is ignored.
     */
    private void reportProductClick(StatisticClickInfo clickInfo) {

        // The server request and the analytics map carry the same five fields; only the analytics
        // map adds productName.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("subject", clickInfo.getSubject());
        params.put("subjectId", clickInfo.getSubjectId());
        params.put("rankNo", clickInfo.getRankNo());
        params.put("clickSource", clickInfo.getClickSource());
        params.put("productGroupType", clickInfo.getProductGroupType());

        // No response type is parsed and success needs no handling; only a failure surfaces, as a
        // toast.
        NetworkRequest.request(ApiEndpoint.STATISTIC_CLICK_APP, params, null, new NetworkRequest.RequestCallback<String>() {

            @Override
            public void onSuccess(String code, String s, String message) {

            }

            @Override
            public void onError(String message, int code) {
                showToast(message);
            }

            @Override
            public void onTokenExpired() {

            }
        });

        // ConcurrentHashMap rejects null values, so productName, subject and clickSource must be
        // non-null or put throws NullPointerException; the other three pass through
        // String.valueOf. The map is built even when it ends up not being sent.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("productName", clickInfo.getProductName());
        map.put("subject", clickInfo.getSubject());
        map.put("subjectId", String.valueOf(clickInfo.getSubjectId()));
        map.put("clickSource", clickInfo.getClickSource());
        map.put("productGroupType", String.valueOf(clickInfo.getProductGroupType()));
        map.put("rankNo", String.valueOf(clickInfo.getRankNo()));

        if ((boolean) CacheStore.getInstance().get("IS_LOGIN", false) && EnvFlags.isProduction) {
            MobclickAgent.onEvent(this, "clickEventNew", map);
        }
    }

    private void redirectUnionLogin(DialogFragment fragment, MoneyItemProductInfo item) {

        // Every outcome dismisses both the loading dialog and the passed dialog fragment, so the
        // dialog does not stay open once the request ends.
        recordRequest(ApiEndpoint.PRODUCT_UNIONLOGIN);

        LoadingDialogUtils.showDialog(CommProductListActivity.this);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productId", item.getProductId());
        params.put("productGroupType", item.getProductGroupType());

        NetworkRequest.request(ApiEndpoint.PRODUCT_UNIONLOGIN, params, null, new NetworkRequest.RequestCallback<String>() {

            @Override
            public void onSuccess(String code, String s, String message) {

                LoadingDialogUtils.dismissDialog();
                fragment.dismiss();

                // unionLoginUrl is read from the raw response string; a missing or empty value
                // just closes the dialog without opening a page.
                String unionLoginUrl = JsonUtils.getJsonValue(s, "unionLoginUrl");

                if (!TextUtils.isEmpty(unionLoginUrl)) {
                    CommWebViewActivity.start(CommProductListActivity.this, unionLoginUrl, item.getProductName());
                }
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
                fragment.dismiss();
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                fragment.dismiss();
                // Token expiry closes the dialog and opens login; the union login is not retried.
                LoginActivity.start(CommProductListActivity.this);
            }
        });
    }

    // 获取list某一项重定向地址
    private void redirectLoanInfo(MoneyItemProductInfo item) {

        // Shows the loading dialog; each callback branch dismisses it.
        recordRequest(ApiEndpoint.LOANINFO_REDIRECTURL);
        LoadingDialogUtils.showDialog(CommProductListActivity.this);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Only pageType 3 rows reach this method, so pageType is sent as 3, with the product id as
        // relationId.
        params.put("pageType", item.getPageType());
        params.put("relationId", item.getProductId());

        NetworkRequest.request(ApiEndpoint.LOANINFO_REDIRECTURL, params, null, new NetworkRequest.RequestCallback<String>() {

            @Override
            public void onSuccess(String code, String s, String message) {

                LoadingDialogUtils.dismissDialog();

                // redirectUrl is read from the raw response; if it is missing or empty, nothing
                // opens and no message is shown.
                String redirectUrl = JsonUtils.getJsonValue(s, "redirectUrl");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    CommWebViewActivity.start(CommProductListActivity.this, redirectUrl, item.getProductName());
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
                // Token expiry opens login instead of the page.
                LoginActivity.start(CommProductListActivity.this);
            }
        });
    }
}
