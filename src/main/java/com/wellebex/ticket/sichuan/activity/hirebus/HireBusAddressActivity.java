/*
 * Lets the user pick a charter-bus address on a Baidu map and returns it to the caller; it is the
 * start point when the launch type is 0 and the destination otherwise. Start-up sets up the map
 * and asks the server for the open cities. Only when that reply arrives does the screen show the
 * address passed in or locate the device. The chosen address can then change three ways: panning
 * the map (reverse geocoding its centre), picking a keyword search result, or picking a history
 * entry. Each of these goes through setCurrentAddressView, and confirming saves the address to
 * history and finishes with it as the result.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.android.pc.utilsplus.WindowSoftInputUtils;
import com.android.ui.widget.view.edittext.ClearEditText;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.more.LocationSelectActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.AddressChooseData;
import com.wellebex.ticket.sichuan.object.CharterCityData;
import com.wellebex.ticket.sichuan.object.CityData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.utils.MapUtils;
import com.wellebex.ticket.sichuan.view.holder.AddressSearchViewHolder;
import com.wellebex.ticket.sichuan.view.holder.TextViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包车地址选择页
 */
@InjectLayer(R.layout.activity_hirebus_address)
public class HireBusAddressActivity extends TicketBaseActivity{
	/** 请求开通城市 */
	private static int REQUEST_CITY = 0;
	
	/**
	 * Its centre marks the candidate address; moving it by hand triggers a reverse geocode in the
	 * status-change listener set in initView.
	 */
	@InjectView
	MapView mMapView;
	/**
	 * Shows the current city; tapping it opens the inline open-city list for a start point, or a
	 * separate city picker for a destination.
	 */
	@InjectView( binders = { @InjectBinder( listeners = OnClick.class, method = "onClick" ) })
	TextView hirebus_address_city_tv;
	@InjectView
	TextView marker_name_tv;
	@InjectView
	ClearEditText hirebus_address_search_et;
	/**
	 * History of earlier addresses of the current type; its last row is an empty entry that clears
	 * the history when tapped.
	 */
	@InjectView( binders = { @InjectBinder( listeners = OnItemClick.class, method = "onHistoryItemClick" ) })
	ListView hirebus_address_history_lv;
	@InjectView( binders = { @InjectBinder( listeners = OnItemClick.class, method = "onSearchItemClick" ) } )
	ListView hirebus_address_search_lv;
	@InjectView( binders = { @InjectBinder( listeners = OnItemClick.class, method = "onCityFilterItemClick" ) })
    ListView hirebus_city_select_lv;
	/**
	 * Shown when the server returns no open cities; tapping it hides itself and asks the server
	 * again.
	 */
	@InjectView( binders = { @InjectBinder( listeners = OnClick.class, method = "onClick" ) })
	LinearLayout hirebus_address_nocity_ll;
	@InjectView
	FrameLayout hirebus_address_marker_view_fl;
	/**
	 * Panel holding both the history and search result lists; it is hidden whenever an address is
	 * picked or the search is cancelled.
	 */
	@InjectView
	FrameLayout hirebus_address_list_main_fl;
	@InjectView
	TextView hirebus_address_choosed_name_tv;
	@InjectView
	TextView hirebus_address_choosed_address_tv;
	@InjectView( binders = { @InjectBinder( listeners = OnClick.class, method = "onClick" ) })
	Button hirebus_address_confirm_btn;
	@InjectView( binders = { @InjectBinder( listeners = OnClick.class, method = "onClick" ) })
	ImageView hirebus_address_location_iv;
	@InjectView( binders = { @InjectBinder( listeners = OnClick.class, method = "onClick" ) })
	TextView hirebus_address_input_cancel_tv;
	
	private MapUtils mapUtils;
	/**
	 * Each adapter wraps one of the list fields below directly, so changes to those lists appear
	 * after notifyDataSetChanged.
	 */
	private LazyAdapter<?,?> cityAdapter;
	private LazyAdapter<?,?> historyAdapter;
	private LazyAdapter<?,?> resultAdapter;
	/**
	 * 0 means start point, anything else destination; it picks the title, the history bucket and
	 * whether the city must be an open one.
	 */
	private int currentType = 0;
	/**
	 * Whether the inline open-city list is showing, so that tapping the city label toggles it.
	 */
	private boolean isShow = false;
	/**
	 * False tells the next map-move-finished event that the move was made by code, so it is
	 * skipped instead of reverse geocoded; that event sets it back to true so later hand pans are
	 * geocoded.
	 */
	private boolean isFromMove = false;
	private List<CharterCityData> cities = new ArrayList<CharterCityData>();
	private List<PoiInfo> poiResults = new ArrayList<PoiInfo>();
	private List<AddressChooseData> historyAddress = new ArrayList<AddressChooseData>();
	/**
	 * City used for POI search and the map fallback; replaced by the first open city once the
	 * server replies.
	 */
	private String city = "杭州";
	private String keyWord = "";//搜索框关键字
	/**
	 * Number of results requested per page from the keyword POI search.
	 */
	private static int poiSearchPageCapacity = 50;
	/**
	 * Null until an address is shown; confirm refuses to finish while it is null.
	 */
	private AddressChooseData choosedAddress;//当前选择的地址
	
	/**
	 * Stores the launch mode and starting address, sets up the map at zoom 16, then requests the
	 * open cities; no address is shown until that reply reaches success.
	 */
	@InjectInit
	private void init( @InjectParam( "choosedAddress" )AddressChooseData choosedAddress,
			@InjectParam( "type" )int type){
		this.currentType = type;
		this.choosedAddress = choosedAddress;
		Navigation.setBack( mThis );
		Navigation.setTitle( mThis , type == 0 ? "出发地"  : "目的地");
		mapUtils = new MapUtils();
		mapUtils.setBaiduMap( mThis , getLayoutInflater(), mMapView);
		mapUtils.init( false , false);
		mapUtils.setMapZoom(16.f);
		requestCity();
    	initView();
	}
	
	/**
	 * 初始化控件
	 * **/
	private void initView(){
		// City rows read the cities field, which stays empty until success fills it.
		cityAdapter = LazyAdapter.createAdapter( hirebus_city_select_lv , cities , TextViewHolder.class );
		cityAdapter.setTag( TextViewHolder.LEFT_TAG );
		hirebus_city_select_lv.setAdapter( cityAdapter );
		
		/** 获取历史记录**/
		List<AddressChooseData> tempHistory = MainApplication.getInstance().getHireBusHistoryAddress( currentType);
    	// Saved history may be null, in which case only the clear-history row is listed.
    	if ( tempHistory != null ){
    		historyAddress.addAll( tempHistory );
    	}
    	historyAddress.add( new AddressChooseData());//末项用作清空历史记录
    	historyAdapter = LazyAdapter.createAdapter(hirebus_address_history_lv , historyAddress , AddressSearchViewHolder.class);
    	hirebus_address_history_lv.setAdapter( historyAdapter );
    	
    	resultAdapter = LazyAdapter.createAdapter(hirebus_address_search_lv, poiResults, AddressSearchViewHolder.class);
    	hirebus_address_search_lv.setAdapter(resultAdapter);
    	
    	/**设置搜索**/
    	hirebus_address_search_et.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus shows the cancel text; the panel opens on the history list only when real
				// entries exist.
				if ( hasFocus ){
					hirebus_address_input_cancel_tv.setVisibility( View.VISIBLE );
					// One row means only the clear-history entry is present, so there is nothing
					// real to show.
					if ( historyAddress.size() <= 1 ){
						MessageUtils.showMessage(mThis, "暂无历史记录");
					}else{
						hirebus_address_list_main_fl.setVisibility( View.VISIBLE );
						showResultList( false );
					}
				}
			}
		});
    	hirebus_address_search_et.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke starts a new POI search for the whole text; clearing the box
				// hides the panel.
				showKeywordSearchView( s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
    	hirebus_address_search_et.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// The keyboard's search key hides the keyboard and runs the same search as typing;
				// returning false for other actions leaves them to default handling.
				if ( actionId == EditorInfo.IME_ACTION_SEARCH ){
					WindowSoftInputUtils.hideWindowSoftInput( mThis );
					showKeywordSearchView( v.getText().toString());
					result = true;
				}
				return result;
				}
			});
    	
    	mMapView.getMap().setOnMapStatusChangeListener( new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// After a move made by code the flag is false, so the first finish event only
				// rearms it; later pans geocode the new centre.
				if ( isFromMove ){
					//检索点
					LatLng center = mMapView.getMap().getMapStatus().target;
					mapUtils.searchReverseGeoCode( center , new OnGetGeoCoderResultListener() {
						@Override
						public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
							// Only the first nearby POI is used, with the geocoded position,
							// province and city; if there is no POI the shown address stays as it
							// was.
							if ( result.getPoiList() != null && !result.getPoiList().isEmpty() ){
								AddressChooseData address = new AddressChooseData( 
										result.getPoiList().get( 0 ).name , 
										result.getPoiList().get( 0 ).address,
	 									result.getLocation().longitude,	
	 									result.getLocation().latitude,
	 									result.getAddressDetail().province,
	 									result.getAddressDetail().city);
								// false because the map is already centred on this point.
								setCurrentAddressView( address , false);
							}
						}
						@Override
						public void onGetGeoCodeResult(GeoCodeResult arg0) {
						}
					});
				}else{
					isFromMove = true;
				}
			}
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
	}
	
	public void onClick( View v ){
		// A start point must be in an open city, and its province and city are replaced by the
		// matched open-city entry before saving. A destination is saved to history and returned
		// without that check, under the "choosedAddress" extra.
		if ( v == hirebus_address_confirm_btn ){
			if ( choosedAddress == null ){
				MessageUtils.showMessage(mThis, "定位不到所在位置，请尝试搜索。");
				return;
			}
			if ( currentType == 0 ){
				CharterCityData cityData = isCityLegal( choosedAddress.getCity());
				if ( cityData == null ){
					MessageUtils.showMessage(mThis, "当前地点不在开通城市范围内，请尝试重新选择。");
					return;
				}else{
					choosedAddress.setProvince( cityData.getProvince() );
					choosedAddress.setCity( cityData.getCity() );
					MainApplication.getInstance().addHireBusHistoryAddress( choosedAddress, currentType);
				}
			}else{
				MainApplication.getInstance().addHireBusHistoryAddress( choosedAddress, currentType);
			}
			Intent locationIntent = new Intent().putExtra( "choosedAddress" , choosedAddress );
			mThis.setResult( RESULT_OK, locationIntent);
			finish();
		}else if ( v == hirebus_address_city_tv ){
			// Start points toggle the inline open-city list and close the search panel;
			// destinations open the city picker, answered in onActivityResult with request code 8.
			if ( currentType == 0 ){
				hirebus_city_select_lv.setVisibility( isShow ? View.GONE : View.VISIBLE );
				hirebus_address_list_main_fl.setVisibility( View.GONE );
				isShow = !isShow;
			}else{
				//打开切换城市页面
				openActivityForResult(8, LocationSelectActivity.class , null);
			}
		}else if ( v == hirebus_address_nocity_ll ){
			hirebus_address_nocity_ll.setVisibility( View.GONE );
			requestCity();
		}else if ( v == hirebus_address_location_iv ){
			//定位
			initMap();
		}else if ( v == hirebus_address_input_cancel_tv ){
			//取消搜索
			hirebus_address_input_cancel_tv.setVisibility( View.GONE );
			hirebus_address_list_main_fl.setVisibility( View.GONE );
		}
	}
	
	/**
	 * 初始化定位
	 */
	private void initMap(){
		//定位
		mapUtils.getLocation( 0 , new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Latitude must lie in [-90, 90] and longitude strictly between -180 and 180; a
				// longitude of exactly 180 falls to the else branch.
				if ( location != null && location.getLatitude() >= -90
						&& location.getLatitude() <= 90
						&& location.getLongitude() > -180
						&& location.getLongitude() < 180) {
					// Cleared so the map move made by setCurrentAddressView is not geocoded again;
					// both name and description take the location's address string.
					isFromMove = false;
					marker_name_tv.setText( location.getAddrStr());
					setCurrentAddressView( new AddressChooseData( 
							location.getAddrStr(), 
							location.getAddrStr(), 
							location.getLongitude(), 
							location.getLatitude(),
							location.getProvince(),
							location.getCity()), true);
				}else{
					//使用当前选择的城市
					mapUtils.setCenterCity( city );
					marker_name_tv.setText("正在搜索......");
					hirebus_address_choosed_name_tv.setText("定位不到所在位置");
					hirebus_address_choosed_address_tv.setText("定位不到所在位置");
					AppMessageUtils.showAlert( mThis, "定位不到所在位置，请尝试搜索。");
				}
			}
		});
		// The marker bounce plays as soon as the location is requested, not when it arrives.
		hirebus_address_marker_view_fl.startAnimation( AnimationUtils.loadAnimation( mThis, R.anim.bounce_in));
	}
	
	/** 城市过滤列表Item点击**/
	public void onCityFilterItemClick( AdapterView<?> arg0 , View view , int position , long id){
		// Picking an open city changes only the search city and label; the chosen address is not
		// touched.
		hirebus_city_select_lv.setVisibility( View.GONE );
		city = cities.get( position ).getCity();
		hirebus_address_city_tv.setText( city );
		isShow = false;
	}
	
	/**
	 * 获取开通城市
	 */
	private void requestCity(){
		// The body is {"content": {}, "common": ...}; a JSON failure is only printed, and the
		// request is still sent.
		HttpRequestData requestData = new HttpRequestData();
		JSONObject content = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put( "content" , content );
			json.put( "common" , requestData.toJson() );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig( mThis, 8 , "/charterCar/getCharterAllList.htm", json );
		// The reply's "charterCityList" array is parsed into CharterCityData objects, which
		// success receives as a list.
		config.setxPath( CharterCityData.class , "charterCityList" );
		// Tags the request so success can tell the open-city reply apart by its key.
		config.setHttpConstant( REQUEST_CITY );
		RequestEntity.sendRequest( config );
	}
	
	@InjectHttpOk
	private void success( ResponseEntity entity ){
		if ( entity != null ){
			if ( entity.isSuccessResult() ){
				// Only the open-city reply is handled here; a non-success result shows the network
				// error alert instead.
				int key = entity.getConfig().getKey();
				if ( key == REQUEST_CITY ){
					//城市
					@SuppressWarnings("unchecked")
					List<CharterCityData> citys = (ArrayList<CharterCityData>) entity.getObject();
					// The first open city becomes the default city. A passed-in address with a
					// non-empty name is shown and centred; otherwise the device is located.
					if ( citys != null && citys.size() > 0 ){
						hirebus_address_city_tv.setText( citys.get( 0 ).getCity());
						city = citys.get( 0 ).getCity();
						
						cities.clear();
						cities.addAll( citys );
						cityAdapter.notifyDataSetChanged();
						if ( choosedAddress != null && StringUtils.isStrNotEmpty( choosedAddress.getName())){
							setCurrentAddressView( choosedAddress , true);
						}else
							initMap();
					}else{
						//无开通城市
						hirebus_address_nocity_ll.setVisibility( View.VISIBLE );
						AppMessageUtils.showAlert( mThis, "抱歉，暂无开通城市。" );
					}
				}
			}else{
				AppMessageUtils.showAlert( mThis , getString( R.string.network_connect_error ));
			}
		}
	}
	
	@InjectHttpErr
	private void failed( ResponseEntity entity ){
		// Transport failures only alert; the no-city retry view is not shown in this case.
		AppMessageUtils.showAlert( mThis, getString( R.string.network_connect_error));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the Baidu map held by mapUtils.
		if ( mapUtils != null )
			mapUtils.destoryBaiduMap();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the destination city picker uses code 8; just the search city and its label change.
		if ( requestCode == 8 && resultCode == RESULT_OK && data != null ){
			//成功返回，更新城市
			CityData cityData = (CityData) data.getSerializableExtra( "city" );
			if ( cityData != null ){
				city = cityData.getCityName();
				hirebus_address_city_tv.setText( city );
			}
		}
	}
	
	/** 查找对应的开通城市**/
	public CharterCityData isCityLegal( String city ){
		// Returns the open city whose name equals the given one exactly, or null for an empty name
		// or no match; trimming a trailing 市 in setCurrentAddressView therefore decides whether a
		// match is found.
		CharterCityData cityData = null;
		if ( StringUtils.isStrEmpty( city ))
			return cityData;
		for ( int i = 0 ; i < cities.size() ; i ++ ){
			if ( cities.get( i ).getCity().equals( city )){
				cityData = cities.get( i );
				break;
			}
		}
		return cityData;
	}
	
	/**
	 * Every address change passes through here: it optionally centres the map, syncs the city, and
	 * fills the marker and summary texts.
	 */
	private void setCurrentAddressView( AddressChooseData addressData , boolean isMoveMap ){
		if ( isMoveMap )
			mapUtils.setCenterLatLng( new LatLng( addressData.getLatitude() , addressData.getLongitude()));
		// The city switches only when the address city does not contain the current one, dropping
		// one trailing 市. With current city 杭州, an address city of 成都市 gives 成都, while 杭州市 keeps
		// 杭州; a null address city keeps the current one.
		if ( addressData.getCity() != null && !addressData.getCity().contains( city )){
			city = addressData.getCity();
			if ( city.endsWith( "市" )){
				city = city.substring( 0 , city.length() - 1 );
			}
			hirebus_address_city_tv.setText( city );
		}
		// The address then always carries the current city, which is the value confirm matches
		// against the open cities.
		addressData.setCity( city );
		marker_name_tv.setText( addressData.getName());
		hirebus_address_choosed_name_tv.setText( addressData.getName());
		hirebus_address_choosed_address_tv.setText( addressData.getDescription());
		choosedAddress = addressData;
	}
	
	/**
	 * 根据关键字检索
	 */
	private void searchKeyWord( String keyWord ){
		// Searches only within the current city, one page of at most poiSearchPageCapacity
		// results.
		mapUtils.showPoiSearch( city , keyWord , poiSearchPageCapacity
				, new OnGetPoiSearchResultListener() {
					@Override
					public void onGetPoiResult(PoiResult result) {
						// Not-found or any other error switches the panel back to history and
						// leaves old results in poiResults; only NO_ERROR replaces them.
						if ( result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND ){
							showResultList( false );
							MessageUtils.showMessage( mThis, "暂无搜索结果！");
						}else{
							if ( result.error == SearchResult.ERRORNO.NO_ERROR ){
								poiResults.clear();
								if ( result.getAllPoi() != null )
									poiResults.addAll(result.getAllPoi());
								resultAdapter.notifyDataSetChanged();
								showResultList( true );
							}else{
								showResultList( false );
								MessageUtils.showMessage( mThis, "暂无搜索结果！");
							}
						}
					}

					@Override
					public void onGetPoiDetailResult(PoiDetailResult arg0) {
					}
				});
	}
	
	private void showResultList( boolean isShow ){
		// INVISIBLE keeps the hidden list's layout space while the other list shows.
		hirebus_address_search_lv.setVisibility( isShow ? View.VISIBLE : View.INVISIBLE );
		hirebus_address_history_lv.setVisibility( !isShow ? View.VISIBLE : View.INVISIBLE );
	}
	
	/**搜索列表项**/
	private void onSearchItemClick( AdapterView<?> arg0, View view , int position , long id){
		// Cleared so the map move that follows is not reverse geocoded; search results carry no
		// province, so null is passed for it.
		isFromMove = false;
		PoiInfo poiInfo = (PoiInfo) resultAdapter.getData( position );
		hirebus_address_list_main_fl.setVisibility( View.GONE );
		hirebus_address_input_cancel_tv.setVisibility( View.GONE );
		
		AddressChooseData addressData = new AddressChooseData( poiInfo.name , poiInfo.address, 
				poiInfo.location.longitude,
				poiInfo.location.latitude,	
				null,
				poiInfo.city);
		setCurrentAddressView( addressData , true);
	}
	
	/**历史项**/
	private void onHistoryItemClick( AdapterView<?> arg0, View view , int position , long id ){
		// The last row is the clear-history entry, so tapping it clears stored history for this
		// type. The entry is added back only when the store returns a non-null list after the
		// clear.
		if ( position == historyAddress.size() - 1 ){
			//清空历史数据
			MainApplication.getInstance().removeAllHireBusHistory( currentType);
			historyAddress.clear();
			List<AddressChooseData> tempDatas = MainApplication.getInstance().getHireBusHistoryAddress( currentType);
			if ( tempDatas != null ){
				historyAddress.addAll( tempDatas );
				historyAddress.add( new AddressChooseData());//末项用作清空历史记录
			}
			historyAdapter.notifyDataSetChanged();
			MessageUtils.showMessage( mThis, "已清空历史数据");
			hirebus_address_list_main_fl.setVisibility( View.GONE );
			hirebus_address_input_cancel_tv.setVisibility( View.GONE );
		}else{
			// The stored entry itself becomes choosedAddress, so the city set on it by
			// setCurrentAddressView changes that object in historyAddress.
			isFromMove = false;
			AddressChooseData addressData = (AddressChooseData) historyAdapter.getData( position );
			setCurrentAddressView( addressData , true);
			hirebus_address_list_main_fl.setVisibility( View.GONE );
			hirebus_address_input_cancel_tv.setVisibility( View.GONE );
		}
	}
	
	/** 显示地址关键词列表**/
	private void showKeywordSearchView( String str ){
		// A non-empty keyword opens the panel and searches; an empty one hides the panel.
		if ( StringUtils.isStrNotEmpty( str.toString())){
			if ( !hirebus_address_list_main_fl.isShown()){
				hirebus_address_list_main_fl.setVisibility( View.VISIBLE );
			}
			keyWord = str.toString();
			searchKeyWord( keyWord );
		}else{
			hirebus_address_list_main_fl.setVisibility( View.GONE );
		}
	}
}
