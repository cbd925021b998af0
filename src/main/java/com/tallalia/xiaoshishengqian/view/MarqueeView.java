/*
 * Announcement ticker built on ViewFlipper that shows a list of notices in turn. Text arrives
 * either as a ready list through showNotices, or as one string that setNotice waits for layout to
 * measure and then cuts into width-sized pieces. Both paths fill the notices list and post
 * startFlip. startFlip rebuilds the children and shows the first item, and only when there are at
 * least two items it loads the in/out animations and starts automatic flipping. The in-animation
 * listener then advances displayIndex in a ring and prepares the next TextView, which
 * obtainTextView takes from three rotating child slots.
 */
package com.tallalia.xiaoshishengqian.view;

import androidx.annotation.AnimRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tallalia.xiaoshishengqian.R;

import java.util.ArrayList;
import java.util.List;


/**
 *滚动公告控件
 *
 */
public class MarqueeView extends ViewFlipper {
    /**
     * 滚动的方向：向上
     */
    private static final int DIRECTION_BOTTOM = 0;

    /**
     * Values 0 to 3 are the codes of the mv_direction attribute; each selects one in/out animation
     * pair in initAttributes.
     */
    private static final int DIRECTION_TOP = 1;

    private static final int DIRECTION_RIGHT = 2;

    private static final int DIRECTION_LEFT = 3;

    /**
     * Codes of the mv_gravity attribute, mapped to Gravity flags in initAttributes; any other code
     * keeps the left-aligned default.
     */
    private static final int GRAVITY_START = 0;

    private static final int GRAVITY_CENTER = 1;

    private static final int GRAVITY_END = 2;

    /**
     * 两次循环之间的时间间隔
     */
    private int flipInterval = 3000;

    /**
     * 判断是否设置该属性
     */
    private boolean durationSet = false;
    /**
     * 动画时长
     */
    private int animDuration = 1000;
    /**
     * 文字大小
     */
    private int textSize = 14;
    /**
     * Opaque white in ARGB; mv_textColor overrides it.
     */
    private int textColor = 0xffffffff;
    /**
     * 是否只允许单行
     */
    private boolean singleLine = false;
    /**
     * 文字显示的位置
     */
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    /**
     * 判断是否手动设置动画风格
     */
    private boolean animationSet = false;

    /**
     * 文字滚动动画
     */
    private int animStyle = DIRECTION_BOTTOM;
    /**
     * 填充进去的动画
     */
    @AnimRes
    private int inAnimRes = R.anim.anim_bottom_in;
    /**
     * 移出去的动画
     */
    @AnimRes
    private int outAnimRes = R.anim.anim_top_out;

    /**
     *需要显示的内容
     */
    private List<? extends CharSequence> notices = new ArrayList<>();
    /**
     * Set from the start of an in-animation until its end; a new in-animation that starts while it
     * is still set is cancelled.
     */
    private boolean animating = false;
    /**
     * 当前正在显示的公告的下标
     */
    private int displayIndex;

    private OnItemClickListener onItemClickListener;


    public MarqueeView(Context context) {
        // With null attrs the attribute lookups fall back to the field defaults.
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs,0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        //循环的时间间隔
        flipInterval = array.getInteger(R.styleable.MarqueeViewStyle_mv_interval,flipInterval);
        //是否设置了动画时长
        durationSet = array.hasValue(R.styleable.MarqueeViewStyle_mv_animDuration);
        //设置文字切换的动画时间
        animDuration = array.getInteger(R.styleable.MarqueeViewStyle_mv_animDuration, animDuration);
        //是否仅仅显示一行 false
        singleLine = array.getBoolean(R.styleable.MarqueeViewStyle_mv_singleLine, false);
        //是否设置了文字大小
        if (array.hasValue(R.styleable.MarqueeViewStyle_mv_textSize)) {

            // getDimension returns pixels, and TextView.setTextSize(float) takes sp, so the next
            // lines convert back: 42px at scaledDensity 3 gives (int)(14 + 0.5) = 14.
            textSize = (int) array.getDimension(R.styleable.MarqueeViewStyle_mv_textSize, textSize);
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            textSize = (int) (textSize / scaledDensity + 0.5f);
        }
        //设置文字的颜色
        textColor = array.getColor(R.styleable.MarqueeViewStyle_mv_textColor, textColor);
        //设置文字的显示位置
        int gravityVal = array.getInt(R.styleable.MarqueeViewStyle_mv_gravity, GRAVITY_START);
        switch (gravityVal) {
            case GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case GRAVITY_START:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case GRAVITY_END:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }

        // Only an explicitly declared direction picks a pair; an unmatched code leaves the pair
        // preset in the field initialisers.
        animationSet = array.hasValue(R.styleable.MarqueeViewStyle_mv_direction);
        //获得设置动画的风格
        animStyle = array.getInt(R.styleable.MarqueeViewStyle_mv_direction, animStyle);

        if (animationSet) {
            switch (animStyle) {
                case DIRECTION_BOTTOM://向上滚动
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case DIRECTION_TOP://向下滚动
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case DIRECTION_RIGHT://向右滚动
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case DIRECTION_LEFT://向左滚动
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        } else {
            //默认是上下滚动
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }

        array.recycle();
        // The interval only takes effect once startFlipping runs, which startFlip does only for
        // two or more notices.
        setFlipInterval(flipInterval);
    }


    public void setNotice(final String text) {
        setNotice(text, inAnimRes, outAnimRes);
    }

    /**
     * Can change animations after application is running.
     */
    public void setNotice(final String text, @AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Splitting needs the measured width, so it waits for the next global layout pass; the
        // listener removes itself first so each call splits once.
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                splitText(text, inAnimRes, outAnimRes);
            }
        });
    }

    /**
     * 按控件宽度把文字拆分成多条滚动显示的内容
     *
     */
    private void splitText(final String notices, @AnimRes final int inAnimRes, @AnimRes final int outAnimRes) {

        int textLength = notices.length();

        // This reads density, not scaledDensity, so the width computed below is in dp.
        float scaledDensity = getContext().getResources().getDisplayMetrics().density;

        //获得控件的宽度(dp)
        int screenWidth = (int) (getWidth() / scaledDensity + 0.5f);
        // A zero width means the view has no size yet, and the split below would have nothing to
        // divide by.
        if (screenWidth == 0) {
            throw new RuntimeException("Please set the width of MarqueeView !");
        }

        //每行的总共所占的文字数
        int countPerRow = screenWidth / textSize;

        List strNotices = new ArrayList<>();
        //如果是文字的长度比多在的一行长度还要小，那么就直接添加至集合
        if (textLength <= countPerRow) {
            strNotices.add(notices);
        } else {//需要多行显示
            //获得需要显示的次数
            int index = textLength / countPerRow;
            //是否需要额外增加一次
            index = textLength % countPerRow != 0 ? index + 1 : index;
            int start = 0, end = 0;
            for (int i = 0; i < index; i++) {
                start = i * countPerRow;
                end = (i + 1) * countPerRow;
                //最后一次截取的时候
                end = end > textLength ? textLength : end;

                strNotices.add(notices.substring(start, end));
            }
        }

        // setNotices can store null, so the list is recreated before clearing.
        if (this.notices == null) {
            this.notices = new ArrayList<>();
        }
        this.notices.clear();
        this.notices.addAll(strNotices);


        scheduleFlip(inAnimRes, outAnimRes);
    }

    /**
     * 显示文字
     *
     */
    public void showNotices(List<? extends CharSequence> list) {
        showNotices(list, inAnimRes, outAnimRes);
    }

    public void showNotices(List<? extends CharSequence> list, @AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        // Null or empty input leaves the current notices and flipping untouched.
        if (list == null || list.size() == 0) {
            return;
        }

        // The caller's list is stored by reference.
        setNotices(list);
        scheduleFlip(inAnimRes, outAnimRes);
    }

    private void scheduleFlip(@AnimRes final int inAnimRes, @AnimRes final int outAnimRes) {
        // post runs startFlip later on the UI thread's queue, after the caller returns.
        post(new Runnable() {
            @Override
            public void run() {
                startFlip(inAnimRes, outAnimRes);
            }
        });
    }

    /**
     * 开始滚动啦
     *
     */
    private void startFlip(@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        // Every existing child and running animation is dropped, so each call restarts at the
        // first notice.
        removeAllViews();
        clearAnimation();

        displayIndex = 0;
        // Both callers ensure at least one item, so index 0 exists.
        addView(obtainTextView(notices.get(displayIndex)));

        // A single notice stays static: no animations are loaded and flipping does not start.
        if (notices.size() > 1) {
            loadAnimations(inAnimRes, outAnimRes);
            startFlipping();
        }

        // The listener sits on the in-animation shared by all children, so it fires on every flip.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animating) {
                        animation.cancel();
                    }
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Advance and wrap after the last item: with 3 notices the index runs 0, 1, 2,
                    // 0.
                    displayIndex++;

                    if (displayIndex >= notices.size()) {
                        displayIndex = 0;
                    }
                    View view = obtainTextView(notices.get(displayIndex));
                    //添加到滚动容器
                    if (view.getParent() == null) {
                        addView(view);
                    }
                    animating = false;
                }
            });
        }
    }

    private TextView obtainTextView(CharSequence item) {
        //原理，modulus总共有0-2个，通过变化从获取不同的子View；
        // 假设一开始modulus=0，那么下次就会变成(modulus + 1)% 3 =1获取第2个childview，然后就是modulus等于2时；
        // 再下一次就是(modulus+1)%3=0再次获取第0个view ，这样一直循环。
        TextView tv = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        // Only newly created views get styling; recycled children keep the style from their
        // creation.
        if (tv == null) {
            tv = new TextView(getContext());
            tv.setGravity(gravity);
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
            tv.setSingleLine(singleLine);
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPosition reads the tag of the child currently shown, not the tag of v.
                if (onItemClickListener != null) onItemClickListener.onItemClick(getPosition(), (TextView) v);
            }
        });

        tv.setText(item);
        // The tag carries the notice index that getPosition reads back.
        tv.setTag(displayIndex);
        return tv;
    }

    /**
     * 获得当前View的位置
     *
     */
    public int getPosition() {
        return (Integer) getCurrentView().getTag();
    }

    /**
     * 获得设置的显示的信息集合
     *
     */
    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * 设置需要滚动的信息
     *
     */
    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    /**
     * 点击事件
     *
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //加载动画
    private void loadAnimations(@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        //加载子布局进来的Animation动画
        Animation animIn = AnimationUtils.loadAnimation(getContext(), inAnimRes);
        // Without mv_animDuration the durations inside the animation resources are kept.
        if (durationSet) {
            //设置动画周期
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(getContext(), outAnimRes);
        if (durationSet) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }


    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
