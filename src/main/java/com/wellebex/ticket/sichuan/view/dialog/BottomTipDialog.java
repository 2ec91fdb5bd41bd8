/*
 * Wraps a caller-supplied layout in a dialog whose soft keyboard stays hidden and whose window
 * uses an entry animation style. The constructor inflates the layout, sets it as content, and then
 * passes the context and the inflated view to the listener's init exactly once. Clicks delivered
 * to onClick either call the listener's confirm or dismiss the dialog.
 */
package com.wellebex.ticket.sichuan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

public class BottomTipDialog extends Dialog implements View.OnClickListener {

    //外观属性
    private View mView;
    private Context mContext;
    private TextView btnCancel;
    private TextView btnConfirm;

    //监听器
    private BottomTipDialogListener mListener;

    public BottomTipDialog(Context context, int layoutResID, BottomTipDialogListener listener) {
        super(context, R.style.bottom_tip_dialog);
        this.mContext = context;
        this.mListener = listener;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //始终隐藏软键盘
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); //进入动画
        this.mView = getLayoutInflater().inflate(layoutResID, null);
        this.setContentView(this.mView);
        this.init();
    }

    private void init() {
        // Runs after setContentView, so the listener can find and wire views inside dialogView.
        this.mListener.init(this.mContext, this.mView);
    }

    /**
     * Confirm calls the listener without dismissing. Cancel only dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v == btnConfirm) {
            mListener.confirm(this.mContext);
        } else if (v == btnCancel) {
            this.dismiss();
            return;
        }
    }

    public interface BottomTipDialogListener {
        public void init(Context mContext, View dialogView);

        public void confirm(Context mContext);
    }
}
