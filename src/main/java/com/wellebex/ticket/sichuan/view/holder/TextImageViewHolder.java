/*
 * Binds a row with a caption and an image from a TextImageData at the position, sizing the image
 * from the screen width. The adapter's tag must be a Context, which is used both for measuring and
 * for ImagesUtils.loadImage.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.TextImageData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;
import com.wellebex.ticket.sichuan.utils.PixUtils;

/**
 * 文字加图片
 *
 */
@InjectLayer(R.layout.item_text_image)
public class TextImageViewHolder implements OnAdapterListener {

	@InjectView
	TextView item_text_view;
	@InjectView
	ImageView item_image_view;

	@Override
	public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
		return false;
	}

	@Override
	public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String name) {
		return adapter.getItem(position);
	}

	@Override
	public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
		TextImageData result =(TextImageData) adapter.getData(position);
		Context mThis =(Context)adapter.getTag();
		// Width is half the display width from PixUtils minus two small_spacing, and height is a
		// third of it minus the same amount, both using integer division. With a 1080-pixel width
		// and 10-pixel spacing this gives 540-20=520 by 360-20=340; the doubled dimension is
		// truncated to int before subtracting.
		int width = PixUtils.getDisplayMetricsWidth(mThis)/2-(int)(mThis.getResources().getDimension(R.dimen.small_spacing)*2);
		int height = PixUtils.getDisplayMetricsWidth(mThis)/3-(int)(mThis.getResources().getDimension(R.dimen.small_spacing)*2);

		ImagesUtils.loadImage(mThis,result.getImage(),item_image_view,true,width,height);
		item_text_view.setText(result.getText());
	}
	
}
