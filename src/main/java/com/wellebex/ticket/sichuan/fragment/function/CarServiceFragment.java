/*
 * Presents two tabs, hire bus and rent car, that collect places or shops and a start and end time,
 * then check the active form and open the matching vehicle-type list. The field carServiceType
 * holds the visible tab and decides which form onClick checks. Place and shop choices come from
 * activities started for result, and their answers return through onActivityResult, told apart by
 * the REQUEST_ constants. One TimePickerView serves all four time fields, so each path that opens
 * it first sets timePickerType, which the select listener reads to decide which date to store.
 * Choosing a start time leads straight into the matching end-time picker.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.android.pc.utilsplus.WindowSoftInputUtils;
import com.android.ui.widget.view.pickerview.TimePickerView;
import com.android.ui.widget.view.pickerview.enums.TimePickerTypeEnum;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusAddressActivity;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusTypeListActivity;
import com.wellebex.ticket.sichuan.activity.rentcar.RentCarAddressActivity;
import com.wellebex.ticket.sichuan.activity.rentcar.RentCarTypeListActivity;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;
import com.wellebex.ticket.sichuan.constant.DictionaryConstant;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.AddressChooseData;
import com.wellebex.ticket.sichuan.object.CharterCityData;
import com.wellebex.ticket.sichuan.object.RentCarShopData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The injected view fields below are used directly in init and the click handlers, so view binding
 * must be complete before init runs.
 */
@InjectLayer(R.layout.fragment_newui_car_service)
public class CarServiceFragment extends TicketBaseSupportFragment {

	/**
	 * Request codes for startActivityForResult. Each must stay distinct, because onActivityResult
	 * separates the four picker results only by this value.
	 */
	private static final int REQUEST_HIRE_END_ADDRESS = 1;
	private static final int REQUEST_HIRE_START_ADDRESS = 0;
	private static final int REQUEST_RENT_PICK_SHOP = 2;
	private static final int REQUEST_RENT_RETURN_SHOP = 4;

	/**
	 * Starts on hire bus, which matches the hire-bus remind text set in init. showTabHireBus and
	 * showTabRentCar read this value before tabClick updates it.
	 */
	private int carServiceType = DictionaryConstant.DICTIONARY_HIRE_BUS;
	/**
	 * Display format for chosen times only. For example, 5 March 14:30 renders as 03月05日14:30.
	 * Values sent onward are formatted through CommonUtils instead.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("MM月dd日HH:mm", Locale.getDefault());
	/**
	 * Both tab layouts route clicks to tabClick, which compares the clicked view by identity.
	 */
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "tabClick")})
	LinearLayout fragment_car_service_hire_bus_layout;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "tabClick")})
	LinearLayout fragment_car_service_rent_car_layout;
	@InjectView
	TextView fragment_car_service_hire_bus_tv;
	@InjectView
	TextView fragment_car_service_rent_car_tv;
	/**
	 * The select-type button is the submit path. onClick checks the active tab's form before
	 * leaving the fragment.
	 */
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "onClick")})
	Button car_service_select_type_btn;
	
	/**
	 * A single picker is shared by all four time fields. Its title, range and start date are reset
	 * each time it opens.
	 */
	private TimePickerView timePickerTimeView;
	@InjectView
	LinearLayout car_service_rent_car_layout;
	@InjectView
	LinearLayout car_service_hire_bus_layout;
	
	/**
	 * "0" means no trip type is chosen yet, and onClick refuses to submit in that state. The radio
	 * listener sets "1" for the single button and "2" for any other checked button. The value is
	 * forwarded as orderType.
	 */
	private String isOneWay = "0";
	//包车
	private AddressChooseData hireBusStartPlace = new AddressChooseData();
	private AddressChooseData hireBusEndPlace = new AddressChooseData();
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "hireBusClick")})
	TextView car_service_hire_bus_start_place_tv;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "hireBusClick")})
	TextView car_service_hire_bus_end_place_tv;
	@InjectView
	RadioGroup car_service_hire_bus_type_rg;
	@InjectView
	EditText car_service_hire_bus_passenger_count_et;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "hireBusClick")})
	TextView car_service_hire_bus_date_time_start_tv;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "hireBusClick")})
	TextView car_service_hire_bus_date_time_end_tv;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "hireBusClick")})
	TextView car_service_hire_bus_date_time_space_tv;

	/**
	 * Both dates stay null until picked. The end date is cleared again when a new start date makes
	 * it fail the isOverDay check.
	 */
	private Date     hireBusStartTimeDate;
	private Date     hireBusEndTimeDate;
	//租车
	private RentCarShopData  rentCarPickShop   = new RentCarShopData();
	private RentCarShopData  rentCarReturnShop = new RentCarShopData();
	/**
	 * Filled from the pick-shop result and forwarded to the return-shop picker. It stays null
	 * until that first result arrives.
	 */
	private CharterCityData rentCarPickCity;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "rentCarClick")})
	TextView car_service_rent_car_pick_car_tv;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "rentCarClick")})
	TextView car_service_rent_car_return_car_tv;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "rentCarClick")})
	TextView car_service_rent_car_date_time_start_tv;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "rentCarClick")})
	TextView car_service_rent_car_date_time_end_tv;
	@InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "rentCarClick")})
	TextView car_service_rent_car_date_time_space_tv;
	private Date  rentCarStartTimeDate;
	private Date  rentCarEndTimeDate;
	/**
	 * Holds one of the TimePickerType keys and tells the select listener which date the next
	 * selection belongs to.
	 */
	private int timePickerType = TimePickerType.HIREBUS_START.getKey();
	//注释
	@InjectView
	TextView module_view_remind_tv;
	
	//顶部tab图标
	private Drawable iconHireBusSelected;
	/**
	 * Swapped onto the tab text views by showTabHireBus and showTabRentCar.
	 */
	private Drawable iconHireBusUnselect;
	private Drawable iconRentCarSelected;
	private Drawable iconRentCarUnselect;

	/**
	 * Prepares the icons and the shared picker before any click handler can use them, then wires
	 * the passenger-count focus and trip-type listeners.
	 */
	@InjectInit
	public void init() {
		initIcon();
		//初始化时间选择器
		initTimePickerViews();
		
		// Hides the soft keyboard once the passenger-count field loses focus.
		car_service_hire_bus_passenger_count_et.setOnFocusChangeListener(mOnFocusChangeListener);
		
		car_service_hire_bus_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				WindowSoftInputUtils.hideWindowSoftInput(mParent);
				// Hides the keyboard first, because the passenger-count field may still hold focus
				// when a radio button is tapped.
				isOneWay = (checkedId == R.id.car_service_hire_bus_type_single_rb)?"1":"2";
			}
		});
		// Sets the initial remind text to match the default hire-bus tab. Switching tabs replaces
		// it.
		module_view_remind_tv.setText(getResources().getString(R.string.hirebus_remind));
	}
	
	/**
	 * Loads the selected and unselected tab icons once, so tab switches only swap references.
	 */
	private void initIcon() {
		iconHireBusSelected = ContextCompat.getDrawable(mParent,R.drawable.icon_car_service_hire_bus_selected);
		iconHireBusUnselect = ContextCompat.getDrawable(mParent,R.drawable.icon_car_service_hire_bus_unselect);
		iconRentCarSelected = ContextCompat.getDrawable(mParent,R.drawable.icon_car_service_rent_car_selected);
		iconRentCarUnselect = ContextCompat.getDrawable(mParent,R.drawable.icon_car_service_rent_car_unselect);
		// setCompoundDrawables draws each drawable with its own bounds, so bounds must be set
		// first. All four icons take the hire-bus-selected minimum size, so both tabs show icons
		// of equal size.
		iconHireBusSelected.setBounds(0, 0, iconHireBusSelected.getMinimumWidth(), iconHireBusSelected.getMinimumHeight());
		iconHireBusUnselect.setBounds(0, 0, iconHireBusSelected.getMinimumWidth(), iconHireBusSelected.getMinimumHeight());
		iconRentCarSelected.setBounds(0, 0, iconHireBusSelected.getMinimumWidth(), iconHireBusSelected.getMinimumHeight());
		iconRentCarUnselect.setBounds(0, 0, iconHireBusSelected.getMinimumWidth(), iconHireBusSelected.getMinimumHeight());
	}
	/**
	 * 初始化时间选择控件
	 */
	private void initTimePickerViews() {
		// MONTH_DAY_TIME picks month, day and time.
		timePickerTimeView = new TimePickerView(mParent, TimePickerTypeEnum.MONTH_DAY_TIME);
		// This initial range is replaced by the start-time click handlers before the picker is
		// first shown for a start time.
		timePickerTimeView.setRange(CalendarUtils.getYear()-1, CalendarUtils.getYear(), 8, 19);
		timePickerTimeView.setTitle(getResources().getString(R.string.hirebus_begin_time));
		timePickerTimeView.setTime(new Date());
		timePickerTimeView.setCyclic(false);
		timePickerTimeView.setCancelable(true);
		// Sends each selection to one of four branches according to timePickerType. Each branch
		// dismisses the picker itself.
		timePickerTimeView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Hire start. The end field becomes visible only after a start exists.
				if (timePickerType == TimePickerType.HIREBUS_START.getKey()) {
					hireBusStartTimeDate = date;
					car_service_hire_bus_date_time_start_tv.setText(formatDate.format(date));
					car_service_hire_bus_date_time_end_tv.setVisibility(View.VISIBLE);
					timePickerTimeView.dismiss();
					// With no end time yet, the end picker opens automatically after the start is
					// chosen.
					if (hireBusEndTimeDate == null) {
						//派发滞后，防止时间选择框出现问题
						showHireBusEndTimePicker();
					} else {
						showHireBusDateTimeSpace();
						// An existing end time is kept only if isOverDay, checked at minute
						// granularity, accepts it against the new start. Otherwise the end is
						// cleared, its span text is hidden and the end picker is reopened.
						if (CalendarUtils.isOverDay(hireBusStartTimeDate, hireBusEndTimeDate, CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE)) {
							return;
						} else {
							hireBusEndTimeDate = null;
							car_service_hire_bus_date_time_end_tv.setText(null);
							hideHireBusDateTimeSpace();
							//派发滞后，防止时间选择框出现问题
							showHireBusEndTimePicker();
						}
					}
				} else if (timePickerType == TimePickerType.HIREBUS_END.getKey()) {
					// No comparison with the start is made here. The end picker already opens 30
					// minutes after the start.
					hireBusEndTimeDate = date;
					car_service_hire_bus_date_time_end_tv.setText(formatDate.format(date));
					showHireBusDateTimeSpace();
					timePickerTimeView.dismiss();
				} else if (timePickerType == TimePickerType.RENTCAR_START.getKey()) {
					rentCarStartTimeDate = date;
					car_service_rent_car_date_time_start_tv.setText(formatDate.format(date));
					car_service_rent_car_date_time_end_tv.setVisibility(View.VISIBLE);
					// The rent end is measured from one day after the pick time. For example, a
					// pick at 10:00 on the 5th gives 10:00 on the 6th. That date is used both to
					// check an existing end and to open the end picker.
					Date rentCarStartTimeDateNext = CalendarUtils.addDay(rentCarStartTimeDate, 1);
					timePickerTimeView.dismiss();
					if (rentCarEndTimeDate == null) {
						showRentCarEndTimePicker(rentCarStartTimeDateNext);
					} else {
						showRentCarDateTimeSpace();
						// Same keep-or-clear rule as the hire-bus branch, but the existing end is
						// compared with the start plus one day, not with the raw start.
						if (CalendarUtils.isOverDay(rentCarStartTimeDateNext, rentCarEndTimeDate, CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE)) {
							return;
						} else {
							rentCarEndTimeDate = null;
							car_service_rent_car_date_time_end_tv.setText(null);
							hideRentCarDateTimeSpace();
							showRentCarEndTimePicker(rentCarStartTimeDateNext);
						}
					}
				} else if (timePickerType == TimePickerType.RENTCAR_END.getKey()) {
					rentCarEndTimeDate = date;
					car_service_rent_car_date_time_end_tv.setText(formatDate.format(date));
					showRentCarDateTimeSpace();
					timePickerTimeView.dismiss();
				}
			}
		});
		
	}
	/**
	 * Builds the start-to-end span text and shows it only when the text is non-empty. The last
	 * argument is true here, while the rent-car version passes false.
	 */
	private void showHireBusDateTimeSpace() {
		String dateTimeSpace = CalendarUtils.getTwoDaysBetweenWithDayAndHour(hireBusStartTimeDate, hireBusEndTimeDate
				, "", "", true);
		if (StringUtils.isStrNotEmpty(dateTimeSpace)) {
			car_service_hire_bus_date_time_space_tv.setVisibility(View.VISIBLE);
			car_service_hire_bus_date_time_space_tv.setText(dateTimeSpace);
		}
	}
	/**
	 * INVISIBLE rather than GONE, so the row keeps its space in the layout.
	 */
	private void hideHireBusDateTimeSpace() {
		car_service_hire_bus_date_time_space_tv.setVisibility(View.INVISIBLE);
	}
	/**
	 * 显示包车结束时间选择框
	 */
	private void showHireBusEndTimePicker() {
		// Set before the delayed show, so whenever the user picks, the selection goes to the
		// hire-end branch.
		timePickerType = TimePickerType.HIREBUS_END.getKey();
		// The picker was dismissed just before this call. Posting with a 500 ms delay reopens it
		// on the thread that created the Handler, only after that dismissal.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				timePickerTimeView.setTitle(getResources().getString(R.string.hirebus_end_time));
				// Example: a start of 09:00 opens the end picker at 09:30.
				Date hireBusStartTimeDateNext = CalendarUtils.addMinute(hireBusStartTimeDate,30);
				timePickerTimeView.show(hireBusStartTimeDateNext);
			}
		},500);
	}
	private void showRentCarDateTimeSpace() {
		String dateTimeSpace = CalendarUtils.getTwoDaysBetweenWithDayAndHour(rentCarStartTimeDate, rentCarEndTimeDate,
				"", "", false);
		if (StringUtils.isStrNotEmpty(dateTimeSpace)) {
			car_service_rent_car_date_time_space_tv.setVisibility(View.VISIBLE);
			car_service_rent_car_date_time_space_tv.setText(dateTimeSpace);
		}
	}
	private void hideRentCarDateTimeSpace() {
		car_service_rent_car_date_time_space_tv.setVisibility(View.INVISIBLE);
	}
	/**
	 * Opens the return-time picker after the same 500 ms delay, with the start date already
	 * shifted forward by a day.
	 */
	private void showRentCarEndTimePicker(final Date rentCarStartTimeDateNext) {
		timePickerType = TimePickerType.RENTCAR_END.getKey();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				timePickerTimeView.setTitle(getResources().getString(R.string.rent_car_return_car_time));
				// Compares the shifted date with 19:30 on that same day. When isOverDay reports
				// false, the picker opens at 08:00 on the following day. Otherwise it opens at the
				// shifted date itself.
				if (!CalendarUtils.isOverDay(rentCarStartTimeDateNext, CalendarUtils.dateFormat(rentCarStartTimeDateNext,"yyyy-MM-dd 19:30"),
                        CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE)) {
					timePickerTimeView.show(CalendarUtils.getNextDayDate(CalendarUtils.dateFormat(rentCarStartTimeDateNext,"yyyy-MM-dd 08:00")));
				} else {
					timePickerTimeView.show(rentCarStartTimeDateNext);
				}
			}
		}, 500);
	}
	
	/**
	 * Lets other code switch tabs programmatically. It goes through tabClick, so the keyboard is
	 * hidden and choosing the current tab does nothing. Any other type value is ignored.
	 */
	public void changeTab(int type) {
		if (type == DictionaryConstant.DICTIONARY_HIRE_BUS) {
			tabClick(fragment_car_service_hire_bus_layout);
		} else if (type == DictionaryConstant.DICTIONARY_RENT_CAR) {
			tabClick(fragment_car_service_rent_car_layout);
		}
	}
	
	/**
	 * 顶部tab切换
	 * @param v
	 */
	public void tabClick(View v) {
		//关闭软件盘
		WindowSoftInputUtils.hideWindowSoftInput(mParent);
		// showTab* runs before carServiceType is updated, because each showTab* acts only while
		// the old tab is still recorded. Reversing the order would leave the layout unchanged.
		if (v == fragment_car_service_hire_bus_layout) {
			if (carServiceType!= DictionaryConstant.DICTIONARY_HIRE_BUS) {
				showTabHireBus();
				carServiceType = DictionaryConstant.DICTIONARY_HIRE_BUS;
			}
		} else if (v == fragment_car_service_rent_car_layout) {
			if (carServiceType!= DictionaryConstant.DICTIONARY_RENT_CAR) {
				showTabRentCar();
				carServiceType = DictionaryConstant.DICTIONARY_RENT_CAR;
			}
		}
	}
	
	/**
	 * 包车
	 * @param v
	 */
	public void hireBusClick(View v) {
		//关闭软件盘
		WindowSoftInputUtils.hideWindowSoftInput(mParent);
		// Passes the current selection and type 0 (start) or 1 (end). The chosen address returns
		// under the same "choosedAddress" key.
		if (v == car_service_hire_bus_start_place_tv) {
			Intent intent = new Intent(mParent, HireBusAddressActivity.class);
			intent.putExtra("choosedAddress", hireBusStartPlace);
			intent.putExtra("type", 0);
			startActivityForResult(intent, REQUEST_HIRE_START_ADDRESS);
		} else if (v == car_service_hire_bus_end_place_tv) {
			Intent intent = new Intent(mParent, HireBusAddressActivity.class);
			intent.putExtra("choosedAddress", hireBusEndPlace);
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQUEST_HIRE_END_ADDRESS);
		} else if (v == car_service_hire_bus_date_time_start_tv) {
			// The key is set before show, so the selection goes to the hire-start branch.
			timePickerType = TimePickerType.HIREBUS_START.getKey();
			//可选时间，第二天零点起
			Date d = CalendarUtils.getNextDayDate("yyyy-MM-dd 00:00");
			// For hire start, the last two range arguments are widened from the 8 and 19 used
			// elsewhere to 0 and 23. The year span runs from this year to next year.
			timePickerTimeView.setRange(CalendarUtils.getYear(), CalendarUtils.getYear()+1, 0, 23);
			timePickerTimeView.setTitle(getResources().getString(R.string.hirebus_begin_time));
			// Opens at the next-day midnight computed just above.
			timePickerTimeView.show(d);
		} else if (v == car_service_hire_bus_date_time_end_tv) {
			timePickerType = TimePickerType.HIREBUS_END.getKey();
			// An end time cannot be picked before a start exists. An alert is shown instead.
			if (hireBusStartTimeDate != null) {
				//结束时间从出发时间推迟半小时开始
				timePickerTimeView.setTitle(getResources().getString(R.string.hirebus_end_time));
				Date hireBusStartTimeDateNext = CalendarUtils.addMinute(hireBusStartTimeDate,30);
				timePickerTimeView.show(hireBusStartTimeDateNext);
			} else {
				AppMessageUtils.showAlert(mParent, "请选择出发时间");
			}
		}
	}
	
	/**
	 * 租车
	 * @param v
	 */
	public void rentCarClick(View v) {
		//关闭软件盘
		WindowSoftInputUtils.hideWindowSoftInput(mParent);
		// Type 0 marks the pick-shop request. Its result also carries the pick city.
		if (v == car_service_rent_car_pick_car_tv) {
			Intent intent = new Intent(mParent, RentCarAddressActivity.class);
			intent.putExtra("choosedShop", rentCarPickShop);
			intent.putExtra("type", 0);
			startActivityForResult(intent, REQUEST_RENT_PICK_SHOP);
		} else if (v == car_service_rent_car_return_car_tv) {
			// The return picker receives the pick shop, type 1 and the pick city from the earlier
			// result, so it requires a pick shop first.
			if (rentCarPickShop != null && StringUtils.isStrNotEmpty(rentCarPickShop.getShopName())) {
				
				Intent intent = new Intent(mParent, RentCarAddressActivity.class);
				intent.putExtra("choosedShop", rentCarPickShop);
				intent.putExtra("type", 1);
				intent.putExtra("pickCity", rentCarPickCity);
				startActivityForResult(intent, REQUEST_RENT_RETURN_SHOP);
			} else {
				MessageUtils.showMessage(mParent, "");
			}
		} else if (v == car_service_rent_car_date_time_start_tv) {
			timePickerType = TimePickerType.RENTCAR_START.getKey();
			//可选时间，早8点至晚7点半
			Date d = new Date();
			// Pick-time range: this year to next year, with the same hour bounds that init uses.
			timePickerTimeView.setRange(CalendarUtils.getYear(), CalendarUtils.getYear()+1, 8, 19);
			timePickerTimeView.setTitle(getResources().getString(R.string.rent_car_pick_car_time));
			// Checks the current time against 19:30 today. If isOverDay accepts it, the picker
			// opens now. Otherwise it opens at 08:00 the next day.
			if (CalendarUtils.isOverDay(d, CalendarUtils.strToDate(CalendarUtils.getCurrentDate("yyyy-MM-dd 19:30"), "yyyy-MM-dd HH:mm"),
                    CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE)) {
				timePickerTimeView.show(d);
			} else {
				//为第二天8点
				timePickerTimeView.show(CalendarUtils.getNextDayDate("yyyy-MM-dd 08:00"));
			}
		} else if (v == car_service_rent_car_date_time_end_tv) {
			timePickerType = TimePickerType.RENTCAR_END.getKey();
			if (rentCarStartTimeDate != null) {
				timePickerTimeView.setTitle(getResources().getString(R.string.rent_car_return_car_time));
				// This path shifts the start with getNextDayDate, while the select listener uses
				// addDay(…, 1). The 19:30 and 08:00 branch below matches showRentCarEndTimePicker.
				Date rentCarStartTimeDateNext = CalendarUtils.getNextDayDate(rentCarStartTimeDate);
				if (!CalendarUtils.isOverDay(rentCarStartTimeDateNext, CalendarUtils.dateFormat(rentCarStartTimeDateNext,"yyyy-MM-dd 19:30"),
                        CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE)) {
					timePickerTimeView.show(CalendarUtils.getNextDayDate(CalendarUtils.dateFormat(rentCarStartTimeDateNext,"yyyy-MM-dd 08:00")));
				} else {
					timePickerTimeView.show(rentCarStartTimeDateNext);
				}
			} else {
				AppMessageUtils.showAlert(mParent, "请选择提车时间");
			}
		}
	}
	
	/**
	 * 显示包车界面
	 */
	private void showTabHireBus() {
		// Acts only when rent car is still the recorded tab, so the caller must update
		// carServiceType afterwards.
		if (carServiceType == DictionaryConstant.DICTIONARY_RENT_CAR) {
			module_view_remind_tv.setText(getResources().getString(R.string.hirebus_remind));
			fragment_car_service_hire_bus_layout.setBackgroundResource(R.drawable.bg_car_service_tab_left_white);
			fragment_car_service_rent_car_layout.setBackgroundResource(R.drawable.bg_car_service_tab_right_gray);
			fragment_car_service_hire_bus_tv.setCompoundDrawables(iconHireBusSelected, null, null, null);
			fragment_car_service_rent_car_tv.setCompoundDrawables(iconRentCarUnselect, null, null, null);
			fragment_car_service_hire_bus_tv.setTextColor(ContextCompat.getColor(mParent, R.color.hs_blue_bg));
			fragment_car_service_rent_car_tv.setTextColor(ContextCompat.getColor(mParent, R.color.dark_gray_text));

			//切换布局
			car_service_rent_car_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.slide_out_right));
			// The animations are attached before the visibility change, so the hidden and shown
			// layouts animate out and in together.
			car_service_hire_bus_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.slide_in_left));
			car_service_rent_car_layout.setVisibility(View.GONE);
			car_service_hire_bus_layout.setVisibility(View.VISIBLE);
		}
	    
	}
	
	/**
	 * 显示租车界面
	 */
	private void showTabRentCar() {
		// Mirror of showTabHireBus, with the same order requirement on carServiceType.
		if (carServiceType == DictionaryConstant.DICTIONARY_HIRE_BUS) {
			module_view_remind_tv.setText(getResources().getString(R.string.rent_car_remind));
			fragment_car_service_hire_bus_layout.setBackgroundResource(R.drawable.bg_car_service_tab_left_gray);
			fragment_car_service_rent_car_layout.setBackgroundResource(R.drawable.bg_car_service_tab_right_white);
			fragment_car_service_rent_car_tv.setCompoundDrawables(iconRentCarSelected, null, null, null);
			fragment_car_service_hire_bus_tv.setCompoundDrawables(iconHireBusUnselect, null, null, null);
			fragment_car_service_rent_car_tv.setTextColor(ContextCompat.getColor(mParent, R.color.hs_blue_bg));
			fragment_car_service_hire_bus_tv.setTextColor(ContextCompat.getColor(mParent, R.color.dark_gray_text));
			//切换布局
			car_service_hire_bus_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.slide_out_left));
			car_service_rent_car_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.slide_in_right));
			car_service_hire_bus_layout.setVisibility(View.GONE);
			car_service_rent_car_layout.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed pickers are ignored, so earlier selections stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_HIRE_START_ADDRESS) {
				hireBusStartPlace = (AddressChooseData)data.getSerializableExtra("choosedAddress");
				if (hireBusStartPlace != null && StringUtils.isStrNotEmpty(hireBusStartPlace.getName())) {
				}
				car_service_hire_bus_start_place_tv.setText(hireBusStartPlace.getName());
			} else if (requestCode == REQUEST_HIRE_END_ADDRESS) {
				hireBusEndPlace = (AddressChooseData)data.getSerializableExtra("choosedAddress");
				if (hireBusEndPlace != null && StringUtils.isStrNotEmpty(hireBusEndPlace.getName())) {
				}
				car_service_hire_bus_end_place_tv.setText(hireBusEndPlace.getName());
			} else if (requestCode == REQUEST_RENT_PICK_SHOP) {
				// The pick city is saved alongside the shop, because the return-shop picker needs
				// it later.
				rentCarPickShop = (RentCarShopData)data.getSerializableExtra("choosedShop");
				rentCarPickCity = (CharterCityData)data.getSerializableExtra("pickCity");
				if (rentCarPickShop != null && StringUtils.isStrNotEmpty(rentCarPickShop.getShopName())) {
					car_service_rent_car_pick_car_tv.setText(rentCarPickShop.getShopName());
				}
			}
			
			else if (requestCode == REQUEST_RENT_RETURN_SHOP) {
				// Only the return shop is replaced. The pick shop and pick city are left
				// unchanged.
				rentCarReturnShop = (RentCarShopData)data.getSerializableExtra("choosedShop");
				if (rentCarReturnShop != null && StringUtils.isStrNotEmpty(rentCarReturnShop.getShopName())) {
					car_service_rent_car_return_car_tv.setText(rentCarReturnShop.getShopName());
				}
			}
		}
	}

	/**
	 * Created as a field initializer, so it exists before init attaches it to the passenger-count
	 * field.
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				WindowSoftInputUtils.hideWindowSoftInput(mParent);
			}
		}
	};
	
	/**
	 * 互斥枚举类型，时间选择框
	 *
	 */
	private enum TimePickerType {
		/**
		 * The keys must stay distinct, because timePickerType stores them as plain ints and the
		 * select listener compares them one by one.
		 */
		HIREBUS_START(0),
		HIREBUS_END(1),
		RENTCAR_START(2),
		RENTCAR_END(3);
		
		private int key;
		private TimePickerType(int key) {
			this.key = key;
		}
		
		public int getKey() {
			return key;
		}
	}

	/**
	 * Checks the active tab's fields in a fixed order. The first failing check shows an alert and
	 * returns, so nothing is logged or opened until every check passes.
	 */
	public void onClick(View v) {
		//关闭软件盘
		WindowSoftInputUtils.hideWindowSoftInput(mParent);
		if (v == car_service_select_type_btn) {
			if (carServiceType == DictionaryConstant.DICTIONARY_HIRE_BUS) {
				//起始点
				if (hireBusStartPlace != null && !StringUtils.isStrEmpty(hireBusStartPlace.getName())) {
					
				} else {
					AppMessageUtils.showAlert(mParent, "请填写出发地点");
					return;
				}
				//终点
				if (hireBusEndPlace != null && !StringUtils.isStrEmpty(hireBusEndPlace.getName())) {
					
				} else {
					AppMessageUtils.showAlert(mParent, "请填写目的地点");
					return;
				}
				//不能相同
				if(hireBusStartPlace.getName().equals(hireBusEndPlace.getName())){
					AppMessageUtils.showAlert(mParent, "出发地与目的地不能相同");
					return;
				}
				//乘车人数
				if (!StringUtils.isStrEmpty(car_service_hire_bus_passenger_count_et.getText().toString())) {
					
				} else {
					AppMessageUtils.showAlert(mParent, "");
					return;
				}
				//类型
				if (isOneWay.equals("0")) {
					AppMessageUtils.showAlert(mParent, "");
					return;
				}
				//开始时间结束时间
				if (hireBusStartTimeDate != null && hireBusEndTimeDate != null) {
				} else {
					AppMessageUtils.showAlert(mParent, "请选择开始与结束时间");
					return;
				}
				//数据上报
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("startAddress", hireBusStartPlace.getName());
				map.put("endAddress", hireBusEndPlace.getName());
				map.put("startTime", CommonUtils.getFormatTime(hireBusStartTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
				map.put("endTime", CommonUtils.getFormatTime(hireBusEndTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
				map.put("peopleNumber", car_service_hire_bus_passenger_count_et.getText().toString());
				map.put("destinationType", "");
				// The event id is read from configuration by key, and the collected fields are
				// attached to it.
				MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("CarServiceFragment_hire_bus_select_type_btn"), map);
				//跳转
				Intent intent = new Intent(mParent, HireBusTypeListActivity.class);
				intent.putExtra("startAddress", hireBusStartPlace);
				intent.putExtra("endAddress", hireBusEndPlace);
				intent.putExtra("startTime", CommonUtils.getFormatTime(hireBusStartTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
				intent.putExtra("endTime", CommonUtils.getFormatTime(hireBusEndTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
				// The passenger count is sent as an Integer parsed from the text already checked
				// non-empty.
				intent.putExtra("peopleNumber", Integer.valueOf(car_service_hire_bus_passenger_count_et.getText().toString()));
				intent.putExtra("orderType", isOneWay);
				startActivity(intent);
			} else {
				//租车
				if (rentCarPickShop != null && !StringUtils.isStrEmpty(rentCarPickShop.getShopName())) {
				} else {
					AppMessageUtils.showAlert(mParent, "");
					return;
				}
				
				// The return shop is required even though its picker only opens once a pick shop
				// exists.
				if (rentCarReturnShop != null && !StringUtils.isStrEmpty(rentCarReturnShop.getShopName())) {
					
				} else {
					AppMessageUtils.showAlert(mParent, "请填写还车地点");
					return;
				}
				// Pick and return shops must share a city id. Otherwise the user is asked to
				// choose shops again.
				if (rentCarPickShop.getCityId() != rentCarReturnShop.getCityId()) {
					AppMessageUtils.showAlert(mParent, "暂不支持跨城还车，请重新选择门店");
					return;
				}
				
				// The rent end time cannot be set before a pick time, but both are still checked
				// here.
				if (rentCarStartTimeDate != null && rentCarEndTimeDate != null) {
				} else {
					AppMessageUtils.showAlert(mParent, "请选择开始与结束时间");
					return;
				}
				//数据上报
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("startAddress", rentCarPickShop.getShopName());
				map.put("endAddress", rentCarReturnShop.getShopName());
				map.put("startTime", CommonUtils.getFormatTime(rentCarStartTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
				map.put("endTime", CommonUtils.getFormatTime(rentCarEndTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
				map.put("destinationType", "");
				// Rent-car events use their own config key, and their map has no peopleNumber
				// entry.
				MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("CarServiceFragment_rent_car_select_type_btn"), map);
				//跳转
				Intent intent = new Intent(mParent, RentCarTypeListActivity.class);
				// Whole shop objects are passed to the next screen, while times travel as
				// formatted strings.
				intent.putExtra("pickShop", rentCarPickShop);
				intent.putExtra("returnShop", rentCarReturnShop);
				intent.putExtra("startTime", CommonUtils.getFormatTime(rentCarStartTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
				intent.putExtra("endTime", CommonUtils.getFormatTime(rentCarEndTimeDate, CommonUtils.TimeFormatReq.BOAT_D_T));
				// Both auto pick-up and auto return flags are always sent as 0 from this screen.
				intent.putExtra("isAutoPickCar", 0);
				intent.putExtra("isAutoReturnCar", 0);
				startActivity(intent);
			}
		}
	}

}
