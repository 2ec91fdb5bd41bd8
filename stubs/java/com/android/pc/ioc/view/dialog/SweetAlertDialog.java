// Stand-in for the annotation IOC framework com.android.pc (SweetAlertDialog), written from its callers.
package com.android.pc.ioc.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An alert with a type mark, a title, an optional content text and a confirm and an optional
 * cancel button. Without a confirm listener, confirm closes it.
 */
public class SweetAlertDialog extends Dialog {

	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private final int type;
	private final TextView mark, title, content;
	private final Button confirm, cancel;
	private OnSweetClickListener confirmListener;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		type = alertType;
		mark = new TextView(context);
		title = new TextView(context);
		content = new TextView(context);
		confirm = new Button(context);
		cancel = new Button(context);
		confirm.setText("确定");
		cancel.setText("取消");
		cancel.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(40, 40, 40, 30);
		layout.setBackgroundColor(Color.WHITE);
		// The mark here is a still coloured circle with a symbol, whereas the SweetAlert library
		// animates its error and success marks when the alert opens.
		if (type != NORMAL_TYPE) {
			// a round mark in the colour of the type: red error, green success, orange warning
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(type == ERROR_TYPE ? 0xFFE53935 : type == SUCCESS_TYPE ? 0xFF43A047 : 0xFFFB8C00);
			mark.setBackground(circle);
			mark.setText(type == ERROR_TYPE ? "×" : type == SUCCESS_TYPE ? "✓" : "!");
			mark.setTextColor(Color.WHITE);
			mark.setTextSize(28);
			mark.setGravity(Gravity.CENTER);
			layout.addView(mark, new LinearLayout.LayoutParams(120, 120));
		}
		title.setTextColor(0xFF333333);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		layout.addView(title);
		content.setTextColor(0xFF666666);
		content.setGravity(Gravity.CENTER);
		layout.addView(content);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		buttons.addView(cancel);
		buttons.addView(confirm);
		layout.addView(buttons);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick(SweetAlertDialog.this);
				} else {
					dismissWithAnimation();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWithAnimation();
			}
		});
		setContentView(layout);
	}

	public SweetAlertDialog setTitleText(String text) {
		title.setText(text);
		return this;
	}

	public SweetAlertDialog showContentText(boolean show) {
		content.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirm.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancel.setText(text);
		cancel.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		cancel.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmListener = listener;
		return this;
	}

	/** closes the alert */
	public void dismissWithAnimation() {
		// In this stub the dialog closes at once, unlike the SweetAlert library, whose
		// dismissWithAnimation first plays an exit animation and dismisses only when that ends.
		dismiss();
	}
}
