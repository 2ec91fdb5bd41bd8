/*
 * Shows a transparent-background dialog at the bottom of the screen with full width and a fixed
 * height of 15/34 of the screen height. Callers put their own view into a frame between the cancel
 * and confirm buttons. The constructors run init, which sets up the window, binds the views and
 * registers the button clicks. setMainContentView and setOnBtClickListener return this, so they
 * can be chained. Cancel notifies the listener and then dismisses; confirm only notifies.
 */
package com.wellebex.ticket.sichuan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.utils.PixUtils;

public class BottomViewDialog extends Dialog implements View.OnClickListener {

    //外观属性
    private Window mWindow;
    private Context mContext;
    private int outsideMenuWidth = 0;

    //组件
    private FrameLayout mainContentView;
    private TextView btnCancel;
    private TextView btnConfirm;

    //监听器
    private OnBtClickListener mClickListener;

    /**
     * Uses the default dialog theme and sets no listener. Call setOnBtClickListener before the
     * buttons are used, since onClick calls the listener directly.
     */
    public BottomViewDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    public BottomViewDialog(Context context, OnBtClickListener onBtClickListener) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        this.mClickListener = onBtClickListener;
        this.init();
    }

    private void init() {
        //初始化
        this.mWindow = this.getWindow();
        // A transparent window background lets the inflated layout's own background show.
        this.mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams localLayoutParams = this.mWindow.getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM; //设置生成位置为底部
        localLayoutParams.x = this.outsideMenuWidth;
        localLayoutParams.y = 0;

        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.dialog_bottom_view, null);
        // requestWindowFeature must come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置视图
        this.setContentView(dialogView);
        //为左侧留出空间
        int screenWidth = PixUtils.getDefaultDisplayMetricsWidth(this.mContext);
        dialogView.setMinimumWidth(screenWidth - this.outsideMenuWidth);
        this.onWindowAttributesChanged(localLayoutParams);
        this.mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //设置可取消
        this.setCancelable(true);
        //外部点击可取消dialog
        this.setCanceledOnTouchOutside(true);
        this.mWindow.getDecorView().setPadding(0, 0, 0, 0);
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置为全屏
        // The height is fixed whatever the content. For example, a 1920px-tall screen gives
        // 1920*15/34 = 847px after integer division.
        localLayoutParams.height = PixUtils.getDisplayMetricsHeight(this.mContext) * 15 / 34; //此处可以设置dialog高度
        this.mWindow.setAttributes(localLayoutParams);

        // Lookups come after setContentView, so the views exist in the window.
        this.btnCancel = (TextView) this.findViewById(R.id.dialog_bottom_cancel);
        this.btnConfirm = (TextView) this.findViewById(R.id.dialog_bottom_confirm);
        this.mainContentView = (FrameLayout) this.findViewById(R.id.dialog_bottom_content_view_fl);

        this.btnCancel.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);
    }

    public BottomViewDialog setMainContentView(View v) {
        // Clearing the frame first means each call replaces the content instead of stacking views.
        this.mainContentView.removeAllViews();
        this.mainContentView.addView(v);
        return this;
    }

    public BottomViewDialog setOnBtClickListener(OnBtClickListener onBtClickListener) {
        this.mClickListener = onBtClickListener;
        return this;
    }

    /**
     * Cancel reports to the listener before dismissing.
     */
    @Override
    public void onClick(View v) {
        if (v == this.btnCancel) {
            this.mClickListener.cancel(this);
            this.dismiss();
        } else if (v == this.btnConfirm) {
            this.mClickListener.confirm(this);
        }
    }

    //监听接口
    public interface OnBtClickListener {
        public void cancel(Dialog dialog);

        public void confirm(Dialog dialog);
    }
}
