/*
 * Shows the guide images in a swipeable pager with the navigation bar hidden. An enter button,
 * which closes the screen, appears only on the last page. Each page is a plain ImageView built
 * from GUIDE_IMAGES, so adding a drawable to the array adds a page.
 */
package com.wellebex.ticket.sichuan.activity.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.adapter.ViewPagerAdapter;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页：左右滑动的引导图，最后一页的按钮关闭本页（关于我们打开时 data 为 2）
 */
@InjectLayer(R.layout.activity_guide_image)
public class GuideImageActivity extends TicketBaseActivity {

	/**
	 * Array order is page order, and the last entry decides where the enter button appears.
	 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3 };

	@InjectView
	ViewPager guide_image_vp;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button guide_image_enter_bt;

	@InjectInit
	public void init() {
		Navigation.getNavigation(mThis).setVisibility(View.GONE);
		List<View> pages = new ArrayList<View>();
		for (int image : GUIDE_IMAGES) {
			ImageView page = new ImageView(mThis);
			// FIT_XY stretches each image to fill the page without keeping its aspect ratio.
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(image);
			pages.add(page);
		}
		guide_image_vp.setAdapter(new ViewPagerAdapter(pages));
		guide_image_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three images the button shows only at position 2, and it hides again when
				// the user swipes back.
				guide_image_enter_bt.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void click(View v) {
		if (v == guide_image_enter_bt) {
			finish();
		}
	}
}
