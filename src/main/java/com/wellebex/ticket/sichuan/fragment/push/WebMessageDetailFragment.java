/*
 * Shows one pushed message in a WebView, built from the JSON in the "data" argument. A "url" field
 * is loaded as a remote page; otherwise a "textData" field is loaded as inline HTML; with neither,
 * the view is returned without loading anything. Both paths enable JavaScript, expose the
 * WebViewJavaScriptInterface instance to pages as appPlatform, show an animated loading image and
 * arm a ten-second timer. The shared flag mIsLoading is set once loading starts and cleared when
 * progress reaches 100. If it is still set when the timer fires, or the WebView reports an error,
 * loadErrorPage replaces the page with an error panel.
 */
package com.wellebex.ticket.sichuan.fragment.push;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.utilsplus.JsonUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.javascript.WebViewJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息详情
 *
 */
public class WebMessageDetailFragment extends Fragment {

	private WebView mWebView;
	private LinearLayout web_load_error_ll;
	private TextView web_load_error_tv;

	private ImageView web_loading_img;

	private AnimationDrawable animationDrawable;

	/**
	 * True from the start of a load until progress reaches 100 (or, for a url, until the page
	 * finishes); the timeout runnable reads it.
	 */
	private boolean mIsLoading;
	private Handler mHandler = new Handler();

	public WebMessageDetailFragment() {

	}

	/**
	 * Stops the load and hides the WebView (INVISIBLE keeps its space) and the loader, then shows
	 * the error panel with errorDes as its text; used for parse failures, WebView errors and
	 * timeouts.
	 */
	private void loadErrorPage(WebView view, String errorDes) {
		view.stopLoading();
		view.setVisibility(View.INVISIBLE);
		web_load_error_ll.setVisibility(View.VISIBLE);
		web_loading_img.setVisibility(View.GONE);
		web_load_error_tv.setText(errorDes);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_webmessage_detail,
				container, false);
		web_load_error_ll = (LinearLayout) view.findViewById(R.id.web_load_error_ll);
		web_load_error_tv = (TextView) view.findViewById(R.id.web_load_error_tv);
		web_loading_img = (ImageView) view.findViewById(R.id.web_loading_img);
		animationDrawable = (AnimationDrawable) web_loading_img
				.getBackground();
		mWebView = (WebView) view.findViewById(R.id.webview_message);

		Bundle bundle = getArguments();
		JSONObject jsonPush = null;
		try {
			jsonPush = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when the data argument could not be parsed; the error panel is shown and no web
		// settings are applied.
		if (jsonPush == null) {
			loadErrorPage(mWebView, "页面加载出错！");
			return view;
		}
		String url = JsonUtils.getStr(jsonPush, "url");
		String textData = JsonUtils.getStr(jsonPush, "textData");

		if (url != null) {
			// Zero is a fully transparent colour, so the fragment's own background shows behind
			// the page.
			mWebView.setBackgroundColor(0);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.addJavascriptInterface(
					WebViewJavaScriptInterface.getInstance(getActivity()),
					"appPlatform");
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					mIsLoading = false;
					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String link) {
					// 别的站点的网页交给浏览器打开，不带 appPlatform 接口
					if (!TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
						return true;
					}
					// Same-host links load in this WebView, so they keep access to the appPlatform
					// interface.
					view.loadUrl(link);
					return super.shouldOverrideUrlLoading(view, link);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					loadErrorPage(view, description);
				}
			});
			mWebView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					// The first progress callback of any load shows the loader again if it was
					// hidden, for example after an earlier load reached 100.
					if (web_loading_img.getVisibility() != View.VISIBLE) {
						web_loading_img.setVisibility(View.VISIBLE);
						if (animationDrawable != null)
							animationDrawable.start();
					}
					// Progress 100 counts as finished: the loader is hidden, the animation
					// stopped, and the timeout disarmed by clearing mIsLoading.
					if (progress == 100) {
						web_loading_img.setVisibility(View.GONE);
						if (animationDrawable != null) {
							animationDrawable.stop();
						}
						mIsLoading = false;
					}
					super.onProgressChanged(view, progress);
				}
			});
			mWebView.loadUrl(url);
			// Set after loadUrl starts; the runnable below reads it 10000 ms later, and if no
			// callback has cleared it by then, the timeout message replaces the page.
			mIsLoading = true;
			web_loading_img.setVisibility(View.VISIBLE);
			if (animationDrawable != null)
				animationDrawable.start();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mIsLoading) {
						loadErrorPage(mWebView, "页面加载超时！");
					}
				}
			}, 10000);
		} else if(textData != null) {
			mWebView.setBackgroundColor(0);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.addJavascriptInterface(
					WebViewJavaScriptInterface.getInstance(getActivity()),
					"appPlatform");
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// Unlike the url branch, finishing does not clear mIsLoading here; only
					// progress 100 does.
					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 推送的文字网页不属于哪个站点，链接都交给浏览器打开，不带 appPlatform 接口
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					loadErrorPage(view, description);
				}
			});
			mWebView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					if (web_loading_img.getVisibility() != View.VISIBLE) {
						web_loading_img.setVisibility(View.VISIBLE);
						if (animationDrawable != null)
							animationDrawable.start();
					}
					if (progress == 100) {
						web_loading_img.setVisibility(View.GONE);
						if (animationDrawable != null) {
							animationDrawable.stop();
						}
						mIsLoading = false;
					}
					super.onProgressChanged(view, progress);
				}
			});
			// The charset is given in the MIME type and the encoding argument is null, so textData
			// is read as plain HTML, not base64.
			mWebView.loadData(textData, "text/html; charset=UTF-8", null);
			mIsLoading = true;
			web_loading_img.setVisibility(View.VISIBLE);
			if (animationDrawable != null)
				animationDrawable.start();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mIsLoading) {
						loadErrorPage(mWebView, "页面加载超时！");
					}
				}
			}, 10000);
		}

		return view;
	}

}
