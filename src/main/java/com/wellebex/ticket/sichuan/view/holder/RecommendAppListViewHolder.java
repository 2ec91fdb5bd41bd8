/*
 * Shows one recommended app with its picture, title and description, plus a button that opens the
 * app when it is installed and leads to an app market otherwise. didDealedItemView stores the
 * context and the item's getDownloadUrl value in fields that click reads later, so click acts on
 * the row last bound into this holder.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.object.RecommendAppData;
import com.wellebex.ticket.sichuan.utils.ApplicationUtils;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

@InjectLayer(R.layout.listview_recommend_app_item)
public class RecommendAppListViewHolder implements OnAdapterListener {
	@InjectView
	ImageView recommend_app_img;
	@InjectView
	TextView recommend_app_title1_tv, recommend_app_title2_tv;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView app_download_tv;

	private String packageName;
	private Context context;
	private RecommendAppData data;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		context = adapter.context;
		data = (((RecommendAppData) adapter.getItem(position)));
		// The download URL value is used as the package name for the install check and for both
		// the launch and the market call.
		packageName = data.getDownloadUrl();
		ImagesUtils.loadImageNotFit(context, data.getPicUrl(), 0, recommend_app_img);
		recommend_app_title1_tv.setText(data.getTitle());
		recommend_app_title2_tv.setText(data.getDescribe());
		// The label reflects install state at bind time only; click checks again, so a stale label
		// still leads to the matching action.
		if (ApplicationUtils.isApplicationClientAvailable(context, packageName)) {
			app_download_tv.setText("打开");
		} else {
			app_download_tv.setText("下载");
		}
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {

		return null;
	}

	public void click(final View view) {
		// Posts a MsgEvent with EVENT_RECOMMENDAPP on the default EventBus before either launch
		// path runs.
		EventBus.getDefault().post(new MsgEvent(new String("请求loading"), EventConstant.EVENT_RECOMMENDAPP));
		if (ApplicationUtils.isApplicationClientAvailable(context, packageName)) {
			ApplicationUtils.doStartApplicationWithPackageName(context, packageName);
		} else {
			ApplicationUtils.goApplicationMarketWithPackageName(context, packageName);
		}
	}

}
