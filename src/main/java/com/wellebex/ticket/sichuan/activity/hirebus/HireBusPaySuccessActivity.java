/*
 * Shows the paid chartered-bus order: init reads orderData from the intent and fills the amount,
 * creation time, stations, use time, head count and vehicle summary, and the check-order button
 * opens the order detail page. It relies on the "orderData" and "busType" extras that the pay page
 * puts on payment success.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.object.HireBusOrderDetailData;

/**
 * description：包车订单支付成功页
 */
@InjectLayer(R.layout.activity_hire_bus_pay_sucess)
public class HireBusPaySuccessActivity extends TicketBaseFragmentActivity {

    @InjectView
    TextView hire_bus_order_pay_success_amount_tv;

    @InjectView
    TextView order_pay_success_create_time_tv;

    @InjectView
    TextView hire_bus_pay_success_begin_station_tv;

    @InjectView
    TextView hire_bus_pay_success_end_station_tv;

    @InjectView
    TextView hire_bus_pay_success_use_time_tv;

    @InjectView
    TextView hire_bus_pay_success_num_tv;

    @InjectView
    TextView hire_bus_pay_success_bus_type_tv;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button order_pay_success_check_order_bt;

    private HireBusOrderDetailData orderData;

    @InjectInit
    private void init() {
        //设置标题
        Navigation.setBack(HireBusPaySuccessActivity.this);
        Navigation.setTitle(HireBusPaySuccessActivity.this, "支付成功");
        //获取数据
        orderData = (HireBusOrderDetailData) getIntent().getSerializableExtra("orderData");
        // Shows payAmount, not the orderAmount that the cashier page shows.
        hire_bus_order_pay_success_amount_tv.setText(DecimalFormatUtils.decimalFormat(Double.valueOf(orderData.getPayAmount())));
        order_pay_success_create_time_tv.setText(orderData.getCreateTime());
        hire_bus_pay_success_begin_station_tv.setText(orderData.getStartPlace());
        hire_bus_pay_success_end_station_tv.setText(orderData.getEndPlace());
        hire_bus_pay_success_use_time_tv.setText(orderData.getStartTime() + "-" + orderData.getEndTime());
        // Uses the same format as the cashier page: "单程" for orderType "1", otherwise "往返".
        hire_bus_pay_success_num_tv.setText(getString(R.string.hirebus_order_pay_num_of_people, orderData.getPeopleNumber(), "1".equals(orderData.getOrderType()) ? "单程" : "往返"));
        // The vehicle summary comes from the busType extra and is not rebuilt from the order
        // models.
        hire_bus_pay_success_bus_type_tv.setText(getIntent().getStringExtra("busType"));
    }

    public void click(View view) {
        if (view == order_pay_success_check_order_bt) {
            Intent intent = new Intent(HireBusPaySuccessActivity.this, HireBusOrderDetailActivity.class);
            // The detail page receives only the order number; this page is then closed so back
            // navigation does not return here.
            intent.putExtra("orderNo", orderData.getOrderNo());
            startActivity(intent);
            finish();
        }
    }


}
