package unnamed;

import android.view.View;

import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Title bar settings for the left icon and left text, the title, the right text, the service,
 * setting and message items, the location, the action tips row, the network error row and the
 * close button, with one show method per btb_style. Each setter returns a BaseTitleBar, so calls
 * can be chained. getTitle reads the title text. isFastClick is the 500 ms repeat-click check.
 */
public interface TitleBarConfigurable {
    /**
     * 设置关闭按钮可见性
     */
    BaseTitleBar setCloseVisible(boolean visible);

    /**
     * 是否为500毫秒内的重复点击
     */
    boolean isFastClick();

    /**
     * 沉浸式状态栏设置
     */
    BaseTitleBar setImmersionBar(ImmersionBar immersionBar);

    /**
     * 显示定位样式
     */
    BaseTitleBar showLocationStyle();

    /**
     * 设置左边显示文本
     */
    BaseTitleBar setLeftText(String text);

    /**
     * 设置标题栏可见性
     */
    BaseTitleBar setBarVisibility(int visibility);

    /**
     * 设置左边显示可见性
     */
    BaseTitleBar setLeftVisible(boolean visible);

    /**
     * 设置左边点击事件
     */
    BaseTitleBar setLeftClickListener(View.OnClickListener listener);

    /**
     * 显示返回样式
     */
    BaseTitleBar showBackStyle();

    /**
     * 设置标题文本
     */
    BaseTitleBar setTitle(String text);

    /**
     * 设置中间显示文本
     */
    BaseTitleBar setCenterTextRes(int resId);

    /**
     * 设置网络异常提示可见性
     */
    BaseTitleBar setNetworkErrorVisible(boolean visible);

    /**
     * 设置右边文本点击事件
     */
    BaseTitleBar setRightTextClickListener(View.OnClickListener listener);

    /**
     * 显示设置样式
     */
    BaseTitleBar showSettingStyle();

    /**
     * 设置未读消息文本
     */
    BaseTitleBar setUnreadMessageText(String text);

    /**
     * 设置左边文本颜色
     */
    BaseTitleBar setLeftTextColor(int color);

    /**
     * 设置设置项可见性
     */
    BaseTitleBar setSettingVisible(boolean visible);

    /**
     * 设置消息点击事件
     */
    BaseTitleBar setMessageClickListener(View.OnClickListener listener);

    /**
     * 显示客服样式
     */
    BaseTitleBar showServiceStyle();

    /**
     * 设置右边显示文本
     */
    BaseTitleBar setRightText(String text);

    /**
     * 设置左边图标
     */
    BaseTitleBar setLeftIconRes(int resId);

    /**
     * 设置客服可见性
     */
    BaseTitleBar setServiceVisible(boolean visible);

    /**
     * 设置客服点击事件
     */
    BaseTitleBar setServiceClickListener(View.OnClickListener listener);


    /**
     * 显示仅标题样式
     */
    BaseTitleBar showTitleOnlyStyle();

    /**
     * 设置第二行提示文本
     */
    BaseTitleBar setActionTipsText(String text);

    /**
     * 设置右边文本颜色
     */
    BaseTitleBar setRightTextColor(int color);

    /**
     * 设置左边文本可见性
     */
    BaseTitleBar setLeftTextVisible(boolean visible);

    /**
     * 设置设置按钮点击事件
     */
    BaseTitleBar setSettingClickListener(View.OnClickListener listener);

    /**
     * 显示返回加右边文本样式
     */
    BaseTitleBar showBackWithActionStyle();

    /**
     * 设置定位文本
     */
    BaseTitleBar setLocationText(String text);

    /**
     * 设置标题颜色
     */
    BaseTitleBar setTitleColor(int color);

    /**
     * 设置右边文本可见性
     */
    BaseTitleBar setRightTextVisible(boolean visible);

    /**
     * 设置定位点击事件
     */
    BaseTitleBar setLocationClickListener(View.OnClickListener listener);

    /**
     * 左边显示首页按钮
     */
    BaseTitleBar showHomeButton();

    /**
     * 设置标题栏背景色
     */
    BaseTitleBar setBarBackgroundColor(int color);

    /**
     * 设置定位可见性
     */
    BaseTitleBar setLocationVisible(boolean visible);

    /**
     * 获取中间文本
     */
    String getTitle();
}
