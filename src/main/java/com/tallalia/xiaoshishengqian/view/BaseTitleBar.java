/*
 * A title-bar widget that inflates its layout into itself, looks up its child views once, then
 * reads optional XML attributes for texts, colors, left icon and one of six preset styles that
 * switch sections on and off. Setters return the bar so calls can be chained, and most text
 * setters hide their view when given empty text. The click handlers for back-with-action, close,
 * home and network tips share one lastClickTime through isFastClick to drop repeated taps.
 * setImmersionBar derives text and arrow colors from the status-bar dark-font setting.
 */
package com.tallalia.xiaoshishengqian.view;

import androidx.annotation.AnyRes;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.gyf.immersionbar.ImmersionBar;

import unnamed.ActivityStackManager;
import unnamed.CacheStore;
import unnamed.DeviceUtils;
import unnamed.TitleBarConfigurable;

public class BaseTitleBar extends FrameLayout implements TitleBarConfigurable {

    private float leftTextSize;
    private float rightTextSize;
    private float titleTextSize;
    private int backgroundColor;
    private int rightTextColor;
    private int leftTextColor;
    private int leftIconResId;
    private int titleColor;
    /**
     * These values match the integer read from btb_style in init. Any other value hits the default
     * branch and leaves visibility as the setters left it.
     */
    final int styleBack = 0, styleService = 1, styleSetting = 2, styleBackWithAction = 3, styleTitleOnly = 4, styleLocation = 5;
    final int altStyle0 = 0, altStyle1 = 1;
    private String leftText;
    private String rightText;
    private String titleText;
    private String bottomActionText;
    private boolean unusedFlag;

    private Activity activity;
    private ConstraintLayout titleBarLayout;
    private ConstraintLayout leftIconLayout;
    private ConstraintLayout closeLayout;
    private ConstraintLayout serviceLayout;
    private ConstraintLayout settingLayout;
    private ConstraintLayout actionTipsLayout;
    private ConstraintLayout locationLayout;
    private ConstraintLayout networkErrorLayout;

    private TextView titleView;
    private TextView unreadMessageText;
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView actionTipsText;
    private TextView locationText;
    private TextView networkErrorText;

    private ImageView leftIcon;
    private ImageView messageIcon;
    private ImageView settingIcon;
    private ImageView closeIcon;
    /**
     * Shared by every isFastClick caller, so a tap on one area can suppress a quick tap on
     * another.
     */
    private long lastClickTime = 0L;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private BaseTitleBar init(Context context, AttributeSet attrs) {
        // Must come before bindViews, because findViewById only finds children once the layout has
        // been inflated into this view.
        LayoutInflater.from(context).inflate(getLayout(), this);
        // When the context is not an Activity, activity stays null and the back handlers skip
        // onBackPressed.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        bindViews(this);
        // With no attributes, as from the one-argument constructor, no texts, colors or style are
        // applied. The fields keep 0 or null, and the views keep their layout defaults.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);

            // Defaults to the gray arrow, so the id is positive and the left area is shown unless
            // the chosen style hides it afterwards.
            leftIconResId = typedArray.getResourceId(R.styleable.BaseTitleBar_btb_leftIcon, R.mipmap.icon_arrow_left_gray);
            leftText = typedArray.getString(R.styleable.BaseTitleBar_btb_leftText);
            bottomActionText = typedArray.getString(R.styleable.BaseTitleBar_btb_bottomText);
            // When the attribute is missing, getDimension returns the fallback 14 unchanged, as a
            // raw pixel value. A value that is present is converted to pixels.
            leftTextSize = typedArray.getDimension(R.styleable.BaseTitleBar_btb_leftTextSize, 14);
            leftTextColor = typedArray.getColor(R.styleable.BaseTitleBar_btb_leftTextColor, context.getResources().getColor(R.color.color_333333));

            titleText = typedArray.getString(R.styleable.BaseTitleBar_btb_titleText);
            titleTextSize = typedArray.getDimension(R.styleable.BaseTitleBar_btb_titleTextSize, 18);
            titleColor = typedArray.getColor(R.styleable.BaseTitleBar_btb_titleColor, context.getResources().getColor(R.color.color_333333));

            rightText = typedArray.getString(R.styleable.BaseTitleBar_btb_rightText);
            rightTextSize = typedArray.getDimension(R.styleable.BaseTitleBar_btb_rightTextSize, 14);
            rightTextColor = typedArray.getColor(R.styleable.BaseTitleBar_btb_rightTextColor, context.getResources().getColor(R.color.color_333333));
            backgroundColor = typedArray.getColor(R.styleable.BaseTitleBar_btb_backgroundColor, context.getResources().getColor(R.color.color_FFFFFF));
            titleBarLayout.setBackgroundColor(backgroundColor);

            int style = typedArray.getInt(R.styleable.BaseTitleBar_btb_style, 0);

            // These setters run before the style switch, so the style methods get the last word on
            // visibility. For example, a non-empty left text is shown by setLeftText, then hidden
            // again by showTitleOnlyStyle.
            setLeftTextColor(leftTextColor);
            setLeftText(leftText);
            setLeftIconRes(leftIconResId);
            setTitle(titleText);
            setTitleColor(titleColor);
            setRightText(rightText);
            setRightTextColor(rightTextColor);
            setBottomActionText(bottomActionText);

            // Example: btb_style="3" selects styleBackWithAction, which shows the right text and
            // the left icon and installs the guarded back handler.
            switch (style) {
                case styleBack:
                    showBackStyle();
                    break;
                case styleService:
                    showServiceStyle();
                    break;
                case styleSetting:
                    showSettingStyle();
                    break;
                case styleBackWithAction:
                    showBackWithActionStyle();
                    break;
                case styleTitleOnly:
                    showTitleOnlyStyle();
                    break;
                case styleLocation:
                    showLocationStyle();
                    break;
                default:
                    break;
            }
            // Recycled only after every attribute has been read, since the array may not be used
            // afterwards.
            typedArray.recycle();
        }
        // Network tips are decided once, from connectivity at construction time. This runs even
        // without attributes.
        setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());

        return this;
    }

    private void setBottomActionText(String text) {
        // Empty or null text hides the tips layout but leaves the previous text in place.
        if (!TextUtils.isEmpty(text)) {
            actionTipsText.setText(text);
        }
        actionTipsLayout.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void bindViews(BaseTitleBar view) {
        titleBarLayout = view.findViewById(R.id.comm_titlebar);
        leftIcon = view.findViewById(R.id.titlebar_icon_left);
        leftIconLayout = view.findViewById(R.id.cl_left_icon);
        closeIcon = view.findViewById(R.id.titlebar_icon_close_left);
        closeLayout = view.findViewById(R.id.cl_left_close);
        titleView = view.findViewById(R.id.titlebar_txt_title);
        leftTextView = view.findViewById(R.id.titlebar_left_txt);
        rightTextView = view.findViewById(R.id.titlebar_right_txt);
        serviceLayout = view.findViewById(R.id.service);
        settingLayout = view.findViewById(R.id.my_setting);

        settingIcon = view.findViewById(R.id.iv_setting);
        messageIcon = view.findViewById(R.id.iv_message);
        unreadMessageText = view.findViewById(R.id.tv_unread_message);

        actionTipsLayout = view.findViewById(R.id.cl_action_tips);
        actionTipsText = view.findViewById(R.id.tv_action_tips);

        locationLayout = view.findViewById(R.id.cl_location);
        locationText = view.findViewById(R.id.tv_location);

        networkErrorLayout = view.findViewById(R.id.cl_network_error_tips);
        networkErrorText = view.findViewById(R.id.tv_network_error_tips);
    }

    @Override
    public BaseTitleBar setBarVisibility(int visibility) {
        setVisibility(visibility);
        return this;
    }

    @Override
    public BaseTitleBar setLeftIconRes(int resId) {
        // A non-positive id, for example 0, hides the whole left area instead of clearing the
        // image.
        if (resId > 0) {
            leftIcon.setImageResource(resId);
        }
        leftIconLayout.setVisibility(resId > 0 ? VISIBLE : GONE);
        return this;
    }

    @Override
    public BaseTitleBar setLeftClickListener(OnClickListener listener) {
        // A null listener leaves any earlier listener in place rather than removing it. The other
        // listener setters below behave the same way.
        if (listener != null) {
            leftIconLayout.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public BaseTitleBar setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftTextView.setText(text);
        }
        leftTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    @Override
    public BaseTitleBar setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
        return this;
    }

    @Override
    public BaseTitleBar setLeftVisible(boolean visible) {
        leftIconLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public BaseTitleBar setRightTextColor(int color) {
        rightTextView.setTextColor(color);
        return this;
    }

    @Override
    public String getTitle() {
        // Returns the trimmed text even while the title view is hidden.
        return titleView.getText().toString().trim();
    }


    @Override
    public BaseTitleBar setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
        titleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    @Override
    public BaseTitleBar setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightTextView.setText(text);
        }
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    @Override
    public BaseTitleBar setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }


    @Override
    public BaseTitleBar setRightTextClickListener(OnClickListener listener) {
        if (listener != null) {
            rightTextView.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public BaseTitleBar showLocationStyle() {
        setLeftVisible(false);
        setServiceVisible(false);
        setSettingVisible(false);
        setLeftTextVisible(false);
        setRightTextVisible(false);
        setLocationVisible(true);
        return this;
    }

    @Override
    public BaseTitleBar showSettingStyle() {
        // Reads the login flag stored under IS_LOGIN, defaulting to false, and casts it to
        // Boolean. The settings area is shown only when logged in.
        boolean isLogin = (Boolean) CacheStore.getInstance().get("IS_LOGIN", Boolean.valueOf(false));
        setSettingVisible(isLogin);
        setServiceVisible(false);
        setLeftVisible(false);
        setLeftTextVisible(false);
        setRightTextVisible(false);
        return this;
    }

    @Override
    public BaseTitleBar showTitleOnlyStyle() {
        setServiceVisible(false);
        setSettingVisible(false);
        setLeftTextVisible(false);
        setRightTextVisible(false);
        setLeftVisible(false);
        return this;
    }

    @Override
    public BaseTitleBar showBackWithActionStyle() {
        setRightTextVisible(true);
        setLeftVisible(true);
        setSettingVisible(false);
        setServiceVisible(false);
        setLeftTextVisible(false);
        // Replaces any listener already on the left area. The isFastClick check drops a second tap
        // within 500 ms, so onBackPressed is not fired twice in quick succession.
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }

                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        return this;
    }

    @Override
    public BaseTitleBar showServiceStyle() {
        setServiceVisible(true);
        setSettingVisible(false);
        setLeftVisible(false);
        setLeftTextVisible(false);
        setRightTextVisible(false);
        // When DeviceUtils reports no network, a long toast is shown through the application
        // context rather than this view's context.
        setServiceClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isNetworkAvailable()) {
                    Toast.makeText(App.getApplicationInstance().getApplicationContext(), App.getApplicationInstance().getResources().getString(R.string.net_error_check), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            });
        return this;
    }

    @Override
    public BaseTitleBar showBackStyle() {
        setLeftVisible(true);
        setServiceVisible(false);
        setSettingVisible(false);
        setLeftTextVisible(true);
        setRightTextVisible(false);
        // Unlike showBackWithActionStyle, this handler has no isFastClick check, so each tap calls
        // onBackPressed.
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        return this;
    }

    @Override
    public BaseTitleBar setServiceVisible(boolean visible) {
        serviceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public BaseTitleBar setSettingVisible(boolean visible) {
        settingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public BaseTitleBar setLeftTextVisible(boolean visible) {
        leftTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public BaseTitleBar setRightTextVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public BaseTitleBar setNetworkErrorVisible(boolean visible) {
        // Each call also reloads the tip text and installs a fresh listener, whether the layout is
        // being shown or hidden.
        networkErrorLayout.setVisibility(visible ? VISIBLE : GONE);
        String text = getResources().getString(R.string.please_check_network);
        networkErrorText.setText(text);
        networkErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
            }
        });
        return this;
    }

    @Override
    public BaseTitleBar setServiceClickListener(OnClickListener listener) {
        if (listener != null) {
            serviceLayout.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public BaseTitleBar setMessageClickListener(OnClickListener listener) {
        if (listener != null) {
            messageIcon.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public BaseTitleBar setSettingClickListener(OnClickListener listener) {
        if (listener != null) {
            settingIcon.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public BaseTitleBar setBarBackgroundColor(int color) {
        titleBarLayout.setBackgroundColor(color);
        backgroundColor = color;
        return this;
    }

    protected @AnyRes
    int getLayout() {
        return R.layout.layout_basetitlebar;
    }

    @Override
    public BaseTitleBar setUnreadMessageText(String text) {
        // Visibility is set before the text. Empty text hides the badge and keeps its old text.
        unreadMessageText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            unreadMessageText.setText(text);
        }
        return this;
    }

    @Override
    public BaseTitleBar setActionTipsText(String text) {
        setBottomActionText(text);
        return this;
    }

    @Override
    public BaseTitleBar setLocationVisible(boolean visible) {
        locationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public BaseTitleBar setLocationText(String text) {
        // Empty text is ignored, and visibility is not touched here; only setLocationVisible
        // changes it.
        if (!TextUtils.isEmpty(text)) {
            locationText.setText(text);
        }
        return this;
    }

    @Override
    public BaseTitleBar setLocationClickListener(OnClickListener listener) {
        if (listener != null) {
            locationLayout.setOnClickListener(listener);
        }
        return this;
    }


    @Override
    public BaseTitleBar setImmersionBar(ImmersionBar immersionBar) {
        // A null argument leaves colors and icons as they are.
        if (immersionBar == null) {
            return this;
        }
        // Status-bar setup runs only for a non-transparent status-bar color. A hidden bar has no
        // visible layout to hand to ImmersionBar, so the window is set to fit system windows
        // instead.
        if (immersionBar.getBarParams().statusBarColor != Color.TRANSPARENT) {
            if (getVisibility() == View.VISIBLE) {
                immersionBar.titleBar(titleBarLayout)
                        .addViewSupportTransformColor(titleBarLayout)
                        .autoStatusBarDarkModeEnable(true)
                        .init();
            } else {
                immersionBar
                        .fitsSystemWindows(true)
                        .autoStatusBarDarkModeEnable(true)
                        .init();
            }
        }
        // Read even when the setup above was skipped. A dark font gives black text and the gray
        // arrow; a light font gives white text and the white arrow.
        boolean isDarkFont = immersionBar.getBarParams().statusBarDarkFont;
        //判断是否为深色字体
        int color = getResources().getColor(isDarkFont ? R.color.bg_black : R.color.color_FFFFFF);

        //修改leftTextView rightTextView centerTextview的字体颜色
        setTitleColor(color);
        setLeftTextColor(color);
        setRightTextColor(color);

        // This is guarded because setLeftIconRes with a positive id would make a hidden
        // icon visible.
        if (leftIconLayout.getVisibility() == View.VISIBLE) {
            // Example: a dark font with the left area visible sets icon_arrow_left_gray, which is
            // a positive id, so the area stays visible.
            setLeftIconRes(isDarkFont ? R.mipmap.icon_arrow_left_gray : R.mipmap.icon_arrow_left_white);
        }
        return this;
    }

    @Override
    public BaseTitleBar showHomeButton() {
        //首页logo
        setLeftIconRes(R.mipmap.icon_home);
        // Replaces any back handler set by a style method. A tap finishes every activity except
        // the main one.
        leftIconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                ActivityStackManager.getInstance().finishAllExceptMain();
            }
        });
        return this;
    }

    @Override
    public BaseTitleBar setCloseVisible(boolean visible) {
        // The icon and click handler are installed even when visible is false, so a later show
        // needs no extra setup.
        closeLayout.setVisibility(visible ? VISIBLE : GONE);
        closeIcon.setImageResource(R.mipmap.btn_close);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                ActivityStackManager.getInstance().finishCurrentActivity();
            }
        });
        return this;
    }

    // Returns true when called again within 500 ms of the previous call
    @Override
    public boolean isFastClick() {
        // Example: calls at 1000 ms and 1300 ms make the second one return true and move
        // lastClickTime to 1300. A third call at 1700 then also returns true, so taps spaced under
        // 500 ms apart keep being dropped.
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 500) {
            lastClickTime = now;
            return false;
        }
        lastClickTime = now;
        return true;
    }

    @Override
    public BaseTitleBar setCenterTextRes(int res) {
        return null;
    }
}
