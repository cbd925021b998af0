/*
 * Static helpers for confirmation dialogs, toasts, an exit prompt and the app-settings screen. The
 * dialog overloads each fill in defaults (empty message, cancelable true, centred content) and end
 * in showDialogWithGravity. That method stores the newest CustomAlertDialog in a static field,
 * which dismissConfirmDialog later closes. The static textFilter hook, when set, rewrites every
 * toast message before it is shown.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class DialogUtil {

	public interface TextFilter {
		String filter(String originPrompt);
	}

	/**
	 * Not read or written by any method in this class.
	 */
	private static boolean confirmShown;
	private static CustomAlertDialog confirmDialog;
	/**
	 * Optional hook for toast text; while it is null, messages are shown unchanged.
	 */
	public static TextFilter textFilter;
	private static boolean initialized;

	public static void showDialog(Context context, CharSequence title, DialogInterface.OnClickListener listener,
								  DialogInterface.OnClickListener negativeListener, CharSequence confirmText, CharSequence cancelText) {
		showDialogWithTitle(context, title, "", listener, negativeListener, confirmText, cancelText);
	}

	public static void showDialogWithTitle(Context context, CharSequence title, CharSequence message,
										   DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener,
										   CharSequence confirmText, CharSequence cancelText) {
		showCancelableDialogWithTitle(context, title, message, listener, negativeListener, confirmText, cancelText, true);
	}

	public static void showCancelableDialog(Context context, CharSequence title, DialogInterface.OnClickListener listener,
											DialogInterface.OnClickListener negativeListener, CharSequence confirmText, CharSequence cancelText, boolean cancelable) {
		showCancelableDialogWithTitle(context, title, "", listener, negativeListener, confirmText, cancelText, cancelable);
	}

	public static void showCancelableDialogWithTitle(Context context, CharSequence title, CharSequence message,
													 DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener,
													 CharSequence confirmText, CharSequence cancelText, boolean cancelable) {
		showDialogWithGravity(context, title, message, listener, negativeListener, confirmText, cancelText, cancelable, Gravity.CENTER);
	}

	/**
	 * The context is cast to Activity, so passing a non-Activity context throws
	 * ClassCastException. A finishing Activity makes the call a silent no-op. The new dialog
	 * replaces any earlier confirmDialog reference without dismissing that earlier dialog, so
	 * dismissConfirmDialog reaches only the newest one.
	 */
	public static void showDialogWithGravity(Context context, CharSequence title, CharSequence message,
											 DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener,
											 CharSequence confirmText, CharSequence cancelText, boolean cancelable, int gravity) {
		WeakReference<Context> ref = new WeakReference<>(context);
		Activity activity = (Activity) ref.get();

		if (activity == null || activity.isFinishing()) {
			return;
		}

		// The dialog is shown first; its texts, listeners, gravity and cancel behaviour are
		// applied after show().
		confirmDialog = new CustomAlertDialog(context, cancelable, null);
		confirmDialog.show();
		confirmDialog.setTexts(title, message, confirmText, cancelText);
		confirmDialog.setButtonListeners(listener, negativeListener);
		confirmDialog.setContentGravity(gravity);
		confirmDialog.setOutsideTouchCancel(cancelable);
		confirmDialog.setCancelable(cancelable);
	}

	/**
	 * The positive button ends the whole app through ActivityStackManager. The negative button has
	 * a null listener, so it only closes the dialog.
	 */
	public static void showExitConfirm(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("确定退出？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityStackManager.getInstance().exitApp();
			}
		});
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void showShortToast(Activity activity, String message) {
		final int duration = 1000;
		showToastWithDuration(activity, message, false, duration);
	}

	public static void showLongToast(Activity activity, String message) {
		final int duration = Toast.LENGTH_LONG;
		showToastWithDuration(activity, message, false, duration);
	}

	/**
	 * The filter runs before the null check, so it still sees messages whose Activity is null. The
	 * toast is posted with runOnUiThread, which lets any thread call this method. When isGravity
	 * is true the toast is centred on screen.
	 */
	public static void showToastWithDuration(Activity activity, String message, boolean isGravity, int duration) {
		if (textFilter != null) {
			message = textFilter.filter(message);
		}

		if (activity == null) {
			return;
		}

		final String text = message;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(activity, text, duration);
				if (isGravity) {
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				toast.show();
			}
		});
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start the screen. On API 9 and above
	 * this opens the app's details page by package URI. On API 8 and below it targets the settings
	 * InstalledAppDetails component directly.
	 */
	public static void openAppSettings(Context context) {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			i.setData(Uri.fromParts("package", context.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			i.setAction(Intent.ACTION_VIEW);
			i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			i.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
		}
		context.startActivity(i);
	}

	/**
	 * Acts only while the dialog is showing. A dialog that is already hidden keeps its reference,
	 * and a later showDialogWithGravity overwrites it.
	 */
	public static void dismissConfirmDialog() {
		if (confirmDialog != null) {
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
				confirmDialog.cancel();
				confirmDialog = null;
			}
		}
	}
}
