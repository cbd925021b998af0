/*
 * Shows a portrait grid of share channels and hands the tapped channel to a Umeng ShareAction.
 * Callers use start, which packs the wanted channel order, a media-type tag and optional data into
 * the launch bundle. onCreate runs initListener before the grid is built, so the callback,
 * mediaType and link media are ready before any tap. Each tap builds a fresh ShareAction from
 * those fields, plus any image set earlier by a TYPE_SCREENSHOT_SHARE EventBus message. A touch on
 * the empty window area or on Cancel closes the panel, and a result coming back from a platform is
 * passed to UMShareAPI before the panel finishes.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.ShareMenuInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStackManager;
import unnamed.BaseActivity;
import unnamed.BaseListViewAdapter;
import unnamed.EventBusUtils;
import unnamed.ListItemHolder;

/**
 *
 * 自定义分享面板
 *
 * 涉及属性：
 *
 * 1，分享渠道数组；
 * 2，要分享的内容可以使用MediaType标记，这个内容对应分享内容形式，例如位图、链接等；
 * 3，回调监听器；
 */
@EventBusUtils.EventBusRegister
public class ShareMenuActivity extends BaseActivity {

    /**
     * Set only by onMessageEvent from a screenshot bitmap, so it stays null until a
     * TYPE_SCREENSHOT_SHARE event arrives.
     */
    private UMImage imageMedia;// 图片分享媒介实体
    /**
     * Built in initListener only when the launch mediaType equals UMLINK; for any other tag it
     * stays null.
     */
    private UMWeb webMedia;// 链接分享媒介实体
    /**
     * Replaced by a new ShareAction on every grid tap and null before the first tap.
     */
    private ShareAction shareAction;// 友盟多平台分享面板
    /**
     * Created once in initListener and attached to every ShareAction built by the grid.
     */
    private UMShareListener shareListener;// 分享后的回调监听器

    /**
     * Copied from the SHAREDATA extra in initListener; it is null when the three-argument start
     * was used.
     */
    private String shareData;
    /**
     * Copied from the MEDIATYPE extra and may be null; the click handler treats null like an
     * unknown tag.
     */
    private String mediaType;

    /**
     * Filled by ButterKnife.bind in onCreate, which runs after setContentView, so it is null
     * before that call.
     */
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     *
     * @param context 启动ShareMenuActivity所在Activity实例
     * @param shareList 分享列表排序以如及自定义：SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE
     * @param mediaType 后台传回分享数据封装的媒介类型：UMLINK，UMIMAGE，为了区分
     */
    public static void start(@NonNull Activity context, @NonNull SHARE_MEDIA[] shareList, @Nullable String mediaType) {
        // Passes null as shareData, so the SHAREDATA extra is stored as null.
        start(context,shareList,mediaType,null);
    }

    /**
     * Stores the arguments under the keys SHARELIST, MEDIATYPE and SHAREDATA, which hideLoading
     * and initListener read back from the intent extras. An enum array is Serializable, so the
     * channel order survives the trip.
     */
    public static void start(@NonNull Activity context, @NonNull SHARE_MEDIA[] shareList, @Nullable String mediaType, @Nullable String shareData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHARELIST",shareList);
        bundle.putString("MEDIATYPE",mediaType);
        bundle.putString("SHAREDATA",shareData);
        ActivityStackManager.getInstance().startActivity(context,ShareMenuActivity.class,bundle);
    }

    /**
     * Order matters here: setContentView must come before ButterKnife.bind, and bind must come
     * before initView, because initView uses mTvCancel.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Locks the panel to portrait for its whole lifetime.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 主题风格
        if (getThemeRes() != 0) {
            // A theme id of 0 means no theme is set, so setTheme is skipped in that case.
            setTheme(getThemeRes());
        }
        // 沉浸式：状态栏
        setSecureFlag(isImmersionEnabled());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enableSlowWholeDocumentDraw is process-wide and takes effect only if it is called
            // before any WebView is created. It is called only on API 21 and above.
            WebView.enableSlowWholeDocumentDraw();
        }

        // 内容界面
        setContentView(getContentLayoutId());
        // 重新绑定：BaseActivity绑定的是被替换掉的布局里的控件
        ButterKnife.bind(this);

        // Reads the launch extras into mediaType and shareData, and creates shareListener.
        initListener();

        // 填充数据
        hideLoading();

        // Wires Cancel and the outside-touch dismissal; this step needs the views bound above.
        initView();
    }

    /**
     * Builds the channel grid. The three local arrays are matched by index, so icon i, channel i
     * and label i must stay aligned. Any edit to one array needs the same edit to the other two.
     */
    @Override
    public void hideLoading() {
        // 友盟多平台分享图标数组
        int resArray[] = {R.mipmap.icon_weixin, R.mipmap.icon_friendcircle, R.mipmap.icon_sina, R.mipmap.icon_qq, R.mipmap.icon_qzone, R.mipmap.icon_sms};

        // 友盟多平台渠道数组
        SHARE_MEDIA[] shareMediaList = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};

        // 分享渠道名称
        String[] nameList = {"微信","微信朋友圈","新浪","QQ","QQ空间","短信"};

        Bundle bundle = getIntent().getExtras();
        // Assumes the activity was started through start, which always puts SHARELIST.
        SHARE_MEDIA[] shareList = (SHARE_MEDIA[]) bundle.getSerializable("SHARELIST");

        // Wraps the fixed channel array as a list, so indexOf can map a channel to its shared
        // index.
        List<SHARE_MEDIA> kinds = Arrays.asList(shareMediaList);
        final List<ShareMenuInfo> menuInfos = new ArrayList<>();
        // The caller's order sets the tile order. For example, SHARELIST {QQ, WEIXIN} gives
        // indexes 3 and 0, so the QQ tile comes first. A channel not in the fixed array gets index
        // -1 and is skipped, and a duplicate channel adds a second tile.
        for (SHARE_MEDIA item : shareList) {
            int index = kinds.indexOf(item);
            if (index!= -1) {
                menuInfos.add(new ShareMenuInfo(resArray[index],nameList[index],shareMediaList[index]));
            }
        }

        GridView gridView = findViewById(R.id.gridview);
        gridView.setAdapter(new BaseListViewAdapter<ShareMenuInfo>(menuInfos, R.layout.share_menu_item_layout) {
            @Override
            protected void convert(ListItemHolder holder, final ShareMenuInfo data, int position) {
                ImageView imageView = (ImageView) holder.findView(R.id.sd_shareimag);
                TextView textView = (TextView) holder.findView(R.id.tv_sharename);
                imageView.setBackgroundResource(data.getResId());
                textView.setText(data.getName());

                // Kept as a final local so the click listener can capture the channel for this
                // tile.
                final SHARE_MEDIA platform = data.getPlatform();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SMS gets a text-only action with no media attached, whatever the
                        // mediaType is.
                        if (platform == SHARE_MEDIA.SMS) {
                            shareAction = new ShareAction(ShareMenuActivity.this).setPlatform(platform).withText("来自分享面板标题" + "https://www.baidu.com").setCallback(shareListener);
                        } else {
                            // A switch on a null String throws NullPointerException, so a null tag
                            // is mapped to the empty string and falls to default.
                            switch (mediaType == null ? "" : mediaType) {
                                case "UMLINK":
                                    Log.d("xxx","UMLINK");
                                    shareAction = new ShareAction(ShareMenuActivity.this).setPlatform(platform).withMedia(webMedia).withText("hahaha").setCallback(shareListener);
                                    break;
                                case "UMIMAGE":
                                    // Uses the bitmap image received from the screenshot event.
                                    shareAction = new ShareAction(ShareMenuActivity.this).setPlatform(platform).withMedia(imageMedia).withText("hahaha").setCallback(shareListener);
                                    break;
                                default:
                                    // Any other tag, including a null one, falls back to the link
                                    // media, just like UMLINK.
                                    shareAction = new ShareAction(ShareMenuActivity.this).setPlatform(platform).withMedia(webMedia).withText("hahaha").setCallback(shareListener);
                                    break;
                            }
                        }
                        // The outcome arrives later through shareListener, not as a return value.
                        shareAction.share();
                    }
                });
            }
        });

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.umeng_menu;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initView() {
        mTvCancel.setOnClickListener(this);
        // The root's touch listener runs only for touches that no child view consumes, so taps on
        // grid tiles do not close the panel.
        getWindow().getDecorView().getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    view.setFocusable(true);
                    getWindow().getDecorView().getRootView().setBackgroundResource(R.color.transparent);
                    finish();
                    // Must follow finish directly. It uses no enter animation and slides the panel
                    // out toward the bottom.
                    ShareMenuActivity.this.overridePendingTransition(0,R.anim.umeng_socialize_slide_out_from_bottom);
                }
                // Returning true consumes every event in the gesture, not only ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * Reached because initView set this activity as the click listener for Cancel.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * Only a UMLINK tag builds webMedia; other tags leave it null.
     */
    @Override
    public void initListener() {
        shareListener = new ShareResultListener();

        // 多平台分享
        UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
        video.setTitle("This is music title");//视频的标题
        video.setThumb(new UMImage(this, "https://mobile.umeng.com/images/pic/home/social/img-1.png"));
        video.setDescription("my description");//视频的描述

        // 获取分享媒介类型和媒介数据
        mediaType = getIntent().getExtras().getString("MEDIATYPE");
        shareData = getIntent().getExtras().getString("SHAREDATA");

        // Calling equals on the literal keeps this check safe when mediaType is null.
        if ("UMLINK".equals(mediaType)) {
            String url = "https://www.baidu.com";
            webMedia = new UMWeb(url);
            webMedia.setTitle("来自分享面板标题");//标题
            webMedia.setDescription("我是内容");//描述
            UMImage thumb = new UMImage(this,"https://assets.example/icon/pageitem/logo_home_huafei.png");
            webMedia.setThumb(thumb);
        }

    }

    /**
     * Forwards the result so the Umeng SDK can finish the platform callback and call
     * shareListener. The panel then finishes whatever the outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only when the activity handles configuration changes itself, and it closes
        // whichever ShareAction the last tap created.
        shareAction.close();    // 如果不需要在onConfigurationChanged之后继续展示dialog需要手动调用关闭的方法：
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK objects held for this activity, after the base class cleanup has run.
        UMShareAPI.get(this).release();    // 相关资源的释放方法添加到对应的Activity的Destory
    }

    /**
     * 接收EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        // Only TYPE_SCREENSHOT_SHARE is handled, and its data must be a Bitmap or the cast throws
        // ClassCastException. Because sticky is false, a screenshot posted before this subscriber
        // is registered is missed. MAIN delivery sets imageMedia on the same thread as the click
        // handlers.
        switch (event.getType()) {
            case "TYPE_SCREENSHOT_SHARE":
                Bitmap bitmap = (Bitmap) event.getData();

                // 初始化分享媒体
                imageMedia = new UMImage(this,bitmap);

                break;
            default:
                break;
        }
    }

    /**
     * Uses the application context, so the toasts do not depend on this activity still being
     * alive.
     */
    class ShareResultListener implements UMShareListener {

        private ShareResultListener() {
        }

        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Success and failure toasts are not shown for SMS, but a cancel toast is shown for
            // every channel.
            if (platform != SHARE_MEDIA.SMS) {
                Toast.makeText(App.getApplicationInstance(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            if (platform != SHARE_MEDIA.SMS) {
                Toast.makeText(App.getApplicationInstance(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(App.getApplicationInstance(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
