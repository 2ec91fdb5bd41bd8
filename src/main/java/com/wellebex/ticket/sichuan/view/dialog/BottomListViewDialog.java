/*
 * Shows a dialog anchored to the bottom-left of the screen and sized to the full screen width. Its
 * height is capped at 15/36 of the screen height once the content has been measured. The
 * constructor builds the window, binds the views and then runs init. init shows the title and the
 * confirm/cancel area only when they are supplied, and hands the ListView to
 * BottomListViewDialogListener to fill. setTip reveals an optional tip line later. Cancel
 * dismisses the dialog; confirm is passed to the click listener.
 */
package com.wellebex.ticket.sichuan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.utils.PixUtils;

/**
 * 底部ListView对话框
 * 
 */
public class BottomListViewDialog extends Dialog implements View.OnClickListener {

    //外观属性
    private Window mWindow;
    private Context mContext;
    /**
     * Kept at 0, so the x offset is 0 and the minimum width is the whole screen width.
     */
    private int outsideMenuWidth = 0; //左侧剩余空间
    private String mTitle;
    private LinearLayout listViewLayout;
    private LinearLayout titleLayout;
    private RelativeLayout controlLayout;
    private TextView tipView;

    //组件
    private TextView btnCancel;
    private TextView btnConfirm;
    private ListView listView;
    private TextView titleView;

    //监听器
    private BottomListViewDialogListener mListener;
    private BottomListViewDialogClickListener mClickListener;

    public BottomListViewDialog(Context context, String title, BottomListViewDialogListener listener, BottomListViewDialogClickListener clickListener) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        this.mTitle = title;
        this.mListener = listener;
        this.mClickListener = clickListener;
        // The window must be fetched before build, which reads and changes its attributes.
        this.mWindow = this.getWindow();
        build();
    }

    private void build() {
        //初始化
        final WindowManager.LayoutParams localLayoutParams = this.mWindow.getAttributes();
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM; //设置生成位置为左下角
        localLayoutParams.x = this.outsideMenuWidth;
        localLayoutParams.y = 0;

        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_bottom_listview, null);

        //为左侧留出空间
        int screenWidth = PixUtils.getDefaultDisplayMetricsWidth(this.mContext);
        dialogView.setMinimumWidth(screenWidth - this.outsideMenuWidth);
        // Pushes the gravity and offset into the window before the content view is set.
        this.onWindowAttributesChanged(localLayoutParams);
        this.mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //设置点击外部/焦点取消/退出钮响应
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        //设置视图
        this.setContentView(dialogView);
        // Clearing the decor padding lets the content reach the screen edges.
        this.mWindow.getDecorView().setPadding(0, 0, 0, 0);

        //自定义高度
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置为全屏
        // For example, on a 1920px-tall screen the cap is 1920*15/36 = 800px.
        final int maxDialogHeight = PixUtils.getDisplayMetricsHeight(this.mContext) * 15 / 36; //默认的最大高度
        // Runs after layout with the measured height. Content taller than the cap gets the fixed
        // cap; anything shorter wraps. The MATCH_PARENT width set above is applied by the same
        // setAttributes call.
        PixUtils.doViewHeight(dialogView, new PixUtils.GlobalLayoutListener() {
            @Override
            public void doMeasuredSize(int height) {
                if (height > maxDialogHeight) {
                    localLayoutParams.height = maxDialogHeight;
                } else {
                    localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                mWindow.setAttributes(localLayoutParams);
            }
        });

        //组件与监听

        this.btnCancel = (TextView) this.findViewById(R.id.dialog_bottom_cancel);
        this.btnConfirm = (TextView) this.findViewById(R.id.dialog_bottom_confirm);
        this.btnCancel.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);

        this.listView = (ListView) this.findViewById(R.id.dialog_bottom_listview);
        this.titleView = (TextView) this.findViewById(R.id.dialog_bottom_title);
        this.controlLayout = (RelativeLayout) this.findViewById(R.id.dialog_bottom_control_layout);
        this.titleLayout = (LinearLayout) this.findViewById(R.id.dialog_bottom_title_layout);
        this.tipView = (TextView)this.findViewById(R.id.dialog_bottom_tip_tv);

        this.init();
    }

    private void init() {
        // A null or empty title hides the whole title area.
        if (StringUtils.isStrNotEmpty(this.mTitle)) {
            this.titleLayout.setVisibility(View.VISIBLE);
            this.titleView.setText(mTitle);
        } else {
            this.titleLayout.setVisibility(View.GONE);
        }

        // The confirm/cancel control area is visible only when a click listener was supplied.
        if (this.mClickListener != null){
            this.controlLayout.setVisibility(View.VISIBLE);
        }else{
            this.controlLayout.setVisibility(View.GONE);
        }

        // mListener must be non-null. It is called once, during construction and after every view
        // is bound, so it can set up listView directly.
        this.mListener.init(mContext, listView);
    }

    /**
     * Null or empty text leaves the tip as it was, hidden or showing its earlier text. A String
     * argument selects this overload.
     */
    public void setTip(String tipString){
        if (!TextUtils.isEmpty(tipString)){
            this.tipView.setText(tipString);
            this.tipView.setVisibility(View.VISIBLE);
        }
    }

    public void setTip(CharSequence tipString){
        if (!TextUtils.isEmpty(tipString)){
            this.tipView.setText(tipString);
            this.tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirm does not dismiss the dialog, so closing it after confirm is up to the listener.
     */
    @Override
    public void onClick(View v) {
        if (v == this.btnCancel) {
            this.dismiss();
        } else if (v == this.btnConfirm) {
            this.mClickListener.confirm();
        }
    }

    //监听接口
    public interface BottomListViewDialogListener {
        public void init(Context mContext, ListView listView);
    }

    public interface BottomListViewDialogClickListener {
        public void confirm();
    }
}
