/*
 * Static helpers for number formatting through DeviceUtils.formatNumber with fixed patterns, a day
 * comparison, margins, two button countdowns, a foreground check, an array shuffle, current-time
 * text and random phone-number text. Both countdowns share one Handler and the static fields
 * countdownButton, countdownSeconds, enabledAfterCountdown and counting, so starting either one
 * replaces the button and counter that both tasks read.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MiscUtils {

	public static String formatThousands(double num) {
		return DeviceUtils.formatNumber(num,"#,###");
	}
	public static String formatMoney(double num) {
		return DeviceUtils.formatNumber(num,"#,##0.00");
	}
	public static String formatDecimal2(double num) {
		return DeviceUtils.formatNumber(num,"#0.00");
	}
	public static String formatPercent(double num) {
		return DeviceUtils.formatNumber(num,"#%");
	}
	public static String formatRounded(double num) {
		return DeviceUtils.formatNumber(num,"#");
	}
	public static String formatGrouped(double d) {
		return DeviceUtils.formatNumber(d,"#,###.##");
	}
	public static String formatPercentValue(double num) {
		// Multiplies by 100 before formatting with "#" and adds no percent sign.
		return DeviceUtils.formatNumber(num*100,"#");
	}
	
	public static boolean isBeforeToday(String day){
		// Both strings go through the same day-only pattern, so the result is true only when day
		// is strictly earlier than today; today, later days and unparseable text give false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(new Date());
		try {
			Date d1 = format.parse(day);
			Date d2 = format.parse(today);
			if(d2.after(d1)){
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void setMargins(View view, int left, int top, int right, int bottom){
		// Does nothing unless the layout params support margins; requestLayout makes the new
		// margins take effect.
		if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
			((ViewGroup.MarginLayoutParams)view.getLayoutParams()).setMargins(left,top,right,bottom);
			view.requestLayout();
		}
	}


	/**
	 * Created with the no-argument constructor when the class loads, so it posts to the Looper of
	 * the thread that first uses MiscUtils, which must have one.
	 */
	private static Handler handler = new Handler();
	private static Button countdownButton;
	private static int countdownSeconds;
	private static boolean enabledAfterCountdown;
	private static boolean counting = false;

	private static Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			if(countdownButton != null){
				countdownButton.setText(Html.fromHtml("<font color='#089aff'>" + countdownSeconds + " 秒</font>"));
				countdownButton.setClickable(false);
				counting = true;
				// Shows the count, then decrements: with seconds = 3 the button reads 3, 2, 1, 0
				// on the first four ticks; on the fifth the count drops to -2, the text becomes
				// "重新获取", and clicking returns only if enabledAfterCountdown is set.
				countdownSeconds--;
				if(countdownSeconds < -1){
					handler.removeCallbacks(countdownTask);
					countdownButton.setText("重新获取");
					counting = false;
					if(enabledAfterCountdown){
						countdownButton.setClickable(true);
					}
				}else{
					handler.postDelayed(countdownTask, 1000);
				}
			}
		}
	};

	public static void startCountdown(Button counDownButton, int seconds, boolean clickable, boolean start){
		countdownButton = counDownButton;
		enabledAfterCountdown = clickable;
		// A running countdown keeps the button disabled; otherwise it is enabled only when
		// clickable is true.
		if(counting){
			countdownButton.setClickable(false);
		}else if(enabledAfterCountdown){
			countdownButton.setClickable(true);
		}
		if(start){
			countdownSeconds = seconds;
			handler.removeCallbacks(countdownTask);
			handler.postDelayed(countdownTask, 1000);
		}else{
			// With start false while counting, the task keeps running and now updates the newly
			// passed button.
			if(!counting){
				handler.removeCallbacks(countdownTask);
			}
		}
	}

	public static void stopCountdown(){
		// Removes only countdownTask, not hideAfterCountdownTask, and leaves the button's text and
		// clickability as they are.
		counting = false;
		handler.removeCallbacks(countdownTask);
	}

	public static boolean isCounting(){
		return counting;
	}


	private static Runnable hideAfterCountdownTask = new Runnable() {
		@Override
		public void run() {
			if(countdownButton != null){
				countdownButton.setText(Html.fromHtml("<font color='#089aff'>" + countdownSeconds + " 秒</font>"));
				countdownButton.setClickable(false);
				counting = true;
				countdownSeconds--;
				// Ends like countdownTask but hides the button instead of resetting its text, and
				// clickability is not restored.
				if(countdownSeconds < -1){
					handler.removeCallbacks(hideAfterCountdownTask);
					countdownButton.setVisibility(View.INVISIBLE);
					counting = false;
				}else{
					handler.postDelayed(hideAfterCountdownTask, 1000);
				}
			}
		}
	};

	public static void startCountdownHide(Button counDownButton, int seconds, boolean clickable, boolean start){
		countdownButton = counDownButton;
		enabledAfterCountdown = clickable;
		if(counting){
			countdownButton.setClickable(false);
		}else if(enabledAfterCountdown){
			countdownButton.setClickable(true);
		}
		if(start){
			countdownSeconds = seconds;
			handler.removeCallbacks(hideAfterCountdownTask);
			handler.postDelayed(hideAfterCountdownTask, 1000);
		}else{
			if(!counting){
				handler.removeCallbacks(hideAfterCountdownTask);
			}
		}
	}



	public static String getDayOfMonth(){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
	}
	
	
	/**
	 * 获取app当前是否在前台
	 */
	public static boolean isAppInForeground(Context context) {

		// True only when a process named exactly like the package has IMPORTANCE_FOREGROUND; a
		// null context or null process list gives false.
		if(context != null){
			//获取ActivityManager实例
			ActivityManager activityManager = (ActivityManager) context
					.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

			//获取应用包名
			String pkgName = context.getApplicationContext().getPackageName();

			//获取手机上运行的应用信息
			List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
					.getRunningAppProcesses();
			if (appProcessInfos == null) {
				//获取不到当前应用信息，直接返回当前应用不在前台
				return false;
			}

			//遍历得到的应用信息，分析是否在前台
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
				//和当前包名相同并且状态是100的证明应用在前台
				if (appProcess.processName.equals(pkgName) ){
					//判断app前后台状态标志
					if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
						return true;
					}
				}
			}
		}

		return false;
	}


	/**
	 * 随机打乱
	 */
	public static Bitmap[] shuffle(Bitmap[] arr) {
		Random random = new Random();
		int size = arr.length;
		for (int i = 0; i < size; i++) {
			// Swaps position i with a random index from 0 to i, shuffling in place; the returned
			// array is the one passed in.
			int j = random.nextInt(i + 1);

			// init the tmp
			Bitmap tmp = arr[i];

			// set i to j
			arr[i] = arr[j];

			// set j to tmp
			arr[j] = tmp;
		}

		return arr;
	}



		public static String formatNow(String pattern) {
			Date now = new Date();
			// Uses the default locale; an invalid pattern makes the SimpleDateFormat constructor
			// throw IllegalArgumentException.
			DateFormat dateFormat = new SimpleDateFormat(pattern);
			long stime = now.getTime();
			return dateFormat.format(stime);
		}


	/**
	 * 拼凑手机号码
	 */
	@SuppressWarnings("SpellCheckingInspection")
	public static String randomPhoneNumber() {
		String s = "134,135,136,137,138,139,150,151,152,157,158,159,130,131,132,155,156,133,153";
		String[] hList = s.split(",");
		// One of the 19 prefixes, then two four-digit blocks: 10000 + 7 = 10007 becomes "0007"
		// after substring(1); the first block spans 0001 to 0888, the second 0001 to 9100, for 11
		// digits.
		return hList[randomInt(0, hList.length-1)] + String.valueOf(10000+randomInt(1, 888)).substring(1) + String.valueOf(10000+randomInt(1, 9100)).substring(1);
	}

	/**
	 * 随机生成n-m的数值
	 */
	private static int randomInt(int n, int m) {
		// Both ends are inclusive: for n = 0 and m = 18 the value before truncation lies in [0,
		// 19), giving 0 to 18.
		return (int) (Math.random() * (m-n+1) + n);
	}
	
}
