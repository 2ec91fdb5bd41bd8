/*
 * Shows the bus tickets between two cities, or from one depot, for one day, and lets the user
 * change the day, filter by departure time band or station, flip the departure-time order and page
 * through results. Every change runs through requestBusList, which builds a JSON query from the
 * shared fields: the calendar, the page counters, the order flag and the two filter lists. The
 * success callback applies a response only if its key matches the newest refresh number, or it is
 * a load-more for that same search. The first usable response fills the filter lists once, and the
 * dialogs edit copies of them that are written back only on confirm.
 */
package com.wellebex.ticket.sichuan.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.JsonUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.CalendarActivity;
import com.wellebex.ticket.sichuan.activity.map.SearchStationMapActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.activity.tour.TouristSpotDetailActivity;
import com.wellebex.ticket.sichuan.activity.webview.WebViewDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.BusTicketData;
import com.wellebex.ticket.sichuan.object.BusTicketFilterData;
import com.wellebex.ticket.sichuan.object.BusTicketListData;
import com.wellebex.ticket.sichuan.object.CalendarData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.RescData;
import com.wellebex.ticket.sichuan.object.StationData;
import com.wellebex.ticket.sichuan.object.TourSpotData;
import com.wellebex.ticket.sichuan.object.UrlMappingData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;
import com.wellebex.ticket.sichuan.utils.PixUtils;
import com.wellebex.ticket.sichuan.utils.ShowWithListViewUtil;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.holder.BusTicketFilterViewHolder;
import com.wellebex.ticket.sichuan.view.holder.TicketListViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 汽车票列表
 */
@InjectLayer(R.layout.activity_bus_ticket_list)
public class BusTicketListActivity extends TicketBaseActivity {
	
	/**
	 * Request code for the calendar picker opened from the current-day label; onActivityResult
	 * matches on it.
	 */
	private final static int REQUEST_DATE = 3;
	/**
	 * 刷新获得的对象
	 */
	private BusTicketListData mBusTicketListData;

	/**
	 * 日期变更Date
	 */
	private Calendar calendar, minCalendar, maxCalendar;

	/**
	 * Month (zero-based, as Calendar.MONTH gives it), day and weekday name of the selected date,
	 * rewritten by each changeDate call.
	 */
	private int month;

	private int day;

	private String week;

	/**
	 * Adapter over busTicketDatas, so clearing or adding to that list and then calling
	 * notifyDataSetChanged redraws the rows.
	 */
	private LazyAdapter<?, ?> adapter;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView search_ticket_current_day_tv;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView search_ticket_nodata_tv;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView search_ticket_previous_day_tv;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView search_ticket_next_day_tv;

	/**
	 * The list takes both pull-down and pull-up gestures, which reach the pull method as
	 * directions 2 and 1.
	 */
	@InjectView(down = true, pull = true)
	ListView search_ticket_lv;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton search_ticket_departure_station_ib;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton search_ticket_departure_times_ib;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton search_ticket_departure_timeorder_ib;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button search_ticket_tour_recommend_btn;
	
	@InjectView
	TextView module_view_remind_tv;
	
	@InjectView
	LinearLayout search_ticket_bottom_bar_parent_ll;

	@InjectView
	RelativeLayout ticket_list_contentview_rl;
	
	@InjectView
	LinearLayout search_ticket_tour_recommend_layout;
	
	@InjectView
	ImageView search_ticket_tour_recommend_img;
	
	@InjectView
	TextView search_ticket_tour_recommend_name;
	
	@InjectView
	TextView search_ticket_tour_recommend_price;
	
	@InjectView
	TextView search_ticket_tour_recommend_price_original;
	
	// 发车时间过滤选择框Dialog
	private BottomListViewDialog timeFilterDialog;

	/**
	 * Time-band filter entries: a leading "不限" entry, then one per band from the first response.
	 * Refresh requests send the selected bands.
	 */
	ArrayList<BusTicketFilterData> timeFilterDatas = new ArrayList<BusTicketFilterData>();
	
	// 发车汽车站点过滤选择框Dialog
	private BottomListViewDialog stationFilterDialog;

	/**
	 * Station filter entries, in the same shape as timeFilterDatas but carrying depot ids. The ids
	 * of selected rows are sent in stationFilterList.
	 */
	ArrayList<BusTicketFilterData> stationFilterDatas = new ArrayList<BusTicketFilterData>();
	
	/**
	 * Route ids and names from the launching intent, sent unchanged in every list request.
	 */
	private String beginCityId, endCityId ;
	private String depotName ;
	private String depotId ;
	private String beginCityName, endCityName;

	/**
	 * Sets the pull-to-refresh loading drawable before the layout and views are injected.
	 */
	@InjectBefore
	public void initBefore() {
		PullToRefreshManager.getInstance().setPullResource(R.drawable.anim_loading_top);
	}

	/**
	 * Receives the search parameters from the launching intent, titles the screen, binds the
	 * adapter and then selects the starting date, which sends the first request.
	 */
	@InjectInit
	private void init(@InjectParam("beginCityName") String beginCityName, @InjectParam("endCityName") String endCityName, @InjectParam("beginCityId") String beginCityId, 
			@InjectParam("endCityId") String endCityId, @InjectParam("leaveDate") Date leaveDate, @InjectParam("depotId") String depotId, @InjectParam("depotName") String depotName) {
		// The depot name replaces the begin city in the title only when both depot name and depot
		// id are non-empty. depotId itself is stored either way.
		if (StringUtils.isStrNotEmpty(depotName) && StringUtils.isStrNotEmpty(depotId)) {
			this.depotName = depotName;
			Navigation.setTitle(this, depotName + "-" + endCityName);
		} else {
			Navigation.setTitle(this, beginCityName + "-" + endCityName);
		}
		
		Navigation.setBack(this);
		// busTicketDatas and tagData are field initializers, so they already exist when this
		// injected init runs after construction.
		adapter = LazyAdapter.createAdapter(search_ticket_lv, busTicketDatas, TicketListViewHolder.class);
		adapter.setTag(new String[] { beginCityName, endCityName });
		tagData.put("busTicket", new String[] { beginCityName, endCityName });
		// The adapter's tag is set twice; the last value is the tagData map, which carries the
		// city pair under "busTicket".
		adapter.setTag(tagData);
		search_ticket_lv.setAdapter(adapter);
		this.beginCityName = beginCityName;
		this.endCityName = endCityName;
		this.beginCityId = beginCityId;
		this.endCityId = endCityId;
		this.depotId = depotId;
		module_view_remind_tv.setVisibility(View.GONE);
		// Must run after the adapter is bound: initTimeSelect ends in changeDate(0), which sends
		// the first request.
		initTimeSelect(leaveDate);
		initOtherEvent();
	}

	private void initOtherEvent() {
		ShowWithListViewUtil.init(
				search_ticket_lv, 
				search_ticket_bottom_bar_parent_ll
				)
			.build();
	}
	
	/**
	 * Sets the selectable window to run from today to today plus 59 days (60 days inclusive), then
	 * moves calendar to the requested date.
	 */
	private void initTimeSelect(Date date) {
		calendar = Calendar.getInstance(Locale.CHINA);
		minCalendar = Calendar.getInstance(Locale.CHINA);
		minCalendar.setTime(calendar.getTime());
		maxCalendar = Calendar.getInstance(Locale.CHINA);
		maxCalendar.setTime(calendar.getTime());
		maxCalendar.add(Calendar.DAY_OF_YEAR, 59);
		calendar.setTime(date);
		changeDate(0);
	}

	/**
	 * Moves the selected date by dateSpan days, dims and disables the previous/next labels at the
	 * window edges, updates the date label and requests page 1 for the new day.
	 */
	private void changeDate(int dateSpan) {
		// Only -1, 0 or 1 are accepted. Any other span returns without changing the date or
		// requesting.
		if(dateSpan < -1 || dateSpan > 1) 
			return;
		calendar.add(Calendar.DAY_OF_YEAR, dateSpan);
		// The edges are found by day equality, not ordering. For example, on the first day (min)
		// the previous label is disabled, so it cannot step below min.
		if(compareDate(calendar, minCalendar) == 0) {
			search_ticket_previous_day_tv.setAlpha(0.5f);
			search_ticket_previous_day_tv.setEnabled(false);
		} else {
			search_ticket_previous_day_tv.setAlpha(1.0f);
			search_ticket_previous_day_tv.setEnabled(true);
		}
		if(compareDate(calendar, maxCalendar) == 0) {
			search_ticket_next_day_tv.setAlpha(0.5f);
			search_ticket_next_day_tv.setEnabled(false);
		} else {
			search_ticket_next_day_tv.setAlpha(1.0f);
			search_ticket_next_day_tv.setEnabled(true);
		}

		// MONTH is zero-based, hence month + 1 in the label: 5 March gives month 2 and the text
		// "3月5日" followed by the weekday.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		week = CalendarUtils.getWeek(weekDay);
		search_ticket_current_day_tv.setText((month + 1) + "月" + day + "日"
				+ " " + week);
		// REQUEST_REFRESH is read here before requestBusList increments it, so the loadType passed
		// equals the number that becomes currentRequest.
		requestBusList(REQUEST_REFRESH, 8);
	}
	
	/**
	 * Compares two calendars by date only, ignoring time of day: the year decides first, then the
	 * day of year. For example, 31 Dec of one year against 1 Jan of the next returns -1 even
	 * though 365 > 1.
	 */
	private int compareDate(Calendar c1, Calendar c2) {    
        int y1 = c1.get(Calendar.YEAR);    
        int y2 = c2.get(Calendar.YEAR);    
        int d1 = c1.get(Calendar.DAY_OF_YEAR);    
        int d2 = c2.get(Calendar.DAY_OF_YEAR);    
          
        if (y1 < y2) {    
            return -1;    
        } else if (y1 > y2) {    
            return 1;    
        } else {    
            if (d1 < d2) {    
                return -1;    
            } else if (d1 > d2) {    
                return 1;    
            }    
        }    
        return 0;    
    } 	

	/**
	 * Click target for every view bound with method = "click"; ids not listed fall through to
	 * default and do nothing.
	 */
	protected void click(View v) {
		switch (v.getId()) {
		case R.id.search_ticket_previous_day_tv:
			// Resets paging before the day changes. requestBusList resets it again for
			// non-load-more requests.
			currentPage = 1;
			changeDate(-1);
			break;
		case R.id.search_ticket_current_day_tv: {
			CalendarData calendarData = new CalendarData(calendar.getTime());
			Class<CalendarActivity> c = CalendarActivity.class;
			openActivityForResult(REQUEST_DATE, c, calendarData);
		}
			break;
		case R.id.search_ticket_next_day_tv:
			currentPage = 1;
			changeDate(1);
			break;
        // Tapping the no-data label repeats the search for the same day.
        case R.id.search_ticket_nodata_tv:
			changeDate(0);
		    break;
		case R.id.search_ticket_departure_station_ib:// 汽车站点
			showStationSelectedDialog();
			break;
		case R.id.search_ticket_departure_times_ib:
			showTimeSelectedDialog();
			break;
		case R.id.search_ticket_departure_timeorder_ib://发车时间
			changeOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes the date chosen in the calendar picker and reloads the list for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_DATE:
			// Cancelled picks and missing data leave the current date and list as they are.
			if(resultCode == RESULT_OK && data != null) {
				Date date = (Date) data.getSerializableExtra("date");
				calendar.setTime(date);
				changeDate(0);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the two filter lists from the latest response the first time each list is still
	 * empty, and hides the bottom filter bar when a list is empty and the response offers no
	 * entries for it.
	 */
	private void initFilterData() {
		boolean show = true;
		List<String> timeFilterList = mBusTicketListData.getTimeFilterList();
		// Once filled, a list is never rebuilt here, so later responses cannot reset a user's
		// selection.
		if (timeFilterDatas == null || timeFilterDatas.isEmpty()) {
			if (timeFilterList == null || timeFilterList.isEmpty()) {
				show = false;
			} else {
				// Index 0 is the "不限" entry. The request builder and both dialogs rely on it being
				// first.
				timeFilterDatas.add(new BusTicketFilterData("不限", true));
				for (String s : timeFilterList) {
					timeFilterDatas.add(new BusTicketFilterData(s));
				}
				timeFilterDatas.get(0).setIsSelected(true);
			}
		}
		List<StationData> stationFilterList = mBusTicketListData.getDepotList();
		if (stationFilterDatas == null || stationFilterDatas.isEmpty()) {
			if (stationFilterList == null || stationFilterList.isEmpty()) {
				show = false;
			} else {
				stationFilterDatas.add(new BusTicketFilterData("不限", true));
				for (StationData s : stationFilterList) {
					stationFilterDatas.add(new BusTicketFilterData(s.getDepotName(),s.getDepotId()));
				}
				stationFilterDatas.get(0).setIsSelected(true);
			}
		}
		
		// show stays true when both lists were already filled, whatever the new response contains.
		search_ticket_bottom_bar_parent_ll.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Number of selected station/time entries other than the leading "不限" row, kept in step by the
	 * dialog click handlers.
	 */
	private int stationSelectedCount = 0;
	private int timesSelectedCount = 0;
	/**
	 * Opens the station filter on copies of stationFilterDatas, so the stored list changes only on
	 * confirm and cancelling keeps the previous selection.
	 */
	private void showStationSelectedDialog() {
		final ArrayList<BusTicketFilterData> datas = new ArrayList<BusTicketFilterData>();
		stationSelectedCount = 0;
		for (BusTicketFilterData d : stationFilterDatas) {
			datas.add(d.copy());
			// datas.size() > 1 after the add means the current entry is not index 0, so a selected
			// "不限" row is not counted.
			if (datas.size() > 1 && d.isSelected()) stationSelectedCount ++;
		}

		stationFilterDialog = new BottomListViewDialog(this, "",
				new BottomListViewDialog.BottomListViewDialogListener() {
					@Override
					public void init(Context mContext, final ListView lv) {
						final LazyAdapter<?, ?> adapter = LazyAdapter.createAdapter(lv, datas,
								BusTicketFilterViewHolder.class);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								BusTicketFilterData d = datas.get(position);
								// Tapping "不限" toggles it and clears every other row. Tapping a
								// selected station deselects it and reselects "不限" when none
								// remain. Tapping an unselected station selects it and clears
								// "不限".
								if(position == 0) {
									d.setIsSelected(!d.isSelected());
									for(int i=1;i<datas.size();i++)
										datas.get(i).setIsSelected(false);
									stationSelectedCount = 0;
								} else if(d.isSelected()) { 
									stationSelectedCount --;
									d.setIsSelected(false);
									if(stationSelectedCount == 0)
										datas.get(0).setIsSelected(true);
								} else if(!d.isSelected()) {
									d.setIsSelected(true);
									datas.get(0).setIsSelected(false);
									stationSelectedCount ++;
								}
								adapter.notifyDataSetChanged();
							}
						});
					}
				}, new BottomListViewDialog.BottomListViewDialogClickListener() {
					@Override
					public void confirm() {
						// Replaces the stored entries with the edited copies, shows the plain icon
						// when "不限" is selected and the highlighted one otherwise, and re-runs the
						// search from page 1.
						stationFilterDatas.clear();
						stationFilterDatas.addAll(datas);
						if(!datas.isEmpty() && datas.get(0).isSelected())
							search_ticket_departure_station_ib.setImageResource(R.drawable.search_ticket_order_by_station);
						else
							search_ticket_departure_station_ib.setImageResource(R.drawable.search_ticket_order_by_station_selected);
						requestBusList(REQUEST_REFRESH, 8);
						stationFilterDialog.dismiss();
					}
				});
		stationFilterDialog.show();
	}
	
	/**
	 * Same copy, toggle and confirm flow as the station dialog, for the departure-time bands and
	 * timesSelectedCount.
	 */
	private void showTimeSelectedDialog() {
		final ArrayList<BusTicketFilterData> datas = new ArrayList<BusTicketFilterData>();
		timesSelectedCount = 0;
		for (BusTicketFilterData d : timeFilterDatas) {
			datas.add(d.copy());
			if (datas.size() > 1 && d.isSelected()) timesSelectedCount ++;
		}

		timeFilterDialog = new BottomListViewDialog(this, "",
				new BottomListViewDialog.BottomListViewDialogListener() {
					@Override
					public void init(Context mContext, final ListView lv) {
						final LazyAdapter<?, ?> adapter = LazyAdapter.createAdapter(lv, datas,
								BusTicketFilterViewHolder.class);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								BusTicketFilterData d = datas.get(position);
								if(position == 0) {
									d.setIsSelected(!d.isSelected());
									for(int i=1;i<datas.size();i++)
										datas.get(i).setIsSelected(false);
									timesSelectedCount = 0;
								} else if(d.isSelected()) { 
									timesSelectedCount --;
									d.setIsSelected(false);
									if(timesSelectedCount == 0)
										datas.get(0).setIsSelected(true);
								} else if(!d.isSelected()) {
									d.setIsSelected(true);
									datas.get(0).setIsSelected(false);
									timesSelectedCount ++;
								}
								adapter.notifyDataSetChanged();
							}
						});
					}
				}, new BottomListViewDialog.BottomListViewDialogClickListener() {
					@Override
					public void confirm() {
						timeFilterDatas.clear();
						timeFilterDatas.addAll(datas);
						if(!datas.isEmpty() && datas.get(0).isSelected())
							search_ticket_departure_times_ib.setImageResource(R.drawable.search_ticket_order_by_times);
						else
							search_ticket_departure_times_ib.setImageResource(R.drawable.search_ticket_order_by_times_selected);
						
						requestBusList(REQUEST_REFRESH, 8);
						timeFilterDialog.dismiss();
					}
				});
		timeFilterDialog.show();
	}

	/**
	 * true sends chooseDesc 0 and shows the "early" icon. Each changeOrder call flips it and
	 * re-requests.
	 */
	private boolean isDepartureTimeAsc = true;
	private void changeOrder() {
		if (!isDepartureTimeAsc) {
			search_ticket_departure_timeorder_ib.setImageResource(R.drawable.search_ticket_order_by_early);
			isDepartureTimeAsc = true;
		} else {
			search_ticket_departure_timeorder_ib.setImageResource(R.drawable.search_ticket_order_by_late);
			isDepartureTimeAsc = false;
		}
		requestBusList(REQUEST_REFRESH, 8);
	}

	/**
	 * Rows asked for per page, sent as pageSize.
	 */
	private final int pageSize = 20;
	/**
	 * Not a constant: each refresh call to requestBusList takes the current value as its request number
	 * and then raises it. It is static, so the count keeps rising across instances of this screen.
	 */
	private static int REQUEST_REFRESH = 1;
	/**
	 * Load-more marker passed as loadType. Refresh numbers start at 1 and only grow, so they are
	 * never -1.
	 */
	private static final int REQUEST_MORE = -1;
	private ArrayList<BusTicketData> busTicketDatas = new ArrayList<BusTicketData>();
	
	/**
	 * currentPage is the page being asked for, and totalPage is the page count from the last
	 * parsed response.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	
	/**
	 * Refresh number of the newest list request. Responses with another refresh number are
	 * dropped.
	 */
	private int currentRequest = REQUEST_REFRESH;
	
	/**
	 * currentRequest at the time of the last load-more. If a refresh is sent after it, the two
	 * differ and that load-more's response is ignored.
	 */
	private int moreRequest;
	
	/**
	 * 请求汽车票列表
	 */
	private void requestBusList(int loadType, int progressType) {
		// A refresh takes the next refresh number. A load-more keeps currentRequest and records it
		// in moreRequest.
		if (loadType != REQUEST_MORE) this.currentRequest = REQUEST_REFRESH ++;
		else moreRequest = currentRequest;
		// Every request but load-more starts again from page 1.
		if (loadType != REQUEST_MORE) currentPage = 1;
		
		// The no-data label is hidden while a request is running. success shows it again if the
		// list comes back empty.
		search_ticket_nodata_tv.setVisibility(View.GONE);
		
		HttpRequestData requestData = new HttpRequestData();
		JSONObject content = new JSONObject();
		JSONObject json = new JSONObject();
		try {

			content.put("beginCityName", beginCityName);
			content.put("endCityName", endCityName);
			content.put("beginCityId", beginCityId);
			content.put("endCityId", endCityId);
			content.put("depotId", depotId);
			String leaveDate = CommonUtils.getFormatTime(calendar.getTime(), CommonUtils.TimeFormatReq.ONLY_DATE);
			content.put("leaveDate", leaveDate);
			content.put("currentPage", currentPage);
			content.put("pageSize", pageSize);
			
			// 0 asks for ascending departure times and 1 for descending, following
			// isDepartureTimeAsc.
			content.put("chooseDesc", isDepartureTimeAsc ? 0 : 1);

			// Collects the selected time bands up to the "不限" entry. Because that entry is first,
			// selecting it sends an empty array; with nothing selected the array is also empty.
			JSONArray timeTypeFilterListArray = new JSONArray();
			for (BusTicketFilterData bf : timeFilterDatas) {
				if(!bf.isSelected())
					continue;
				String type = bf.getType();
				if(type.equals("不限"))
					break;
				timeTypeFilterListArray.put(type);
			}
			content.put("timeTypeFilterList", timeTypeFilterListArray);

			JSONArray stationFilterListArray = new JSONArray();
			for (BusTicketFilterData bf : stationFilterDatas) {
				if(!bf.isSelected())
					continue;
				// Station entries send their depot id, not the name shown in the dialog.
				if(bf.getType().equals("不限"))
					break;
				stationFilterListArray.put(bf.getId());
			}
			content.put("stationFilterList", stationFilterListArray);

			json.put("content", content);
			json.put("common", requestData.toJson());

		} catch (JSONException e) {
			// A JSON failure is only printed. The request below is still sent with whatever was
			// put before the failure.
			e.printStackTrace();
		}

		// progressType is passed through to RequestConfig. Callers here use 8 for user-driven
		// refreshes and 10 for pull gestures.
		RequestConfig config = new RequestConfig(mThis, progressType,
				"/ticket/busListMixes.htm", json);
		config.setBeanClass(BusTicketListData.class);
		config.setHttpConstant(loadType);
		
		// Only type 8 hands over the list's content view to the request config.
		if (progressType == 8) {
			config.setView(ticket_list_contentview_rl);
		}		
		RequestEntity.sendRequest(config);

	}
	
	public void refreshData() {
		PullToRefreshManager.getInstance().onHeaderRefresh();
	}
	
	private Map<String, Object> tagData = new HashMap<String, Object>();
	
	/**
	 * Handles every completed list request, whether from a refresh or a load-more.
	 */
	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity != null) {
			// On a failed result the list is emptied and the remind bar is built from the
			// "urlMapping" object in the response content.
			if (!entity.isSuccessResult()) {//请求出错
				this.busTicketDatas.clear();
				adapter.notifyDataSetChanged();
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(JsonUtils.getStr(entity.getContentJson(), "urlMapping"));
				initRemindView(new UrlMappingData(json));
			} else {
				
				mBusTicketListData = (BusTicketListData) entity.getObject();
				if (mBusTicketListData != null) {
					// totalPage and mBusTicketListData are taken from any parsed response, even
					// one the key check below then drops.
					totalPage = mBusTicketListData.getPageTotal();				
					final int key = entity.getConfig().getKey();
					// Only a response whose key matches the latest request number rebuilds the
					// list. Keys equal to REQUEST_MORE are appended when sent for the current search,
					// and anything else is dropped.
					if(key == currentRequest) {
						this.busTicketDatas.clear();
						List<BusTicketData> ticketDatas = mBusTicketListData.getBusList();
						final List<StationData> depotDatas = mBusTicketListData.getDepotList();
						List<TourSpotData> tourSpotDatas = mBusTicketListData.getScenicList();
						final UrlMappingData urlMapping = mBusTicketListData.getUrlMapping();
						
						// Runs after mBusTicketListData is set, because initFilterData reads its
						// time and depot lists.
						initFilterData();
						if (ticketDatas != null && !ticketDatas.isEmpty()) {
							search_ticket_nodata_tv.setVisibility(View.GONE);
							this.busTicketDatas.addAll(ticketDatas);
							// The total item count goes into the navigation detail only when rows
							// came back. An empty page leaves the previous text.
							String totalItem = getResources().getString(R.string.search_ticket_total, mBusTicketListData.getTotalItem());
							Navigation.setDetail(mThis, totalItem);
						} else {
							search_ticket_nodata_tv.setVisibility(View.VISIBLE);
						}
						
						if (tourSpotDatas != null && tourSpotDatas.size() > 0) {
							final TourSpotData data = tourSpotDatas.get(0);
							search_ticket_tour_recommend_layout.setVisibility(View.VISIBLE);
							search_ticket_tour_recommend_name.setText(data.getTitle());
							// The braces mark the part ColorPhrase colours: "￥" plus the minimum
							// price is orange at middle size, and "起" is gray at the smaller size.
							final String price = "{￥"+data.getMinPrice()+"}起";
							search_ticket_tour_recommend_price.setText(ColorPhrase.from(price).withSeparator("{}")
									.innerColor(ContextCompat.getColor(mThis, R.color.orange_text))
									.outerColor(ContextCompat.getColor(mThis, R.color.gray_text))
									.innerSize(mThis.getResources().getDimensionPixelSize(R.dimen.middle_text_size))
									.outSize(mThis.getResources().getDimensionPixelSize(R.dimen.wex_text_size))
									.format());
							
							search_ticket_tour_recommend_price_original.setText("￥" + data.getMinMarketPrice());
							search_ticket_tour_recommend_price_original.setTextColor(ContextCompat.getColor(mThis, R.color.gray_text));
							// OR-ing the strike-through flag into the existing paint flags keeps
							// the other flags already set.
							search_ticket_tour_recommend_price_original.getPaint().setFlags(search_ticket_tour_recommend_price_original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

							search_ticket_tour_recommend_btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									openActivity(TouristSpotDetailActivity.class, data.getScenicId());
								}
							});
							
							// The image size depends on the layout's measured height, so loading
							// waits until doViewHeight reports it.
							PixUtils.doViewHeight(search_ticket_tour_recommend_layout, new PixUtils.GlobalLayoutListener() {
								
								@Override
								public void doMeasuredSize(int measuredSize) {
									// The image height is the layout height minus the spacing
									// above and below. For example, 200 px with 16 px spacing
									// gives 168, and resizeImageView makes it 252 wide.
									int imageHeight = measuredSize - 2 * getResources().getDimensionPixelSize(R.dimen.middle_spacing);
									ImagesUtils.loadImage(mThis, data.getImageUrl(), 
											R.drawable.icon_newui_discover_grid_loading, 
											R.drawable.icon_newui_discover_grid_default, 
											0, 
											resizeImageView(imageHeight, search_ticket_tour_recommend_img));
								}
							});
						} else {
							search_ticket_tour_recommend_layout.setVisibility(View.GONE);
						}
						
						// The remind bar is rebuilt on each new search, so a hidden mapping hides
						// it again.
						initRemindView(urlMapping);
						
						// Clears earlier navigation entries so a search without depots does not
						// keep a stale "车站地图" action.
						Navigation.unRegisterAll(mThis);
						
						if(depotDatas != null && !depotDatas.isEmpty()) {
							final List<StationData> stationDatas = depotDatas;
							Navigation.registerOther(mThis, "车站地图", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mThis, SearchStationMapActivity.class);
									intent.putExtra("depotDatas", (ArrayList<StationData>)stationDatas);
									mThis.startActivity(intent);
								}
							});
						}
					} else if (key == REQUEST_MORE && moreRequest == currentRequest) {
						// Appends the next page to the rows already shown. A null bus list adds
						// nothing.
						List<BusTicketData> object = mBusTicketListData.getBusList();
						if (object != null) {
							this.busTicketDatas.addAll(object);
						}
					} else {
						// Dropped responses return before the pull-to-refresh indicators are
						// completed.
						return ;
					}
					// Runs for both the rebuilt list and the appended page.
					adapter.notifyDataSetChanged();
				}
			}
			// Both indicators are completed, since the request may have come from either a
			// pull-down or a pull-up.
			PullToRefreshManager.getInstance().onHeaderRefreshComplete();
			PullToRefreshManager.getInstance().onFooterRefreshComplete();
		}
	}
	
	/**
	 * On a failed load-more for the current search, the page counter is stepped back so the next
	 * pull-up asks for the same page again.
	 */
	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		if (entity != null && entity.getConfig().getKey() == REQUEST_MORE && moreRequest == currentRequest) currentPage --;
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
	}
	
	/**
	 * Shows the clickable remind bar when the mapping says so, and hides it otherwise.
	 */
	private void initRemindView(final UrlMappingData urlMapping) {
		if (urlMapping.isShow()) {
			module_view_remind_tv.setVisibility(View.VISIBLE);
			module_view_remind_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_order_fill, 0, 0, 0);
			module_view_remind_tv.setText(urlMapping.getMessage());
			module_view_remind_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserData userData = MainApplication.getInstance().getUserData();
					if (userData == null) {
						openActivity(UserSignActivity.class, null);
					} else {
						RescData rescData = new RescData();
						// Phone number and user id are added to the mapped url with a leading "&",
						// and the page opens without sharing.
						rescData.setUrl(urlMapping.getUrl() + "&phoneNumber=" + userData.getMobilePhone() + "&mebId=" + userData.getUserId());
						rescData.setType("1");
						rescData.setShare(false);
						openActivity(WebViewDetailActivity.class, rescData);
					}
				}
			});
		} else {
			module_view_remind_tv.setVisibility(View.GONE);
		}
	}	
	
	/**
	 * Direction 1 is pull-up (next page) and direction 2 is pull-down (reload page 1).
	 */
	@InjectPullRefresh
	private void pull(int direction) {
		switch (direction) {
		case 1:
			// The old page is compared and then incremented. For example, with currentPage 1 and
			// totalPage 3, page 2 is requested. With currentPage 3, nothing is sent and "没有更多了" is
			// shown.
			if(currentPage ++ < totalPage) {
				requestBusList(REQUEST_MORE, 10);
			} else {
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				AppMessageUtils.showInfo(mThis, "没有更多了");
			}
			break;
		// A pull-down reload uses a new refresh number, so any in-flight responses for the old
		// search are dropped.
		case 2:
			currentPage = 1;
			requestBusList(REQUEST_REFRESH, 10);
			break;
		default:break;
		}
	}
	
	/**
	 * Sets the image to the given height and 3/2 of it as width through LinearLayout params, and
	 * returns the same view for chaining.
	 */
	private ImageView resizeImageView(int size, ImageView iv) {
		// Integer division truncates: a height of 101 gives a width of 151.
		int width = size * 3 / 2; // 宽高比 3:2
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width, size);
		iv.setLayoutParams(params);
		return iv;
	}
}
