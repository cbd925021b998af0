/*
 * Shows the account page: a header with login state and VIP details, a grid of large menu items
 * and a vertical list of small ones. Both menus come from key lists cached under
 * APP_MINE_BIG_ITEMS and APP_MINE_SMALL_ITEMS. refreshLoginState is the central step: it reads
 * IS_LOGIN from CacheStore, switches the header, fetches account info when logged in, and rebuilds
 * both menus; hideLoading, logout and a LOGOUT event all lead to it. buildMenuItems turns keys
 * into AccountItemInfo entries. Taps pass login and network checks before openAccountItem sends
 * each tag to a screen, web page, dial dialog or version check.
 */
package com.tallalia.xiaoshishengqian.ui.fragment;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseDialog;
import unnamed.BaseRecyclerViewAdapter;
import unnamed.CacheStore;
import unnamed.TwoButtonDialog;
import unnamed.JsonUtils;
import unnamed.VersionUpdater;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.AccountItemInfo;
import com.tallalia.xiaoshishengqian.entities.AppStartInitInfo;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.UserAccountInfo;
import com.tallalia.xiaoshishengqian.ui.activity.AuthInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.BankCardListActivity;
import com.tallalia.xiaoshishengqian.ui.activity.BillRecordActivity;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.ui.activity.SettingActivity;
import com.tallalia.xiaoshishengqian.ui.activity.VerifyPhoneNumberActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.ManagerSecurityPasswordActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.ApiEndpoint;
import unnamed.BaseFragment;
import unnamed.DeviceUtils;
import unnamed.DialogHelper;
import unnamed.EnvFlags;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;

@EventBusUtils.EventBusRegister
public class AccountFragment extends BaseFragment {

    @BindView(R.id.iv_icon_user)
    ImageView mIvIconUser;
    @BindView(R.id.tv_user_welcome_palce)
    TextView mTvUserWelcomePalce;
    @BindView(R.id.tv_user_name_place)
    TextView mTvUserNamePlace;
    @BindView(R.id.cl_user_header)
    ConstraintLayout mClUserHeader;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;

    @BindView(R.id.recycleView_header)
    RecyclerView recycleViewHeader;

    @BindView(R.id.cl_login)
    ConstraintLayout mClLogin;

    @BindView(R.id.iv_exit)
    ImageView ivExit;

    @BindView(R.id.iv_vip)
    ImageView ivVip;

    @BindView(R.id.iv_vip_entry)
    ImageView ivVipEntry;

    @BindView(R.id.tv_vip_expiryTime)
    TextView tvVipExpiryTime;

    /**
     * Created with one span in initRecyclerViews; refreshMenuItems later sets its span count to
     * the number of big items so they all fit in one row.
     */
    private GridLayoutManager headerLayoutManager;
    /**
     * Backing list handed to headerAdapter; refreshMenuItems clears and refills this same object
     * rather than assigning a new list.
     */
    private ArrayList<AccountItemInfo> bigMenuItems = new ArrayList<>();
    private BaseRecyclerViewAdapter<AccountItemInfo> headerAdapter;


    /**
     * Backing list handed to menuAdapter; like bigMenuItems, it is refilled in place on every
     * refresh.
     */
    private ArrayList<AccountItemInfo> smallMenuItems = new ArrayList<>();
    private BaseRecyclerViewAdapter<AccountItemInfo> menuAdapter;

    //可识别的菜单标识
    private String[] menuKeys = new String[]{"MYWALLET", "MYORDER", "INVATATIONCASHBACK","ADVISEPAGE", "BANKINFO","COMPLETEINFO", "CHANGEPWD","REPORTISSUE", "COMMONISSUE",  "CHECKUPDATE",
            "ORDERINFO", "GESTUREPASSWORD", "CUSTOMERSERVTEL", "RECEIVINGADDRESS","SHOPPINGCART","MALLORDER","VIPCOUPON","GOLDSTORE"};

    /**
     * Attaches the bundle as arguments only when it is non-null, so a null bundle leaves
     * getArguments() unset rather than empty.
     */
    public static AccountFragment newInstance(Bundle bundle) {
        AccountFragment accountFragment = new AccountFragment();
        if (bundle != null) {
            accountFragment.setArguments(bundle);
        }
        return accountFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_fragment_account;
    }

    public int getThemeRes() {
        return 0;
    }

    /**
     * Each call sets force-load on the base fragment and then redraws the login-dependent header
     * and both menus.
     */
    @Override
    public void hideLoading() {
        setForceLoad(true);
        refreshLoginState();
    }

    /**
     * Written from the latest account-info response in loadUserAccountInfo; it keeps its previous
     * value when that request fails or the response is dropped.
     */
    private boolean hasAuthFlag;

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // The cached IS_LOGIN flag decides the whole header; the logged-in branch leaves the VIP
        // views alone until loadUserAccountInfo answers.
        if ((boolean) CacheStore.getInstance().get("IS_LOGIN", false)) {
            ivExit.setVisibility(View.VISIBLE);
            mTvUserNamePlace.setVisibility(View.GONE);
            String accountMask = (String) CacheStore.getInstance().get("accountMask", "");
            mTvUserWelcomePalce.setText(accountMask);
            // Starts a network request with a loading dialog, so each refresh while logged in
            // costs one account-info call.
            loadUserAccountInfo();
        } else {
            ivExit.setVisibility(View.GONE);
            mTvUserNamePlace.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
            mTvUserWelcomePalce.setText(getResources().getString(R.string.login_regist));
            mTvUserNamePlace.setText(getResources().getString(R.string.login_now_suggestion));
            mTvUserNamePlace.setTextColor(getResources().getColor(R.color.color_C9C9C9));
            mTvUserNamePlace.setTextSize(12);
            ivVipEntry.setVisibility(View.GONE);
            tvVipExpiryTime.setVisibility(View.GONE);
        }
        // Runs on both branches, because menu contents come from the cache, not from the login
        // state.
        refreshMenuItems();
    }

    /**
     * 刷新菜单项
     */
    private void refreshMenuItems() {
        // Uses headerLayoutManager and both adapters, which exist only after initRecyclerViews has
        // run from initView; a refresh before that point fails.
        bigMenuItems.clear();
        List<String> bigMenuList = JsonUtils.fromJsonList((String) CacheStore.getInstance().get("APP_MINE_BIG_ITEMS", ""), String.class);
        // When the stored list is missing or empty, the big items are cleared and the span count
        // keeps its last value.
        if (bigMenuList != null && bigMenuList.size() > 0) {
            bigMenuItems.addAll(buildMenuItems(bigMenuList, true));
            // Example: a cached list of three known keys yields three items and three spans;
            // Math.max keeps the count at least 1 even if every key is filtered out.
            headerLayoutManager.setSpanCount(Math.max(1, bigMenuItems.size()));
        }
        // Called even when no big items were added, so a cleared list still empties the grid on
        // screen.
        headerAdapter.notifyDataSetChanged();

        smallMenuItems.clear();
        List<String> smallMenuList = JsonUtils.fromJsonList((String) CacheStore.getInstance().get("APP_MINE_SMALL_ITEMS", ""), String.class);
        if (smallMenuList != null && smallMenuList.size() != 0) {
            // Debug builds only: for a cached list CHANGEPWD, BANKINFO the result is CHANGEPWD,
            // GESTUREPASSWORD, BANKINFO, placing the gesture entry directly after the password
            // entry.
            if (EnvFlags.isDebug&&smallMenuList.contains("CHANGEPWD")) {
                int  index=smallMenuList.indexOf("CHANGEPWD");
                if (index!=-1) {
                    smallMenuList.add(index+1,"GESTUREPASSWORD");
                }
            }
            // Both the early return and the fall-through notify menuAdapter, so an empty or
            // missing cache also clears the list on screen.
            smallMenuItems.addAll(buildMenuItems(smallMenuList, false));
            menuAdapter.notifyDataSetChanged();
            return;
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the input order and adds one item per accepted key, so a duplicated key gives
     * duplicate entries. isBigMenu only picks the big or small icon. For example mywallet, an
     * empty string, FOO, checkupdate yields MYWALLET then CHECKUPDATE: the empty key is skipped,
     * FOO is not in menuKeys, and lower case is accepted.
     */
    public ArrayList<AccountItemInfo> buildMenuItems(List<String> menuList, boolean isBigMenu) {
        ArrayList<AccountItemInfo> result = new ArrayList<>();
        List<String> list = Arrays.asList(menuKeys);
        for (String key : menuList) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Upper-casing makes matching case-insensitive against menuKeys and the case labels
            // below.
            key = key.toUpperCase();
            final int keyIndex = list.indexOf(key);
            // Keys outside menuKeys are dropped; a key in menuKeys still produces an item only if
            // one of the cases below handles it.
            if (keyIndex == -1 || TextUtils.isEmpty(key)) {
                continue;
            }
            switch (key) {
                case "MYWALLET":/**我的钱包*/
                    result.add(new AccountItemInfo("MYWALLET", "我的钱包", isBigMenu ? R.mipmap.icon_account_mywallet_big : R.mipmap.icon_account_mywallet_small, true));
                    break;
                case "ORDERINFO":/**我的订单*/
                    result.add(new AccountItemInfo("ORDERINFO", "我的订单", isBigMenu ? R.mipmap.icon_account_order_info_big : R.mipmap.icon_account_order_info_small, true));
                    break;
                case "BANKINFO":/**我的银行卡*/
                    result.add(new AccountItemInfo("BANKINFO", "我的银行卡", isBigMenu ? R.mipmap.icon_account_change_bank_info_big : R.mipmap.icon_account_change_bank_info_small, true));
                    break;
                case "COMPLETEINFO":/**完善个人信息*/
                    result.add(new AccountItemInfo("COMPLETEINFO", "完善个人信息", isBigMenu ? R.mipmap.icon_account_complete_info_big : R.mipmap.icon_account_complete_info_small, true));
                    break;
                case "REPORTISSUE":/**意见反馈*/
                    result.add(new AccountItemInfo("REPORTISSUE", "意见反馈", isBigMenu ? R.mipmap.icon_account_change_advisepage_big : R.mipmap.icon_account_change_advisepage_small, true));
                    break;
                case "CHECKUPDATE":/**检查更新*/
                    // The description shows the installed version name with a V prefix, and
                    // menuAdapter prints it beside the title.
                    AccountItemInfo info = new AccountItemInfo("CHECKUPDATE", "检查更新", isBigMenu ? R.mipmap.icon_account_check_update_big : R.mipmap.icon_account_check_update_small, false);
                    info.setDescription("V" + DeviceUtils.getVersionName());
                    result.add(info);
                    break;
                case "COMMONISSUE":/**常见问题*/
                    result.add(new AccountItemInfo("COMMONISSUE", "常见问题", isBigMenu ? R.mipmap.icon_account_common_issue_big : R.mipmap.icon_account_common_issue_small, true));
                    break;
                case "CHANGEPWD":/**修改密码*/
                    result.add(new AccountItemInfo("CHANGEPWD", "修改密码", isBigMenu ? R.mipmap.icon_account_change_pwd_big : R.mipmap.icon_account_change_pwd_small, true));
                    break;
                case "MYORDER":/**会员订单*/
                    result.add(new AccountItemInfo("MYORDER", "会员订单", isBigMenu ? R.mipmap.icon_account_myorder_big : R.mipmap.icon_account_myorder_small, true));
                    break;
                case "RECEIVINGADDRESS":/**收货地址*/
                    result.add(new AccountItemInfo("RECEIVINGADDRESS", "收货地址", isBigMenu ?R.mipmap.icon_account_receiving_address_big: R.mipmap.icon_account_receiving_address_small, true));
                    break;
                case "CUSTOMERSERVTEL":/**客服热线*/
                    // This entry and GESTUREPASSWORD use the small icon whatever isBigMenu says.
                    result.add(new AccountItemInfo("CUSTOMERSERVTEL", "联系我们", R.mipmap.icon_account_customer_serv_tel_small, false));
                    break;
                case "ADVISEPAGE":/**反馈建议*/
                    result.add(new AccountItemInfo("ADVISEPAGE", "反馈建议", isBigMenu ? R.mipmap.icon_account_report_issue_big : R.mipmap.icon_account_report_issue_small, true));
                    break;
                case "GESTUREPASSWORD":/**手势密码*/
                    result.add(new AccountItemInfo("GESTUREPASSWORD", "手势密码", R.mipmap.icon_account_gesture_password_small, true));
                    break;
                case "SHOPPINGCART"://购物车
                    result.add(new AccountItemInfo("SHOPPINGCART", "购物车", isBigMenu ?R.mipmap.icon_account_shopping_cart_big: R.mipmap.icon_account_shopping_cart_small, true));
                    break;
                case "MALLORDER"://商城订单
                    result.add(new AccountItemInfo("MALLORDER", "商城订单", isBigMenu ? R.mipmap.icon_account_mall_order_big: R.mipmap.icon_account_mall_order_small, true));
                    break;
                case "VIPCOUPON"://会员权益
                    result.add(new AccountItemInfo("VIPCOUPON", "会员权益", isBigMenu ?R.mipmap.icon_account_vip_coupon_big: R.mipmap.icon_account_vip_coupon_small, true));
                    break;
                case "GOLDSTORE"://我的金库
                    result.add(new AccountItemInfo("GOLDSTORE", "我的金库", isBigMenu ?R.mipmap.icon_account_gold_store_big: R.mipmap.icon_account_gold_store_small, true));
                    break;
            }
        }

        return result;
    }

    @Override
    public void initViews() {

    }

    /**
     * The fragment itself is the listener for the header, exit icon and VIP entry, and onViewClick
     * sorts these taps by view id.
     */
    @Override
    public void initListener() {
        mClUserHeader.setOnClickListener(this);
        ivExit.setOnClickListener(this);
        ivVipEntry.setOnClickListener(this);
    }

    /**
     * 显示退出登录弹框
     */
    private void showLogoutDialog() {
        // The first listener pairs with the cancel text and only closes the dialog; the second
        // pairs with confirm and passes the dialog on, so it closes only once logout succeeds or
        // the token has expired.
        DialogHelper.showWithTwoButtons(
                activity,
                "",
                App.getApplicationInstance().getResources().getString(R.string.sign_out_dialog_tip),
                true,
                true,
                App.getApplicationInstance().getResources().getString(R.string.cancel),
                App.getApplicationInstance().getResources().getString(R.string.confirm),
                new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment fragment) {
                        fragment.dismiss();
                    }
                },
                new BaseDialog.OnDialogViewListener() {
                    @Override
                    public void onDialogView(View view, DialogFragment fragment) {
                        // The dialog is not dismissed here; performLogout dismisses it in its
                        // callbacks.
                        performLogout(fragment);
                    }
                });
    }

    /**
     * 退出登录
     *
     * @param dialog
     */
    private void performLogout(DialogFragment dialog) {
        // Shows a loading dialog for the duration of the request, and every callback dismisses it
        // first.
        recordRequest(ApiEndpoint.ACCOUNT_LOGOUT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        LoadingDialogUtils.showDialog(activity);
        NetworkRequest.request(ApiEndpoint.ACCOUNT_LOGOUT, params, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String tagUrl, String response, String message) {
                LoadingDialogUtils.dismissDialog();
                dialog.dismiss();
                // Login data must be cleared before refreshLoginState, which reads IS_LOGIN and
                // would otherwise redraw the logged-in header.
                CacheStore.getInstance().clearLoginData();
                refreshLoginState();
                // Lets other subscribers react; onMessageEvent here also handles LOGOUT by calling
                // refreshLoginState.
                EventBusUtils.post(new EventBusBean("LOGOUT"));
                // After logout, the login screen opens only when AppConfig.FLAG_ENABLED is set.
                // Otherwise the user stays on this page, now logged out.
                if(AppConfig.FLAG_ENABLED){
                    LoginActivity.start(activity);
                }
            }

            @Override
            public void onError(String message, int code) {
                // On failure the confirm dialog stays open and login data is kept, so the user can
                // confirm again.
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                // Sends the user to login without clearing the cached login data that the success
                // path clears.
                LoadingDialogUtils.dismissDialog();
                dialog.dismiss();
                LoginActivity.start(activity);
            }
        });
    }

    @Override
    public void initView() {
        // Views are set up here, including the adapters that every later refresh relies on.
        ImageLoader.load(activity, R.mipmap.icon_user, mIvIconUser);
        smartRefresh.setEnableLoadMore(false);
        setUserVisible(true);
        //初始化recycleview 大小菜单列表
        initRecyclerViews();
    }

    private void initRecyclerViews() {
        // The single starting span is replaced once cached big items arrive.
        headerLayoutManager = new GridLayoutManager(activity, 1);
        recycleViewHeader.setLayoutManager(headerLayoutManager);

        // Each bound cell gets a fresh click listener that captures its own item, so the tap
        // routes by that item's tag.
        headerAdapter = new BaseRecyclerViewAdapter<AccountItemInfo>(activity, R.layout.layout_item_recycleview_horizontal, bigMenuItems) {
            @Override
            public void convert(AdapterViewHolder holder, AccountItemInfo item, int position) {
                TextView tvName = holder.findView(R.id.tv_name);
                ImageView ivLogo = holder.findView(R.id.iv_logo);
                tvName.setText(item.getItemTitle());
                ImageLoader.load(activity, item.getLogoResId(), ivLogo);
                ConstraintLayout constraintLayout = holder.findView(R.id.cl_item_root);
                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps in quick succession are ignored, which prevents opening
                        // the same screen twice.
                        if (isFastClick())
                            return;
                        // Items whose isNeedLogin() is true send a logged-out user to login; other
                        // items skip this check.
                        if (item.isNeedLogin()) {
                            if (!(boolean) CacheStore.getInstance().get("IS_LOGIN", false)) {
                                LoginActivity.start(activity);
                                return;
                            }
                        }
                        //网络是否可用
                        if (!DeviceUtils.isNetworkAvailable()) {
                            showToast(getResources().getString(R.string.net_error_check));
                            return;
                        }
                        // The access token is URL-encoded because some pages append it to a query
                        // string; UTF-8 is always supported, so the token is never left empty by
                        // the catch.
                        String token = "";
                        try {
                            token = URLEncoder.encode((String) CacheStore.getInstance().get("accessToken", ""), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        openAccountItem(token, item);
                    }
                });
            }
        };

        recycleViewHeader.setAdapter(headerAdapter);


        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // Same click flow as the header grid; only the row layout differs, and it also shows the
        // description.
        menuAdapter = new BaseRecyclerViewAdapter<AccountItemInfo>(activity, R.layout.layout_item_account, smallMenuItems) {
            @Override
            public void convert(AdapterViewHolder holder, AccountItemInfo item, int position) {
                TextView tvName = holder.findView(R.id.tv_item_name);
                TextView tvDescription = holder.findView(R.id.tv_item_description);
                ImageView ivLogo = holder.findView(R.id.iv_logo);
                // Items without a description, which is every item except CHECKUPDATE, get
                // whatever getDescription() returns for an unset value.
                tvDescription.setText(item.getDescription());
                tvName.setText(item.getItemTitle());
                ImageLoader.load(activity, item.getLogoResId(), ivLogo);
                ConstraintLayout constraintLayout = holder.findView(R.id.cl_item_root);
                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFastClick())
                            return;
                        if (item.isNeedLogin()) {
                            if (!(boolean) CacheStore.getInstance().get("IS_LOGIN", false)) {
                                LoginActivity.start(activity);
                                return;
                            }
                        }
                        //网络是否可用
                        if (!DeviceUtils.isNetworkAvailable()) {
                            showToast(getResources().getString(R.string.net_error_check));
                            return;
                        }
                        String token = "";
                        try {
                            token = URLEncoder.encode((String) CacheStore.getInstance().get("accessToken", ""), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        openAccountItem(token, item);
                    }
                });

            }
        };
        mRecycleView.setAdapter(menuAdapter);
    }

    /**
     * 打开“我的账户”item
     *
     * @param item
     */
    private void openAccountItem(String token, AccountItemInfo item) {
        // Routes purely on the tag string; tags without a case do nothing. The bundle is filled
        // only by the branches that open an activity with extras.
        Bundle bundle = new Bundle();
        String tag = item.getTag();
        switch (tag) {
            case "ORDERINFO"://我的订单
                startActivity(activity, BillRecordActivity.class);
                break;
            case "BANKINFO"://我的银行卡
                // Tells the bank card list to select the default card automatically.
                bundle.putBoolean("select_default_bankcard", true);//自动选择默认银行卡
                startActivityWithBundle(activity, BankCardListActivity.class, bundle);
                break;
            case "COMPLETEINFO"://完善个人信息
                startActivity(activity, AuthInformationActivity.class);
                break;
            case "VIEWHISTORY"://切换首页到借款页
                EventBusUtils.post(new EventBusBean("home_page_tab_switch", "loan-tab"));
                break;
            case "CHANGEPWD"://修改密码
                // Opens phone verification with the cached login account locked in place and the
                // SMS type set for a password update.
                bundle.putString("account", (String) CacheStore.getInstance().get("accountLogin", ""));
                bundle.putString("smsType", "UPDATE_PWD");
                bundle.putBoolean("phonenumber_edit_disable", true);
                startActivityWithBundle(activity, VerifyPhoneNumberActivity.class, bundle);
                break;
            case "REPORTISSUE"://意见反馈
                // These page URLs must already hold a query string, because the token and
                // noAppHeader parameters are added with an ampersand.
                CommWebViewActivity.start(activity, H5Page.SUGGEST.getUrl() + "&token=" + token + "&noAppHeader=1", H5Page.SUGGEST.getTitle());
                break;

            case "COMMONISSUE"://常见问题
                CommWebViewActivity.start(activity, H5Page.NORMAL_QUESTION.getUrl() + "&token=" + token + "&noAppHeader=1", H5Page.NORMAL_QUESTION.getTitle());
                break;
            case "CHECKUPDATE"://检查更新
                checkAppVersion();
                break;
            case "MYWALLET"://我的钱包
            case "MYORDER"://会员订单
            case "SIGNINPAGE":
            case "INVATATIONCASHBACK":
            case "ADVISEPAGE"://反馈建议
                // All these tags share one page: the tag is appended directly to the base URL, so
                // MYWALLET opens that URL followed by MYWALLET, titled with the item's own title.
                CommWebViewActivity.startWithOptions(activity, H5Page.MEMBER_HUISHENG.getUrl() + item.getTag(), item.getItemTitle(), true, true);
                break;
            case "GESTUREPASSWORD"://手势密码
                startActivity(activity, ManagerSecurityPasswordActivity.class);
                break;
            case "CUSTOMERSERVTEL"://联系我们
                // The first button text pairs with the first listener, so the call button dials
                // and cancel only closes the dialog.
                TwoButtonDialog dialog = DialogHelper.showWithTwoButtons(activity, "客服热线\n" + "\n" +
                                "400-000-0000",
                        getResources().getString(R.string.online_server_tips),
                        true,
                        true,
                        "呼叫",
                        getResources().getString(R.string.cancel),
                        new BaseDialog.OnDialogViewListener() {
                            @Override
                            public void onDialogView(View view, DialogFragment fragment) {
                                fragment.dismiss();
                                // 呼叫客服，调用系统电话功能
                                Intent intent = new Intent();
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still presses call, and no call permission is needed.
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + "4000000000"));
                                startActivity(intent);
                            }
                        },
                        new BaseDialog.OnDialogViewListener() {
                            @Override
                            public void onDialogView(View view, DialogFragment fragment) {
                                fragment.dismiss();
                            }
                        });
                // The text size is set only when a dialog was actually returned.
                if (dialog != null)
                    dialog.setContentTextSize(14);
                break;
            case "RECEIVINGADDRESS"://H5-          收货地址
                // The address, cart and mall order pages go through appendFromParam, so each URL
                // carries from=mypage.
                CommWebViewActivity.start(activity, appendFromParam(H5Page.RECEIVINGADDRESS.getUrl()), item.getItemTitle());
                break;
            case "SHOPPINGCART"://H5-          购物车
                CommWebViewActivity.start(activity, appendFromParam(H5Page.SHOPPINGCART.getUrl()), item.getItemTitle());
                break;
            case "MALLORDER"://H5-          商城订单
                CommWebViewActivity.start(activity, appendFromParam(H5Page.MALLORDER.getUrl()), item.getItemTitle());
                break;
            case "VIPCOUPON"://H5-         会员权益
                // Opens the same member page as the VIP entry icon in the header, with fromType=1.
                CommWebViewActivity.start(activity, H5Page.COMMMEMBERADDRESS.getUrl()+"&fromType=1", H5Page.COMMMEMBERADDRESS.getTitle());
                break;
            case "GOLDSTORE"://H5-         我的金库
                CommWebViewActivity.start(activity, H5Page.GOLD_STORE.getUrl(), H5Page.GOLD_STORE.getTitle());
                break;
        }

    }
    /**
     * Removes every occurrence of the segment, then adds from=mypage with the right separator.
     * Example: /a/xiaoshishengqian/cart?x=1 becomes /a/cart?x=1&from=mypage, while /cart becomes
     * /cart?from=mypage.
     */
    public String appendFromParam(String baseUrl) {
        if(baseUrl.contains("/xiaoshishengqian")){
            baseUrl=baseUrl.replace("/xiaoshishengqian","");
        }
        // The separator is chosen after the segment is removed, so it checks the URL that is
        // actually returned.
        StringBuffer urlStr = new StringBuffer(baseUrl);
            if (urlStr.indexOf("?") != -1) {
                urlStr.append("&from=");
            } else {
                urlStr.append("?from=");
            }
            urlStr.append("mypage");
        return urlStr.toString();
    }
    /**
     * 检测APP版本
     */
    private void checkAppVersion() {
        // Asks the start-init endpoint for the latest client version, with clientCatalog 2 in the
        // request.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("clientCatalog", 2);
        NetworkRequest.request(ApiEndpoint.START_INITINFO, params, AppStartInitInfo.class, new NetworkRequest.RequestCallback<AppStartInitInfo>() {
            @Override
            public void onSuccess(String tagUrl, AppStartInitInfo response, String message) {
                // The server version must hold only digits and dots: 2.1.0 becomes 210 and is
                // compared with the local version code, so a dialog appears only when that code is
                // below 210.
                int severVersion = Integer.valueOf(response.getVersion().replace(".", ""));
                int localVersion = DeviceUtils.getVersionCode();
                if (severVersion > localVersion) {
                    showUpdateDialog(response);
                } else {
                    showToast(getString(R.string.check_version_update));
                }
            }

            // Version-check failures show the error message to the user.
            @Override
            public void onError(String message, int code) {
                showToast(message);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * The updater gets force-update, download URL, description and a fixed title; whether to block
     * the user is left to VersionUpdater.
     */
    private void showUpdateDialog(AppStartInitInfo response) {
        Bundle args = new Bundle();
        args.putBoolean("forceUpdate", response.isForceUpdate());// 必须更新标志
        args.putString("downloadUrl", response.getDownloadUrl());
        args.putString("versionDesc", response.getVersionDesc());
        args.putString("updateTitle", "新版本提示");
        VersionUpdater.getInstance().checkUpdate(activity, args, null);
    }

    /**
     * The cached IS_LOGIN value is read once per tap and checked by the header and exit branches.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        Boolean isLogin = (Boolean) CacheStore.getInstance().get("IS_LOGIN", false);
        Bundle extra = new Bundle();
        switch (v.getId()) {
            case R.id.cl_user_header:
                // A logged-in user tapping the header stays on this page; only logged-out users
                // are sent to login.
                if (isLogin) {
                    return;
                } else {
                    LoginActivity.start(activity);
                }
                break;
            case R.id.iv_exit:
                // The exit icon is hidden when logged out, and this check also blocks a tap from
                // reaching settings without a login.
                if (!isLogin) {
                    return;
                }
                startActivity(activity, SettingActivity.class);
                break;
            case R.id.iv_vip_entry:// 跳转至会员权益H5
                // No login check here; the icon is shown only after a successful account-info
                // response.
                CommWebViewActivity.start(activity, H5Page.COMMMEMBERADDRESS.getUrl()+"&fromType=1", H5Page.COMMMEMBERADDRESS.getTitle());
                break;
        }
    }

    /**
     * Loads VIP and auth state for the header; it runs from refreshLoginState only while IS_LOGIN
     * is true.
     */
    private void loadUserAccountInfo() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        LoadingDialogUtils.showDialog(activity);
        NetworkRequest.request(ApiEndpoint.ACCOUNT_ACCOUNTINFO, params, UserAccountInfo.class, new NetworkRequest.RequestCallback<UserAccountInfo>() {
            @Override
            public void onSuccess(String tagUrl, UserAccountInfo response, String message) {
                LoadingDialogUtils.dismissDialog();
                // The loading dialog is dismissed before this guard, so it closes even when a null
                // response or a detached or finishing screen skips the view updates.
                if (response == null || isDetached() || activity == null || activity.isFinishing()) {
                    return;
                }

                boolean isHiddenVipInfoFlag = response.isHiddenVipInfoFlag();

                String expiryTimeStr = response.getExpiryTimeStr();

                hasAuthFlag = response.isHasAuthFlag();

                boolean isVipUser = response.isVipUser();

                ImageLoader.load(activity, isVipUser ? R.mipmap.icon_vip : R.mipmap.icon_unvip, ivVip);
                ImageLoader.load(activity, isVipUser ? R.mipmap.icon_entry_vip : R.mipmap.icon_entry_unvip, ivVipEntry);
                ivVip.setVisibility(isHiddenVipInfoFlag?View.GONE:View.VISIBLE);
                ivVipEntry.setVisibility(isHiddenVipInfoFlag?View.GONE:View.VISIBLE);
                // When the hide flag is true, all three VIP views are hidden; the expiry text
                // shows only when it is non-empty and not hidden. An empty value keeps the old
                // text but hides the view.
                tvVipExpiryTime.setVisibility(TextUtils.isEmpty(expiryTimeStr) || isHiddenVipInfoFlag ?View.GONE:View.VISIBLE);
                if (!TextUtils.isEmpty(expiryTimeStr)) {
                    tvVipExpiryTime.setText(expiryTimeStr);
                }
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                // On token expiry the user goes to login and the cached login state is not changed
                // here.
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(activity);
            }
        });
    }

    /**
     * Delivered on the main thread so refreshLoginState can touch views; only LOGOUT does any
     * work, and the network events are accepted but ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        String action = event.getType();
        switch (action) {
            case "NETWORK_UNAVAILABLE":
                break;
            case "NETWORK_AVAILABLE":
                break;
            case "LOGOUT":
                refreshLoginState();
                break;
            default:
                break;
        }
    }

    /**
     * Once the first load has happened, leaving the page cancels the requests tagged in
     * urlAliases.
     */
    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        if (!isFirstLoad()) {
            NetworkRequest.cancelByTags(urlAliases);
        }
    }
}
