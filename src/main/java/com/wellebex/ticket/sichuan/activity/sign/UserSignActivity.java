/*
 * Sign-in screen with two modes switched by a radio group: phone plus password, or phone plus
 * verification code. click reads the phone into the account field and, depending on the button and
 * mode, asks for a code, logs in by code or logs in by password. All three go through request,
 * which adds the shared "common" data and tags the call with an HttpConstant key. success uses
 * that key. A code request only shows a confirmation. A login stores the user and the account in
 * MainApplication, sends RESPONSE_SIGN_IN, shows a coupon popup when coupons came back, and closes
 * the screen.
 */
package com.wellebex.ticket.sichuan.activity.sign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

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
import com.wellebex.ticket.sichuan.constant.HttpConstant;
import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.object.UserRegisterData;
import com.wellebex.ticket.sichuan.popwindow.CouponRemindPopwindowImplement;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：手机号加密码，或手机号加验证码（新手机号即注册）。登录后保存用户和账号，
 * 通知首页（RESPONSE_SIGN_IN），关闭回到打开它的界面。
 * 调用方带 "data"=true 或不带数据，两者处理相同。
 */
@InjectLayer(R.layout.activity_user_sign)
public class UserSignActivity extends TicketBaseActivity {

	@InjectView
	RadioGroup user_sign_type_rg;
	@InjectView
	EditText user_sign_account_et, user_sign_password_et, user_sign_code_et;
	@InjectView
	LinearLayout user_sign_password_ll, user_sign_code_ll;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button user_sign_send_code_bt, user_sign_commit_bt;

	/**
	 * Holds the phone from the latest click; success saves it as the account, so it must be set
	 * before any request goes out.
	 */
	private String account;

	@InjectInit
	private void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_user_sign));
		// Prefills the last saved account so a returning user only has to enter a password or
		// code.
		user_sign_account_et.setText(MainApplication.getInstance().getAccount());
		// 切换密码登录与验证码登录
		user_sign_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the code button counts as password mode.
				boolean byCode = checkedId == R.id.user_sign_code_rb;
				user_sign_password_ll.setVisibility(byCode ? View.GONE : View.VISIBLE);
				user_sign_code_ll.setVisibility(byCode ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void click(View v) {
		// Runs on every click, including the send-code button, so a phone number is always
		// required; only emptiness is checked, not the format.
		account = user_sign_account_et.getText().toString().trim();
		if (account.isEmpty()) {
			MessageUtils.showMessage(mThis, "请输入手机号");
			return;
		}
		JSONObject content = new JSONObject();
		try {
			content.put("mobilePhone", account);
			// The send-code button is handled first, whatever mode is selected.
			if (v == user_sign_send_code_bt) {
				request("/user/sendVerifyCode.htm", content, HttpConstant.REQUEST_SUCCESS_VERIFY, null);
			} else if (user_sign_type_rg.getCheckedRadioButtonId() == R.id.user_sign_code_rb) {
				String code = user_sign_code_et.getText().toString().trim();
				if (code.isEmpty()) {
					MessageUtils.showMessage(mThis, "请输入验证码");
					return;
				}
				content.put("verifyCode", code);
				// 新注册的用户另带赠送的红包
				request("/user/dynamicLogin.htm", content, HttpConstant.REQUEST_SUCCESS_SIGNIN_DYNAMIC, UserRegisterData.class);
			} else {
				// The password is not trimmed, so surrounding spaces are sent as typed; only an
				// empty password is rejected.
				String password = user_sign_password_et.getText().toString();
				if (password.isEmpty()) {
					MessageUtils.showMessage(mThis, "请输入密码");
					return;
				}
				content.put("password", password);
				request("/user/login.htm", content, HttpConstant.REQUEST_SUCCESS_SIGNIN, UserData.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws JSONException back into click's catch, so a failing put means nothing is sent. The
	 * body is {"content": content, "common": ...}.
	 */
	private void request(String path, JSONObject content, int httpConstant, Class<?> beanClass) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("content", content);
		json.put("common", new HttpRequestData().toJson());
		RequestConfig config = new RequestConfig(mThis, 5, path, json);
		config.setHttpConstant(httpConstant);
		// The code request passes a null bean class, so its response carries no parsed object, and
		// success returns before reading one.
		config.setBeanClass(beanClass);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// Any result the server marks as unsuccessful is shown and stops here, for all three
		// request kinds.
		if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
			return;
		}
		// The key set in request tells a code-sending result apart from the two login results.
		if (entity.getConfig().getKey() == HttpConstant.REQUEST_SUCCESS_VERIFY) {
			MessageUtils.showMessage(mThis, "验证码已发送");
			return;
		}
		// Password login parses into UserData and code login into its subclass UserRegisterData,
		// so this cast holds for both.
		UserData user = (UserData) entity.getObject();
		MainApplication.getInstance().setUserData(user);
		MainApplication.getInstance().setAccount(account);
		// The home screen is notified before this screen closes.
		ResponseUtils.sendResponeData(mThis, ResponseConstant.RESPONSE_SIGN_IN, null);
		// Only a code login can produce UserRegisterData, so a password login never shows the
		// popup; a null or empty coupon list skips it too.
		if (user instanceof UserRegisterData && ((UserRegisterData) user).getCouponAmountList() != null
				&& !((UserRegisterData) user).getCouponAmountList().isEmpty()) {
			new CouponRemindPopwindowImplement(getApplicationContext(), (UserRegisterData) user).initCouponRemingPopwindow();
		}
		finish();
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
}
