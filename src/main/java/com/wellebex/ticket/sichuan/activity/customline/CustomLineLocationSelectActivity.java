/*
 * Lets the user pick a shift, a boarding point and an alighting point for a custom line between
 * two stations on a given date, then opens the order form. init shows the route and date and posts
 * a shift query. success adds one radio button per shift of every returned line and checks the
 * first one, which runs showShift. showShift rebuilds both point lists for that shift and
 * preselects the points that match the passed stations. updateNextButton enables Next only when
 * both points are set and seats remain. The fields mLine, shiftPosition, stowagePosition and
 * berthPosition hold the current choice, and click passes them on.
 */
package com.wellebex.ticket.sichuan.activity.customline;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CusLineBusData;
import com.wellebex.ticket.sichuan.object.CusLineStationData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.view.holder.CustomLineEndLocationViewHolder;
import com.wellebex.ticket.sichuan.view.holder.CustomLineStartLocationViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制专线选择班次与上下车点，默认选中传入的两站，下一步填写订单
 */
@InjectLayer(R.layout.activity_custom_line_location_select)
public class CustomLineLocationSelectActivity extends TicketBaseActivity {

	@InjectView
	TextView custom_line_select_line_tv;
	@InjectView
	TextView custom_line_select_date_tv;
	@InjectView
	RadioGroup custom_line_select_shift_rg;
	@InjectView
	TextView custom_line_select_empty_tv;
	@InjectView
	ListView custom_line_select_start_lv;
	@InjectView
	ListView custom_line_select_end_lv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button custom_line_select_next_bt;

	private CusLineStationData beginCity;
	private CusLineStationData endCity;
	/**
	 * Lines from the last successful response. success clears and refills this list and rebuilds
	 * the radio group in the same pass, so the indices captured by the listeners stay valid.
	 */
	private List<CusLineBusData> lines = new ArrayList<CusLineBusData>();
	/**
	 * The line of the shift currently checked. It is set in showShift and read by updateNextButton
	 * and click.
	 */
	private CusLineBusData mLine;
	/**
	 * Index of the chosen shift within mLine's shift list.
	 */
	private int shiftPosition;
	/**
	 * Index of the chosen boarding point in the current shift's stowage list, or -1 when none is
	 * chosen.
	 */
	private int stowagePosition;
	/**
	 * Index of the chosen alighting point in the current shift's berth list, or -1 when none is
	 * chosen.
	 */
	private int berthPosition;

	@InjectInit
	private void init(@InjectParam("beginCity") CusLineStationData beginCity, @InjectParam("endCity") CusLineStationData endCity,
			@InjectParam("leaveDate") Date leaveDate) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, "选择上下车点");
		this.beginCity = beginCity;
		this.endCity = endCity;
		custom_line_select_line_tv.setText(beginCity.getStationName() + " → " + endCity.getStationName());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(leaveDate);
		// The same yyyy-MM-dd string is shown on screen and sent as leaveDate, so the two always
		// agree.
		String date = CalendarUtils.dateToStr(leaveDate, "yyyy-MM-dd");
		// The weekday label comes from Calendar.DAY_OF_WEEK. For example, a Sunday passes 1 to
		// CalendarUtils.getWeek.
		custom_line_select_date_tv.setText(date + " " + CalendarUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK)));

		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("beginStationCode", beginCity.getStationCode());
			content.put("beginStationName", beginCity.getStationName());
			content.put("endStationCode", endCity.getStationCode());
			content.put("endStationName", endCity.getStationName());
			// partnerCode is taken from the begin station only, and click passes the same value
			// on.
			content.put("partnerCode", beginCity.getPartnerCode());
			content.put("leaveDate", date);
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/customizeBus/shiftBusList.htm", json);
		// Items under "lineList" are mapped to CusLineBusData for success.
		config.setxPath(CusLineBusData.class, "lineList");
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A null entity shows a generic service error, and a failed result shows the server's
		// message. In both cases the previous shifts stay on screen.
		if (entity == null) {
			AppMessageUtils.showAlert(mThis, getString(R.string.service_error));
		} else if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		} else {
			lines.clear();
			if (entity.getObject() != null) {
				lines.addAll((List<CusLineBusData>) entity.getObject());
			}
			// 每条线路的每个班次一个选项
			custom_line_select_shift_rg.removeAllViews();
			for (int i = 0; i < lines.size(); i++) {
				List<CusLineBusData.ShiftBus> shifts = lines.get(i).getShiftBusDtos();
				for (int j = 0; j < shifts.size(); j++) {
					// Final copies of the loop indices, so each listener captures its own pair.
					final int line = i, shift = j;
					RadioButton rb = new RadioButton(mThis);
					rb.setText(shifts.get(j).getLeaveTime() + " " + shifts.get(j).getBusTypeName() + " 余" + shifts.get(j).getSurplusSeatCount() + "张");
					rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton button, boolean isChecked) {
							// Unchecking the previous button also fires its listener with false,
							// which is ignored here.
							if (isChecked) {
								showShift(line, shift);
							}
						}
					});
					custom_line_select_shift_rg.addView(rb);
				}
			}
			// The empty hint shows when no returned line has any shift, including when the list
			// itself is empty.
			custom_line_select_empty_tv.setVisibility(custom_line_select_shift_rg.getChildCount() == 0 ? View.VISIBLE : View.GONE);
			// Checking the first button fires its listener, so the first shift's points are listed
			// without any tap.
			if (custom_line_select_shift_rg.getChildCount() > 0) {
				((RadioButton) custom_line_select_shift_rg.getChildAt(0)).setChecked(true);
			}
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	/**
	 * 列出班次的上下车点，选中与传入两站相同的那一项
	 */
	private void showShift(int line, int shift) {
		// Choosing a shift resets both point choices before the lists are rebuilt.
		mLine = lines.get(line);
		shiftPosition = shift;
		CusLineBusData.ShiftBus shiftBus = mLine.getShiftBusDtos().get(shift);
		stowagePosition = -1;
		for (int i = 0; i < shiftBus.getStowageDtos().size(); i++) {
			CusLineBusData.ShiftBus.Stowage s = shiftBus.getStowageDtos().get(i);
			// A point matches the begin station by code or by name. Every match keeps its selected
			// flag, but stowagePosition ends at the last match, or stays -1 if there is none.
			s.setIsSelected(s.getStowageId().equals(beginCity.getStationCode()) || s.getStowageName().equals(beginCity.getStationName()));
			stowagePosition = s.isSelected() ? i : stowagePosition;
		}
		berthPosition = -1;
		for (int i = 0; i < shiftBus.getBerthDtos().size(); i++) {
			CusLineBusData.ShiftBus.Berth b = shiftBus.getBerthDtos().get(i);
			// Alighting points are matched against the end station the same way. berthPosition
			// ends at the last match, or stays -1 if there is none.
			b.setIsSelected(b.getBerthId().equals(endCity.getStationCode()) || b.getBerthName().equals(endCity.getStationName()));
			berthPosition = b.isSelected() ? i : berthPosition;
		}
		// Single-select list of boarding points with setCanCancelable(false). Each tap records its
		// position and rechecks Next.
		new ListSelectWrapperUtil(custom_line_select_start_lv, shiftBus.getStowageDtos(), CustomLineStartLocationViewHolder.class,
				ListSelectWrapperUtil.SelectedMode.SINGLE).setCanCancelable(false)
				.setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {
					@Override
					public void onSelected(SelectedBaseData selectedData, int position) {
						stowagePosition = position;
						updateNextButton();
					}
				}).wrapper();
		// Alighting points are wrapped the same way, and each tap updates berthPosition.
		new ListSelectWrapperUtil(custom_line_select_end_lv, shiftBus.getBerthDtos(), CustomLineEndLocationViewHolder.class,
				ListSelectWrapperUtil.SelectedMode.SINGLE).setCanCancelable(false)
				.setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {
					@Override
					public void onSelected(SelectedBaseData selectedData, int position) {
						berthPosition = position;
						updateNextButton();
					}
				}).wrapper();
		// Runs once after both lists are built, so the button reflects any preselection.
		updateNextButton();
	}

	private void updateNextButton() {
		// For example, boarding at 0 and alighting at -1 keeps Next disabled until an alighting
		// point is tapped. A shift with 0 seats left stays disabled even when both points are
		// chosen.
		boolean can = stowagePosition >= 0 && berthPosition >= 0
				&& mLine.getShiftBusDtos().get(shiftPosition).getSurplusSeatCount() > 0;
		custom_line_select_next_bt.setEnabled(can);
		// The background changes along with the enabled state, so the button looks disabled when
		// it is.
		custom_line_select_next_bt.setBackgroundResource(can ? R.drawable.bg_ticket_order_pay : R.drawable.bg_ticket_order_pay_unclickable);
	}

	public void click(View v) {
		if (v == custom_line_select_next_bt) {
			// CustomLineFillOrderActivity 读取的参数
			Intent intent = new Intent(mThis, CustomLineFillOrderActivity.class);
			// mLine is sent whole, and the shift and point positions are indices into it for the
			// next screen.
			intent.putExtra("cusLineBusData", mLine);
			intent.putExtra("shiftBusPosition", shiftPosition);
			intent.putExtra("stowagePosition", stowagePosition);
			intent.putExtra("berthPosition", berthPosition);
			intent.putExtra("partnerCode", beginCity.getPartnerCode());
			startActivity(intent);
		}
	}
}
