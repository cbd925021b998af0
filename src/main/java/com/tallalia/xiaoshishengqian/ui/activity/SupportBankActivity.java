/*
 * Shows the banks supported for a product, loaded from CUSTOMER_BANKCARD_SUPPORTBANKS into a
 * vertical RecyclerView. hideLoading reads productId from the extras, and initImmersionBar sends
 * the request. On success the list is filled, on error a toast shows the message, and on an
 * expired token LoginActivity opens. A LOGIN event repeats the whole load, and the network events
 * update the title bar's error marker.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.MyBankCardsInfo;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;

import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.BaseRecyclerViewAdapter;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.ImageLoader;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;

/**
 *
 * 支持银行类型
 *
 */
@EventBusUtils.EventBusRegister
public class SupportBankActivity extends BaseActivity {

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Stays 0 when there are no extras or no productId key, because Bundle.getInt returns 0 by
     * default.
     */
    private int productId;

    /**
     * Also runs again on a LOGIN event, so it reads the extras again and sends a new request each
     * time.
     */
    @Override
    public void hideLoading() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getInt("productId");
        }

        initImmersionBar();

    }

    private void initImmersionBar() {
        recordRequest(ApiEndpoint.CUSTOMER_BANKCARD_SUPPORTBANKS);
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        // The id goes through DeviceUtils.nullIfZero before it is sent, so a zero id is not sent
        // as it is.
        params.put("productId", DeviceUtils.nullIfZero(productId));
        // Each of the three callbacks below dismisses this dialog before it does anything else.
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_BANKCARD_SUPPORTBANKS, params, MyBankCardsInfo.class, new NetworkRequest.RequestCallback<List<MyBankCardsInfo>>() {
            @Override
            public void onSuccess(String requestCode, List<MyBankCardsInfo> data, String message) {
                LoadingDialogUtils.dismissDialog();
                showBanks(data);
            }

            @Override
            public void onError(String message, int code) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {

                // 指引用户跳转到登录页面
                LoadingDialogUtils.dismissDialog();
                // After a new login, the LOGIN event handled in onMessageEvent reloads the list.
                LoginActivity.start(SupportBankActivity.this);
            }
        });
    }

    private void showBanks(List<MyBankCardsInfo> data) {

        // The response can arrive after the user has left, so nothing is built on a finishing or
        // destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divier_itemdecoration));
        // Loads repeat, including reloads triggered by "LOGIN", so the divider is added only once.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(dividerItemDecoration);
        }
        // Each load sets a new layout manager and a new adapter, so a reload replaces the old list
        // entirely.
        recycleView.setLayoutManager(layoutManager);

        BaseRecyclerViewAdapter baseRecyclerViewAdapter = new BaseRecyclerViewAdapter<MyBankCardsInfo>(this, R.layout.layout_item_support_bank, data) {

            @Override
            public void convert(BaseRecyclerViewAdapter.AdapterViewHolder holder, MyBankCardsInfo data, int position) {
                ImageView image = holder.findView(R.id.iv_bank_logo);
                TextView bankName = holder.findView(R.id.tv_bank_name);

                // The placeholder icon shows until the bank logo loads or when it fails to load.
                ImageLoader.load(SupportBankActivity.this, data.getBankIconUrl(), R.mipmap.icon_placeholder_default_small, image);
                bankName.setText(data.getBankName());
            }
        };

        recycleView.setAdapter(baseRecyclerViewAdapter);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Uses the immersionBar from BaseActivity, so it needs the base class to have set that
        // field before this call.
        baseTitleBar.setImmersionBar(this.immersionBar)
            .setTitle(getResources().getString(R.string.support_bank));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {

        switch (event.getType()) {
            case "LOGIN": // 重新登陆：重新加载数据
                hideLoading();
                break;
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE":

                // Guards against an event that arrives while the title bar is not bound.
                if (baseTitleBar != null) {
                    // Reads the current network state instead of relying on which of the two
                    // events arrived.
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_support_bank;
    }

    @Override
    public void initViews() {

    }
}
