package unnamed;

import android.view.View;

import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Title bar settings split into left, center, right, second right item, subtitle, the second row
 * (action) and a divider. Each area has show, text, text resource, visibility and click methods. A
 * plain text setter and a resource id setter exist for every text. Each setter returns a
 * BaseTitleBar, so calls can be chained. getTitle reads the center text. Transparency can be read
 * back with isTransparent.
 */
public interface TitleBarConfigurable {
    /**
     * 是否透明
     */
    BaseTitleBar setTransparent(boolean transparent);

    /**
     * 是否透明
     */
    boolean isTransparent();

    /**
     * 沉浸式状态栏设置
     */
    BaseTitleBar setImmersionBar(ImmersionBar immersionBar);

    /**
     * 显示左边
     */
    BaseTitleBar showLeft();

    /**
     * 设置左边显示文本
     */
    BaseTitleBar setLeftText(String text);

    /**
     * 设置左边显示文本
     */
    BaseTitleBar setLeftTextRes(int resId);

    /**
     * 设置左边显示可见性
     */
    BaseTitleBar setLeftVisible(boolean visible);

    /**
     * 设置左边点击事件
     */
    BaseTitleBar setLeftClickListener(View.OnClickListener listener);

    /**
     * 显示中间
     */
    BaseTitleBar showCenter();

    /**
     * 设置中间显示文本
     */
    BaseTitleBar setCenterText(String text);

    /**
     * 设置中间显示文本
     */
    BaseTitleBar setCenterTextRes(int resId);

    /**
     * 设置中间显示可见性
     */
    BaseTitleBar setCenterVisible(boolean visible);

    /**
     * 设置中间点击事件
     */
    BaseTitleBar setCenterClickListener(View.OnClickListener listener);

    /**
     * 显示右边
     */
    BaseTitleBar showRight();

    /**
     * 设置右边显示文本
     */
    BaseTitleBar setRightText(String text);

    /**
     * 设置右边显示文本
     */
    BaseTitleBar setRightTextRes(int resId);

    /**
     * 设置右边显示可见性
     */
    BaseTitleBar setRightVisible(boolean visible);

    /**
     * 设置右边点击事件
     */
    BaseTitleBar setRightClickListener(View.OnClickListener listener);

    /**
     * 显示右边第二项
     */
    BaseTitleBar showRightSecond();

    /**
     * 设置右边第二项显示文本
     */
    BaseTitleBar setRightSecondText(String text);

    /**
     * 设置右边第二项显示文本
     */
    BaseTitleBar setRightSecondTextRes(int resId);

    /**
     * 设置右边第二项显示可见性
     */
    BaseTitleBar setRightSecondVisible(boolean visible);

    /**
     * 设置右边第二项点击事件
     */
    BaseTitleBar setRightSecondClickListener(View.OnClickListener listener);


    /**
     * 显示副标题
     */
    BaseTitleBar showSubtitle();

    /**
     * 设置副标题显示文本
     */
    BaseTitleBar setSubtitleText(String text);

    /**
     * 设置副标题显示文本
     */
    BaseTitleBar setSubtitleTextRes(int resId);

    /**
     * 设置副标题显示可见性
     */
    BaseTitleBar setSubtitleVisible(boolean visible);

    /**
     * 设置副标题点击事件
     */
    BaseTitleBar setSubtitleClickListener(View.OnClickListener listener);

    /**
     * 显示第二行
     */
    BaseTitleBar showAction();

    /**
     * 设置第二行显示文本
     */
    BaseTitleBar setActionText(String text);

    /**
     * 设置第二行显示文本
     */
    BaseTitleBar setActionTextRes(int resId);

    /**
     * 设置第二行显示可见性
     */
    BaseTitleBar setActionVisible(boolean visible);

    /**
     * 设置第二行点击事件
     */
    BaseTitleBar setActionClickListener(View.OnClickListener listener);

    /**
     * 显示分割线
     */
    BaseTitleBar showDivider();

    /**
     * 设置分割线高度
     */
    BaseTitleBar setDividerHeight(int height);

    /**
     * 设置分割线可见性
     */
    BaseTitleBar setDividerVisible(boolean visible);

    /**
     * 获取中间文本
     */
    String getTitle();
}
