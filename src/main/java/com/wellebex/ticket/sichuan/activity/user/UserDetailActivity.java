/*
 * Shows the logged-in user's name, masked mobile number and masked ID number, read once in init
 * from MainApplication. The sign-out button asks for confirmation. On the positive choice it sends
 * RESPONSE_USER_TIMEOUT through ResponseUtils and finishes. This screen does not change the stored
 * user itself.
 */
package com.wellebex.ticket.sichuan.activity.user;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

/**
 * 个人信息：登录用户的姓名、手机号、身份证号；退出登录由首页完成（收到 10 时请求退出）
 */
@InjectLayer(R.layout.activity_user_detail)
public class UserDetailActivity extends TicketBaseActivity {

	@InjectView
	TextView user_detail_name_tv, user_detail_mobile_tv, user_detail_idcode_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button user_detail_signout_bt;

	@InjectInit
	private void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_user_detail));
		UserData user = MainApplication.getInstance().getUserData();
		user_detail_name_tv.setText(user.getUserName());
		// The mobile number is masked by CommonUtils before it is shown.
		user_detail_mobile_tv.setText(CommonUtils.setSecurePhoneNumber(user.getMobilePhone()));
		// setSecureIDNumber is called only for a non-empty ID; an empty one shows 未设置 instead.
		user_detail_idcode_tv.setText(StringUtils.isStrNotEmpty(user.getIdCode())
				? CommonUtils.setSecureIDNumber(user.getIdCode()) : "未设置");
	}

	/**
	 * The sign-out button is the only view bound to click. Nothing here runs when the dialog is
	 * dismissed without the positive choice.
	 */
	public void click(View v) {
		DialogUtil.simpleTwoButtonDialog(mThis, "确定退出登录？", new DialogUtil.onPositiveClickListener() {
			@Override
			public void click(DialogInterface dialog, int which) {
				ResponseUtils.sendResponeData(mThis, ResponseConstant.RESPONSE_USER_TIMEOUT, null);
				// Closes this screen right after the response is sent.
				finish();
			}
		});
	}
}
