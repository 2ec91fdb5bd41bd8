/*
 * Shows the web page whose URL arrives in the "data" extra. One area switches between three views:
 * a loading animation, the page itself, and an error panel that retries when tapped. requestWeb
 * starts the animation, shows the loading view and loads webUrl. The WebViewClient callbacks stop
 * the animation and show either the page or the error with its description. Page titles replace
 * the screen title as they arrive, and Back walks the page history before closing.
 */
package com.wellebex.ticket.sichuan.activity.coupon;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;

/**
 * 活动、红包网页：extra "data" 为网址，标题取网页的标题
 */
@InjectLayer(R.layout.activity_webview_detail)
public class CouponWebViewActivity extends TicketBaseActivity {

	@InjectView
	WebView webview;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	LinearLayout progressError;
	@InjectView
	TextView progressErrorHint;
	@InjectView
	LinearLayout progress_container;
	@InjectView
	ImageView progressImg;
	private AnimationDrawable animationDrawable;
	/**
	 * Holds the URL loaded on the first try and on every retry.
	 */
	private String webUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	@InjectInit
	public void init(@InjectParam("data") String url) {
		Navigation.setBack(mThis);
		webUrl = url;
		// The loading image's background is cast to AnimationDrawable. The null checks below cover
		// the case where there is no background.
		animationDrawable = (AnimationDrawable) progressImg.getBackground();
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// With no cache, each load, including retries, goes to the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (animationDrawable != null)
					animationDrawable.stop();
				showView(webview);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (animationDrawable != null)
					animationDrawable.stop();
				showView(progressError);
				// The error panel shows the WebView's own description of the failure.
				progressErrorHint.setText(description);
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Every title received, including those of pages reached through links, becomes
				// the screen title.
				Navigation.setTitle(mThis, title);
			}
		});
		requestWeb();
	}

	private void requestWeb() {
		if (animationDrawable != null)
			animationDrawable.start();
		showView(progress_container);
		webview.loadUrl(webUrl);
	}

	/**
	 * Hides all three views and then shows the one given, so only one of page, loading and error
	 * is visible. INVISIBLE keeps each view's layout space.
	 */
	private void showView(View showView) {
		webview.setVisibility(View.INVISIBLE);
		progress_container.setVisibility(View.INVISIBLE);
		progressError.setVisibility(View.INVISIBLE);
		showView.setVisibility(View.VISIBLE);
	}

	public void click(View view) {
		// Only the error panel is bound to click, so a tap there reloads the same URL.
		if (view == progressError) {
			requestWeb();
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history first, and closes the screen only when there is
		// no page to return to.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}
}
