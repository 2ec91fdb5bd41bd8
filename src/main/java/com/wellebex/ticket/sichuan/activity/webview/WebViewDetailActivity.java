/*
 * Shows the web page named by the RescData passed in as "data", with a title bar, an optional
 * share button, a loading animation and an error panel that retries when tapped. init wires
 * navigation, WebView settings, the first load, the "appPlatform" script bridge, share content, an
 * analytics event and EventBus registration, which onDestroy undoes. showView keeps one of the
 * page, progress and error panels visible, and the loadFailed flag shared by requestWeb and
 * DirectWebViewClient keeps the error panel up after a failed load. Links to other hosts go to an
 * external viewer, and back steps through page history before finishing.
 */
package com.wellebex.ticket.sichuan.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.StringUtils;
import com.android.umeng.share.UmengShareUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.javascript.WebViewJavaScriptInterface;
import com.wellebex.ticket.sichuan.object.RescData;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@InjectLayer(R.layout.activity_webview_detail)
public class WebViewDetailActivity extends TicketBaseActivity {

	@InjectView
	WebView webview;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	LinearLayout progressError;
	@InjectView
	TextView progressErrorHint;
	/**
	 * Set once from data in init; its host decides which clicked links stay inside this view.
	 */
	private String webUrl = "";
	/** 本次加载出错，页面加载完时仍显示出错提示 */
	private boolean loadFailed;

	@InjectView
	LinearLayout progress_container;
	@InjectView
	TextView progressText;
	@InjectView
	ImageView progressImg;
	/**
	 * Both animations are the backgrounds of the progress views; they are null when a view has no
	 * background, which is why every start and stop is guarded.
	 */
	private AnimationDrawable animationDrawable;
	private AnimationDrawable animationText;
	private RescData data;
	/**
	 * Created in initShare; the share button listener reads it only when clicked, after init has
	 * finished.
	 */
	private UmengShareUtils umengShareUtils;

	@InjectInit
	public void init(@InjectParam("data") RescData data) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, data.getTitle());
		this.data = data;
		if (data.isShare()) {
			Navigation.registerOther(mThis, "分享", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					umengShareUtils.openShare();
				}
			});
		}
		animationDrawable = (AnimationDrawable) progressImg.getBackground();
		animationText = (AnimationDrawable) progressText.getBackground();
		webUrl = data.getUrl();
		initSetting();
		requestWeb();

		if (animationDrawable != null)
			animationDrawable.start();
		if (animationText != null)
			animationText.start();
		// The progress panel stays visible until onPageFinished or onReceivedError swaps it out.
		showView(progress_container);

		initShare(data);

		// A bridge object only appears to page scripts from the next load on, so the page is
		// reloaded after it is added.
		webview.addJavascriptInterface(
				WebViewJavaScriptInterface.getInstance(mThis), "appPlatform");
		webview.reload();
		HashMap<String, String> map = data.toMap();
		MobclickAgent.onEvent(mThis, ConfigUtils
				.getConfigValue("WebViewDetailActivity_detail"), map);
		// Registers the onEventMainThread handler below; onDestroy unregisters it.
		EventBus.getDefault().register(mThis);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initSetting() {
		WebSettings settings = webview.getSettings();
		// 打开缩放工能
		settings.setBuiltInZoomControls(true);
		// 打开javascript
		settings.setJavaScriptEnabled(true);
		// 不显示缩放按钮
		settings.setDisplayZoomControls(false);
		// LOAD_NO_CACHE makes every load, including retries, go to the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Clears loadFailed first so a past error does not keep the error panel up after a successful
	 * retry; called from init and from tapping the error panel.
	 */
	private void requestWeb() {
		loadFailed = false;
		webview.loadUrl(webUrl);
		webview.setWebViewClient(new DirectWebViewClient());
		webview.setWebChromeClient(new DirectWebChromeClient());
	}

	/**
	 * Hides all three panels, then shows the given one, so at most one of them is ever visible.
	 */
	private void showView(View showView) {
		webview.setVisibility(View.INVISIBLE);
		progress_container.setVisibility(View.INVISIBLE);
		progressError.setVisibility(View.INVISIBLE);
		showView.setVisibility(View.VISIBLE);
	}

	public void click(View view) {
		if (view == progressError) {
			requestWeb();
		}
	}

	private void initShare(RescData data) {
		String url = data.getUrl();
		String title =data.getTitle();
		String content =data.getContent() + "\n详细地址:" + data.getUrl();
		umengShareUtils = UmengShareUtils.getInstance();
		umengShareUtils.init(mThis);
		umengShareUtils.shareContent(content);
		umengShareUtils.shareImage(R.drawable.icon_logo);
		umengShareUtils.shareTitle(title);
		umengShareUtils.shareTargetUrl(url);
		umengShareUtils.shareAppWebSite(url);
		umengShareUtils.shareQQ(content, null, null, null, null);
		umengShareUtils.shareQZone();
		umengShareUtils.shareSina();
		umengShareUtils.shareWeixin(content, null, null, null, null);
		umengShareUtils.shareWXCircle();
		umengShareUtils.shareTencentWb();
		umengShareUtils.shareSMS();
		umengShareUtils.shareEmail();
	}

	public void onBackPressed() {
		back();
	}

	private class DirectWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 别的站点的网页交给浏览器打开，不带 appPlatform 接口
			if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			return true;
		}

		/**
		 * This also fires after an error, so the flag check keeps the error panel showing instead
		 * of the failed page.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			if (animationDrawable != null)
				animationDrawable.stop();
			if (animationText != null)
				animationText.stop();
			if (!loadFailed)
				showView(webview);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			loadFailed = true;
			if (animationDrawable != null)
				animationDrawable.stop();
			if (animationText != null)
				animationText.stop();
			// The error panel shows the WebView's own description of the failure as its hint.
			showView(progressError);
			progressErrorHint.setText(description);
		}
	}

	private class DirectWebChromeClient extends WebChromeClient {
		/**
		 * A title passed in with data always wins over the page's title.
		 */
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// 如果没有传入页面标题,则取网页的title
			if(StringUtils.isStrEmpty(data.getTitle()))
				Navigation.setTitle(mThis, title);
		}
	}

	/**
	 * Back first walks the WebView history and closes the activity only when there is none left.
	 */
	private void back() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}
	
	/**
	 * Any of these three tab events closes this page; other event types are ignored.
	 */
	public void onEventMainThread(MsgEvent event) {
		if (event.getEventType() == EventConstant.EVENT_INDEX_TAB_PAGE2_HIREBUS || 
				event.getEventType() == EventConstant.EVENT_INDEX_TAB_PAGE2_RENTCAR || 
				event.getEventType() == EventConstant.EVENT_INDEX_TAB_PAGE1_TICKET) {
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(mThis);
	}
}
