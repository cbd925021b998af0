/*
 * Keeps one shared stack of live activities that callers push onto. It uses that stack to find the
 * top activity, finish chosen ones or all of them, and end the process. It also starts activities
 * with an optional fade animation and runs a two-press exit with a 2-second window. The stack is
 * created only on the first push and is set back to null by finishAllActivities, so every method
 * that reads it checks for null first. Entries are matched by identity, by exact runtime class, or
 * by the simple class name "MainActivity".
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.umeng.analytics.MobclickAgent;
import com.vcredit.hbcollection.PluginAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p/>
 * Activity栈管理，用来操作所有活动<br/>
 */

public class ActivityStackManager implements ActivityNavigator {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ActivityStackManager instance;
    /**
     * Activities in push order, with the top being the last element; null until the first
     * pushActivity and again after finishAllActivities.
     */
    private Stack<Activity> activityStack;
    /**
     * 作为flag标记，在二次按下back键后看是否退出app。
     */
    private boolean exitPending;

    /**
     * 构造函数私有化
     */
    private ActivityStackManager() {
    }

    /**
     * Synchronized so two threads calling this at the same time still get one instance; the stack
     * methods themselves are not synchronized.
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 创建一个组合的动画Bundle。
     */
    private static Bundle makeAnimationBundle(Context context, int first, int second) {
        // Packs the enter and exit animation resource ids into an options bundle that
        // startActivity understands.
        return ActivityOptionsCompat.makeCustomAnimation(context, first, second).toBundle();
    }

    @Override
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // There is no duplicate check, so pushing the same activity twice stores two entries, and
        // a single remove drops only the first one.
        activityStack.add(activity);
    }

    @Override
    public Activity currentActivity() {
        Activity activity = null;
        // Returns null when the stack has not been created yet or holds nothing.
        if (activityStack != null && !activityStack.isEmpty()) {
            // Null is returned when there is no stack or the stack is empty.
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 结束Activity栈顶的活动。
     */
    @Override
    public void finishCurrentActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            // Delegates to finishActivity so the top entry is both removed from the stack and
            // finished.
            finishActivity(activityStack.lastElement());
        }
    }

    @Override
    public void finishActivity(Activity activity) {
        // If the stack is null, nothing happens and the activity is not finished; an activity that
        // is not in an existing stack is still finished.
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    @Override
    public void finishActivities(List<Class> classes) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        List<Activity> activities = new ArrayList<>();
        for (Activity activity : activityStack) {
            // Matching uses the exact runtime class, so a subclass of a listed class is not
            // collected.
            for (int idx = 0; idx < classes.size(); idx++) {
                if (activity.getClass().equals(classes.get(idx))) {
                    activities.add(activity);
                }
            }
        }
        activityStack.removeAll(activities);
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 结束所有活动除了主
     */
    @Override
    public void finishAllExceptMain() {
        if (activityStack != null) {
            Activity mainActivity = null;
            for (int i = 0; i < activityStack.size(); i++) {
                // Non-null entries whose simple name is not "MainActivity" are finished, and every
                // other entry goes to the else branch, where the last one wins. Example: the stack
                // [MainActivity, A, B] finishes A and B and leaves [MainActivity].
                if (activityStack.get(i) != null &&
                        !TextUtils.equals(activityStack.get(i).getClass().getSimpleName(),
                                "MainActivity")) {
                    activityStack.get(i).finish();
                } else {
                    mainActivity = activityStack.get(i);
                }
            }
            // The stack is cleared and the kept entry is re-added, so afterwards it holds at most
            // one activity.
            activityStack.clear();
            if (mainActivity != null) {
                activityStack.add(mainActivity);
            }
        }
    }

    @Override
    public void finishAllActivities() {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // Activities that are already finishing are skipped so finish is not called on
                // them a second time.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            activityStack.clear();
            // Setting the stack to null makes the next push build a fresh stack and makes
            // getActivityCount return 0.
            activityStack = null;
        }
    }

    /**
     * 正常的完全出口
     */
    @Override
    public void exitApp() {
        // Exceptions from finishing are swallowed so the finally block always runs the analytics
        // hooks and then System.exit(0).
        try {
            finishAllActivities();
        } catch (Exception exception) {

        } finally {
            PluginAgent.onTrimMemory(null, 0);
            MobclickAgent.onKillProcess(App.getApplicationInstance());
            System.exit(0);
        }
    }

    /**
     * 确认主视图的二次点击退出app
     */
    @Override
    public boolean confirmExit() {
        // On the first press this sets the flag, shows a toast, schedules a reset in 2000 ms and
        // returns false. A second press inside that window calls appExit and returns true.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(App.getApplicationInstance(),App.getApplicationInstance().getResources().getString(R.string.please_exist_again), Toast.LENGTH_SHORT).show();
            // Each first press creates a new Timer, whose background thread clears the flag 2
            // seconds later.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
            return false;
        } else {
            App.getApplicationLike().appExit();
            return true;
        }
    }

    /**
     * 获取主Activity。
     */
    @Override
    public Activity getMainActivity() {
        Activity mainActivity = null;
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // The loop does not break, so the matching entry nearest the top of the stack is
                // returned.
                if (TextUtils.equals(activity.getClass().getSimpleName(),
                                "MainActivity")) {
                    mainActivity = activity;
                }
            }
        }
        return mainActivity;
    }

    @Override
    public int getActivityCount() {

        return activityStack == null ? 0 : activityStack.size();
    }

    @Override
    public void startActivity(@NonNull Activity activity, @NonNull Class<? extends Activity>
            cls, @Nullable Bundle bundle) {
        startActivityInternal(activity, cls, bundle, false);
    }

    @Override
    public void startActivity(@NonNull Activity activity, @NonNull Class<? extends Activity>
            cls) {
        startActivity(activity, cls, null);
    }

    @Override
    public void startActivityForResult(@NonNull Activity activity, @NonNull Class<?
            extends Activity> cls, @NonNull int requestCode, @Nullable Bundle bundle) {
        // 开启新的activity。
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The parameter is already typed as Activity, so this check only fails for null.
        if (activity instanceof Activity) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityForResult(@NonNull Activity activity, @NonNull Class<?
            extends Activity> cls, @NonNull int requestCode) {
        startActivityForResult(activity, cls, requestCode, null);
    }

    @Override
    public void startActivityWithAnimation(@NonNull Activity
                                                   activity, @NonNull Class<? extends Activity>
                                                   cls, @Nullable Bundle bundle) {
        startActivityInternal(activity, cls, bundle, true);
    }

    @Override
    public void startActivityWithAnimation(@NonNull Activity activity, @NonNull Class<?
            extends Activity> cls) {
        startActivityWithAnimation(activity, cls, null);
    }

    @Override
    public void startActivityInternal(@NonNull Activity activity, @NonNull Class<? extends
            Activity> cls, @Nullable Bundle bundle, @NonNull boolean isAnimationNeed) {
        // 开启新的activity。
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);     //携带参数到下一个视图。
        }
        // From JELLY_BEAN on, the animation is passed as start options; older releases start the
        // activity plainly and then call overridePendingTransition.
        boolean isJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        boolean isActivity = activity instanceof Activity;
        // isActivity is true for any non-null argument, so NEW_TASK is added only when activity is
        // null.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isAnimationNeed && isJellyBean) {
            activity.startActivity(intent, makeAnimationBundle(activity, R.anim.fade_in_1000, R.anim.fade_out_1000));
        } else {
            activity.startActivity(intent);
        }
        // 动画。
        if (!isJellyBean && isActivity && isAnimationNeed) {
            activity.overridePendingTransition(R.anim.fade_in_1000, R.anim.fade_out_1000);
        }
    }

    @Override
    public void finishWithAnimation(@NonNull Activity activity) {
        if (activity instanceof Activity) {
            activity.finish();
            // overridePendingTransition is called right after finish so the fades apply to this
            // closing transition.
            activity.overridePendingTransition(R.anim.fade_in_1000, R.anim.fade_out_1000);
        }
    }

    @Override
    public void restartApp(Context context) {

        // Takes the package's launch intent from the application context, regardless of which
        // context is passed in.
        Intent mStartActivity = App.getApplicationInstance().getPackageManager().getLaunchIntentForPackage(App.getApplicationInstance().getPackageName());

        // NEW_TASK with CLEAR_TASK on the launch intent clears the whole task before the launch
        // activity starts, whatever context is passed.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mStartActivity);
    }


}
