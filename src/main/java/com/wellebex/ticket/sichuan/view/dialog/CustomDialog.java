package com.wellebex.ticket.sichuan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.utils.PixUtils;

/**
 * The app's general dialog: a title, a text or view, and a confirm button with an optional
 * cancel button. Either button runs its listener and then closes the dialog.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;
    private TextView btnConfirm;
    private TextView btnCancel;

    public CustomDialog(Context context, String title, String content, View.OnClickListener confirmListener) {
        this(context, new CustomDialogStyle(title, content), confirmListener);
    }

    /**
     * Two buttons: confirm and cancel (the cancel text defaults to "取消").
     */
    public CustomDialog(Context context, CustomDialogStyle style, View.OnClickListener confirmListener) {
        this(context, style, confirmListener, null, true);
    }

    /**
     * With a null cancel listener the cancel button shows only when the style has a cancel text.
     */
    public CustomDialog(Context context, CustomDialogStyle style, View.OnClickListener confirmListener,
                        View.OnClickListener cancelListener) {
        this(context, style, confirmListener, cancelListener, cancelListener != null || style.getCancelText() != null);
    }

    private CustomDialog(Context context, CustomDialogStyle style, View.OnClickListener confirmListener,
                         View.OnClickListener cancelListener, boolean showCancel) {
        super(context, R.style.custom_dialog);
        this.mConfirmListener = confirmListener;
        this.mCancelListener = cancelListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);

        TextView titleTv = (TextView) findViewById(R.id.custom_dialog_title_tv);
        titleTv.setText(style.getTitle());
        titleTv.setGravity(style.getGravity());
        titleTv.setVisibility(TextUtils.isEmpty(style.getTitle()) ? View.GONE : View.VISIBLE);

        FrameLayout contentFl = (FrameLayout) findViewById(R.id.custom_dialog_content_fl);
        if (style.getContentView() != null) {
            if (style.getContentView().getParent() != null) {
                ((ViewGroup) style.getContentView().getParent()).removeView(style.getContentView());
            }
            contentFl.removeAllViews();
            contentFl.addView(style.getContentView());
        } else {
            TextView contentTv = (TextView) findViewById(R.id.custom_dialog_content_tv);
            CharSequence content = style.getContent();
            if (style.getContentType() == CustomDialogStyle.HTMLTEXT && content != null) {
                content = Html.fromHtml(content.toString());
            }
            contentTv.setText(content);
        }

        btnConfirm = (TextView) findViewById(R.id.custom_dialog_confirm_bt);
        btnCancel = (TextView) findViewById(R.id.custom_dialog_cancel_bt);
        if (style.getConfirmText() != null) {
            btnConfirm.setText(style.getConfirmText());
        }
        if (style.getCancelText() != null) {
            btnCancel.setText(style.getCancelText());
        }
        btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = PixUtils.getDisplayMetricsWidth(context) * 5 / 6;
        // FULL dialogs hold long rules text, so they take most of the screen height.
        if (style.getType() == CustomDialogStyle.FULL) {
            params.height = PixUtils.getDisplayMetricsHeight(context) * 3 / 4;
        }
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so a dismiss listener already sees what it changed.
        if (v == btnConfirm) {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
        } else if (mCancelListener != null) {
            mCancelListener.onClick(v);
        }
        dismiss();
    }
}
