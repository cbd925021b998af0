/*
 * Builds the main screen's bottom tab bar from a cached JSON tab list, falling back to a built-in
 * list of three tabs. Only tabs whose code maps to a page are kept, and every page is added hidden
 * to one container. initView creates the labels and pages, and onStart shows the first tab once.
 * Later switches come from a label click, a tab code cached by another screen and read in
 * onResume, or an event bus message. Each of these ends in switchTab(int), which hides the current
 * page, shows the target and recolours the labels, tracking the shown tab in mCurrentIndex.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.BottomTabsBean;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.ui.fragment.AccountFragment;
import com.tallalia.xiaoshishengqian.ui.fragment.HomeFragment;
import com.tallalia.xiaoshishengqian.ui.fragment.HomeWebviewFragment;
import com.tallalia.xiaoshishengqian.ui.fragment.MarketFragment;
import com.tallalia.xiaoshishengqian.ui.fragment.MemberFragment;
import com.tallalia.xiaoshishengqian.ui.fragment.MoneyFragment;
import com.tallalia.xiaoshishengqian.ui.fragment.SelfMarketFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStackManager;
import unnamed.BaseActivity;
import unnamed.CacheStore;
import unnamed.EventBusUtils;
import unnamed.JsonUtils;

/**
 * 主页：按缓存的底部导航(APP_BOTTOM_TABS)建立tab，每个tab编码对应一个页面
 */
@EventBusUtils.EventBusRegister
public class MainActivity extends BaseActivity {

    /**
     * 没有缓存时的底部导航
     */
    private static final String DEFAULT_TABS = "[{\"code\":\"index-tab\",\"name\":\"会员\"},{\"code\":\"mall-tab\",\"name\":\"商城\"},{\"code\":\"mine-tab\",\"name\":\"我的\"}]";

    /**
     * Tabs that have a page, in cached order; an index here matches the same index in mTabViews
     * and is what mCurrentIndex refers to.
     */
    private final List<BottomTabsBean> mTabs = new ArrayList<>();
    private final List<TextView> mTabViews = new ArrayList<>();
    private LinearLayout mLlTabs;
    /**
     * -1 means no tab has been shown yet, which lets onStart show tab 0 only once.
     */
    private int mCurrentIndex = -1;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mLlTabs = findViewById(R.id.ll_main_tabs);
        String tabJson = (String) CacheStore.getInstance().get("APP_BOTTOM_TABS", DEFAULT_TABS);
        // A stored empty string or the literal text null also falls back to the default list.
        if (TextUtils.isEmpty(tabJson) || "null".equals(tabJson)) {
            tabJson = DEFAULT_TABS;
        }
        // createFragment is used here only as a filter and its instance is discarded; for example,
        // an unknown code such as foo-tab returns null, so that tab gets neither a label nor a
        // page.
        for (BottomTabsBean tab : JsonUtils.fromJsonList(tabJson, BottomTabsBean.class)) {
            // 只保留有对应页面的tab
            if (createFragment(tab.getCode()) != null) {
                mTabs.add(tab);
            }
        }
        for (int i = 0; i < mTabs.size(); i++) {
            // Copied into a final local so each click listener captures its own tab's index.
            final int index = i;
            TextView tabView = new TextView(this);
            tabView.setText(mTabs.get(i).getName());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar equally, so three tabs take a third each.
            mLlTabs.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(tabView);
        }
        // 先全部加入并隐藏，页面的显示/隐藏(onHiddenChanged)驱动各页面的懒加载
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BottomTabsBean tab : mTabs) {
            // After re-creation the fragment manager may already hold a page under this tab code,
            // so it is reused rather than added a second time.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.getCode());
            if (fragment == null) {
                fragment = createFragment(tab.getCode());
                transaction.add(R.id.fl_main_container, fragment, tab.getCode());
            }
            transaction.hide(fragment);
        }
        // Allowing state loss keeps the commit from throwing after the state has been saved,
        // though the change may then be lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 页面视图建好之后再显示第一个tab
        if (mCurrentIndex < 0 && !mTabs.isEmpty()) {
            switchTab(0);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 其他页面(如H5回首页)要求切换的tab
        String tabCode = (String) CacheStore.getInstance().get("TAB_SWITCH_FROM_OUTTER", "");
        if (!TextUtils.isEmpty(tabCode)) {
            CacheStore.getInstance().remove("TAB_SWITCH_FROM_OUTTER");
            switchTab(tabCode);
        }
    }

    /**
     * 按tab编码建立页面
     */
    private Fragment createFragment(String code) {
        // code must not be null, because a switch on a null String throws NullPointerException.
        switch (code) {
            case "index-tab":
                return HomeFragment.newInstance(new Bundle());
            case "loan-tab":
                return MoneyFragment.newInstance(new Bundle());
            case "mall-tab":
                return MarketFragment.newInstance(new Bundle());
            case "xsmall-tab":
                return SelfMarketFragment.newInstance(new Bundle());
            case "vip-tab":
                return new MemberFragment();
            case "h5-tab":
                return new HomeWebviewFragment();
            case "mine-tab":
                return AccountFragment.newInstance(new Bundle());
            default:
                return null;
        }
    }

    private void switchTab(String code) {
        // Linear search by code: with duplicate codes the first match wins, and no match leaves
        // the current tab as it is.
        for (int i = 0; i < mTabs.size(); i++) {
            if (TextUtils.equals(mTabs.get(i).getCode(), code)) {
                switchTab(i);
                return;
            }
        }
    }

    /**
     * 隐藏当前tab的页面，显示第index个tab的页面
     */
    private void switchTab(int index) {
        // Tapping the tab already shown commits no transaction.
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentIndex >= 0) {
            // Pages are found by the tab code used as their tag in initView.
            Fragment current = getSupportFragmentManager().findFragmentByTag(mTabs.get(mCurrentIndex).getCode());
            if (current != null) {
                transaction.hide(current);
            }
        }
        Fragment target = getSupportFragmentManager().findFragmentByTag(mTabs.get(index).getCode());
        if (target != null) {
            transaction.show(target);
        }
        transaction.commitAllowingStateLoss();
        // The index is updated even when no page was found for the target tag.
        mCurrentIndex = index;
        for (int i = 0; i < mTabViews.size(); i++) {
            // The selected label gets the blue colour resource and all others the grey one.
            mTabViews.get(i).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.color_2799FF : R.color.color_999999));
        }
    }

    @Override
    public void onBackPressed() {
        // The back key asks the stack manager for exit confirmation instead of finishing this
        // activity.
        ActivityStackManager.getInstance().confirmExit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        // Only this event type with String data is handled, on the main thread; the data is
        // treated as a tab code.
        if ("home_page_tab_switch".equals(event.getType()) && event.getData() instanceof String) {
            switchTab((String) event.getData());
        }
    }
}
