/*
 * Lets the user pick one insurance option from a list passed in by the caller, with a "不购买保险"
 * entry added at the end under id "-1". The title-bar OK button returns the choice and the
 * incoming index as an activity result, with null meaning no insurance.
 */
package com.wellebex.ticket.sichuan.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.object.InsuranceData;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.view.holder.InsuranceListViewHolder;

import java.util.ArrayList;

@Deprecated
@InjectLayer(R.layout.activity_insurance)
public class InsuranceListActivity extends TicketBaseActivity {
	/**
	 * Id of the added "no insurance" entry; the selection callback turns it into a null result.
	 */
	public static final String NOT_BUY_INSURANCE = "-1";
	private ArrayList<InsuranceData> insuranceDatas;
	private InsuranceData insuranceData;
	/**
	 * Received from the caller and sent back unchanged with the result.
	 */
	private int index;
	@InjectView
	ListView insurance_lv;
	@InjectView
	LinearLayout insurance_selected_empty_ll;
	@InjectView
	TextView insurance_list_tip_tv;

	@InjectInit
	private void init(@InjectParam("insuranceList") ArrayList<InsuranceData> insuranceList, @InjectParam("index") int index,
			@InjectParam("selectedInsurance") InsuranceData selectedInsurance) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_my_insurance)); // 显示Title

		Navigation.registerOther(mThis, getResources().getString(R.string.btn_ok), mOnClickListener);
		insuranceDatas = insuranceList;
		InsuranceListActivity.this.index = index;
		insurance_list_tip_tv.setText(Html.fromHtml(getString(R.string.ticket_order_insurance_tip)));
		// 添加“不购买保险”选项
		InsuranceData cancelInsurance = new InsuranceData();
		cancelInsurance.setInsuranceName("不购买保险");
		cancelInsurance.setInsuranceId(NOT_BUY_INSURANCE);
		// With no prior choice, or one without an id, the "no insurance" entry starts selected.
		// Otherwise the first list item with an equal id is marked, and nothing is marked if no id
		// matches. Every list entry needs a non-null id here.
		if (selectedInsurance == null || selectedInsurance.getInsuranceId() == null) {
			cancelInsurance.setIsSelected(true);
		} else {
			for (InsuranceData data : insuranceDatas) {
				if (data.getInsuranceId().equals(selectedInsurance.getInsuranceId())) {
					data.setIsSelected(true);
					break;
				}
			}
		}
		// Added after the loop, so the entry sits last and is never compared against the prior
		// choice.
		insuranceDatas.add(cancelInsurance);

		insurance_lv.setEmptyView(insurance_selected_empty_ll);

		ListSelectWrapperUtil listSelectWrapperUtil = new ListSelectWrapperUtil(insurance_lv, insuranceDatas,
				InsuranceListViewHolder.class, ListSelectWrapperUtil.SelectedMode.SINGLE);
		listSelectWrapperUtil.setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {
			@Override
			public void onSelected(SelectedBaseData selectedData, int position) {
				// Both a null selection and the "-1" entry become null, so insuranceData only ever
				// holds a real insurance.
				if (null != selectedData) {
					insuranceData = (InsuranceData) selectedData;
					if (insuranceData.getInsuranceId().equals(NOT_BUY_INSURANCE))
						insuranceData = null;
				} else {
					insuranceData = null;
				}
			}
		}).setCanCancelable(false).wrapper();
	}

	/*
	 * 界面点击处理
	 */
	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
		// Puts the current choice under "insurance", null when there is none, and the index under
		// "index", then sets RESULT_OK and closes.
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("insurance", (Parcelable) insuranceData);
			intent.putExtra("index", index);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

}
