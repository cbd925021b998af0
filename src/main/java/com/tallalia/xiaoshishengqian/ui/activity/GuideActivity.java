/*
 * Full-screen introduction that pages through three bundled images in an XBanner. The welcome
 * button is visible only on the last page, and tapping it opens MainActivity and closes this
 * screen. hideLoading supplies the banner data and the image binder, and initView wires the click
 * listener and the page listener.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.tallalia.xiaoshishengqian.R;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerItem;
import unnamed.BaseActivity;

//引导页
public class GuideActivity extends BaseActivity {

    @BindView(R.id.xbanner)
    XBanner mXbanner;
    @BindView(R.id.btn_welcome)
    Button mBtnWelcome;

    @Override
    public void initView() {
        mBtnWelcome.setOnClickListener(this);

        mXbanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // getRealCount gives the number of real pages, even if the banner repeats pages
                // for looping. With three images, the button shows only while position 2 is
                // reported, and it updates during scrolling rather than after a page settles.
                if (position == mXbanner.getRealCount() - 1) {
                    mBtnWelcome.setVisibility(View.VISIBLE);
                } else {
                    mBtnWelcome.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // The order of this array is the page order.
        Integer[] resourceIds = new Integer[]{R.mipmap.bg_guide_page1, R.mipmap.bg_guide_page2, R.mipmap.bg_guide_page3};
        List<BannerItem> bannerItems = new ArrayList<>();
        for (int image : resourceIds) {
            BannerItem bannerItem = new BannerItem(image);
            bannerItems.add(bannerItem);
        }
        mXbanner.setBannerData(bannerItems);
        mXbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The casts rely on each banner page view being an ImageView and each model being
                // the BannerItem created above.
                ImageView image = (ImageView) view;
                image.setImageResource(((BannerItem) model).getImageRes());
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        // The window is made full screen as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Only the welcome button is handled here; other views get only the base handling.
        if (v.getId() == R.id.btn_welcome) {
            startActivityAndFinish(GuideActivity.this, MainActivity.class);
            finish();
        }
    }

    @Override
    public void initListener() {

    }
}
