/*
 * Drives the bus order detail screen end to end with the server rule. Orders are booked and paid
 * through Steps, and the detail is reached either from the order list or from a bare bill number.
 * The tests check what each order state shows and which screens its buttons start. Every test
 * signs in first. open builds the detail from the intent the list started, and confirm taps the
 * confirm button of the newest dialog, so it must follow the click that opened that dialog. The
 * refund test keeps the ActivityController to stop and restart the detail later, and the boarding
 * code test decodes each QR image with ZXing.
 */
package com.wellebex.ticket.sichuan.activity.order;

import static com.wellebex.ticket.sichuan.Steps.book;
import static com.wellebex.ticket.sichuan.Steps.pay;
import static com.wellebex.ticket.sichuan.Steps.tab;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static com.wellebex.ticket.sichuan.Steps.waitForText;
import static com.wellebex.ticket.sichuan.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.refunds.RefundsActivity;
import com.wellebex.ticket.sichuan.activity.station.StationMapActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.OrderDetailData;

/** A bus order's detail, opened from its row in my orders: pay, cancel, refund, boarding codes. */
@RunWith(RobolectricTestRunner.class)
public class BusOrderDetailActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	@Before
	public void signIn() throws Exception {
		Steps.signIn(null);
	}

	/** the order's row in that tab of the bus order list, tapped */
	private static ActivityController<BusOrderDetailActivity> open(int tab) throws Exception {
		OrderListActivity list = Steps.orders(693);
		// tab returns the ListView of the given tab; the tests pass 1 to find an unpaid order and
		// 2 to find a paid one.
		ListView rows = tab(list, tab, 1);
		// Clicking the first row with its view and position starts the detail, and the started
		// intent is then built into the activity.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(BusOrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	private static void confirm() {
		// Taps the confirm button of the newest dialog, so it must come right after the action
		// that opened that dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
	}

	@Test
	public void unpaidOrderCountsDownToPayAndCancels() throws Exception {
		// book returns the new bill number, which is later compared with the detail's text and
		// with the pay intent's billNo extra.
		String no = book(693, 1);
		BusOrderDetailActivity detail = open(1).get();
		waitForText(detail, R.id.navigation_title_tv, "待支付");
		assertEquals("订 单 号   " + no, text(detail, R.id.order_detail_bill_no_tv));
		assertEquals("成都北门汽车站", text(detail, R.id.ticket_info_start_station_tv));
		assertEquals("￥50", text(detail, R.id.order_detail_total_price_tv));
		// Just after booking the alert reads 29 minutes and some seconds; the pattern leaves the
		// seconds open because they keep counting down.
		assertTrue(text(detail, R.id.item_time_count_time_alert_tv).matches("请在29分\\d\\d秒内完成支付"));

		detail.findViewById(R.id.order_detail_pay_bt).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(no, pay.getStringExtra("billNo"));
		// The time handed to the cashier is in milliseconds and is still above 29 × 60000 =
		// 1,740,000.
		assertTrue(pay.getLongExtra("timeRemain", 0) > 29 * 60000);

		detail.findViewById(R.id.order_detail_cancel_bt).performClick();
		// Cancelling asks for confirmation first; the title changes to 已取消 only after confirm.
		confirm();
		waitForText(detail, R.id.navigation_title_tv, "已取消");
		// A cancelled order offers neither pay nor cancel and hides its countdown row.
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_pay_bt).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_cancel_bt).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.item_time_count_root_rl).getVisibility());
	}

	@Test
	public void paidOrderShowsItsTicketsAndIsRefunded() throws Exception {
		// pay takes the bill number that book returns, so the order is already paid when the
		// detail opens from the paid tab.
		pay(693, book(693, 1));
		// The controller is kept, not just the activity, for the stop and restart at the end.
		ActivityController<BusOrderDetailActivity> controller = open(2);
		BusOrderDetailActivity detail = controller.get();
		waitForText(detail, R.id.navigation_title_tv, "已支付");
		// Bill number and ticket password are checked only by shape, eight and six digits, because
		// the test does not know their values.
		assertTrue(text(detail, R.id.ticket_detail_bill_no_tv).matches("\\d{8}"));
		assertTrue(text(detail, R.id.ticket_detail_ticket_password_tv).matches("\\d{6}"));
		// The holder's mobile is masked, keeping the first three and last four digits.
		assertEquals("138****0001", text(detail, R.id.order_detail_ticketor_mobile_tv));
		// the price breakdown: one passenger row and a line; a tap folds it
		ViewGroup prices = (ViewGroup) detail.findViewById(R.id.order_detail_price_ll);
		assertEquals(2, prices.getChildCount());
		assertEquals("张三", text(prices.getChildAt(0), R.id.item_order_detail_name_tv));
		detail.findViewById(R.id.order_detail_total_price_rl).performClick();
		// Tapping the total row folds the breakdown by hiding its whole container.
		assertEquals(View.GONE, prices.getVisibility());
		// the refund rules, the station map
		detail.findViewById(R.id.order_detail_can_cancel_ticket_tv).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		// The rules dialog is matched by its title string resource rather than by fixed text.
		assertEquals(detail.getString(R.string.ticket_role_title), text(rules, R.id.custom_dialog_title_tv));
		// It is dismissed so that the next latest dialog read below is a new one.
		rules.dismiss();
		detail.findViewById(R.id.order_detail_station_address_ib).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(StationMapActivity.class.getName(), map.getComponent().getClassName());
		// The station's coordinates travel as float extras, and any latitude above 30 passes.
		assertTrue(map.getFloatExtra("latitude", 0) > 30);

		detail.findViewById(R.id.order_detail_refund_bt).performClick();
		// The refund screen shows its rules dialog as soon as it opens, before any fee appears.
		RefundsActivity refunds = Steps.open(RefundsActivity.class, shadowOf(detail).getNextStartedActivity());
		// the rules, one a line
		assertEquals(2, text(ShadowDialog.getLatestDialog(), R.id.custom_dialog_content_tv).split("\n").length);
		confirm();
		// 49 ticket + 1 service fee paid: 10% of the ticket is charged, the service fee kept
		waitForText(refunds, R.id.refunds_cancelFeeSum, "￥44.1");
		// 4.9 is 10% of the 49 fare, and 44.1 = 49 − 4.9. The ￥1 service fee is shown on its own
		// line and is not part of the refund.
		assertEquals("￥4.9", text(refunds, R.id.refunds_cancelChargeSum));
		assertEquals("￥1", text(refunds, R.id.bus_ticket_refund_service_amount_tv));
		refunds.findViewById(R.id.btn_refunds_confirm).performClick();
		// The refund itself needs a second confirmation, after which a SweetAlertDialog reports
		// the outcome once the server replies.
		confirm();
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		// withText finds the dialog's button labelled 确定; tapping it starts the detail again.
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
		Intent back = shadowOf(refunds).getNextStartedActivity();
		assertEquals(BusOrderDetailActivity.class.getName(), back.getComponent().getClassName());
		// The flags equal FLAG_ACTIVITY_CLEAR_TOP exactly, so no other flag is set on the way
		// back.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

		// the detail, brought back to the top, reloads
		controller.stop().restart();
		// 已退票 can only appear after the restarted detail loads the order again.
		waitForText(detail, R.id.navigation_title_tv, "已退票");
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_refund_bt).getVisibility());
		detail.findViewById(R.id.order_detail_refunds_detail_btn).performClick();
		// The refund detail dialog repeats the 44.1 the refund screen showed.
		assertEquals("￥44.1", text(ShadowDialog.getLatestDialog(), R.id.refunds_amount));
	}

	/**
	 * Copies the ImageView's bitmap into ARGB pixels for ZXing: the hybrid binarizer turns them
	 * black and white, and QRCodeReader returns the encoded text. The drawable must be a
	 * BitmapDrawable or the cast fails, and the reader throws when it finds no code, which fails
	 * the test.
	 */
	private static String decode(ImageView code) throws Exception {
		Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void boardingCodesShowEachTicketsCode() throws Exception {
		// Two tickets on one bill, so two boarding codes are expected.
		String no = book(693, 2);
		pay(693, no);
		// opened as the pay result screen's "查看订单" opens it: the bill number only
		BusOrderListData bill = new BusOrderListData();
		// Only the bill number is set; the detail has to load everything else itself, as the 已支付
		// wait shows.
		bill.setBillNo(no);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusOrderDetailActivity.class).putExtra("orderData", bill);
		BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, intent).setup().get();
		waitForText(detail, R.id.navigation_title_tv, "已支付");
		// the bill as the detail reads it is written out whole, its tickets too
		OrderDetailData read = (OrderDetailData) Steps.ask("/order/billById.htm", new JSONObject().put("billNo", no)
				.put("userId", MainApplication.getInstance().getUserData().getUserId()), OrderDetailData.class, null).getObject();
		assertEquals(2, read.getTicketLists().size());
		// writeObject throws if the bill or anything it holds, its tickets included, is not
		// serializable; the bytes themselves are discarded.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(read);
		detail.findViewById(R.id.ticket_detail_barcode_tv).performClick();
		// The code screen is started by the detail, and Steps.open builds it from that intent.
		OrderScanCodeActivity codes = Steps.open(OrderScanCodeActivity.class, shadowOf(detail).getNextStartedActivity());
		ListView rows = (ListView) codes.findViewById(R.id.order_scancode_listview);
		assertEquals(2, rows.getAdapter().getCount());
		String[] names = {"张三", "李四1"};
		for (int i = 0; i < 2; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(names[i], text(row, R.id.order_scancode_passenger_tv));
			// Seats are numbered from 1 in passenger order, so row i shows seat i + 1.
			assertEquals((i + 1) + "号座", text(row, R.id.order_scancode_seat_tv));
			// Each code encodes the bill number, a dash and the ticket's 1-based number, so the
			// second row holds the bill number followed by -2.
			assertEquals(no + "-" + (i + 1), decode((ImageView) row.findViewById(R.id.order_scancode_code_iv)));
		}
		// the title bar's "扫码须知"
		((ViewGroup) codes.findViewById(R.id.navigation_other_ll)).getChildAt(0).performClick();
		assertEquals(codes.getString(R.string.order_scancode_title), text(ShadowDialog.getLatestDialog(), R.id.custom_dialog_title_tv));
	}
}
