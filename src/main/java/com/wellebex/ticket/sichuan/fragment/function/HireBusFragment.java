/*
 * A hire-bus form collects start and end places, passenger count, one-way or return, and start and
 * end times, then opens the vehicle type list. Places come back through onActivityResult, and the
 * request code tells apart which place was chosen. A single TimePickerView serves both times, and
 * isPickingStart tells its listener which field a picked date fills. After a start time is picked,
 * an existing end time is kept only if the CalendarUtils.isOverDay check passes. Otherwise the end
 * time is cleared and the picker reopens for the end. selectType checks the fields in a fixed
 * order and passes them on as intent extras.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.StringUtils;
import com.android.pc.utilsplus.WindowSoftInputUtils;
import com.android.ui.widget.view.pickerview.TimePickerView;
import com.android.ui.widget.view.pickerview.enums.TimePickerTypeEnum;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusAddressActivity;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusTypeListActivity;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.AddressChooseData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 包车：出发地、目的地、人数、单程或往返、出发与结束时间，然后选择车型（同首页“用车”的包车）
 */
@InjectLayer(R.layout.fragment_hire_bus)
public class HireBusFragment extends TicketBaseSupportFragment {

	/**
	 * The two request codes let onActivityResult tell which address field the returned choice
	 * belongs to.
	 */
	private static final int REQUEST_HIRE_START_ADDRESS = 0;
	private static final int REQUEST_HIRE_END_ADDRESS = 1;

	private SimpleDateFormat formatDate = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
	private TimePickerView timePickerTimeView;
	/**
	 * The picker instance is shared, so this flag must be set before each show to send the picked
	 * date to the right field.
	 */
	private boolean isPickingStart = true;

	/** "1" 单程，"2" 往返，"0" 未选 */
	private String isOneWay = "0";
	/**
	 * Empty defaults mean the getName calls in selectType and the extras in hireBusClick always
	 * have an object, even before any choice.
	 */
	private AddressChooseData hireBusStartPlace = new AddressChooseData();
	private AddressChooseData hireBusEndPlace = new AddressChooseData();
	private Date hireBusStartTimeDate;
	private Date hireBusEndTimeDate;

	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "hireBusClick")})
	TextView hire_bus_start_place_tv, hire_bus_end_place_tv, hire_bus_date_time_start_tv, hire_bus_date_time_end_tv;
	@InjectView
	TextView hire_bus_date_time_space_tv;
	@InjectView
	RadioGroup hire_bus_type_rg;
	@InjectView
	EditText hire_bus_passenger_count_et;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "hireBusClick")})
	Button hire_bus_select_type_btn;

	@InjectInit
	public void init() {
		timePickerTimeView = new TimePickerView(mParent, TimePickerTypeEnum.MONTH_DAY_TIME);
		timePickerTimeView.setCyclic(false);
		timePickerTimeView.setCancelable(true);
		timePickerTimeView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The picker is dismissed first. Its listener may then reopen the same picker for
				// the end time.
				timePickerTimeView.dismiss();
				if (isPickingStart) {
					hireBusStartTimeDate = date;
					hire_bus_date_time_start_tv.setText(formatDate.format(date));
					// 结束时间须晚于出发时间，否则重新选择
					if (hireBusEndTimeDate != null && CalendarUtils.isOverDay(hireBusStartTimeDate, hireBusEndTimeDate,
							CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE)) {
						showDateTimeSpace();
					} else {
						// The old end time is cleared along with its text and span, so a stale
						// range cannot reach selectType.
						hireBusEndTimeDate = null;
						hire_bus_date_time_end_tv.setText(null);
						hire_bus_date_time_space_tv.setVisibility(View.INVISIBLE);
						//派发滞后，防止时间选择框出现问题
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// showEndTimePicker sets isPickingStart to false, so the next
								// selection fills the end time.
								showEndTimePicker();
							}
						}, 500);
					}
				} else {
					hireBusEndTimeDate = date;
					hire_bus_date_time_end_tv.setText(formatDate.format(date));
					showDateTimeSpace();
				}
			}
		});
		hire_bus_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				WindowSoftInputUtils.hideWindowSoftInput(mParent);
				// Any checked button other than the single-trip one counts as return ("2"). Once a
				// button is checked, isOneWay is never "0" again.
				isOneWay = (checkedId == R.id.hire_bus_type_single_rb) ? "1" : "2";
			}
		});
	}

	private void showDateTimeSpace() {
		String dateTimeSpace = CalendarUtils.getTwoDaysBetweenWithDayAndHour(hireBusStartTimeDate, hireBusEndTimeDate, "", "", true);
		// An empty span text leaves the span view as it was.
		if (StringUtils.isStrNotEmpty(dateTimeSpace)) {
			hire_bus_date_time_space_tv.setVisibility(View.VISIBLE);
			hire_bus_date_time_space_tv.setText(dateTimeSpace);
		}
	}

	/**
	 * 结束时间从出发时间推迟半小时开始
	 */
	private void showEndTimePicker() {
		isPickingStart = false;
		timePickerTimeView.setTitle(getResources().getString(R.string.hirebus_end_time));
		// The end picker opens 30 minutes after the start; for example, a 09:00 start opens it at
		// 09:30.
		timePickerTimeView.show(CalendarUtils.addMinute(hireBusStartTimeDate, 30));
	}

	public void hireBusClick(View v) {
		WindowSoftInputUtils.hideWindowSoftInput(mParent);
		if (v == hire_bus_start_place_tv || v == hire_bus_end_place_tv) {
			boolean start = v == hire_bus_start_place_tv;
			Intent intent = new Intent(mParent, HireBusAddressActivity.class);
			// The current choice is passed along with type 0 for start or 1 for end. The result
			// comes back under the same "choosedAddress" key.
			intent.putExtra("choosedAddress", start ? hireBusStartPlace : hireBusEndPlace);
			intent.putExtra("type", start ? 0 : 1);
			startActivityForResult(intent, start ? REQUEST_HIRE_START_ADDRESS : REQUEST_HIRE_END_ADDRESS);
		} else if (v == hire_bus_date_time_start_tv) {
			//可选时间，第二天零点起
			isPickingStart = true;
			// The range allows the current year and the next one, with any hour from 0 to 23.
			timePickerTimeView.setRange(CalendarUtils.getYear(), CalendarUtils.getYear() + 1, 0, 23);
			timePickerTimeView.setTitle(getResources().getString(R.string.hirebus_begin_time));
			timePickerTimeView.show(CalendarUtils.getNextDayDate("yyyy-MM-dd 00:00"));
		} else if (v == hire_bus_date_time_end_tv) {
			// The end picker needs a start time, since it opens relative to it.
			if (hireBusStartTimeDate != null) {
				showEndTimePicker();
			} else {
				AppMessageUtils.showAlert(mParent, "请选择出发时间");
			}
		} else if (v == hire_bus_select_type_btn) {
			selectType();
		}
	}

	/**
	 * 检查填写的内容，打开车型列表
	 */
	private void selectType() {
		String peopleNumber = hire_bus_passenger_count_et.getText().toString().trim();
		String alert = null;
		// Only the first failing check is reported. Later fields go unchecked until it is fixed.
		if (StringUtils.isStrEmpty(hireBusStartPlace.getName())) {
			alert = "请填写出发地点";
		} else if (StringUtils.isStrEmpty(hireBusEndPlace.getName())) {
			alert = "请填写目的地点";
		} else if (hireBusStartPlace.getName().equals(hireBusEndPlace.getName())) {
			alert = "出发地与目的地不能相同";
		} else if (StringUtils.isStrEmpty(peopleNumber)) {
			alert = "请填写乘车人数";
		} else if (isOneWay.equals("0")) {
			alert = "请选择单程或往返";
		} else if (hireBusStartTimeDate == null || hireBusEndTimeDate == null) {
			alert = "请选择开始与结束时间";
		}
		if (alert != null) {
			AppMessageUtils.showAlert(mParent, alert);
			return;
		}
		Intent intent = new Intent(mParent, HireBusTypeListActivity.class);
		intent.putExtra("startAddress", hireBusStartPlace);
		intent.putExtra("endAddress", hireBusEndPlace);
		// Both times use the BOAT_D_T format; orderType carries "1" or "2".
		intent.putExtra("startTime", CommonUtils.getFormatTime(hireBusStartTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
		intent.putExtra("endTime", CommonUtils.getFormatTime(hireBusEndTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
		intent.putExtra("peopleNumber", Integer.valueOf(peopleNumber));
		intent.putExtra("orderType", isOneWay);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen, missing data or a null address extra leaves both places unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			AddressChooseData address = (AddressChooseData) data.getSerializableExtra("choosedAddress");
			if (address == null) {
				return;
			}
			if (requestCode == REQUEST_HIRE_START_ADDRESS) {
				hireBusStartPlace = address;
				hire_bus_start_place_tv.setText(address.getName());
			} else if (requestCode == REQUEST_HIRE_END_ADDRESS) {
				hireBusEndPlace = address;
				hire_bus_end_place_tv.setText(address.getName());
			}
		}
	}
}
