/*
 * Drives the home ticket-search screen: a banner carousel of notices, a push-notice strip, tabs
 * that swap between the bus-ticket and airport-bus search forms, recent or hot route shortcuts and
 * a tour-bus grid, with each search opening a list activity. init runs first; it shows cached
 * application data, schedules the network requests and builds the TicketSearchData that keeps a
 * date, departure and destination per search type. Every network reply returns through success or
 * failed and is routed by its key: 38 notices, 39 hot routes, 51 tour buses, 25 upgrade.
 * startCityData and endCityData hold the active tab's route and are what the search button reads;
 * updateTab reloads them from ticketSearchData whenever the tab changes.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.base.BaseFragmentActivity;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.JsonUtils;
import com.android.pc.utilsplus.StringUtils;
import com.android.ui.widget.view.banner.CycleViewPager;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.CalendarActivity;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusActivity;
import com.wellebex.ticket.sichuan.activity.more.EndCityListActivity;
import com.wellebex.ticket.sichuan.activity.more.StartCityListActivity;
import com.wellebex.ticket.sichuan.activity.push.PushDetailActivity;
import com.wellebex.ticket.sichuan.activity.search.BusTicketListActivity;
import com.wellebex.ticket.sichuan.activity.tourbus.TourBusListActivity;
import com.wellebex.ticket.sichuan.activity.webview.WebViewDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;
import com.wellebex.ticket.sichuan.constant.DictionaryConstant;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CalendarData;
import com.wellebex.ticket.sichuan.object.CityData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.LocationData;
import com.wellebex.ticket.sichuan.object.NoticeData;
import com.wellebex.ticket.sichuan.object.PushData;
import com.wellebex.ticket.sichuan.object.RescData;
import com.wellebex.ticket.sichuan.object.RouteData;
import com.wellebex.ticket.sichuan.object.StationData;
import com.wellebex.ticket.sichuan.object.TicketSearchData;
import com.wellebex.ticket.sichuan.object.TourBusData;
import com.wellebex.ticket.sichuan.object.UpgradeData;
import com.wellebex.ticket.sichuan.push.PushService;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;
import com.wellebex.ticket.sichuan.utils.PermissionUtils;
import com.wellebex.ticket.sichuan.utils.PixUtils;
import com.wellebex.ticket.sichuan.view.dialog.UpgradeDialog;
import com.wellebex.ticket.sichuan.view.gridcontainer.GridContainerTourBus;
import com.wellebex.ticket.sichuan.view.holder.TourBusListViewHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is injected, and the annotated views below are bound by field name. Each OnClick
 * binder names the method of this class that receives the click.
 */
@InjectLayer(R.layout.fragment_newui_ticket)
public class TicketFragment extends TicketBaseSupportFragment {
	/**
	 * These request codes are matched again in onActivityResult, so each must stay distinct.
	 */
	private final static int REQUEST_START_CITY = 1;//请求更改起始地
	private final static int REQUEST_END_CITY = 2;//请求更改到达地
	private final static int REQUEST_DATE = 3;//请求更改日期
	
    /**
     * R.id.banner_layout is the container that the CycleViewPager fragment is placed in.
     * initBanner resizes it to the screen width by width*37/80.
     */
    @InjectView
    FrameLayout banner_layout;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    LinearLayout notice_layout;
    @InjectView
    TextView notice_tv;
    /**
     * This is the push message now shown in the notice strip. notifyPushMessage sets it only for
     * an unexpired message with text. While it is null, clicks on the strip do nothing.
     */
    private PushData tempPushData;

    /**
     * The left and right background layouts are the slide-in highlights behind the tabs.
     * initBanner sizes them, and showTabTicket and showTabAirport animate and toggle them.
     */
    @InjectView
    RelativeLayout ticket_search_tab;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "tabClick")})
    LinearLayout ticket_search_tab_bg_left_layout;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "tabClick")})
	LinearLayout ticket_search_tab_bg_right_layout;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "tabClick")})
    LinearLayout ticket_search_tab_layout;
    
    /**
     * All tab views route through tabClick to updateTab. Only the ticket and airport tabs change
     * anything there.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "tabClick")})
    TextView ticket_search_tab_ticket;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "tabClick")})
    TextView ticket_search_tab_tour;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "tabClick")})
    TextView ticket_search_tab_airport;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "tabClick")})
    TextView ticket_search_tab_customline;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "tabClick")})
    ImageView ticket_search_tab_image;
    
    /**
     * These shortcut views are handled in functionTabClick, not in click.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "functionTabClick")})
    TextView ticket_search_to_tour_bus;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "functionTabClick")})
    TextView ticket_search_to_custom_line;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "functionTabClick")})
    TextView ticket_search_to_hire_bus;
    
    /**
     * The bus-ticket form group is shown while destinationType is DICTIONARY_TICKET. It is swapped
     * with the airport group by the show methods.
     */
    @InjectView
    TextView ticket_search_destination_type;
    @InjectView
    LinearLayout ticket_search_layout;//汽车票布局
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    LinearLayout ticket_search_date_ll;
    @InjectView
    TextView ticket_search_date_month_tv;
    @InjectView
    TextView ticket_search_date_week_tv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView ticket_search_date_last_day_iv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView ticket_search_date_next_day_iv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView ticket_search_start_city;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView ticket_search_end_city;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView ticket_search_round_trip_bt;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button ticket_search_bt;
    /**
     * The three route labels take their text from historyRoute. A click on one goes to
     * updateSearch, which uses the same index in the application's history list.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "updateSearch")})
    TextView ticket_search_route1;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "updateSearch")})
    TextView ticket_search_route2;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "updateSearch")})
    TextView ticket_search_route3;
    @InjectView
    LinearLayout ticket_search_route_layout;
    
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    LinearLayout module_view_tourbus_layout;
    @InjectView
    TextView module_view_more_tourbus_tv;
    /**
     * The tour-bus grid gets a fresh adapter each time a key 51 reply succeeds.
     */
    @InjectView
    GridContainerTourBus module_view_tourbus_view;
    @InjectView
    LinearLayout module_view_gridview_tourbus_line_break;
    @InjectView
    ScrollView ticket_search_scrollview;
    
    /**
     * The airport form mirrors the bus-ticket form. Its date views are the second entry in each
     * list that init gives to TicketSearchData.
     */
    @InjectView
    LinearLayout ticket_airport_search_layout;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    LinearLayout ticket_airport_search_date_ll;
    @InjectView
    TextView ticket_airport_search_date_month_tv;
    @InjectView
    TextView ticket_airport_search_date_week_tv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView ticket_airport_search_date_last_day_iv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView ticket_airport_search_date_next_day_iv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView ticket_airport_search_start_city;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView ticket_airport_search_end_city;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button ticket_airport_search_bt;
    @InjectView
    LinearLayout ticket_airport_search_route_layout;
    
    /**
     * The tour form's buttons and city views are routed through click like the other two forms.
     */
    @InjectView
    LinearLayout ticket_tour_search_layout;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    LinearLayout ticket_tour_search_date_ll;
    @InjectView
    TextView ticket_tour_search_date_month_tv;
    @InjectView
    TextView ticket_tour_search_date_week_tv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView ticket_tour_search_date_last_day_iv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView ticket_tour_search_date_next_day_iv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView ticket_tour_search_start_city;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView ticket_tour_search_end_city;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button ticket_tour_search_bt;
    @InjectView
    LinearLayout ticket_tour_search_route_layout;
    
    /**
     * ticketSearchData is null until init builds it, which is why initLocation and onResume check
     * for null first.
     */
    private TicketSearchData ticketSearchData;
    
    /**
     * A new pager is created on every initBanner call and replaces the fragment in the banner
     * container.
     */
    CycleViewPager cycleViewPager;
    
    /**
     * views and blurViews always have the same length, one blur overlay per page. Both include the
     * two wrap-around pages that initializeBanner adds.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<LinearLayout> blurViews = new ArrayList<LinearLayout>();
    /**
     * This list may be null. A null or empty list makes the banner use the three default
     * drawables.
     */
    private List<NoticeData> noticeList = new ArrayList<NoticeData>();
    
    /**
     * These flags record whether the start or end city is the located city. The round-trip swap
     * and the city-picker results update them.
     */
    public boolean isStartLoc = true;
    public boolean isEndLoc = false;
    /**
     * Round trips and picker results replace these objects rather than change them, so any held
     * reference can go stale.
     */
    private CityData startCityData = new CityData();
    private CityData endCityData = new CityData();
    
    /**
     * tourBusStartArea is the area last used for the tour-bus request. While it is empty,
     * checkTourBusList treats the list as never loaded.
     */
    private List<TourBusData> tourBusList;
    private String tourBusStartArea;
    
    /**
     * These are the three placeholder pages used when there are no notices.
     */
    private int imageResces[]={R.drawable.icon_newui_notice_default,R.drawable.icon_newui_notice_default,
    		R.drawable.icon_newui_notice_default};
    
    /**
     * These flags turn true only on a successful key 38 or key 25 reply. requestBackup retries
     * whichever one is still false.
     */
    private boolean isLoadBanner = false;
    private boolean isUpgraded = false;
    
    /**
     * This is the active search type, and it starts on bus tickets. It picks which
     * TicketSearchData slot every date and city call reads or writes.
     */
    private int destinationType = DictionaryConstant.DICTIONARY_TICKET;
    
    /**
     * Setup runs once after the views are injected. The upgrade check goes out at once, cached
     * push and notice data fill the screen at once, and three network calls are put off by 1 s or
     * 2.5 s on Handlers bound to the calling thread's looper. TicketSearchData must be built
     * before initLocation and initTime, since both read it.
     */
    @InjectInit
    public void init(){
    	requestUpgrade();
    	
    	// The city is read here and applied later by initLocation, once ticketSearchData exists to
    	// receive it.
    	String city = MainApplication.getInstance().getLocationCity();
    	
    	// A null cached message hides the notice strip.
    	notifyPushMessage(MainApplication.getInstance().getIndexPushData());
        
        // All three route rows start hidden. Only the bus-ticket row is shown again, by
        // initHistoryRoute.
        ticket_search_route_layout.setVisibility(View.GONE);
        ticket_airport_search_route_layout.setVisibility(View.GONE);
        ticket_tour_search_route_layout.setVisibility(View.GONE);
        // The cached notice list lets the banner show before the notice request returns. The reply
        // rebuilds the banner again through initBanner.
        if(MainApplication.getInstance().getNoticeList() != null 
        		&& MainApplication.getInstance().getNoticeList().size() > 0){
        	initBanner(MainApplication.getInstance().getNoticeList());
        }else{
        	initBanner(null);
        }
        
        // A saved history is shown at once. Without one, hot routes are requested after 1 s, and
        // that reply saves routes and calls initHistoryRoute.
        if(MainApplication.getInstance().getHistoryRoute() != null){
        	initHistoryRoute();
        }else{
        	new Handler().postDelayed(new Runnable() {
            	public void run() {
            		requestHotCity();
            	}
            	
            }, 1000);
        }
        
        new Handler().postDelayed(new Runnable() {
        	public void run() {
        		requestNoticeList();
        	}
        	
        }, 2500);
        
        new Handler().postDelayed(new Runnable() {
        	public void run() {
        		checkTourBusList();
        	}
        	
        }, 2500);
    	
    	// Each of the four lists holds the bus-ticket view first and the airport view second. The
    	// order must stay the same across all four lists.
    	List<TextView> monthViews = new ArrayList<TextView>();
    	monthViews.add(ticket_search_date_month_tv);
    	monthViews.add(ticket_airport_search_date_month_tv);
    	
    	List<TextView> weekViews = new ArrayList<TextView>();
    	weekViews.add(ticket_search_date_week_tv);
    	weekViews.add(ticket_airport_search_date_week_tv);
    	
    	List<ImageView> lastDayViews = new ArrayList<ImageView>();
    	lastDayViews.add(ticket_search_date_last_day_iv);
    	lastDayViews.add(ticket_airport_search_date_last_day_iv);
    	
    	List<ImageView> nextDayViews = new ArrayList<ImageView>();
    	nextDayViews.add(ticket_search_date_next_day_iv);
    	nextDayViews.add(ticket_airport_search_date_next_day_iv);
    	
    	ticketSearchData = new TicketSearchData(monthViews, weekViews, lastDayViews, nextDayViews);
        
        // This call must follow the constructor above, because initLocation copies the start name
        // into ticketSearchData only when it is non-null.
        initLocation(city);
        // initTime validates today's date for the active type and draws both date rows.
        initTime();
        
        //滚动至顶部
        ticket_search_scrollview.smoothScrollTo(0, 0);
        
        // Keeping the grid unfocusable stops it from taking focus inside the ScrollView. That
        // keeps the scroll position at the top, where it was just set.
        module_view_tourbus_view.setFocusable(false);
    }

    /**
     * Resends the notice and upgrade requests if no successful reply has set their flags. A failed
     * or unsuccessful reply leaves the flag false, so a later call retries.
     */
    public void requestBackup(){
    	if(!isLoadBanner){
    		requestNoticeList();
    	}
    	if(!isUpgraded){
    		requestUpgrade();
    	}
    }
    /**
     * Sizes the banner, then defers the rest until the tab row has a measured height. That height
     * sets the tab image height, the blur overlay height and the tab background height.
     */
    public void initBanner(List<NoticeData> noticeList){
    	this.noticeList = noticeList;
    	
    	int width = PixUtils.getDisplayMetricsWidth(mParent);
        // This keeps an 80:37 aspect ratio with integer division. For example, a 1080 px wide
        // screen gives 1080*37/80 = 499.
        final int height = width * 37 / 80;
        
        android.widget.RelativeLayout.LayoutParams para;
        para = new android.widget.RelativeLayout.LayoutParams(
                width, height);
        banner_layout.setLayoutParams(para);
        
    	//初始化
	    cycleViewPager = new CycleViewPager();
	    
		// The callback receives the tab row's measured height. Everything that depends on it,
		// including attaching the pager, happens inside this callback.
		PixUtils.doViewHeight(ticket_search_tab_layout, new PixUtils.GlobalLayoutListener() {			
			@Override
			public void doMeasuredSize(final int measuredSize) {
				ticket_search_tab_image.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams para;
				para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, measuredSize);
				para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				ticket_search_tab_image.setLayoutParams(para);
				
				// Each initBanner call replaces the CycleViewPager fragment in the banner layout.
				// commitAllowingStateLoss lets this transaction run from a layout callback that
				// may fire after the activity has saved its state, where commit() would throw.
				FragmentManager fm = getFragmentManager();
		        // 将fragment添加到FrameLayout
		        fm.beginTransaction().replace(R.id.banner_layout, cycleViewPager)
		        		.commitAllowingStateLoss();
		        
		        if (cycleViewPager != null) {
		            // Pages are set only after the pager reports it is created, through
		            // onCreateFinish calling initCycleViewPager.
		            cycleViewPager.build(mParent, new CycleViewPager.CycleViewListener() {

		                @Override
		                public void onCreateFinish() {
		                    initCycleViewPager(height, measuredSize);
		                }
		            });
		        }
		        
		        android.widget.RelativeLayout.LayoutParams payBackground_right_para;
		        // The tab backgrounds are 10 px taller than the tab row. Both layouts share one
		        // params object.
		        payBackground_right_para = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, measuredSize+10);
		        payBackground_right_para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        ticket_search_tab_bg_right_layout.setLayoutParams(payBackground_right_para);
		        ticket_search_tab_bg_left_layout.setLayoutParams(payBackground_right_para);
			}
		});
    }
    
    /**
     * When the city is empty, both start labels show the placeholder "请选择" and startCityData keeps
     * its previous name. That previous name is still copied into ticketSearchData for both the bus
     * and the airport slots.
     */
    public void initLocation(String city){
    	if(isViewLoaded()){
	    	// The view updates run only once all three start views are injected, so this method
	    	// can be called before or after injection.
	    	if(StringUtils.isStrNotEmpty(city)){
	        	startCityData.setCityName(city);
	        	ticket_search_start_city.setText(city);
	        	ticket_airport_search_start_city.setText(city);
	        	
	        }else{
	        	ticket_search_start_city.setText("请选择");
	        	ticket_airport_search_start_city.setText("请选择");
	        }
    	}
    	
    	if(ticketSearchData != null){
    		ticketSearchData.setStartCityName(startCityData.getCityName());
    		ticketSearchData.setStartAirportName(startCityData.getCityName());
    	}
    }
    
    /**
     * Serves as the test of whether injection has run; it checks all three start-city views.
     */
    private boolean isViewLoaded(){
    	return ticket_search_start_city != null 
    			&& ticket_airport_search_start_city != null
    			&& ticket_tour_search_start_city != null;
    }
    
    /**
	 * 初始化图片滑动View
	 * 
	 * @param height 轮播图高度
	 * @param measuredSize 模糊区域高度
	 */
	private void initCycleViewPager(int height, int measuredSize) {

		// 设置循环
		cycleViewPager.setCycle(true);

		// 设置是否自动轮播
		cycleViewPager.setWheel(true);

		// 设置轮播间隔
		cycleViewPager.setTime(5000);
		// 隐藏圆点指示图标
		cycleViewPager.hideIndicator();
		
		// The pager gets the banner height and the blur band height measured from the tab row.
		cycleViewPager.setBlur(true, height, measuredSize);
		
		// initializeBanner also calls initTab, so the tab styling is reapplied every time the
		// banner is rebuilt.
		initializeBanner(measuredSize);
	}
	
	/**
	 * Builds the pages with a copy of the last item in front and a copy of the first item at the
	 * end, for seamless cycling. With notices A, B, C the pages are C, A, B, C, A at positions 0
	 * to 4, with five blur views. The no-notice case builds five pages the same way from the three
	 * drawables.
	 */
	private void initializeBanner(int blurHeight){
		views = new ArrayList<ImageView>();
		blurViews = new ArrayList<LinearLayout>();
		if(noticeList != null && noticeList.size() > 0){
			int i = 0;
			// The position passed in lets the image-load callback tell the pager which page's blur
			// to initialise.
			views.add(getImageView(noticeList.get(noticeList.size()-1).getImageUrl(), i));
			blurViews.add(newBlurView(blurHeight));
			
			for(NoticeData noticeData : noticeList){
				i++;
				views.add(getImageView(noticeData.getImageUrl(), i));
				
				blurViews.add(newBlurView(blurHeight));
			}
			
			i++;
			views.add(getImageView(noticeList.get(0).getImageUrl(), i));
			blurViews.add(newBlurView(blurHeight));
		}else{
			// Default pages are built with no position, so no load callback calls initBlurView for
			// them.
			views.add(getImageView(imageResces[imageResces.length-1]));
			blurViews.add(newBlurView(blurHeight));
			
			for(int i = 0; i < imageResces.length; i++){
				views.add(getImageView(imageResces[i]));
				blurViews.add(newBlurView(blurHeight));
			}
			
			views.add(getImageView(imageResces[0]));
			blurViews.add(newBlurView(blurHeight));
		}
		
		// noticeList is passed along with the pages. It is null in the default case.
		cycleViewPager.setData(views, blurViews, noticeList, mBannerCycleViewListener);
		
		initTab();
	}
	
	/**
	 * The overlay is a horizontal row as tall as the blur band. Its params are RelativeLayout
	 * params aligned to the bottom, so it sits at the bottom only inside a RelativeLayout parent.
	 */
	private LinearLayout newBlurView(int blurHeight){
		LinearLayout ll = new LinearLayout(mParent);
		android.widget.RelativeLayout.LayoutParams rlParams;
		rlParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, blurHeight);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(rlParams);
		
		return ll;
	}
	
	/**
	 * Restyles the bus-ticket tab as the selected background. It sets the selected text colour
	 * only while bus tickets are the active type.
	 */
	private void initTab(){
		ticket_search_tab_ticket.setBackgroundResource(R.drawable.bg_ticket_search_tab_mid_empty);
		
		if(destinationType == DictionaryConstant.DICTIONARY_TICKET){
			ticket_search_tab_ticket.setTextColor(ContextCompat.getColor(mParent, R.color.dark_text));
		}
	}
	
	/**
	 * Order matters here. refreshTab clears all tabs, then show* runs while destinationType still
	 * holds the old type, so it can choose the right slide animation, and only then is the type
	 * updated. Clicking the already active tab skips all three steps. Any click still copies the
	 * active type's stored route into startCityData and endCityData.
	 */
	private void updateTab(View v){
		if(v == ticket_search_tab_ticket){
			if(destinationType != DictionaryConstant.DICTIONARY_TICKET){
				refreshTab();
				showTabTicket();
				destinationType = DictionaryConstant.DICTIONARY_TICKET;
			}
		}
		else if(v == ticket_search_tab_airport){
			if(destinationType != DictionaryConstant.DICTIONARY_AIRPORT){
				refreshTab();
				showTabAirport();
				destinationType = DictionaryConstant.DICTIONARY_AIRPORT;
			}
		}
		
		// These calls change the existing city objects in place. Each name, id and depot id comes
		// from the TicketSearchData slot of the type now active.
		startCityData.setCityName(ticketSearchData.getDepartureName(destinationType));
		startCityData.setCityId(ticketSearchData.getDepartureId(destinationType));
		startCityData.setDepotId(ticketSearchData.getCommonDepotId(destinationType));
		endCityData.setCityName(ticketSearchData.getDestinationName(destinationType));
		endCityData.setCityId(ticketSearchData.getDestinationId(destinationType));
	}
	
	/**
	 * The highlight is always applied. The panel swap and animations run only when switching from
	 * the airport tab.
	 */
	private void showTabTicket(){
		ticket_search_tab_ticket.setBackgroundResource(R.drawable.bg_ticket_search_tab_mid_empty);
        ticket_search_tab_ticket.setTextColor(ContextCompat.getColor(mParent, R.color.dark_text));
        if(destinationType == DictionaryConstant.DICTIONARY_AIRPORT){
        	ticket_search_tab_bg_right_layout.setVisibility(View.GONE);
        	ticket_search_tab_bg_left_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.turn_to_left));
        	ticket_search_tab_bg_left_layout.setVisibility(View.VISIBLE);
        	ticket_airport_search_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.slide_out_right));
        	ticket_search_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.slide_in_left));
        	ticket_airport_search_layout.setVisibility(View.GONE);
        	ticket_search_layout.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * This mirrors showTabTicket. The panels swap only when switching from the bus-ticket tab.
	 */
	private void showTabAirport(){
		ticket_search_tab_airport.setBackgroundResource(R.drawable.bg_ticket_search_tab_mid_empty);
        ticket_search_tab_airport.setTextColor(ContextCompat.getColor(mParent, R.color.dark_text));
        if(destinationType == DictionaryConstant.DICTIONARY_TICKET){
        	ticket_search_tab_bg_left_layout.setVisibility(View.GONE);
        	ticket_search_tab_bg_right_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.turn_to_right));
        	ticket_search_tab_bg_right_layout.setVisibility(View.VISIBLE);
        	ticket_search_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.slide_out_left));
        	ticket_airport_search_layout.setAnimation(AnimationUtils.loadAnimation(mParent, R.anim.slide_in_right));
        	ticket_search_layout.setVisibility(View.GONE);
        	ticket_airport_search_layout.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Resets all four tabs to the unselected look before one is highlighted again.
	 */
	private void refreshTab(){
		ticket_search_tab_ticket.setBackgroundResource(R.color.transparent_bg);
		ticket_search_tab_ticket.setTextColor(ContextCompat.getColor(mParent, R.color.light_text));
		ticket_search_tab_tour.setBackgroundResource(R.color.transparent_bg);
		ticket_search_tab_tour.setTextColor(ContextCompat.getColor(mParent, R.color.light_text));
		ticket_search_tab_airport.setBackgroundResource(R.color.transparent_bg);
		ticket_search_tab_airport.setTextColor(ContextCompat.getColor(mParent, R.color.light_text));
		ticket_search_tab_customline.setBackgroundResource(R.color.transparent_bg);
		ticket_search_tab_customline.setTextColor(ContextCompat.getColor(mParent, R.color.light_text));
	}
	
	/**
	 * Inflates without a parent, hence the lint suppression. An empty url gives a blank view and
	 * no callback, so initBlurView is never called for that position. Both the success and error
	 * callbacks call initBlurView, so the blur is built over the loaded image or over the error
	 * drawable.
	 */
	@SuppressLint("InflateParams")
	private ImageView getImageView(String url, final int position){
		ImageView imageView = (ImageView) LayoutInflater.from(mParent).inflate(R.layout.item_banner_image, null);
		if(StringUtils.isStrNotEmpty(url)){
			Picasso.with(mParent)
	         	.load(url)
	         	.placeholder(R.drawable.icon_newui_notice_loading)
	         	.error(R.drawable.icon_newui_notice_default)
	         	.fit().centerCrop()
	         	.into(imageView, new Callback() {
					
					@Override
					public void onSuccess() {
						cycleViewPager.initBlurView(position);
					}
					
					@Override
					public void onError() {
						cycleViewPager.initBlurView(position);
					}
				});
			
		}
		
		return imageView;
	}
	
	/**
	 * ImagesUtils builds this view from the loading, default and page drawables. There is no load
	 * callback here.
	 */
	private ImageView getImageView(int resc){
		ImageView imageView = ImagesUtils.getImageView(mParent, R.drawable.icon_newui_notice_loading, 
				R.drawable.icon_newui_notice_default, resc);
		
		return imageView;
	}
	
	/**
	 * Rebuilds only the image pages, with the same wrap-around order, and no blur views. For a
	 * null or empty list the old pages stay and are only refreshed. cycleViewPager must already
	 * exist, which means initBanner must have run first.
	 */
	public void updateBanner(List<NoticeData> noticeList){
		this.noticeList = noticeList;
		
		views = new ArrayList<ImageView>();
		if(noticeList != null && noticeList.size() > 0){
			
			int i = 0;
			views.add(getImageView(noticeList.get(noticeList.size()-1).getImageUrl(), i));
			
			for(NoticeData noticeData : noticeList){
				i++;
				views.add(getImageView(noticeData.getImageUrl(), i));
			}
			
			i++;
			views.add(getImageView(noticeList.get(0).getImageUrl(), i));
			
			cycleViewPager.setData(views, noticeList, mBannerCycleViewListener);
		}
		
		cycleViewPager.refreshData();
	}
	
	/**
	 * 轮播监听
	 */
	private CycleViewPager.ImageCycleViewListener mBannerCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		// Info that is null or not a NoticeData is ignored. Only notices whose isDetail is "1"
		// open the web view, which receives the notice as JSON.
		@Override
		public void onImageClick(Object info, int postion,
		        View imageView) {
			if(info != null && info instanceof NoticeData){
				NoticeData noticeData =(NoticeData) info;
				if(noticeData.getIsDetail().equals("1")){
					RescData rescData = new RescData(noticeData.toJson());
					openActivity(WebViewDetailActivity.class, rescData);
				}
			}
		}

	};
	
	/**
	 * Day step 0 validates the active type's date. Both calendar views are then refreshed.
	 */
	private void initTime(){
		changeDate(0);
		
		ticketSearchData.updateCalendarView(DictionaryConstant.DICTIONARY_TICKET);
		ticketSearchData.updateCalendarView(DictionaryConstant.DICTIONARY_AIRPORT);
	}
	
	/**
	 * Accepts only a step of -1, 0 or +1 on the active type's date; any other step does nothing.
	 * If the result is before the minimum or after the maximum, an alert is shown and one opposite
	 * step undoes it, and the view is redrawn only in range. Example: the date is today and the
	 * previous-day arrow is pressed. It moves to yesterday, compareMin is below 0, and +1 brings
	 * it back to today.
	 */
	private void changeDate(int dateSpan){
		if(dateSpan >= -1 && dateSpan <= 1){
			ticketSearchData.changeCalendar(destinationType, dateSpan);
			if(ticketSearchData.compareMin(destinationType) < 0){
				AppMessageUtils.showAlert(getActivity(), "日期不能小于今天");
				// The correction moves by exactly one day. A date more than one day out of range
				// after step 0 moves only one day closer.
				ticketSearchData.changeCalendar(destinationType, 1);
			}else if(ticketSearchData.compareMax(destinationType) > 0){
				AppMessageUtils.showAlert(getActivity(), "已经是最大可选日期了");
				ticketSearchData.changeCalendar(destinationType, -1);
			}else{
				ticketSearchData.updateCalendarView(destinationType);
			}
		}
	}
	
    // 捕捉控件点击事件
    public void click(View v) {
        // All three search buttons read the same startCityData and endCityData, and they always
        // open BusTicketListActivity.
        if (v == ticket_search_bt || v == ticket_airport_search_bt || v == ticket_tour_search_bt) {
            //友盟统计参数
        	HashMap<String, String> umengparams = new HashMap<String, String>();
        	
            // The placeholder "请选择" counts as no city chosen, the same as an empty name.
            if (StringUtils.isStrNotEmpty(startCityData.getCityName()) 
            		&& !startCityData.getCityName().equals("请选择")) {
                if (StringUtils.isStrNotEmpty(endCityData.getCityName()) 
                		&& !endCityData.getCityName().equals("请选择")) {
                	//记录路线
                	RouteData routeData = new RouteData();
                	routeData.setBeginCityName(startCityData.getCityName());
                	routeData.setBeginCityId(startCityData.getCityId());
                	routeData.setEndCityName(endCityData.getCityName());
                	routeData.setEndCityId(endCityData.getCityId());
                	routeData.setDepotId(startCityData.getDepotId());
                	routeData.setDepotName(startCityData.getDepotName());
                	// Only bus-ticket searches reject an end city equal to the start city and save
                	// the route.
                	if(destinationType == DictionaryConstant.DICTIONARY_TICKET){
                		if (startCityData.getCityName().equals(endCityData.getCityName())) {
                            AppMessageUtils.showAlert(mParent, "目的车站不能与起始车站相同");
                            return;
                        }
                		// The route is saved before the list opens, so onResume's call to
                		// initHistoryRoute shows it when the user returns.
                		MainApplication.getInstance().setHistoryRoute(routeData);
                	}
                	
                	umengparams.put("startCityName", startCityData.getCityName());
                	umengparams.put("endCityName", endCityData.getCityName());
                	// The analytics route label prefers the depot name over the start city. For
                	// example, an empty depot with start A and end B gives "A-B".
                	String startName;
                	if(StringUtils.isStrNotEmpty(startCityData.getDepotName())){
                		startName = startCityData.getDepotName();
                	}else{
                		startName = startCityData.getCityName();
                	}
                	umengparams.put("route", startName+"-"+endCityData.getCityName());
                	// Concatenation turns the Date into its toString text for analytics. The JSON
                	// below stores the Date object itself.
                	umengparams.put("leaveDate", ""+ticketSearchData.getCalendar(destinationType).getTime());
                	
                	LocationData location = MainApplication.getInstance().getLocation();
                	
                	if(location != null){
                		umengparams.put("location", location.getAddrStr());
                		umengparams.put("lat-lng", location.getLatitude()+"-"+location.getLongitude());
                	}
                	
                	// The analytics event id is read from config, not written inline.
                	MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("TicketFragment_ticket_search_bt"), umengparams);
                		
                		JSONObject json = new JSONObject();
                		
                		try {
							json.put("beginCityName", startCityData.getCityName());
							json.put("endCityName", endCityData.getCityName());
							json.put("beginCityId", startCityData.getCityId());
							json.put("endCityId", endCityData.getCityId());
							json.put("depotId", startCityData.getDepotId());
							json.put("depotName", startCityData.getDepotName());
							json.put("leaveDate", ticketSearchData.getCalendar(destinationType).getTime());
						} catch (JSONException e) {
							e.printStackTrace();
						}
                		
                		openActivity(BusTicketListActivity.class, json);
                    
                } else {
                	// The missing-destination message names a city, airport or scenic spot
                	// according to the active type.
                	String cityText = "城市";
                	if(destinationType == DictionaryConstant.DICTIONARY_TICKET){
                		cityText = "城市";
                		umengparams.put("destinationType", "汽车票");
                	}else if(destinationType == DictionaryConstant.DICTIONARY_AIRPORT){
                		cityText = "机场";
                		umengparams.put("destinationType", "机场巴士");
                	}else if(destinationType == DictionaryConstant.DICTIONARY_TOUR){
                		cityText = "景区";
                		umengparams.put("destinationType", "景区直通车");
                	}
                    AppMessageUtils.showAlert(mParent, "请选择到达"+cityText);
                }
            } else {
                AppMessageUtils.showAlert(mParent, "请选择出发城市");
            }
        }
        
        else if(v == ticket_search_date_ll || v == ticket_airport_search_date_ll || v == ticket_tour_search_date_ll){
        	// Starts the calendar at the active type's current date. The picked date returns under
        	// REQUEST_DATE.
        	CalendarData calendarData = new CalendarData(ticketSearchData.getCalendar(destinationType).getTime());
        	openActivityForResult(REQUEST_DATE, CalendarActivity.class, calendarData);
        }
        
        else if(v == ticket_search_start_city || v == ticket_airport_search_start_city 
        		|| v == ticket_tour_search_start_city){
        	Intent intent = new Intent(mParent, StartCityListActivity.class);
        	// The "cityName" extra sent to the start picker is the active type's destination name.
        	intent.putExtra("cityName", ticketSearchData.getDestinationName(destinationType));
        	intent.putExtra("searchType", String.valueOf(destinationType));
        	startActivityForResult(intent, REQUEST_START_CITY);
        }
        
        else if(v == ticket_search_end_city || v == ticket_airport_search_end_city 
        		|| v == ticket_tour_search_end_city){
        	// The end picker opens only after a departure is set for the active type. Its
        	// departure name is sent as "cityName".
        	if(!StringUtils.isStrEmpty(ticketSearchData.getDepartureName(destinationType)) 
        			&& !ticketSearchData.getDepartureName(destinationType).equals("请选择")){
	        	Intent intent = new Intent(mParent, EndCityListActivity.class);
	        	intent.putExtra("cityName", ticketSearchData.getDepartureName(destinationType));
	        	intent.putExtra("searchType", String.valueOf(destinationType));
	        	startActivityForResult(intent, REQUEST_END_CITY);
        	}else {
                AppMessageUtils.showAlert(mParent, "请选择出发城市");
            }
        }
        
        else if(v == ticket_search_round_trip_bt){
        	// Only the bus-ticket form has a round-trip button. Both cities must be chosen before
        	// they can be swapped.
        	if(StringUtils.isStrNotEmpty(startCityData.getCityName()) 
        			&& !startCityData.getCityName().equals("请选择")){
        		if(StringUtils.isStrNotEmpty(endCityData.getCityName()) 
        				&& !endCityData.getCityName().equals("请选择")){
        			// The labels are set from the objects as they are before the swap. The start
        			// label shows the old end's depot name, or its city if the depot name is
        			// empty, and the end label shows the old start's city. The references are
        			// swapped afterwards.
        			CityData tempCity = startCityData;
        			ticket_search_start_city.setText(StringUtils.isStrNotEmpty(endCityData.getDepotName())?
        					endCityData.getDepotName(): endCityData.getCityName());
        			ticket_search_end_city.setText(startCityData.getCityName());
        			startCityData = endCityData;
        			endCityData = tempCity;
        			
        			// After the swap, a start matching the located city sets isStartLoc. Otherwise
        			// an end matching it sets isEndLoc, and if neither matches both flags are
        			// cleared.
        			if(startCityData.getCityName().equals(MainApplication.getInstance().getLocationCity())){
        				isStartLoc = true;
        				isEndLoc = false;
        			}else if(endCityData.getCityName().equals(MainApplication.getInstance().getLocationCity())){
        				isStartLoc = false;
        				isEndLoc = true;
        			}else{
        				isStartLoc = false;
        				isEndLoc = false;
        			}
        			
        			// The swapped route is written back into the active type's slot, so a later
        			// tab switch restores it.
        			ticketSearchData.setDepartureName(destinationType, startCityData.getCityName());
        			ticketSearchData.setDepartureId(destinationType, startCityData.getCityId());
        			ticketSearchData.setDestinationName(destinationType, endCityData.getCityName());
        			ticketSearchData.setDestinationId(destinationType, endCityData.getCityId());
        			ticketSearchData.setCommonDepotId(destinationType, startCityData.getDepotId());
        		}else{
        			AppMessageUtils.showAlert(getActivity(), "请选择到达城市");
        		}		
        	}else{
        		AppMessageUtils.showAlert(getActivity(), "请选择出发城市");
        	}
        }
        
        else if(v == ticket_search_date_last_day_iv 
        		|| v == ticket_airport_search_date_last_day_iv 
        		|| v == ticket_tour_search_date_last_day_iv){
        	// The date arrows of all three forms move the active type's date.
        	changeDate(-1);
        }
        
        else if(v == ticket_search_date_next_day_iv
        		|| v == ticket_airport_search_date_next_day_iv 
        		|| v == ticket_tour_search_date_next_day_iv){
        	changeDate(1);
        }
        else if(v == notice_layout && tempPushData != null){
            // 点击首页消息
        	if(!tempPushData.isRead()){
        		// The first click marks the message read, reports it to PushService and stores it
        		// back in the application, so a later init shows it as already read.
        		tempPushData.setRead(true);
        		PushService.requestPushUpdate(getContext(), tempPushData.getLogId());
        		
        		MainApplication.getInstance().setIndexPushData(tempPushData);
        	}
        	
        	// The detail screen opens only when isRedirect is above 0. It receives the push data
        	// under "push_data".
        	if(tempPushData.getIsRedirect()>0){
        		JSONObject json = new JSONObject();
        		try {
					json.put("push_data", tempPushData.toJson());
				} catch (JSONException e) {
					e.printStackTrace();
				}
        		openActivity(PushDetailActivity.class, json);
        	}
        }
        else if(v == module_view_tourbus_layout){
        	// Opens the tour-bus list for the area last requested, not for the current location.
        	openActivity(TourBusListActivity.class, tourBusStartArea);
        }
    }
    
    /**
     * Every tab view funnels here, but updateTab reacts only to the ticket and airport tabs.
     */
    public void tabClick(View v){
    	updateTab(v);
    }
    
    public void functionTabClick(View v){
    	if(v == ticket_search_to_tour_bus){
    		openActivity(TourBusListActivity.class, MainApplication.getInstance().getLocationCity());
    	}
    	else if(v == ticket_search_to_custom_line){
    		// Custom line is not an activity here. An EventBus message asks the host screen to
    		// switch to its second page.
    		EventBus.getDefault().post(new MsgEvent("跳转专线", EventConstant.EVENT_INDEX_TAB_PAGE2));
    	}
    	else if(v == ticket_search_to_hire_bus){
    		openActivity(HireBusActivity.class, null);
    	}
    }
    
    /**
     * Writes labels of the form "depot-end", using the start city when there is no depot. The
     * history list may hold at most three routes, because each index writes into the three-slot
     * historyRoute array. A route with an empty name leaves its slot unchanged.
     */
    private void initHistoryRoute(){
    	List<RouteData> routeList = MainApplication.getInstance().getHistoryRoute();
    	
    	if(routeList != null){
	    	ticket_search_route_layout.setVisibility(View.VISIBLE);
	    	for(int i = 0; i < routeList.size(); i++){
	    		String depotName;
	    		if(StringUtils.isStrNotEmpty(routeList.get(i).getDepotName())){
	    			depotName = routeList.get(i).getDepotName();
	    		}else{
	    			depotName = routeList.get(i).getBeginCityName();
	    		}
	    		String endCity = routeList.get(i).getEndCityName();
	    		if(StringUtils.isStrNotEmpty(depotName) 
	    				&& StringUtils.isStrNotEmpty(endCity)){
	    			historyRoute[i] = depotName + "-" + endCity;
	    		}
	    	}
	    	
	    	// All three labels are set even when fewer routes exist. Unfilled slots keep their
	    	// earlier text, which starts out as the empty string.
	    	ticket_search_route1.setText(historyRoute[0]);
	    	ticket_search_route2.setText(historyRoute[1]);
	    	ticket_search_route3.setText(historyRoute[2]);
    	}
    }
    
    /**
     * These slots hold the displayed route labels. updateSearch ignores clicks on any label whose
     * slot is empty.
     */
    private String[] historyRoute = {"", "", ""};
    private String[] historyCustomlineRoute = {"", "", ""};
    
    /**
     * Sends {"content":{"key":"noticeList"},"common":...}. Key 38 routes the reply to the notice
     * branches of success and failed, and the bean class makes the reply a list of NoticeData.
     */
    private void requestNoticeList() {
    	HttpRequestData requestData = new HttpRequestData();

	    JSONObject json = new JSONObject();
	    JSONObject content = new JSONObject();
	    try {
	      	content.put("key", "noticeList");
	      	json.put("content", content);
	      	json.put("common", requestData.toJson());
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    RequestConfig config = new RequestConfig(mParent, 10, "/sys/noticeList.htm", json);
	    config.setBeanClass(NoticeData.class);
	    // This fragment is the target object, and its InjectHttpOk and InjectHttpErr methods
	    // receive the reply.
	    config.setObject(this);
	    config.setHttpConstant(38);
        RequestEntity.sendRequest(config);
    }
    
    private void requestHotCity(){
    	HttpRequestData requestData = new HttpRequestData();

	    JSONObject json = new JSONObject();
	    JSONObject content = new JSONObject();
	    try {
	      	//如果未定位到用户所在城市，传默认城市
	    	if(StringUtils.isStrNotEmpty(MainApplication.getInstance().getLocationCity())){
	    		// Falls back to the application's default city when no location city is known.
	    		content.put("cityName", MainApplication.getInstance().getLocationCity());
	        }else{
		      	content.put("cityName", MainApplication.getInstance().getDefaultCity());
	        }
	    	
	      	json.put("content", content);
	      	json.put("common", requestData.toJson());
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    RequestConfig config = new RequestConfig(mParent, 10, "/ticket/hotLineList.htm", json);
	    config.setBeanClass(RouteData.class);
	    config.setObject(this);
	    // Key 39 routes the reply to the hot-route branches. The bean class makes the reply a list
	    // of RouteData.
	    config.setHttpConstant(39);
        RequestEntity.sendRequest(config);
    }
    
  //请求更新
	private void requestUpgrade(){
		// The upgrade request sends this content directly, with no "common" wrapper.
		JSONObject content = new JSONObject();
		try {
			content.put("os", "Android");
			content.put("curUpVersion", MainApplication.getInstance().getAppVer());
			content.put("versionType", MainApplication.getInstance().getChannelVer());
			content.put("upgradeType", MainApplication.getInstance().getUpgradeType());
			content.put("platformCode", MainApplication.getInstance().getPlatformCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestConfig config = new RequestConfig(mParent, 10, "/cloud_upgrade/getUpgradeNew.htm", content);
		config.setBeanClass(UpgradeData.class);
		config.setRequestType(1);
		config.setHttpConstant(25);
		config.setObject(this);
		
		// The request goes to the separate upgrade host from ConfigUtils, not the default host.
		// Key 25 routes the reply.
		RequestEntity.sendRequest(config, ConfigUtils.getUpgradeHost());
	}
    
    
    /**
     * On the first call, with no area yet, it picks the location or default city and requests.
     * Later calls request only when the application's tour-bus search city is set and differs.
     * Example: the area is A and the search city becomes B, so the area is set to B and the list
     * is requested again. If the search city is still A, nothing happens.
     */
    private void checkTourBusList(){
    	if(StringUtils.isStrEmpty(tourBusStartArea)){
    		if(StringUtils.isStrNotEmpty(MainApplication.getInstance().getLocationCity())){
    			tourBusStartArea = MainApplication.getInstance().getLocationCity();
    		} else {
    			tourBusStartArea = MainApplication.getInstance().getDefaultCity();
            }
    		requestTourBusList();
    	}else if(StringUtils.isStrNotEmpty(MainApplication.getInstance().getTourBusSearchCity())){
    		if(!tourBusStartArea.equals(MainApplication.getInstance().getTourBusSearchCity())){
    			tourBusStartArea = MainApplication.getInstance().getTourBusSearchCity();
    			requestTourBusList();
    		}
    	}
    }
    
    private void requestTourBusList(){
    	HttpRequestData requestData = new HttpRequestData();

	    JSONObject json = new JSONObject();
	    JSONObject content = new JSONObject();
	    try {
	    	// The area is chosen again here, preferring the tour-bus search city, then the
	    	// location city, then the default. This overrides the value checkTourBusList set.
	    	if(StringUtils.isStrEmpty(MainApplication.getInstance().getTourBusSearchCity())) {
		      	if(StringUtils.isStrNotEmpty(MainApplication.getInstance().getLocationCity())){
		      		tourBusStartArea = MainApplication.getInstance().getLocationCity();
		        }else{
		        	tourBusStartArea = MainApplication.getInstance().getDefaultCity();
		        }
	    	}else{
	    		tourBusStartArea = MainApplication.getInstance().getTourBusSearchCity();
	    	}
	    	content.put("startAreaName", tourBusStartArea);
	    	content.put("currentPage", 1);
	  	    // Only the first page of 8 tour buses is requested for the grid.
	  	    content.put("pageSize", 8);
	      	json.put("content", content);
	      	json.put("common", requestData.toJson());
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    RequestConfig config = new RequestConfig(mParent, 10, "/tourbus/tourBusList.htm", json);
	    config.setBeanClass(TourBusData.class);
	    config.setObject(this);
	    // Key 51 routes the reply to the grid update in success.
	    config.setHttpConstant(51);
        RequestEntity.sendRequest(config);
    }
    
    /**
     * A null response only hides the bus route row. A successful result is routed by key. An
     * unsuccessful one falls back: key 38 redraws the banner from the cached list or the defaults,
     * and key 39 hides the route row.
     */
    @InjectHttpOk
    private void success(ResponseEntity r) {
        if (r == null) {
            ticket_search_route_layout.setVisibility(View.GONE);
        } else if (r.isSuccessResult()) {
        	int key = r.getKey();
        	if(key == 38){
        		// The flag is set as soon as the call succeeds, even if the list is empty, so
        		// requestBackup will not retry.
        		isLoadBanner = true;
        		
        		if(r.getObject() != null && r.getObject() instanceof List<?>){
    		        final List<NoticeData> noticeList = (List<NoticeData>) r.getObject();
    		        
    		        if(noticeList != null && noticeList.size() > 0){
    		        	// Only a non-empty list is cached, so later failures fall back to the
    		        	// latest non-empty list.
    		        	MainApplication.getInstance().setNoticeList(noticeList);
    		        	
    		        	initBanner(noticeList);
    		        }else{
    		        	initBanner(null);
    		        }
        		}else{
        			initBanner(null);
        		}
        		
        		// The payment promotion flags and message come from the "content" object of the
        		// same notice reply.
        		JSONObject contentJson = JsonUtils.getJson(r.getContentJson(), "content");
        		MainApplication.getInstance().setShowAlipayAct(JsonUtils.getBoolean(contentJson, "showAlipayAct"));
        		MainApplication.getInstance().setShowWxpayAct(JsonUtils.getBoolean(contentJson, "showWxpayAct"));
        		MainApplication.getInstance().setPaymentActMsg(JsonUtils.getStr(contentJson, "paymentActMsg"));
        	}else if(key == 39){
        		List<RouteData> routeList = (List<RouteData>)r.getObject();
        		// Routes are stored only when at least three come back, and only the first three
        		// are stored, the third first, since each one stored goes to the head. The route
        		// labels are refreshed either way.
        		if(routeList != null && routeList.size() > 2){
	        		//更新保存路线
	        		for(int i = 2; i >= 0; i--){
	        			RouteData historyData = new RouteData();
	        			RouteData routeData = routeList.get(i);
	        			MainApplication.getInstance().setHistoryRoute(routeData);
	        		}
        		}
        		
        		// The labels are refreshed even when fewer than three routes came back.
        		// initHistoryRoute does nothing if the application has no history.
        		initHistoryRoute();
        	}else if(key == 51){
        		tourBusList = (List<TourBusData>) r.getObject();
        		// A new adapter is created over the new list on every reply.
        		module_view_tourbus_view.setAdapter(LazyAdapter.createAdapter(module_view_tourbus_view, tourBusList, TourBusListViewHolder.class));
        	}else if(key == 25){
        		isUpgraded = true;
        		
        		final UpgradeData upgradeData = (UpgradeData) r.getObject();
                // The dialog is shown only when the server's current version is above the locally
                // stored version value. Example: stored 1.2 and server 1.3 shows it, while 1.3 and
                // 1.3 does not.
                Float ignoreVer = MainApplication.getInstance().getServerVeision();
                Float curVer = upgradeData.getCurUpVersion();
                if (ignoreVer < curVer) {
                	//高于6.0需要检查SD卡权限
                	if(Build.VERSION.SDK_INT < 23){
                		showUpgrade(upgradeData);
                	}else{
                		checkStoragePermission(upgradeData);
                	}
                }
        		
        	}
        } else{
        	int key = r.getKey();
        	if(key == 38){
        		if(MainApplication.getInstance().getNoticeList() != null 
        				&& MainApplication.getInstance().getNoticeList().size() > 0){
        			initBanner(MainApplication.getInstance().getNoticeList());
        		}else{
        			initBanner(null);
        		}
        	}else if(key == 39){
        		ticket_search_route_layout.setVisibility(View.GONE);
        	}
        }
    }

    /**
     * Network errors take the same fallbacks as unsuccessful results. The response is read without
     * a null check here.
     */
    @InjectHttpErr
    private void failed(ResponseEntity r) {
    	int key = r.getKey();
    	if(key == 38){
    		if(MainApplication.getInstance().getNoticeList() != null 
    				&& MainApplication.getInstance().getNoticeList().size() > 0){
    			initBanner(MainApplication.getInstance().getNoticeList());
    		}else{
    			initBanner(null);
    		}
    	}else if(key == 39){
    		ticket_search_route_layout.setVisibility(View.GONE);
    	}
    }
    
    private void checkStoragePermission(final UpgradeData upgradeData){
            // 6.0以上系统的权限控制
            if(getActivity() instanceof BaseFragmentActivity){
            	BaseFragmentActivity fragmentContext = (BaseFragmentActivity)getActivity();
            	// The dialog appears only from allowable(). If the activity is not a
            	// BaseFragmentActivity, no dialog is shown at all.
            	PermissionUtils.checkStoragePermission(fragmentContext, 1, new PermissionUtils.PermissionSimpleListener() {
    				
    	            @Override
    	            public void allowable() {
    	            	showUpgrade(upgradeData);
    	            }
    	        });
            }
    }
    
    private void showUpgrade(UpgradeData upgradeData) {
    	UpgradeDialog dialog = new UpgradeDialog(getActivity(), upgradeData);
        dialog.show();
    }
    
    /**
     * Each label's index matches the application's history list. A click on a label whose text is
     * empty is ignored.
     */
    public void updateSearch(View v) {
    	List<RouteData> routeList = MainApplication.getInstance().getHistoryRoute();
			if(routeList != null){
			if (v == ticket_search_route1 && StringUtils.isStrNotEmpty(historyRoute[0])) {
				searchBusTicket(routeList, 0);
            }
            if (v == ticket_search_route2 && StringUtils.isStrNotEmpty(historyRoute[1])) {
                searchBusTicket(routeList, 1);
            }
            if (v == ticket_search_route3 && StringUtils.isStrNotEmpty(historyRoute[2])) {
                searchBusTicket(routeList, 2);
            }
        }
    }
    
    /**
     * Searches the saved route, but with the active type's current date rather than a date stored
     * with the route.
     */
    private void searchBusTicket(List<RouteData> routeList, int i){
    	JSONObject json = new JSONObject();
		
		try {
			json.put("beginCityName", routeList.get(i).getBeginCityName());
			json.put("endCityName", routeList.get(i).getEndCityName());
			json.put("beginCityId", routeList.get(i).getBeginCityId());
			json.put("endCityId", routeList.get(i).getEndCityId());
			json.put("leaveDate", ticketSearchData.getCalendar(destinationType).getTime());
			json.put("depotId", routeList.get(i).getDepotId());
			json.put("depotName", routeList.get(i).getDepotName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		openActivity(BusTicketListActivity.class, json);
    }
    
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// City results are ignored for the custom-line type. A picked start replaces
    	// startCityData, is stored in the active type's slot, and shows in the active form's
    	// label, with the depot name preferred over the city.
    	if (requestCode == REQUEST_START_CITY && resultCode == Activity.RESULT_OK) {
    		if (data != null && destinationType != DictionaryConstant.DICTIONARY_CUSTOMLINE) {
    			CityData city = (CityData)data.getSerializableExtra("city");
    			if(city != null){
	    			startCityData = city;
	    			ticketSearchData.setDepartureName(destinationType, startCityData.getCityName());
	    			ticketSearchData.setDepartureId(destinationType, startCityData.getCityId());
    				ticketSearchData.setCommonDepotId(destinationType, startCityData.getDepotId());
	    			
	        		if(destinationType == DictionaryConstant.DICTIONARY_TICKET){
	        			ticket_search_start_city.setText(StringUtils.isStrNotEmpty(city.getDepotName())?
		        				city.getDepotName(): city.getCityName());
	        			
	        			// The city id "location" marks a city picked from the located position.
	        			// This flag is kept for the bus-ticket type only.
	        			if ("location".equals(city.getCityId())) {
	                    	isStartLoc = true;
	                    	
	                    } else {
	                    	isStartLoc = false;
	                    }
	                }else if(destinationType == DictionaryConstant.DICTIONARY_AIRPORT){
	        			ticket_airport_search_start_city.setText(StringUtils.isStrNotEmpty(city.getDepotName())?
	        					city.getDepotName(): city.getCityName());
	                }else if(destinationType == DictionaryConstant.DICTIONARY_TOUR){
	        			ticket_tour_search_start_city.setText(StringUtils.isStrNotEmpty(city.getDepotName())?
	        					city.getDepotName(): city.getCityName());
	                }
    			}
    		}
        }
    	
    	// An end result replaces endCityData and the active type's destination. The label always
    	// shows the city name, even when a depot name is present.
    	if (requestCode == REQUEST_END_CITY && resultCode == Activity.RESULT_OK) {
    		if (data != null && destinationType != DictionaryConstant.DICTIONARY_CUSTOMLINE) {
    			CityData city;
    			city = (CityData)data.getSerializableExtra("city");
    			if(city != null){
	    			endCityData = city;
	                ticketSearchData.setDestinationName(destinationType, endCityData.getCityName());
	                ticketSearchData.setDestinationId(destinationType, endCityData.getCityId());
	                
	    			if(destinationType == DictionaryConstant.DICTIONARY_TICKET){
	    				if(ticket_search_end_city != null){
	    					ticket_search_end_city.setText(city.getCityName());
	    				}
	    				// isEndLoc changes only when the result carries a city id.
	    				if(StringUtils.isStrNotEmpty(city.getCityId())){
		    				if("location".equals(city.getCityId())){
		                    	isEndLoc = true;
		                    }else{
		                    	isEndLoc = false;
		                    }
	    				}
	                }else if(destinationType == DictionaryConstant.DICTIONARY_AIRPORT){
	        			ticket_airport_search_end_city.setText(city.getCityName());
	                }else if(destinationType == DictionaryConstant.DICTIONARY_TOUR){
	        			ticket_tour_search_end_city.setText(city.getCityName());
	                }
    			}
    		}
        }
    	if(requestCode == REQUEST_DATE && resultCode == Activity.RESULT_OK){
    		if(data != null){
    			Date date = (Date)data.getSerializableExtra("date");
    			// The picked date is written straight into the active calendar. changeDate(0) then
    			// checks it against the limits and redraws it.
    			ticketSearchData.getCalendar(destinationType).setTime(date);
    			changeDate(0);
    		}
    	}
    }

    /**
     * Updates only startCityData and the bus-ticket start label, not ticketSearchData. When the
     * new start equals the chosen end, only the end label is reset to the placeholder.
     */
    public void updateCity(String startCity) {
    	startCityData.setCityName(startCity);
    	if(ticket_search_start_city != null){
    		ticket_search_start_city.setText(startCity);
    	}
    	if (StringUtils.isStrNotEmpty(endCityData.getCityName()) 
    			&& !endCityData.getCityName().equals("请选择")) {
            if (startCityData.getCityName().equals(endCityData.getCityName())) {
            	if(ticket_search_end_city != null){
            		ticket_search_end_city.setText("请选择");
            	}
            }
    	}
    }
    
    /**
     * 定位车站
     * @param stationData
     */
    public void updateStation(StationData stationData){
        // The name is set twice: the label shows the depot name, and the final startCityData name
        // is the city name set further down.
        startCityData.setCityName(stationData.getDepotName());
        if(ticket_search_start_city != null){
    		ticket_search_start_city.setText(stationData.getDepotName());
    	}
        startCityData.setDepotName(stationData.getDepotName());
        startCityData.setCityName(stationData.getCityName());
        startCityData.setDepotId(stationData.getDepotId());
        // The active type's slot gets the station's depot id and city name, but not its city id.
        ticketSearchData.setCommonDepotId(destinationType, stationData.getDepotId());
        ticketSearchData.setDepartureName(destinationType, stationData.getCityName());
    }
    
    /**
     * Changes only the name and the bus-ticket label; the city id and ticketSearchData are left as
     * they are.
     */
    public void updateStartCity(String startCity) {
    	startCityData.setCityName(startCity);
    	if(ticket_search_start_city != null){
    		ticket_search_start_city.setText(startCity);
    	}
    }
    
    /**
     * Like updateStartCity, this changes only the end name and the bus-ticket end label.
     */
    public void updateEndCity(String endCity) {
		endCityData.setCityName(endCity);
		if(ticket_search_end_city != null){
			ticket_search_end_city.setText(endCity);
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The tour-bus list is rechecked only once an area exists and a search city is set.
    	// checkTourBusList then requests only if the two differ.
    	if(StringUtils.isStrNotEmpty(tourBusStartArea) 
    			&& StringUtils.isStrNotEmpty(MainApplication.getInstance().getTourBusSearchCity())){
    		checkTourBusList();
    	}
    	if(MainApplication.getInstance().getHistoryRoute() != null){
        	initHistoryRoute();
        }
    	
    	if(ticketSearchData != null){
    		// The dates are reset when the stored date is now before today, in an earlier year or
    		// earlier in the same year. Example: a stored December 31 seen on January 1 has an
    		// earlier year, so initTime runs. Day 100 seen on day 101 of the same year also runs
    		// it.
    		if(ticketSearchData.getCalendar(destinationType).get(Calendar.YEAR)
        			< Calendar.getInstance().get(Calendar.YEAR) 
        			|| ticketSearchData.getCalendar(destinationType).get(Calendar.YEAR)
        			== Calendar.getInstance().get(Calendar.YEAR) 
        			&& ticketSearchData.getCalendar(destinationType).get(Calendar.DAY_OF_YEAR)
        			< Calendar.getInstance().get(Calendar.DAY_OF_YEAR)){
        		initTime();
        	}
    	}
    }

	public void notifyPushMessage(PushData pushData) {
		// A null message hides the strip and leaves tempPushData as it was.
		if(pushData == null){
			if(notice_layout != null){
				notice_layout.setVisibility(View.GONE);
			}
			return;
		}
		
		// 是否过期
		if (!CalendarUtils.isExpire(pushData.getExpireTime())) {
			// An unexpired message with null text changes nothing, so any earlier message stays
			// shown.
			if(pushData.getContentText()!=null){
				notice_layout.setVisibility(View.VISIBLE);
				notice_tv.setText(pushData.getContentText());
				
				tempPushData = pushData;
			}
		} else {
			// An expired message is cleared from the strip, from this fragment and from the
			// application's stored index notice.
			tempPushData = null;
			notice_layout.setVisibility(View.GONE);
			
			MainApplication.getInstance().cleanIndexPushNotice();
		}
	}
}
