/*
 * Lets the user enter a new passenger and submit it to the server. Setup asks the server for the
 * certificate-type dictionary, and success fills the spinner when that reply arrives. A tap on
 * commit reads the form, checks it and posts the passenger. Both replies come back through
 * success, which tells them apart by the key set before sending: 8 for certificate types and 1 for
 * the add. Click keeps the submitted values in fields because success reads them again to build
 * the Passenger it returns when isNoPassengers is set.
 */
package com.wellebex.ticket.sichuan.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.DictionaryConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.DictionaryData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加旅客界面
 */
@InjectLayer(R.layout.activity_passenger_add)
public class PassengerAddActivity extends TicketBaseActivity {
	@InjectView
	EditText passenger_add_username_et;
	@InjectView
	Spinner passenger_add_cert_type_sp;
	@InjectView
	EditText passenger_add_cert_number_et;
	@InjectView
	EditText passenger_add_mobile_number_et;
	@InjectView
	RadioGroup passenger_add_type_rg;
	@InjectView
	TextView passenger_add_hint_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button passenger_add_commit_bt;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout passenger_add_alert_rl;

	private List<DictionaryData> certTypesList; //证件类型列表
	private ArrayAdapter<String> adapter;

	/**
	 * Set from the launch parameter. When true, the phone field is pre-filled with the user's own
	 * number, and a successful add hands the new Passenger back to the caller.
	 */
	private boolean isNoPassengers;
	/**
	 * The dictionary entry picked at submit time. success reads its code and name again when it
	 * builds the returned Passenger.
	 */
	private DictionaryData certData;
	private String name; //旅客姓名
	private String idType; //证件类型，参考证件类型code
	private String idCode; //证件号
	private String phone; //电话
	private int type_id;
	private int ageRange; //成人：1 儿童：2

	@SuppressLint("NewApi")
	@InjectInit
	private void init(@InjectParam("data") boolean isNoPassengers) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_add_common_passenger));

		// Created before the request goes out, so success can addAll into it when the reply
		// arrives.
		certTypesList = new ArrayList<>();
		//请求证件类型
		requestCertTypes(DictionaryConstant.DICTIONARY_IDTYPE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			//若为api16及以上则设置下拉偏移
			passenger_add_cert_type_sp.setDropDownVerticalOffset(10);
		}

		//成人及儿童切换监听
		passenger_add_type_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
						// The child hint is shown only while the child button is checked. Any
						// other checked id hides it.
						passenger_add_hint_tv.setVisibility(checkedId == R.id.passenger_add_type_child_rb ? View.VISIBLE : View.GONE);
					}
				});

		this.isNoPassengers = isNoPassengers;
		//默认填入本人手机号
		if(isNoPassengers){
			// Only the phone is pre-filled. Name and certificate fields stay empty.
			passenger_add_mobile_number_et.setText(MainApplication.getInstance().getUserData().getMobilePhone());
		}
	}

	/**
	 * 监听事件
	 */
	public void click(View v) {
		// The method is bound to two views, commit and the alert row, so it branches on which one
		// was tapped.
		if (v == passenger_add_commit_bt) {
			if (validateParameters()) {
				name = passenger_add_username_et.getText().toString();
				// Until the dictionary reply fills the spinner it has no items, and Android then
				// reports a position of -1. That fails the range check below, so an early tap
				// shows a toast instead of failing on get.
				int certPosition = passenger_add_cert_type_sp.getSelectedItemPosition();
				if (certPosition < 0 || certPosition >= certTypesList.size()) {
					Toast.makeText(mThis, "请选择证件类型", Toast.LENGTH_SHORT).show();
					return;
				}
				certData = certTypesList.get(certPosition);
				idType = certData.getDictCode();
				idCode = passenger_add_cert_number_et.getText().toString();
				phone = passenger_add_mobile_number_et.getText().toString();
				type_id = passenger_add_type_rg.getCheckedRadioButtonId();
				// Every checked id other than the child button gives 1 (adult), including -1 when
				// nothing is checked.
				ageRange = type_id == R.id.passenger_add_type_child_rb ? 2 : 1;

				// idType is the dictionary code, not the display name shown in the spinner.
				requestAddPassenger(name, idType, idCode, phone, ageRange);
			}
		}else if(v == passenger_add_alert_rl){
			// Shows the buy_role title and text in a one-button dialog. The form is not touched.
			CustomDialogStyle content = new CustomDialogStyle(
					v.getContext().getResources().getString(R.string.buy_role_title),
					v.getContext().getResources().getString(R.string.buy_role)
					);
			content.setConfirmText("好的，我知道了");

			CustomDialog customDialog_orderCommit = new CustomDialog(mThis, content, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}, null);
			customDialog_orderCommit.show();
		}
	}

	/**
	 * 校验所输入值的正确性
	 *
	 * @return 数据有效性
	 */
	private boolean validateParameters() {
		// Name and certificate number are required. Phone is optional, but if it is present it
		// must be exactly 11 characters: a 10-character entry gets the toast, and an empty one
		// passes.
		boolean isVerified = false;
		//判断姓名是否为空
		if (passenger_add_username_et.getText().toString().isEmpty()) {
			Toast.makeText(mThis, "姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (passenger_add_cert_number_et.getText().toString().isEmpty()) {
			//判断证件号码是否为空
			Toast.makeText(mThis, "证件号码不能为空", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isStrNotEmpty(passenger_add_mobile_number_et.getText().toString())) {
			//已填手机号时校验位数
			if (passenger_add_mobile_number_et.getText().toString().length() != 11) {
				Toast.makeText(mThis, "所输手机号位数有误，请检查。", Toast.LENGTH_SHORT).show();
			} else {
				isVerified = true;
			}
		} else {
			isVerified = true;
		}
		return isVerified;
	}

	/**
	 * 请求证件类型
	 *
	 * @param pCode 证件类别
	 */
	private void requestCertTypes(String pCode) {
		// The request body has two parts: "content" holds {pCode} and "common" holds the fields
		// from HttpRequestData.toJson().
		HttpRequestData requestData = new HttpRequestData();
		JSONObject paramsJson = new JSONObject();
		JSONObject contentJson = new JSONObject();
		try {
			contentJson.put("pCode", pCode);
			paramsJson.put("content", contentJson);
			paramsJson.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis,
				6, "/sys/dictionaryListByItemCode.htm", paramsJson);
		// success matches 8 against the reply's config key to recognise this dictionary reply.
		config.setHttpConstant(8);
		// Tells the request layer to parse the reply into DictionaryData objects. success then
		// casts getObject() to a list of them.
		config.setBeanClass(DictionaryData.class);
		RequestEntity.sendRequest(config);
	}

	/**
	 * 请求添加旅客
	 *
	 * @param name        旅客姓名
	 * @param idType      证件类型
	 * @param idCode      证件号码
	 * @param mobilePhone 手机号码
	 * @param ageRange    旅客年龄范围（1=成人；2=儿童）
	 */
	private void requestAddPassenger(String name, String idType, String idCode, String mobilePhone, int ageRange) {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject paramsJson = new JSONObject();
		JSONObject contentJson = new JSONObject();
		try {
			// Sent as the signed-in user's id, taken from MainApplication at send time.
			contentJson.put("userId", MainApplication.getInstance().getUserData().getUserId());
			contentJson.put("name", name);
			contentJson.put("idType", idType);
			contentJson.put("idCode", idCode);
			contentJson.put("mobilePhone", mobilePhone);
			contentJson.put("ageRange", ageRange);

			paramsJson.put("content", contentJson);
			paramsJson.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis,
				5, "/user/addFriend.htm", paramsJson);
		// success matches 1 against the reply's config key to recognise the add reply.
		config.setHttpConstant(1);
		RequestEntity.sendRequest(config);
	}

	/**
	 * 响应请求成功的结果
	 *
	 * @param entity 通讯实体类
	 */
	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A null entity is ignored silently, with no message shown.
		if (null == entity) {
			return;
		}
		if (entity.isSuccessResult()) {
			int responseType = entity.getConfig().getKey();

			// Spinner labels are the dictionary names, in list order. Because of that order, a
			// spinner position indexes straight into certTypesList in click.
			if (responseType == 8) {
				//证件类型返回结果
				certTypesList.addAll((List<DictionaryData>) entity.getObject());
				//存放证件类型名称数组
				String[] cards = new String[certTypesList.size()];
				for (int i = 0; i < certTypesList.size(); i++) {
					//获取证件类型名称集合
					cards[i] = certTypesList.get(i).getDictName();
				}
				//设置下拉列表内容
				adapter = new ArrayAdapter<>(mThis, R.layout.spinner_dropdown_item, cards);
				//绑定下拉列表到adapter
				passenger_add_cert_type_sp.setAdapter(adapter);
			} else if (responseType == 1) {
				MessageUtils.showMessage(mThis, "添加旅客成功", Toast.LENGTH_SHORT);
				// When this flag is set the caller gets the full new passenger back. Otherwise it
				// only gets RESULT_OK.
				if (isNoPassengers) {
					//返回新添加的旅客数据
					try {
						// The new passenger's id comes only from content.friendId in the reply. If
						// that key is missing, the JSONException is printed and the screen stays
						// open without returning a result.
						int friendId = entity.getContentJson().getJSONObject("content").getInt("friendId");
						// Built from the values click stored at submit time. The type label is
						// "儿童" (child) when ageRange is 2 and "成人" (adult) otherwise.
						Passenger passenger = new Passenger(friendId,name, certData.getDictCode(),certData.getDictName(),
								idCode,phone,false,false,1,ageRange,ageRange==2?"儿童":"成人");

						Intent intent = new Intent();
						intent.putExtra("passenger",passenger);
						setResult(RESULT_OK,intent);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					setResult(RESULT_OK);
					finish();
				}
			}
		} else {
			// A reply with a failed result shows the server's message in an alert and leaves the
			// form open for another try.
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		}
	}

	/**
	 * 响应请求失败的结果
	 *
	 * @param entity 通讯实体类
	 */
	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// The same network-error alert is shown whichever request failed. If the dictionary
		// request fails, the spinner stays empty and every commit stops at the certificate-type
		// toast.
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
}
