/*
 * Lets the logged-in user set a real name and ID number. init fills both fields from the current
 * user. click trims both values, checks that each is non-empty, and posts them with the user id
 * and ID type "1" to the update endpoint, expecting a UserData back. On a success result, the
 * returned user replaces the one stored in the application, a name-change response is sent through
 * ResponseUtils, and the screen finishes with RESULT_OK. A failed result or a network error only
 * shows an alert, and the screen stays open.
 */
package com.wellebex.ticket.sichuan.activity.user;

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
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人信息：下单时服务器要求的真实姓名和身份证号（createorder 返回 0059/0060 时打开）。
 * 保存成功后更新登录用户并返回 RESULT_OK。
 */
@InjectLayer(R.layout.activity_user_contact_update)
public class UserContactUpdateActivity extends TicketBaseActivity {

	@InjectView
	EditText user_contact_update_name_et, user_contact_update_idcode_et;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button user_contact_update_commit_bt;

	@InjectInit
	private void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_user_contact_update));
		UserData user = MainApplication.getInstance().getUserData();
		user_contact_update_name_et.setText(user.getUserName());
		// The fields start with the current values, so a user who already has them can submit them
		// unchanged.
		user_contact_update_idcode_et.setText(user.getIdCode());
	}

	public void click(View v) {
		// Trimming makes whitespace-only input count as empty; for example, "  " fails the name
		// check.
		String name = user_contact_update_name_et.getText().toString().trim();
		String idCode = user_contact_update_idcode_et.getText().toString().trim();
		// The name is checked first, so when both fields are empty only the name message shows.
		if (name.isEmpty()) {
			MessageUtils.showMessage(mThis, "姓名不能为空");
			return;
		}
		if (idCode.isEmpty()) {
			MessageUtils.showMessage(mThis, "证件号码不能为空");
			return;
		}
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
			content.put("userName", name);
			content.put("idType", "1");// 身份证
			content.put("idCode", idCode);
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/user/updateUserInfo.htm", json);
		config.setBeanClass(UserData.class);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
			return;
		}
		// The cast relies on the UserData bean class; the returned object replaces the whole
		// stored user.
		MainApplication.getInstance().setUserData((UserData) entity.getObject());
		// 首页的“我的”按新姓名刷新
		ResponseUtils.sendResponeData(mThis, ResponseConstant.RESPONSE_CHANGE_NAME, null);
		// The result is set before finish so that a caller waiting for a result receives
		// RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// A network failure keeps the form as typed, so the user can retry.
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
}
