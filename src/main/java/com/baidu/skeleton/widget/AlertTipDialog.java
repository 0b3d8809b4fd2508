/*
 * Builds a modal notice with a message and a single confirm button, normally reached through one
 * static instance. shared() reuses that instance for the same Context and replaces it for a
 * different one. dismiss() clears the static instance, its Context and the listener, so the next
 * shared() call starts from a new dialog with no callback attached.
 */
package com.baidu.skeleton.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.skeleton.R;

/**
 * 通用提示，只带有确定按钮
 */
public class AlertTipDialog extends Dialog {

	

	/** 显示Dialog的时候传入的Context, 一般是调用它的Activity */
	private static Context sContext;
	
	/** 全局，统一的提示框。 */
	private static volatile AlertTipDialog sLoadingDialog = null;

		
	private OnClickListener mOnClickListener;

	/** 显示一个自定义的带蒙板的提示框 */
	public static AlertTipDialog shared(Context context) {
		// A Context change dismisses the current dialog, which nulls the static fields, before a
		// new dialog is created for the new Context.
		if (sContext != context) {
			if (sLoadingDialog == null) {
				sLoadingDialog = new AlertTipDialog(context);

			} else {
				sLoadingDialog.dismiss();
				sLoadingDialog = new AlertTipDialog(context);
			}

		} else {
			// Same Context: the dialog built earlier is returned unchanged, with its listener and
			// text.
			if (sLoadingDialog == null) {
				sLoadingDialog = new AlertTipDialog(context);

			}

		}
		sContext = context;
		return sLoadingDialog;
	}

	private TextView mAlertText;
	private Button mYesButton;

	 public AlertTipDialog(Context context) {
		 this(context, R.style.common__DimCustomAlertDialogTheme);
	 }

	public AlertTipDialog(Context context, int themeResId) {
		super(context, themeResId);

		init();
	}

	/** 初始化提示框的各个界面组件 */
	private void init() {
		setContentView(R.layout.base_alert_tip_dialog);
		
		mAlertText = (TextView) findViewById(R.id.alert_text);
		mYesButton = (Button) findViewById(R.id.yes);
		mYesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the tap is ignored and the dialog stays open.
				if (mOnClickListener != null) {
					mOnClickListener.onYesClick();
				}
			}

		});
	}

	/** 提示框不需要显示标题 */
	@Override
	public void setTitle(CharSequence title) {
		return;
	}

	/** 提示框不需要显示标题 */
	@Override
	public void setTitle(int titleId) {
		return;
	}

	/** 设置要显示的文字。如果为空，则不显示文字。 */
	public AlertTipDialog setContent(final String content) {
		// Null and "" both hide the text view, so the dialog then shows only the button.
		if (!TextUtils.isEmpty(content)) {
			mAlertText.setVisibility(View.VISIBLE);
			mAlertText.setText(content);
		} else {
			mAlertText.setVisibility(View.GONE);
			mAlertText.setText("");
		}

		return this;
	}



	/** 显示这个提示框 */
	@Override
	public void show() {
		super.show();
	}

	/** 关闭这个提示框 */
	@Override
	public void dismiss() {
		super.dismiss();
		
		// After this, shared() builds a new instance; the old object should not be shown again
		// through the shared path.
		sLoadingDialog = null;
		sContext = null;
		mOnClickListener = null;
		mAlertText.setText("");
	}
	
	public interface OnClickListener {
		void onYesClick();
	}

	public AlertTipDialog setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
		return this;
	}
	
}
