package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * <p/>
 * 活动导航接口，用来操作活动栈 <br/>
 */
public interface ActivityNavigator {
    /**
     * Adds an activity on top of the stack; it becomes what currentActivity returns.
     */
    void pushActivity(Activity activity);

    /**
     * Returns the top of the stack, or null when no stack has been created.
     */
    Activity currentActivity();

    /**
     * 结束当前活动。
     */
    void finishCurrentActivity();

    /**
     * 结束给出的活动。
     */
    void finishActivity(Activity activity);

    /**
     * Finishes and removes every stacked activity whose class equals one of the given classes;
     * subclasses do not match.
     */
    void finishActivities(List<Class> classes);

    /**
     * 结束所有的活动，除了主要活动。
     */
    void finishAllExceptMain();

    /**
     * 结束所有的活动。
     */
    void finishAllActivities();

    /**
     * 退出该应用程序。
     */
    void exitApp();

    /**
     * 确认主视图的二次点击退出app
     */
    boolean confirmExit();

    /**
     * 获取主Activity。
     */
    Activity getMainActivity();

    /**
     *
     * 获取入栈元素的个数
     */
    int getActivityCount();

    /**
     * Start activity.
     */
    void startActivity(@NonNull Activity activity, @NonNull Class<? extends Activity> cls,
                       @Nullable Bundle bundle);

    /**
     * Start activity.
     */
    void startActivity(@NonNull Activity activity, @NonNull Class<? extends Activity> cls);

    /**
     * Start new activity for result.
     */
    void startActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity>
            cls, @NonNull int requestCode, @Nullable Bundle bundle);

    /**
     * Start new activity for result.
     */
    void startActivityForResult(@NonNull Activity activity, @NonNull Class<? extends Activity>
            cls, @NonNull int requestCode);

    /**
     * Start activity with animation.
     */
    void startActivityWithAnimation(@NonNull Activity activity, @NonNull Class<? extends
            Activity> cls, @Nullable Bundle bundle);

    /**
     * Start activity with animation.
     */
    void startActivityWithAnimation(@NonNull Activity activity, @NonNull Class<? extends
            Activity> cls);

    /**
     * Conditional activity start.
     */
    void startActivityInternal(@NonNull Activity activity, @NonNull Class<?
            extends Activity> cls, @Nullable Bundle bundle, @NonNull boolean isAnimationNeed);

    /**
     * Finish method for an activity with finish animation.
     */
    void finishWithAnimation(@NonNull Activity activity);

    /**
     * 重启app,清任务栈
     * @param context
     */
    void restartApp(Context context);
}
