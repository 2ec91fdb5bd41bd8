/*
 * Binds one ticket row. It shows the passenger, the ID number masked by CommonUtils, and the seat
 * line only when a seat exists. The QR image is first looked up in MainApplication's cache by
 * ticket id; on a miss it is drawn with zxing and cached only if drawing succeeded, so a failed
 * code is tried again on the next bind.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.utilsplus.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.BarCodeData;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

/**
 * One ticket of the scan-to-board list: passenger, masked id, seat and the ticket's QR code. The
 * code holds barcodeStr, or the ticket id when there is none; each code is drawn once and then
 * kept in MainApplication's barcode cache.
 */
@InjectLayer(R.layout.listview_order_scancode_item)
public class OrderScanCodeViewHolder implements OnAdapterListener {
	@InjectView
	TextView order_scancode_passenger_tv, order_scancode_idcode_tv, order_scancode_seat_tv;
	@InjectView
	ImageView order_scancode_code_iv;

	@Override
	public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
		return false;
	}

	@Override
	public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
		return null;
	}

	@Override
	public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
		BarCodeData data = (BarCodeData) adapter.getData(position);
		order_scancode_passenger_tv.setText(data.getPassenger());
		order_scancode_idcode_tv.setText(CommonUtils.setSecureIDNumber(data.getIdCode()));
		if (StringUtils.isStrNotEmpty(data.getTicketSeat())) {
			order_scancode_seat_tv.setVisibility(View.VISIBLE);
			// A seat such as "12" shows as "12号座"; with no seat the line is hidden.
			order_scancode_seat_tv.setText(data.getTicketSeat() + "号座");
		} else {
			order_scancode_seat_tv.setVisibility(View.GONE);
		}
		// The cache key is always the ticket id, even when the encoded text is barcodeStr.
		Bitmap code = MainApplication.getInstance().getBarcode(data.getTicketId());
		if (code == null) {
			// barcodeStr wins whenever it is non-empty; the ticket id is used only in its place.
			code = createQRCode(StringUtils.isStrNotEmpty(data.getBarcodeStr()) ? data.getBarcodeStr() : data.getTicketId());
			if (code != null) {
				MainApplication.getInstance().setBarcode(data.getTicketId(), code);
			}
		}
		// A null bitmap here clears the image, so a row without a code does not keep an earlier
		// row's code.
		order_scancode_code_iv.setImageBitmap(code);
	}

	private Bitmap createQRCode(String content) {
		// Empty content yields no bitmap, and the caller then caches nothing.
		if (StringUtils.isStrEmpty(content)) {
			return null;
		}
		try {
			// The matrix is requested at 300 by 300 pixels.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
			// One colour per pixel in row-major order; with a width of 300, pixel (x 5, y 2) goes
			// to index 2 * 300 + 5 = 605.
			int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			// The bitmap is built straight from the pixel array as fully opaque black and white.
			return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
