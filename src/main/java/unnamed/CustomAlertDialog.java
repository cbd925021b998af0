/*
 * Replaces the standard dialog look with the diydialog layout on a transparent window, then lets
 * callers set texts, button handlers, touch-outside cancelling, content gravity and key blocking.
 * The view fields are assigned only in bindViews, which onCreate runs, so setTexts,
 * setButtonListeners and setContentGravity work only after the dialog has been created, for
 * example after show(); before that those fields are null.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;

public class CustomAlertDialog extends AlertDialog {
	
	private Context context;
	
	//相关属性值控件集合
	private Button okButton;
	private Button cancelButton;
	private TextView titleView;
	private TextView contentView;
	private LinearLayout container;
	private EditText nameEdit;
	private TextView descView;

	/**
	 * 构造函数
	 */
	protected CustomAlertDialog(Context context) {
		super(context);
		this.context = context;
	}
	protected CustomAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	protected CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * 方法重写
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
//		去掉背景
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		setContentView(R.layout.diydialog);
		
		// Must follow setContentView, because findViewById searches the content just set; binding
		// earlier would leave every field null.
		bindViews();
	}

	//使控件与变量关联起来
	private void bindViews() {
		okButton = findViewById(R.id.ok);
		cancelButton = findViewById(R.id.cancel);
		titleView = findViewById(R.id.dialog_title);
		contentView = findViewById(R.id.dialog_content);
		container = findViewById(R.id.dialog_llContainer);
		nameEdit = findViewById(R.id.dialog_etName);
		descView = findViewById(R.id.dialog_tvdes);
	}
	
	
	/**
	 * 设置对话框标题、内容和按钮文字
	 */
	public void setTexts(CharSequence title, CharSequence content, CharSequence okvalue, CharSequence cancelvalue) {
		//设置标题和内容
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			// With only one text given, the title view is hidden and that text goes into the
			// content view, so a null title with content "Saved" shows just "Saved", and a title
			// with empty content shows the title there instead.
			titleView.setVisibility(View.GONE);
			if (TextUtils.isEmpty(title)) {
				contentView.setText(content);
			} else {
				contentView.setText(title);
			}
		} else {
			titleView.setText(title);
			contentView.setText(content);
		}
		//设置按钮文字
		if (TextUtils.isEmpty(okvalue) || TextUtils.isEmpty(cancelvalue)) {
			// Same rule for buttons: when either label is empty the cancel button is hidden and
			// the OK button shows whichever label exists, so ("OK", null) gives a single OK
			// button.
			cancelButton.setVisibility(View.GONE);
			if (TextUtils.isEmpty(okvalue)) {
				okButton.setText(cancelvalue);
			} else {
				okButton.setText(okvalue);
			}
		} else {
			okButton.setText(okvalue);
			cancelButton.setText(cancelvalue);
		}
	}
	//监听两个按钮点击事件
	public void setButtonListeners(final OnClickListener okButtonListener, final OnClickListener cancelButtonListener) {
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The OK path dismisses before calling its listener with which = 1, while the
				// cancel path calls its listener with which = 2 and dismisses afterwards; a null
				// listener only dismisses.
				if (okButtonListener != null) {
					CustomAlertDialog.this.dismiss();
					okButtonListener.onClick(CustomAlertDialog.this, 1);
				} else {
					CustomAlertDialog.this.dismiss();
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelButtonListener != null) {
					cancelButtonListener.onClick(CustomAlertDialog.this, 2);
					CustomAlertDialog.this.dismiss();
				} else {
					CustomAlertDialog.this.dismiss();
				}
			}
		});
	}
	
	
	public void setOutsideTouchCancel(boolean TouchCancel) {
		this.setCanceledOnTouchOutside(TouchCancel);
	}
	public void setContentGravity(int gravity) {
		this.contentView.setGravity(gravity);
	}
	public void setKeyBlocked(final boolean keyBlocked) {
		// Replaces any earlier key listener, and the fixed return value applies to every key
		// including back, so true keeps the dialog open against all key presses.
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return keyBlocked;		//值为false,则不屏蔽；值为true则屏蔽

			}
		});
	}
}
