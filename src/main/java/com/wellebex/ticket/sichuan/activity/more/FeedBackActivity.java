/*
 * Lets the user send feedback text and optional contact details to the server. init fills the
 * contact field with the logged-in user's phone. click checks that the content is not empty and
 * hands both fields to requestFeedback. requestFeedback posts them to /sys/feedback.htm, nested
 * under "content" next to the shared "common" request data. The injected success handler closes
 * the screen on a successful result and otherwise shows the server's message; failed shows a
 * network error.
 */
package com.wellebex.ticket.sichuan.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：内容和联系方式交给服务器，成功后关闭
 */
@InjectLayer(R.layout.activity_feedback)
public class FeedBackActivity extends TicketBaseActivity {

	@InjectView
	EditText feedback_content_et, feedback_contact_et;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button feedback_submit_bt;

	@InjectInit
	public void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_feedback));
		// The contact is prefilled only when a user is logged in; otherwise it starts empty and
		// the user may type anything.
		if (MainApplication.getInstance().getUserData() != null) {
			feedback_contact_et.setText(MainApplication.getInstance().getUserData().getMobilePhone());
		}
	}

	public void click(View v) {
		if (v == feedback_submit_bt) {
			String content = feedback_content_et.getText().toString().trim();
			// The content is trimmed first, so input made only of spaces counts as empty and no
			// request is sent.
			if (StringUtils.isStrEmpty(content)) {
				MessageUtils.showMessage(mThis, getString(R.string.feedback_empty));
				return;
			}
			// Only the content is checked; the trimmed contact is sent even when it is an empty
			// string.
			requestFeedback(content, feedback_contact_et.getText().toString().trim());
		}
	}

	private void requestFeedback(String feedback, String contact) {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		// A failing put is only printed, and the request below is still sent with whatever was
		// built so far.
		try {
			content.put("content", feedback);
			content.put("contact", contact);
			json.put("content", content);
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/sys/feedback.htm", json);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A null entity is ignored without any message, and the screen stays open.
		if (entity != null) {
			if (entity.isSuccessResult()) {
				MessageUtils.showMessage(mThis, getString(R.string.feedback_thanks));
				// The screen closes only on success, so after a server error the typed text is
				// still there for another try.
				finish();
			} else {
				AppMessageUtils.showAlert(mThis, entity.getMessage());
			}
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
}
