/*
 * Order form for a scenic-spot ticket. init stores the product id, shows today's date and quantity
 * 1, prefills the contact from the logged-in user, and asks for the product detail under
 * REQUEST_PRODUCT. When that result arrives, success stores mProduct, shows its name and price,
 * and re-checks the quantity against its limit. The date is chosen in CalendarActivity and comes
 * back through onActivityResult. Submit opens sign-in when no one is logged in; otherwise it
 * checks the contact and posts the order under REQUEST_CREATE, whose success opens
 * TourOrderPayActivity and closes this screen. All network results share one success handler and
 * are told apart by key.
 */
package com.wellebex.ticket.sichuan.activity.tour;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.CalendarActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CalendarData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.TourOrderDetailData;
import com.wellebex.ticket.sichuan.object.TourProductData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.view.numberchooser.NumberSetter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点门票下单：游玩日期、数量、联系人，提交后进入支付
 */
@InjectLayer(R.layout.activity_tour_order_create)
public class TourOrderCreateActivity extends TicketBaseActivity {

	@InjectView
	TextView tour_order_create_name_tv;
	@InjectView
	TextView tour_order_create_price_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	TextView tour_order_create_date_tv;
	@InjectView
	NumberSetter tour_order_create_number_ns;
	@InjectView
	EditText tour_order_create_contact_name_et;
	@InjectView
	EditText tour_order_create_contact_phone_et;
	@InjectView
	TextView tour_order_create_amount_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button tour_order_create_submit_bt;

	/**
	 * REQUEST_PRODUCT and REQUEST_CREATE are response keys checked in success; REQUEST_DATE is the
	 * request code for the calendar.
	 */
	private static final int REQUEST_PRODUCT = 1;
	private static final int REQUEST_CREATE = 2;
	private static final int REQUEST_DATE = 3;

	/**
	 * Comes from the "data" param and is reused in both requests and in the pay screen extras.
	 */
	private String productId;
	/**
	 * Null until the product detail arrives; while null, submit does nothing and the quantity is
	 * capped at 1.
	 */
	private TourProductData mProduct;
	/**
	 * Starts as the current date; the text view shows it as yyyy-MM-dd.
	 */
	private Date tourDate = new Date();
	private int quantity = 1;

	@InjectInit
	private void init(@InjectParam("data") String productId) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_order_fill_in));
		this.productId = productId;
		// The displayed text, not tourDate itself, is what gets sent as "tourDate" and passed to
		// the pay screen.
		tour_order_create_date_tv.setText(CalendarUtils.dateToStr(tourDate, "yyyy-MM-dd"));
		tour_order_create_number_ns.setCurrentNum(quantity);
		tour_order_create_number_ns.setMyOnClickListener(new NumberSetter.MyOnClickListener() {
			@Override
			public void onReduceClick() {
				// Both buttons go through setQuantity, so the limits are kept in one place.
				setQuantity(quantity - 1);
			}

			@Override
			public void onAddClick() {
				setQuantity(quantity + 1);
			}
		});
		UserData user = MainApplication.getInstance().getUserData();
		if (user != null) {
			tour_order_create_contact_name_et.setText(user.getUserName());
			tour_order_create_contact_phone_et.setText(user.getMobilePhone());
		}

		JSONObject content = new JSONObject();
		try {
			content.put("productId", productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The product detail must load before ordering is possible, because submit needs mProduct.
		RequestConfig config = new RequestConfig(mThis, 5, "/tourOrder/productDetail.htm", wrap(content));
		config.setBeanClass(TourProductData.class);
		config.setHttpConstant(REQUEST_PRODUCT);
		RequestEntity.sendRequest(config);
	}

	private JSONObject wrap(JSONObject content) {
		JSONObject json = new JSONObject();
		try {
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 数量在1到每单限购之间
	 */
	private void setQuantity(int num) {
		// Before the product loads, max is 1. A limit of 0 still gives 1: num 1 with max 0 gives
		// min(1,0)=0 and max(1,0)=1. With max 5, num 6 shows "每单限购5张" and keeps 5.
		int max = mProduct == null ? 1 : mProduct.getTicketMaxCount();
		if (num > max) {
			AppMessageUtils.showInfo(mThis, "每单限购" + max + "张");
		}
		quantity = Math.max(1, Math.min(num, max));
		tour_order_create_number_ns.setCurrentNum(quantity);
		if (mProduct != null) {
			// The amount is price times quantity, using the decimal helpers: price "25.5" with
			// quantity 3 gives 76.5 before formatting.
			tour_order_create_amount_tv.setText("￥" + DecimalFormatUtils.decimalFormat(DecimalFormatUtils.decimalDoubleMultiply(mProduct.getPrice(), String.valueOf(quantity))));
		}
	}

	public void click(View v) {
		if (v == tour_order_create_date_tv) {
			// The current date goes to the calendar so it can open on that day.
			openActivityForResult(REQUEST_DATE, CalendarActivity.class, new CalendarData(tourDate));
		} else if (v == tour_order_create_submit_bt && MainApplication.getInstance().getUserData() == null) {
			openActivity(UserSignActivity.class, true);
		} else if (v == tour_order_create_submit_bt && mProduct != null) {
			String name = tour_order_create_contact_name_et.getText().toString().trim();
			String phone = tour_order_create_contact_phone_et.getText().toString().trim();
			if (name.isEmpty()) {
				AppMessageUtils.showAlert(mThis, "联系人姓名必填。");
			} else if (phone.length() != 11) {
				AppMessageUtils.showAlert(mThis, "联系人手机号位数有误，请检查。");
			} else {
				JSONObject content = new JSONObject();
				try {
					// The branch above ensures a logged-in user here, so getUserData is not null.
					content.put("userId", MainApplication.getInstance().getUserData().getUserId());
					content.put("productId", productId);
					content.put("tourDate", tour_order_create_date_tv.getText().toString());
					content.put("quantity", quantity);
					content.put("contactName", name);
					content.put("contactPhone", phone);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				RequestConfig config = new RequestConfig(mThis, 5, "/tourOrder/createOrder.htm", wrap(content));
				config.setBeanClass(TourOrderDetailData.class);
				config.setHttpConstant(REQUEST_CREATE);
				RequestEntity.sendRequest(config);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CalendarActivity 返回所选日期 "date"
		if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && data != null) {
			// The date changes only on RESULT_OK with data; cancelling the calendar keeps the
			// previous date.
			tourDate = (Date) data.getSerializableExtra("date");
			tour_order_create_date_tv.setText(CalendarUtils.dateToStr(tourDate, "yyyy-MM-dd"));
		}
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity == null) {
			AppMessageUtils.showAlert(mThis, getString(R.string.service_error));
		} else if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		} else if (entity.getConfig().getKey() == REQUEST_PRODUCT) {
			mProduct = (TourProductData) entity.getObject();
			tour_order_create_name_tv.setText(mProduct.getProductName());
			tour_order_create_price_tv.setText("￥" + mProduct.getPrice());
			// Running the clamp again applies the loaded limit and fills in the amount; a quantity
			// above the limit is lowered and a message is shown.
			setQuantity(quantity);
		} else if (entity.getConfig().getKey() == REQUEST_CREATE) {
			TourOrderDetailData order = (TourOrderDetailData) entity.getObject();
			// 与订单列表去支付相同的参数
			Intent i = new Intent(mThis, TourOrderPayActivity.class);
			i.putExtra("productId", productId);
			i.putExtra("productName", mProduct.getProductName());
			i.putExtra("tourOrderNo", order.getTourOrderNo());
			i.putExtra("price", mProduct.getPrice());
			i.putExtra("tourDate", tour_order_create_date_tv.getText().toString());
			i.putExtra("quantity", quantity);
			// createTime is the device's clock when the response arrives, not a value from the
			// server.
			i.putExtra("createTime", CalendarUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
			i.putExtra("timeRemain", order.getPayRemainTime());
			startActivity(i);
			// Finishing removes the form, so going back from the pay screen does not return to it.
			finish();
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
}
