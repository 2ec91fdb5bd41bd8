/*
 * Edits an existing Passenger passed in at start. Certificate type and number are shown read-only,
 * while name, phone and adult/child can be changed and sent back. Setup asks for the
 * certificate-type dictionary, and only when that reply arrives does success fill the spinner,
 * select the passenger's type and copy the passenger into the form. A tap on commit checks the
 * form and sends the update. success tells the two replies apart by the keys REQUEST_DICTIONARY
 * and REQUEST_EDIT.
 */
package com.wellebex.ticket.sichuan.activity.user;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.wellebex.ticket.sichuan.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑旅客界面
 */
@InjectLayer(R.layout.activity_passenger_add)
public class PassengerEditActivity extends TicketBaseActivity {
	@InjectView
	EditText passenger_add_username_et;
	@InjectView
	Spinner passenger_add_cert_type_sp;
	@InjectView
	ImageView passenger_add_spinner_iv;
	@InjectView
	EditText passenger_add_cert_number_et;
	@InjectView
	EditText passenger_add_mobile_number_et;
	@InjectView
	RadioGroup passenger_add_type_rg;
	@InjectView
	TextView passenger_add_hint_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class,method = "click"))
	Button passenger_add_commit_bt;

	private List<DictionaryData> certTypesList;
	private ArrayAdapter<String> adapter;

	private Passenger mPassenger;

	/**
	 * These keys are set on each request and compared in success to tell the dictionary reply from
	 * the edit reply.
	 */
	private int REQUEST_DICTIONARY = 1;
	private int REQUEST_EDIT = 2;

	/**
	 * Locks the certificate fields and hides the spinner arrow before anything loads, because only
	 * name, phone and age range are sent in the update.
	 */
	@InjectInit
	private void init(@InjectParam("passenger")Passenger passenger){
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_edit_passenger));

		certTypesList = new ArrayList<>();
		mPassenger = passenger;

		//隐藏下拉箭头
		passenger_add_spinner_iv.setVisibility(View.GONE);
		//禁用证件号输入框
		passenger_add_cert_number_et.setEnabled(false);
		//禁用证件类型下拉框
		passenger_add_cert_type_sp.setEnabled(false);

		//成人及儿童切换监听
		passenger_add_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				passenger_add_hint_tv.setVisibility(checkedId == R.id.passenger_add_type_child_rb ? View.VISIBLE : View.GONE);
			}
		});

		// Sent last. The form stays empty until this reply reaches success and setdata runs.
		requestCertTypes(DictionaryConstant.DICTIONARY_IDTYPE);
	}

	/**
	 * 请求证件类型
	 *
	 * @param pCode 证件类别
	 */
	private void requestCertTypes(String pCode) {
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
		config.setHttpConstant(REQUEST_DICTIONARY);
		config.setBeanClass(DictionaryData.class);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity){
		if (entity!= null){
			if (entity.isSuccessResult()) {
				int responseType = entity.getConfig().getKey();
				if (responseType == REQUEST_DICTIONARY){
					// The list is filled only on this reply. It holds the DictionaryData objects
					// parsed by the request layer.
					certTypesList.addAll((List<DictionaryData>) entity.getObject());
					String[] cardType = new String[certTypesList.size()];

					// The match is by display name against getIdTypeValue, not by code. If no name
					// matches, the first item (0) stays selected; if several match, the last one
					// wins.
					int selection = 0;
					for (int i = 0;i<certTypesList.size();i++){
						cardType[i] = certTypesList.get(i).getDictName();
						if (mPassenger.getIdTypeValue().equals(cardType[i])){
							selection = i;
						}
					}
					adapter = new ArrayAdapter<>(mThis, R.layout.spinner_dropdown_item, cardType);
					passenger_add_cert_type_sp.setAdapter(adapter);
					passenger_add_cert_type_sp.setSelection(selection);

					// Runs only after the spinner is filled, so the form and the certificate
					// selection appear together.
					setdata();
				}else if (responseType == REQUEST_EDIT){
					// A successful edit only returns RESULT_OK. The caller gets no updated
					// Passenger.
					Toast.makeText(mThis, "修改旅客成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				}
			} else {
				AppMessageUtils.showAlert(mThis, entity.getMessage());
			}
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// The same alert is shown for either request. If the dictionary request fails, the form is
		// never filled, so commit stops at the empty-name check.
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	/**
	 * 设置旅客信息
	 */
	private void setdata(){
		passenger_add_username_et.setText(mPassenger.getName());
		// The field shows what setSecureIDNumber returns, not the stored code. The field is
		// disabled and its text is never sent.
		passenger_add_cert_number_et.setText(CommonUtils.setSecureIDNumber(mPassenger.getIdCode()));
		passenger_add_mobile_number_et.setText(mPassenger.getMobilePhone());
		// An ageRange of 2 checks the child button, and any other value checks adult. That also
		// sets the hint through the listener added in init.
		passenger_add_type_rg.check((mPassenger.getAgeRange() == 2 ? R.id.passenger_add_type_child_rb:R.id.passenger_add_type_adult_rb));
	}

	/**
	 * Bound only to the commit button, so unlike the add screen it does not check which view was
	 * tapped.
	 */
	public void click(View v){
		if (validateParameters()) {
			String name = passenger_add_username_et.getText().toString();
			String phone = passenger_add_mobile_number_et.getText().toString();
			int ageRangeId = passenger_add_type_rg.getCheckedRadioButtonId();
			// Here ageRange is sent as the string "2" or "1". Any checked id other than the child
			// button, including -1, gives "1".
			String ageRange = ageRangeId == R.id.passenger_add_type_child_rb ? "2" : "1";

			requestEditPassenger(name,phone,ageRange);
		}
	}

	/**
	 * 校验所输入值的正确性
	 *
	 * @return 数据有效性
	 */
	private boolean validateParameters() {
		// A blank name, certificate number or phone blocks submission. The certificate field is empty
		// until setdata runs, so an early tap fails here.
		boolean isVerified = false;
		//判断姓名是否为空
		if (passenger_add_username_et.getText().toString().isEmpty()) {
			Toast.makeText(mThis, "姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (passenger_add_cert_number_et.getText().toString().isEmpty()) {
			//判断证件号码是否为空
			Toast.makeText(mThis, "证件号码不能为空", Toast.LENGTH_SHORT).show();
		} else if (passenger_add_mobile_number_et.getText().toString().isEmpty()) {
			//判断电话号码是否为空
			Toast.makeText(mThis, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			isVerified = true;
		}
		return isVerified;
	}

	/**
	 * 请求修改旅客信息
	 */
	private void requestEditPassenger(String name,String mobilePhone,String ageRange){
		HttpRequestData requestData = new HttpRequestData();
		JSONObject paramsJson = new JSONObject();
		JSONObject contentJson = new JSONObject();
		try {
			contentJson.put("userId", MainApplication.getInstance().getUserData().getUserId());
			contentJson.put("name", name);
			// The passenger is identified by friendId from the Passenger passed in. Certificate
			// type and number are not part of this request.
			contentJson.put("friendId", mPassenger.getFriendId());
			contentJson.put("mobilePhone", mobilePhone);
			contentJson.put("ageRange", ageRange);

			paramsJson.put("content", contentJson);
			paramsJson.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis,
				5, "/user/updateFriendById.htm", paramsJson);
		// success compares this key against the reply's config key to recognise the edit reply.
		config.setHttpConstant(REQUEST_EDIT);
		RequestEntity.sendRequest(config);
	}
}
