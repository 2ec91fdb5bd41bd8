/*
 * Runs the app's main screen: a five-page pager of fragments that the user cannot swipe, switched
 * by a bottom navigation bar, and routes app-wide signals to those fragments. The injection
 * framework calls init after the layout is set. init builds the pager, keeps typed references to
 * each fragment, stores package details in MainApplication, starts a one-shot location request and
 * registers with the EventBus. Location fixes, responses passed to onResponse and MsgEvent posts
 * all end in changePage or in calls on the cached fragments. onStop and onResume share the
 * appIsActive flag, so push data is fetched again when the app comes back from the background.
 */
package com.wellebex.ticket.sichuan.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.base.BaseServiceConfigActivity;
import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAfter;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.JsonUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.adapter.MyFragmentPagerAdapter;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.constant.DictionaryConstant;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.fragment.function.ActivitiesFragment;
import com.wellebex.ticket.sichuan.fragment.function.CarServiceFragment;
import com.wellebex.ticket.sichuan.fragment.function.DiscoverNewFragment;
import com.wellebex.ticket.sichuan.fragment.function.MyFragment;
import com.wellebex.ticket.sichuan.fragment.function.TicketFragment;
import com.wellebex.ticket.sichuan.listener.ResponseListener;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.PushData;
import com.wellebex.ticket.sichuan.object.StationData;
import com.wellebex.ticket.sichuan.object.TicketListData;
import com.wellebex.ticket.sichuan.push.DBManager;
import com.wellebex.ticket.sichuan.push.PushControlSystem;
import com.wellebex.ticket.sichuan.push.PushService;
import com.wellebex.ticket.sichuan.receiver.ResponseReceiver;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.PixUtils;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;
import com.wellebex.ticket.sichuan.utils.SystemUtils;
import com.wellebex.ticket.sichuan.view.debug.FloatViewImplement;
import com.wellebex.ticket.sichuan.view.viewpager.TicketBaseViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_home)
public class HomeActivity extends TicketBaseFragmentActivity implements ResponseListener {

    @InjectView
    RelativeLayout navigation_bottom_layout;

    /**
     * All five tabs share clickNavigation, which tells them apart by comparing the clicked view
     * with these fields.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clickNavigation"))
    LinearLayout navigation_ticket;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clickNavigation"))
    LinearLayout navigation_hire_bus;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clickNavigation"))
    LinearLayout navigation_activities;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clickNavigation"))
    LinearLayout navigation_discover;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clickNavigation"))
    LinearLayout navigation_my;
    @InjectView
    TextView main_index_message_red_point;
    /**
     * Full-screen overlay shown the first time the discover or my page opens; tapping it calls
     * clickMasking, which hides it.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clickMasking"))
    LinearLayout module_view_masking;
    @InjectView
    RelativeLayout module_view_masking_discover;
    @InjectView
    RelativeLayout module_view_masking_my;

    @InjectView
    TicketBaseViewPager home_view_pager;
    @InjectView
    ImageView navigation_ticket_img, navigation_hire_bus_img, navigation_activities_img, navigation_discover_img, navigation_my_img;

    /**
     * This array fixes the page order: 0 ticket, 1 car service, 2 activities, 3 discover, 4 my.
     * changePage, prepareChildFragment, getChildView and the event handlers all use these literal
     * indices, so reordering the array means updating every one of them.
     */
    private Fragment[] fragments = new Fragment[]{new TicketFragment(), new CarServiceFragment(), new ActivitiesFragment(), new DiscoverNewFragment(), new MyFragment()};
    private MyFragmentPagerAdapter adapter;
    /**
     * Typed handles filled by prepareChildFragment; each stays null if the adapter returns a
     * fragment of another type, which is why callers null-check them.
     */
    private TicketFragment ticketFragment;
    private CarServiceFragment carServiceFragment;
    private ActivitiesFragment activitiesFragment;
    private DiscoverNewFragment discoverFragment;
    private MyFragment myFragment;
    /**
     * Stays 0 until the bar is measured or a cached value is read in init; it is handed to the
     * discover fragment on each switch to that page.
     */
    private int bottomMenuHeight = 0;

    private ResponseReceiver mReceiver;
    /**
     * Set to false by onStop only when the whole app has left the foreground; onResume then
     * fetches push data and sets it back to true.
     */
    private boolean appIsActive = true;

    private LocationClient mLocClient;
    private PackageManager pm;
    private MyLocationListenner locactionListener = new MyLocationListenner();
    /**
     * Changed only by onPageSelected and starts at 0; used to skip repeat work when a tab is
     * already showing and to pick which overlay panel clickMasking hides.
     */
    private int mCurrentFragment;
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and the client is not stopped, so it keeps running until a
            // non-null fix arrives.
            if (location != null) {
                //Receive Location
                String city=location.getCity();
                String district=location.getDistrict();
                if(StringUtils.isStrNotEmpty(district)){
                    // Removes the listed suffix characters from the district so the short form can
                    // be passed to isShowDistrict and shown directly.
                    district=location.getDistrict().replace("市","").replace("县","").replace("区","");
                }
                boolean isLoactionSuccess = false;
                if(StringUtils.isStrNotEmpty(city)) {
                    // The city suffix is removed only when the name is longer than two characters,
                    // so a two-character name is never cut down to one character.
                    if(city.length()>2){
                        city = location.getCity().replace("市","");
                    }
                    // A district that MainApplication chooses to show replaces the city as the
                    // displayed location.
                    if(MainApplication.getInstance().isShowDistrict(district)){
                        city = district;
                    }
                    MainApplication.getInstance().setLocation(location);
                    MainApplication.getInstance().setLocationCity(city);
                    isLoactionSuccess = true;
                }else{
                    // The default city is only assigned locally; it is not stored, and
                    // isLoactionSuccess stays false, so the screen is not updated.
                    city = MainApplication.getInstance().getDefaultCity();
                }
                if(isLoactionSuccess){
                    updateLocationCity(city);
                }
                // Stopping after the first non-null fix makes this a one-shot lookup per
                // initLocation call.
                mLocClient.stop();
            }
        }
    }

    @InjectBefore
    public void before(){
    }

    @InjectInit
    public void init() {
    	Navigation.getNavigation(mThis).setVisibility(View.GONE);
        // initViewPager must run before prepareChildFragment, because the latter reads the
        // fragments through the adapter created here.
        initViewPager();
        // All icons are reset, then the ticket icon is highlighted, matching the pager's starting
        // page 0; changePage(0) would do nothing here because the pager is already on 0.
        resetNavigation();
        navigation_ticket_img.setBackgroundResource(R.drawable.icon_newui_footer_ticket_selected);
        initApplication();
        prepareChildFragment();
        initLocation();
        PushControlSystem.sendOnlineBroadcast(mThis);
        // Registration makes onEventMainThread receive MsgEvent posts; onDestroy removes it again.
        EventBus.getDefault().register(mThis);
        // The debug float view appears only when both the framework and the app config report
        // debug mode.
        if(Ioc.getIoc().isDebug()&&ConfigUtils.isDebug()) {
            setFloatView();
        }
        // The bar height is measured only once and cached in MainApplication; later starts read
        // the cached value back for the discover page.
        bottomMenuHeight = MainApplication.getInstance().getMainBottomMenuHeight();
        if(MainApplication.getInstance().getMainBottomMenuHeight()<1){
            // Measuring is asynchronous, so bottomMenuHeight can still be 0 if the discover tab is
            // tapped before the first layout pass.
            PixUtils.doViewHeight(navigation_bottom_layout, new PixUtils.GlobalLayoutListener() {
                @Override
                public void doMeasuredSize(int height) {
                    bottomMenuHeight = height;
                    MainApplication.getInstance().setMainBottomMenuHeight(height);
                }
            });
        }

    }



    @InjectAfter
    private void after(){
    }

    /**
     * An offscreen limit of 4 with five pages keeps every page alive once created, so getChildView
     * and onResponse can reach page views that are not showing. Turning scrolling off means pages
     * change only through changePage.
     */
    private void initViewPager(){
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this, fragments);
        home_view_pager.addOnPageChangeListener(onPageChangeListener);
        home_view_pager.setAdapter(adapter);
        // mCurrentFragment is still 0 at this point, so the pager opens on the ticket page.
        home_view_pager.setCurrentItem(mCurrentFragment);
        home_view_pager.setOffscreenPageLimit(4);
        home_view_pager.isScrollable(false);


    }


    /**
     * Only onPageSelected does work; it keeps mCurrentFragment in step with the pager, including
     * when changePage sets the page.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageSelected(int arg0) {
            mCurrentFragment = arg0;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Stores version code, version name and package name for the fixed package name. If the
     * package is not found, the stack trace is printed and none of the app, IMEI or mobile-version
     * values are stored, since all of those setters sit inside the try.
     */
    private void initApplication() {
        pm = getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo("com.wellebex.InternetSaleTicket.sichuan", 0);
            int appVer = pi.versionCode;
            String appVerName = pi.versionName;
            String appId = pi.packageName;
            MainApplication.getInstance().setAppId(appId);
            MainApplication.getInstance().setAppVerName(appVerName);
            MainApplication.getInstance().setAppVer(appVer);
            MainApplication.getInstance().setIMEI();
            MainApplication.getInstance().setMobileVer();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Clears the first-run flag on the first start, so later reads of getFirstRun see false.
        if(MainApplication.getInstance().getFirstRun()) {
            MainApplication.getInstance().setFirstRun(false);
        }
    }


    /**
     * 初始化地图定位
     */
    private void initLocation() {
        // The listener is registered before start so the first fix reaches it; requestLocation
        // then asks for a fix at once when the client reports it has started.
        mLocClient = MainApplication.getInstance().getLocationClient(0);
        mLocClient.registerLocationListener(locactionListener);
        mLocClient.start();
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        }
    }

    
    /**
     * 底部导航栏的控制
     * @Title:clickNavigation
     * @param v
     * @return void
     */
    public void clickNavigation(View v){
        if (v == navigation_ticket) {
            MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("HomeActivity_navigation_ticket"));
        	ticketFragment.requestBackup();
        	changePage(0);
        } else if (v == navigation_hire_bus) {
            MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("HomeActivity_navigation_hire_bus"));
            changePage(1);
        } else if (v == navigation_activities) {
            MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("HomeActivity_navigation_activities"));
            activitiesFragment.initActiveList();
            changePage(2);
        } else if (v == navigation_discover) {
            MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("HomeActivity_navigation_discover"));
            // The discover setup runs only when switching to it from another page. The fragment is
            // looked up again if the cached handle is empty, the overlay appears while the
            // first-load flag is set, and the current bar height is passed on.
            if (mCurrentFragment != 3) {
                if(discoverFragment==null) {
                    Fragment child = adapter.getItem(3);
                    if (child != null&&child instanceof DiscoverNewFragment) {
                        discoverFragment = (DiscoverNewFragment) child;
                    }
                }
                if(MainApplication.getInstance().getFirstLoadDiscover()){
                    module_view_masking.setAnimation(AnimationUtils.loadAnimation(mThis, R.anim.fade_in));
                    module_view_masking.setVisibility(View.VISIBLE);
                    module_view_masking_discover.setVisibility(View.VISIBLE);
                }
                discoverFragment.initDiscover();
                discoverFragment.setBottomMenuHeight(bottomMenuHeight);
            }
        	changePage(3);
        } else if (v == navigation_my) {
            // The my-page overlay shows only when switching in from another page and its
            // first-load flag is still set; clickMasking clears that flag.
            if(mCurrentFragment!=4){
                if(MainApplication.getInstance().getFirstLoadMy()){
                    module_view_masking.setAnimation(AnimationUtils.loadAnimation(mThis, R.anim.fade_in));
                    module_view_masking.setVisibility(View.VISIBLE);
                    module_view_masking_my.setVisibility(View.VISIBLE);
                }
            }
            MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("HomeActivity_navigation_my"));
            changePage(4);
        }
    }

    /**
     * Hides the overlay and uses mCurrentFragment to choose the panel. For example, on page 3 the
     * discover panel is hidden and setFirstLoadDiscover(false) stops the overlay from showing
     * again. On any other page only the outer layer is hidden and no flag changes.
     */
    public void clickMasking(View v){
        if(v==module_view_masking) {
            module_view_masking.setAnimation(AnimationUtils.loadAnimation(mThis, R.anim.fade_out));
            module_view_masking.setVisibility(View.GONE);
            if (mCurrentFragment == 3) {
                module_view_masking_discover.setVisibility(View.GONE);
                MainApplication.getInstance().setFirstLoadDiscover(false);
            } else if (mCurrentFragment == 4) {
                module_view_masking_my.setVisibility(View.GONE);
                MainApplication.getInstance().setFirstLoadMy(false);
            }
        }
    }

    /**
     * 将所有的按钮都设为默认状态
     * @Title:resetNavigation
     * @return void
     */
    private void resetNavigation(){
        // Puts every tab icon back to its unselected drawable; changePage calls this before
        // highlighting the new tab.
        navigation_ticket_img.setBackgroundResource(R.drawable.icon_newui_footer_ticket);
        navigation_hire_bus_img.setBackgroundResource(R.drawable.icon_newui_footer_hire_bus);
        navigation_activities_img.setBackgroundResource(R.drawable.icon_newui_footer_activities);
        navigation_discover_img.setBackgroundResource(R.drawable.icon_newui_footer_discover);
        navigation_my_img.setBackgroundResource(R.drawable.icon_newui_footer_my);
    }
    
    /**
     * 选择不同的Fragment
     * @Title:changePage
     * @param currentItem
     * @return void
     */
    private void changePage(int currentItem) {
        // Does nothing when the requested page is already current, so the icons are left as they
        // are. The switch has no smooth-scroll animation, and the highlight is set only for
        // indices 0 to 4.
        if (home_view_pager.getCurrentItem() != currentItem) {
        	home_view_pager.setCurrentItem(currentItem, false);
        	resetNavigation();
            if (currentItem == 0) {
                navigation_ticket_img.setBackgroundResource(R.drawable.icon_newui_footer_ticket_selected);
            } else if (currentItem == 1) {
                navigation_hire_bus_img.setBackgroundResource(R.drawable.icon_newui_footer_hire_bus_selected);
            } else if (currentItem == 2) {
                navigation_activities_img.setBackgroundResource(R.drawable.icon_newui_footer_activities_selected);
            } else if (currentItem == 3) {
                navigation_discover_img.setBackgroundResource(R.drawable.icon_newui_footer_discover_selected);
            } else if (currentItem == 4) {
            	navigation_my_img.setBackgroundResource(R.drawable.icon_newui_footer_my_selected);
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 at start, so the first press always
     * shows it.
     */
    private long mExitTime = 0;
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the hint and records t; a second press before
            // t+2000 ms sends the task to the background without finishing the activity; a press
            // after that window shows the hint again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                MessageUtils.showMessage(this, "再按一次返回桌面");
                mExitTime = System.currentTimeMillis();
            } else {
                this.moveTaskToBack(true);
            }
            return true;
        }
        // Only back is consumed; every other key reaches the default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Adds a 100 by 100 debug float view whose tap opens BaseServiceConfigActivity, unless its
     * isStart flag says it is already running.
     */
    private void setFloatView() {
        FloatViewImplement floatViewImplement = new FloatViewImplement(this, new FloatViewImplement.FloatViewOnClickListener() {

            @Override
            public void floatViewOnClick() {
                if (!BaseServiceConfigActivity.isStart) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(),BaseServiceConfigActivity.class);
                    startActivity(intent);
                }
            }
        });
        floatViewImplement.setWmParamsSize(100, 100);
        floatViewImplement.refreshWmParams();
    }
    
    /**
     * Fills the typed fragment handles from the adapter. The instanceof checks leave a handle null
     * instead of throwing when a position holds a different type.
     */
    private void prepareChildFragment() {
    	Fragment child = adapter.getItem(0);
    	Fragment child1 = adapter.getItem(1);
    	Fragment child2 = adapter.getItem(2);
    	Fragment child3 = adapter.getItem(3);
    	Fragment child4 = adapter.getItem(4);
    	if (child != null && child instanceof TicketFragment) {
        	ticketFragment = (TicketFragment) child;
    	}
    	if (child1 != null && child1 instanceof CarServiceFragment) {
    		carServiceFragment = (CarServiceFragment) child1;
    	}
    	if (child2 != null && child2 instanceof ActivitiesFragment) {
    		activitiesFragment = (ActivitiesFragment) child2;
        }
    	if (child3 != null && child3 instanceof DiscoverNewFragment) {
    		discoverFragment = (DiscoverNewFragment) child3;
        }
    	if (child4 != null && child4 instanceof MyFragment) {
    		myFragment = (MyFragment) child4;
        }
    }
    
    
    /**
     * i is a child position in the pager's view group, used as the page index. The method returns
     * null when the pager has no children yet or the id is not found under that child.
     */
    private View getChildView(int i, int id) {
    	View v = null;
    	if (home_view_pager != null && home_view_pager.getChildCount() > 0) {
    		v = home_view_pager.getChildAt(i).findViewById(id);
    	}
		return v;
    }

    /**
     * When the pager has no child views yet, nothing is updated, including the ticket fragment.
     * The discover page label and the ticket page's location both receive the same city.
     */
    private void updateLocationCity(String city) {
        if (home_view_pager != null && home_view_pager.getChildCount() > 0) {
            TextView discover_location = (TextView) getChildView(3, R.id.fragment_discover_city_tv);
            if (discover_location != null) {
                discover_location.setText(city);
            }
            if(ticketFragment!=null){
                ticketFragment.initLocation(city);
            }
        }
    }

    /**
	 * 退出登录接口的 请求部分
	 *@Title:requestSignout
	 *@return void
	 */
	public void requestSignout(){
		 // Sends a request body with content.userId and the common fields from HttpRequestData. It
		 // needs a signed-in user, because the id is read from getUserData(). A JSONException is
		 // only printed, and the request is still sent with whatever was put so far.
		 HttpRequestData requestData = new HttpRequestData();
		 JSONObject json = new JSONObject();
		 JSONObject content = new JSONObject();
		 try {
	    	content.put("userId", MainApplication.getInstance().getUserData().getUserId());
	    	json.put("content", content);
	    	json.put("common", requestData.toJson());
	     } catch (JSONException e) {
	    	 e.printStackTrace();
	     }
	     RequestConfig config = new RequestConfig(mThis, 5, "/user/loginOut.htm", json);
	     config.setBeanClass(TicketListData.class);
	     // Key 33 is the tag that success and failed check to recognise this sign-out response.
	     config.setHttpConstant(33);
	     RequestEntity.sendRequest(config);
	}

	/**
	 * 退出登录请求成功后清除用户数据
	 *@Title:success
	 *@param entity
	 */
	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// Acts only on a non-null, successful response tagged 33. It clears user data, broadcasts
		// the sign-out, then disconnects the push client; responses with other keys are ignored.
		if(null != entity) {
			if(entity.isSuccessResult()) {
				if(entity.getConfig().getKey() == 33) {
                    MainApplication.getInstance().clearUserData();
                    ResponseUtils.sendResponeSignoutData(mThis,null);
                    PushControlSystem.SSLClientDisconnect(mThis);
				}
			}
		}
	}

	/**
	 * @Title:failed
	 *@param entity
	 */
	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// Failure runs the same cleanup as success, so the local sign-out happens whatever the
		// server returns.
		if(entity.getConfig().getKey() == 33) {
			MainApplication.getInstance().clearUserData();
            ResponseUtils.sendResponeSignoutData(mThis, null);
            PushControlSystem.SSLClientDisconnect(mThis);
		}
    }
	
	@Override
	protected void onResume() {
		// The null check registers the receiver only once for the life of this activity, even
		// though onResume runs many times.
		synchronized (HomeActivity.class) {
	        //注册广播接收器
            if (mReceiver == null) {
                mReceiver = new ResponseReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ResponseConstant.getAction());
                registerReceiver(mReceiver, filter);
            }
		    if(!appIsActive){
                // Runs only after onStop saw the app leave the foreground. When new push data
                // arrives, the unread count from the local database is broadcast, followed by a
                // second broadcast with count 0 and the flag true.
                PushService.requestPushData(mThis, new PushService.IPushDataResultListener() {
                    @Override
                    public void onPushDataReceived(ArrayList<PushData> pushList) {
                        ResponseUtils.sendMessageBroadcast(mThis, DBManager.getInstance().getMsgPushNoReadCount(mThis), null, false);
                        ResponseUtils.sendMessageBroadcast(mThis, 0, null, true);
                    }

                    @Override
                    public void onNoNewPushData() {

                    }
                });
                // The flag is reset as soon as the request is issued, not when its callback runs,
                // so another resume before the reply does not start a second fetch.
                appIsActive = true;
	        }
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
	    // The receiver is unregistered only if onResume registered it; EventBus registration from
	    // init is removed after super.onDestroy.
	    if(mReceiver!=null) {
            unregisterReceiver(mReceiver);
        }
		super.onDestroy();
        EventBus.getDefault().unregister(mThis);
	}

    @Override
    public void onResponse(int constant, Object obj) {
        // Values 3 and 4 both read the unread push count and set the my-page badge and the home
        // red point, visible only when the count is above 0. Value 3 shows the signed-in user's
        // name, while 4 shows the unsigned label. Nothing changes if myFragment is null.
        if (constant == 3) {
            int noReadCount=DBManager.getInstance().getMsgPushNoReadCount(mThis);
            if(myFragment!=null) {
                if(MainApplication.getInstance().getUserData()!=null) {
                    myFragment.updateUserName(MainApplication.getInstance().getUserData().getUserName());
                }
                if(noReadCount>0) {
                    myFragment.notifyPushMessage(true,noReadCount);
                    main_index_message_red_point.setVisibility(View.VISIBLE);
                }else {
                    myFragment.notifyPushMessage(false,noReadCount);
                    main_index_message_red_point.setVisibility(View.GONE);
                }
            }
        } else if (constant == 4) {
            int noReadCount=DBManager.getInstance().getMsgPushNoReadCount(mThis);
            if(myFragment!=null) {
                myFragment.updateUserName(getResources().getString(R.string.my_unsign));
                if(noReadCount>0) {
                    myFragment.notifyPushMessage(true,noReadCount);
                    main_index_message_red_point.setVisibility(View.VISIBLE);
                }else {
                    myFragment.notifyPushMessage(false,noReadCount);
                    main_index_message_red_point.setVisibility(View.GONE);
                }
            }
        }else if(constant == 10) {
            // Value 10 starts the sign-out request; its result arrives at success or failed.
            requestSignout();
        } else if(constant == 5) {
            if(myFragment!=null&&MainApplication.getInstance().getUserData()!=null) {
                myFragment.updateUserName(MainApplication.getInstance().getUserData().getUserName());
            }
        }else if(constant == 6){
            try {
                // For value 6, obj is a JSON string. isindexpush sends the item to the ticket
                // page; otherwise only the unread badge is refreshed. The item is the first
                // element of pushdata, or the cached index push data when that array is missing.
                String jsonObjStr = (String) obj;
                JSONObject message_json = new JSONObject(jsonObjStr);
                boolean isIndexPush = JsonUtils.getBoolean(message_json, "isindexpush");
                JSONArray jsonArray = JsonUtils.getJsonArray(message_json, "pushdata");
                PushData pushData =null;
                if(jsonArray!=null){
                    pushData = new PushData((JSONObject) jsonArray.opt(0));
                }else {
                    pushData = MainApplication.getInstance().getIndexPushData();
                }
                if(isIndexPush){
                    if(ticketFragment!=null){
                        ticketFragment.notifyPushMessage(pushData);
                    }
                }else{
                    int noReadCount=DBManager.getInstance().getMsgPushNoReadCount(mThis);
                    if(myFragment!=null) {
                        if(noReadCount>0) {
                            main_index_message_red_point.setVisibility(View.VISIBLE);
                            myFragment.notifyPushMessage(true, noReadCount);
                        }else{
                            main_index_message_red_point.setVisibility(View.GONE);
                            myFragment.notifyPushMessage(false, noReadCount);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(constant == 7) {
            // Value 7 passes a non-empty city to the ticket page; the switch to page 0 happens
            // even when the name is empty.
            String cityName = (String) obj;
            if(StringUtils.isStrNotEmpty(cityName)) {
                if (ticketFragment != null) {
                    ticketFragment.updateCity(cityName);
                }
            }
            changePage(0);
        }else if(constant == 11){
            StationData stationData=(StationData)obj;
            // Value 11 updates the station when a depot name is present, otherwise only the
            // station's city; both cases end on page 0.
            if(StringUtils.isStrNotEmpty(stationData.getDepotName())){
                if (ticketFragment != null) {
                    ticketFragment.updateStation(stationData);
                }
            }else{
                if (ticketFragment != null) {
                    ticketFragment.updateCity(stationData.getCityName());
                }
            }
            changePage(0);
        }else if(constant == 8) {
            // Value 8 updates the start or end city only if the ticket page's view for it exists
            // and its isStartLoc or isEndLoc flag is set, so one value can update both fields.
            if (home_view_pager != null && home_view_pager.getChildCount() > 0) {
                String cityName=(String)obj;
                TextView ticket_search_start_city = (TextView) home_view_pager.getChildAt(0).findViewById(R.id.ticket_search_start_city);
                TextView ticket_search_end_city = (TextView) home_view_pager.getChildAt(0).findViewById(R.id.ticket_search_end_city);
                if(ticket_search_start_city!=null&&StringUtils.isStrNotEmpty(cityName)) {
                    if(ticketFragment!=null&&ticketFragment.isStartLoc) {
                        ticketFragment.updateStartCity(cityName);
                    }
                }
                if(ticket_search_end_city!=null&&StringUtils.isStrNotEmpty(cityName)){
                    if(ticketFragment!=null&&ticketFragment.isEndLoc) {
                        ticketFragment.updateEndCity(cityName);
                    }
                }
            }
        }
    }

    /**
     * The EventBus calls this on the main thread, so changePage can touch views here. The hire-bus
     * and rent-car events select the car-service tab first, then switch to page 1.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        if(msgEvent.getEventType()==EventConstant.EVENT_INDEX_TAB_PAGE1){
            changePage(0);
        } else if(msgEvent.getEventType()==EventConstant.EVENT_INDEX_TAB_PAGE2){
            changePage(1);
        } else if(msgEvent.getEventType()==EventConstant.EVENT_INDEX_TAB_PAGE3){
            changePage(2);
        } else if(msgEvent.getEventType()==EventConstant.EVENT_INDEX_TAB_PAGE4){
            changePage(3);
        } else if(msgEvent.getEventType()==EventConstant.EVENT_INDEX_TAB_PAGE5){
            changePage(4);
        }else if(msgEvent.getEventType()==EventConstant.EVENT_INDEX_TAB_PAGE2_HIREBUS){
            if(carServiceFragment!=null){
                carServiceFragment.changeTab(DictionaryConstant.DICTIONARY_HIRE_BUS);
            }
            changePage(1);
        } else if(msgEvent.getEventType()==EventConstant.EVENT_INDEX_TAB_PAGE2_RENTCAR){
            if(carServiceFragment!=null){
                carServiceFragment.changeTab(DictionaryConstant.DICTIONARY_RENT_CAR);
            }
            changePage(1);
        }
    }

    @Override
    protected void onStop() {
        // appIsActive is cleared only when the whole app is in the background; moving to another
        // of the app's own screens keeps it true, so onResume skips the push fetch.
        if(!SystemUtils.isRunningForeground(this)){
            appIsActive=false;
        }
        Log.i("MY_TAG_PUSH", "onStop():appIsActive="+appIsActive);
        super.onStop();
    }
}
