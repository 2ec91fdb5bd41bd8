/*
 * Drives the red-packet selector row of an Activity. On construction it finds the row and its
 * label, picks a starting coupon and, when selection is allowed, opens a bottom list dialog on
 * click. The coupon list passed in is changed in place. The first entry whose isUse is "1" is
 * marked selected, and a "不使用红包" entry built with -1L is appended. The chosen coupon is kept in
 * currentCouponData and reported to OnCouponSelectListener, both for the initial pick and for each
 * dialog choice.
 */
package com.wellebex.ticket.sichuan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.holder.CouponSelectViewHolder;

import java.util.List;

/**
 * 功能：优惠卷
 */
public class CouponSelectWrapperUtil {
    /**
     * Receives the chosen coupon and its index in the list, which includes the appended "不使用红包"
     * entry.
     */
    public interface OnCouponSelectListener {
        void onSelect(CouponData couponData, int position);
    }

    public Activity mContext;
    private List<CouponData> mCouponDataList;
    private RelativeLayout rootRl;
    /**
     * False makes the row read-only: no dialog opens, and the label shows the first coupon's
     * saving.
     */
    private boolean canCouponSelect = true;
    private OnCouponSelectListener mOnCouponSelectListener;
    private BottomListViewDialog couponDialog;
    private TextView infoTv;
    /**
     * Starts as the preselected coupon or the appended "不使用红包" entry. Stays null when selection is
     * off or the list is empty.
     */
    private CouponData currentCouponData;


    /**
     * Defaults canCouponSelect to true.
     */
    public CouponSelectWrapperUtil(Activity context, List<CouponData> couponDataList, OnCouponSelectListener onCouponSelectListener) {
        this(context,couponDataList,true,onCouponSelectListener);
    }

    public CouponSelectWrapperUtil(Activity context, List<CouponData> couponDatas,boolean canCouponSelect, OnCouponSelectListener onCouponSelectListener) {
        mContext = context;
        mCouponDataList = couponDatas;
        this.canCouponSelect = canCouponSelect;
        mOnCouponSelectListener = onCouponSelectListener;
        init();
    }

    /**
     * The Activity's layout must already contain module_coupon_select_rl and
     * module_coupon_info_tv, since both are used right after lookup.
     */
    private void init() {
        rootRl = ((RelativeLayout) mContext.findViewById(R.id.module_coupon_select_rl));
        infoTv = ((TextView) mContext.findViewById(R.id.module_coupon_info_tv));
        if(canCouponSelect){
            if (mCouponDataList == null || mCouponDataList.isEmpty()) {
                infoTv.setText("暂无可用的红包");
                rootRl.setEnabled(false);
            }else{

                rootRl.setEnabled(true);
                // Only the first coupon with isUse "1" is preselected. For example, isUse values
                // "0","1","1" give position 1.
                int couponPosition = -1;//优惠券默认选中的孤标  如果是-1的话，默认显示 暂不使用红包，并将其选中
                for(int i = 0 ;i < mCouponDataList.size() ;i ++){
                    if("1".equals(mCouponDataList.get(i).getIsUse())){
                        couponPosition = i;
                        break;
                    }
                }
                // isUse is set to "1" so this entry counts as a usable choice in the dialog.
                CouponData couponData = new CouponData(-1L, "不使用红包", "", "0", "1");
                couponData.setIsUse("1");
                if (couponPosition == -1) {
                    infoTv.setText("暂不使用红包");
                    currentCouponData = couponData;
                    couponData.setIsSelected(true);
                } else {
                    // The listener fires during construction, before the constructor returns. When
                    // nothing is preselected, it is not called at all.
                    mCouponDataList.get(couponPosition).setIsSelected(true);
                    currentCouponData = mCouponDataList.get(couponPosition);
                    infoTv.setText("省" + currentCouponData.getActCouponDetail().getCouponAmount() + "元");
                    if(mOnCouponSelectListener != null){
                        mOnCouponSelectListener.onSelect(currentCouponData ,couponPosition);
                    }
                }
                // Appended after the index search, so couponPosition still points at the original
                // item. The caller's list grows by one on each such construction.
                mCouponDataList.add(couponData);
                rootRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCouponDialog();
                    }
                });
            }
        }else{
            // Read-only mode sets no click listener and leaves the list unchanged. With an empty
            // or null list, the label keeps its layout text.
            rootRl.setEnabled(false);
            if(mCouponDataList != null && !mCouponDataList.isEmpty()){
                infoTv.setText("省"+mCouponDataList.get(0).getActCouponDetail().getCouponAmount()+"元");
            }
        }

    }

    /**
     * A new dialog is built on every click and kept in couponDialog so the selection callback can
     * dismiss it.
     */
    private void showCouponDialog() {
        couponDialog = new BottomListViewDialog(mContext, "选择红包", new BottomListViewDialog.BottomListViewDialogListener() {
            @Override
            public void init(Context context, ListView lv) {
                lv.setSelector(new ColorDrawable(Color.TRANSPARENT));//取消lv的点击颜色
                // Single selection over the same list whose isSelected flags init set.
                new ListSelectWrapperUtil(lv, mCouponDataList, CouponSelectViewHolder.class, ListSelectWrapperUtil.SelectedMode.SINGLE).setCanCancelable(false)
                        .setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {
                            @Override
                            public void onSelected(SelectedBaseData data, int position) {
                                // The listener is told before the label changes.
                                currentCouponData = (CouponData) data;
                                if(mOnCouponSelectListener!= null){
                                    mOnCouponSelectListener.onSelect((CouponData) data,position);
                                }
                                // A null entry or the -1L entry shows 暂不使用红包. A real coupon
                                // changes the label only when its isUse is "1".
                                if (currentCouponData != null && currentCouponData.getUserCouponId() != -1L) {
                                    if("1".equals(currentCouponData.getIsUse())){
                                        infoTv.setText("省" + currentCouponData.getActCouponDetail().getCouponAmount() + "元");
                                    }
                                } else {
                                    infoTv.setText("暂不使用红包");
                                }
                                couponDialog.dismiss();
                            }
                        })
                        .wrapper();
            }
        },null);
        couponDialog.show();
    }

    /**
     * May return the "不使用红包" entry with id -1L rather than null, so callers must tell it apart
     * from a real coupon.
     */
    public CouponData getCurrentCouponData() {
        return currentCouponData;
    }
}
