/*
 * Invite screen that shows the share title, content and download URL read from ConfigUtils. init
 * puts the three values on screen and passes them to initShare. initShare sets up the Umeng share
 * helper once, with the image, text, link and the target platforms. Because of that, click only
 * has to open the share panel that is already prepared.
 */
package com.wellebex.ticket.sichuan.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.umeng.share.UmengShareUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;

/**
 * 邀请好友：分享设置里的标题、内容和下载地址
 */
@InjectLayer(R.layout.activity_share)
public class ShareActivity extends TicketBaseActivity {

	@InjectView
	TextView share_title_tv, share_content_tv, share_url_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button share_bt;

	/**
	 * Assigned only in initShare, so click depends on init having run first.
	 */
	private UmengShareUtils umengShareUtils;

	@InjectInit
	public void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_share));
		String title = ConfigUtils.getShareTitle();
		String content = ConfigUtils.getShareContent();
		String url = ConfigUtils.getShareUrl();
		share_title_tv.setText(title);
		share_content_tv.setText(content);
		share_url_tv.setText(url);
		initShare(title, content, url);
	}

	private void initShare(String title, String content, String url) {
		umengShareUtils = UmengShareUtils.getInstance();
		umengShareUtils.init(mThis);
		// Each platform gets the same title, content and URL set here; only Sina's call below
		// takes its own arguments.
		umengShareUtils.shareImage(R.drawable.ic_launcher);
		umengShareUtils.shareTitle(title);
		umengShareUtils.shareContent(content);
		umengShareUtils.shareTargetUrl(url);
		umengShareUtils.shareAppWebSite(url);
		umengShareUtils.shareQQ();
		umengShareUtils.shareQZone();
		// For Sina the text is the content and the URL joined into one string, and the URL and
		// title are passed again as separate arguments.
		umengShareUtils.shareSina(content + url, null, url, url, title);
		umengShareUtils.shareWeixin();
		umengShareUtils.shareWXCircle();
		umengShareUtils.shareSMS();
	}

	public void click(View v) {
		if (v == share_bt) {
			umengShareUtils.openShare();
		}
	}
}
