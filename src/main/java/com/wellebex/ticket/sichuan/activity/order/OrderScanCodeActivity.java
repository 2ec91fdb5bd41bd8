/*
 * Lists an order's boarding barcodes for scanning when getting on the bus. init takes the barcode
 * list, bill number and order type from the intent and binds the list to a LazyAdapter that uses
 * OrderScanCodeViewHolder. It tags the adapter with the bill number and order type for use
 * alongside the rows. A title-bar button opens a full-screen dialog with the scanning rules.
 */
package com.wellebex.ticket.sichuan.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.enums.OrderEnums;
import com.wellebex.ticket.sichuan.object.BarCodeData;
import com.wellebex.ticket.sichuan.object.BarCodeTypeData;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.holder.OrderScanCodeViewHolder;

import java.util.ArrayList;

@InjectLayer(R.layout.activity_order_scancode)
public class OrderScanCodeActivity extends TicketBaseActivity {

    @InjectView
    LinearLayout order_scancode_list_no_data;
    @InjectView
    ListView order_scancode_listview;
    @InjectView
    RelativeLayout order_scancode_listview_layout;
    /**
     * Holds the adapter that binds each barcode entry to a row built by OrderScanCodeViewHolder.
     */
    private LazyAdapter<?, ?> adapter;
    /**
     * Held in a field so the dialog's confirm listener can dismiss it.
     */
    private CustomDialog dialog;

    @InjectInit
    public void init(@InjectParam("data") ArrayList<BarCodeData> ticketList,
                     @InjectParam("billNo") String billNo,
                     @InjectParam("orderType") OrderEnums orderEnums) {
        //Navigation title
        Navigation.setTitle(mThis, "扫码上车");
        //Navigation title right
        Navigation.registerOther(mThis, "扫码须知", titleRightClickListener);
        //Navigation back
        Navigation.setBack(mThis, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty list reveals the no-data view, but the adapter is still built, with no rows.
        if (ticketList.size() == 0) {
            order_scancode_list_no_data.setVisibility(View.VISIBLE);
        }
        adapter = LazyAdapter.createAdapter(order_scancode_listview, ticketList, OrderScanCodeViewHolder.class);
        BarCodeTypeData barCodeTypeData = new BarCodeTypeData(billNo, orderEnums);
        // The tag carries the bill number and order type together with the adapter.
        adapter.setTag(barCodeTypeData);
        order_scancode_listview.setAdapter(adapter);

    }

    //Navigation 右边按钮事件 弹出扫码须知弹窗
    private View.OnClickListener titleRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogStyle dialogStyle =
                    new CustomDialogStyle(v.getContext().getResources().getString(R.string.order_scancode_title)
                            , v.getContext().getResources().getString(R.string.order_scancode_role));
            dialogStyle.setConfirmText(v.getContext().getResources().getString(R.string.order_scancode_confirm));
            // Shown as a full-style dialog whose rule text is HTML.
            dialogStyle.setType(CustomDialogStyle.FULL);
            dialogStyle.setContentType(CustomDialogStyle.HTMLTEXT);
            dialog = new CustomDialog(v.getContext(), dialogStyle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, null);
            dialog.show();
        }
    };
}
