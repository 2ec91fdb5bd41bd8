/*
 * Holds app-wide state for the ticket app and hands it to every screen through a static instance
 * set at startup. Startup installs multidex, initialises the map SDK, loads a private config file
 * and, below API 23, sets the debug flag. After that the class is a typed facade over the base
 * class's setData/getData/resetData store, with getters and setters paired by a shared string key.
 * Some keys sit under a group such as "common", "cityList" or "paymentAct". A few methods add
 * logic: route and search histories are deduplicated and capped, hire-bus address histories are
 * capped at ten and returned newest first, and banner bitmaps are cached under numbered keys.
 */
package com.wellebex.ticket.sichuan.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.pc.base.BaseApplication;
import com.android.pc.ioc.app.Ioc;
import com.android.pc.util.Handler_SharedPreferences;
import com.android.pc.util.Handler_System;
import com.android.pc.util.MD5;
import com.android.pc.utilsplus.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.AddressChooseData;
import com.wellebex.ticket.sichuan.object.CityListData;
import com.wellebex.ticket.sichuan.object.CusLineStationData;
import com.wellebex.ticket.sichuan.object.HireBusBillTitleData;
import com.wellebex.ticket.sichuan.object.LocationData;
import com.wellebex.ticket.sichuan.object.NoticeData;
import com.wellebex.ticket.sichuan.object.OrderChildData;
import com.wellebex.ticket.sichuan.object.PushData;
import com.wellebex.ticket.sichuan.object.RouteData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 项目中App全局对象，用于保存各个界面共享对象或功能
 *
 */
public class MainApplication extends BaseApplication {

    /**
     * One LayoutParams object shared app-wide; getMywmParams hands out this same instance, so
     * every caller reads and changes the same window parameters.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    /**
     * Assigned in onCreate, so getInstance returns null if called before the Application has been
     * created.
     */
    public static MainApplication mainApplication;

    public static synchronized MainApplication getInstance() {
        return mainApplication;
    }

    @Override
    public void onCreate() {

        // Runs before super.onCreate so that secondary dex classes and the static instance are
        // both ready before the base class's startup code runs.
        MultiDex.install(this);
        mainApplication = this;
        // The base class is initialised only after the static instance is set, so anything it
        // triggers that calls getInstance sees this object.
        super.onCreate();

        //初始化百度地图
        SDKInitializer.initialize(getApplicationContext());
        // 加载私有配置文件
        Ioc.getIoc().resetPrivateConfig("private.properties");

        // 初始化换肤
        initSkinLoader();

        // 仅在 SDK 23 以下执行以下判断
        if (android.os.Build.VERSION.SDK_INT < 23) {
            // The system helper is initialised before isAppInstalled is called on the next line.
            Handler_System.init();
            // 根据是否安装了调试工具设置调试模式
            boolean appInstalled = Handler_System.isAppInstalled(Ioc
                    .getIoc().getApplication(), "com.wellebex.debug");
            // The debug flag is true only when a specific debug package is installed; on API 23
            // and above this block is skipped and the flag is left untouched.
            Ioc.getIoc().setDebug(appInstalled);
        }

    }

    private void initSkinLoader() {
    }

    //------------------------------------------------------------------------
    // 定位客户端
    //------------------------------------------------------------------------

    /**
     * 获取百度地图客户端配置实例
     * @param scanSpan 扫描间隔
     * @return 百度地图-“LocationClientOption”类
     */
    private LocationClientOption getLocationClientOption(int scanSpan) {
        // Builds the shared option template: GPS on, bd09ll coordinates, full address lookup, and
        // the caller's scan interval.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); 								//打开gps
        option.setCoorType("bd09ll"); 						//设置坐标类型
        // scanSpan is passed straight to the SDK, so its meaning and range are set by the location
        // library, not by this class.
        option.setScanSpan(scanSpan);
        option.setAddrType("all");
        option.setIsNeedAddress(true);

        return option;
    }

    /**
     * 获取百度地图客户端实例
     * @param scanSpan 扫描间隔
     * @return 百度地图“LocationClient”
     */
    public synchronized LocationClient getLocationClient(int scanSpan) {
        // A new client is built on every call, even though the method is synchronized. Callers
        // that need one running client must keep and reuse the instance they get back.
        LocationClient mLocClient =  new LocationClient(this, getLocationClientOption(scanSpan));
        return mLocClient;
    }

    //------------------------------------------------------------------------
    // 用户
    //------------------------------------------------------------------------


    public void setAccount(String account) {
        // Stored under a top-level key outside the "common" group, so clearUserData leaves the
        // account untouched.
        setData("account", account);
    }

    public String getAccount() {
        return (String) getData("account", 0);
    }

    public void setUserData(UserData userData) {
        // Saving the user also stamps today's date (yyyy-MM-dd) as the sign-in date, so login and
        // sign-in state are written together.
        setData("userData", userData);
        setSigninDate(CalendarUtils.getCurrentDate("yyyy-MM-dd"));
    }

    public UserData getUserData() {
        // Read as a plain object and cast; the result is whatever UserData was last stored under
        // "userData".
        return (UserData) getData("userData", -1);
    }

    /**
     * 清理用户数据
     */
    public void clearUserData() {
        // Removes the user and, on the next line, the sign-in date, undoing both writes made by
        // setUserData.
        resetData("userData");
        cleanSigninDate();
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    //------------------------------------------------------------------------
    // 通用设备管理
    //------------------------------------------------------------------------
    @SuppressWarnings("WrongConstant")
    public void setIMEI() {
        // Builds a device identifier through a fallback chain: the telephony device id first, then
        // the ANDROID_ID setting, then an MD5 of a generated UUID.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        if (!StringUtils.isStrNotEmpty(id)) {
            // Reached only when the telephony id is empty; for example an empty device id with a
            // non-empty ANDROID_ID stores that ANDROID_ID.
            id = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (!StringUtils.isStrNotEmpty(id)) {
                id = MD5.Md5(CommonUtils.getUUID());
            } else if (id.equals("9774d56d682e549c")) {
                id = MD5.Md5(CommonUtils.getUUID());
            }

        }

        // Stored under "imei" in the "common" group, which every device and app-version value in
        // this section shares.
        setData("common", "imei", id);
    }

    public String getIMEI() {
        return (String) getData("common", "imei", 0);
    }

    public void setMobileVer() {
        String ver = android.os.Build.VERSION.RELEASE;
        setData("common", "mobileVer", ver);
    }

    public String getMobileVer() {
        return (String) getData("common", "mobileVer", 0);
    }

    public void setAppVer(int ver) {
        setData("common", "appVer", ver);
    }

    public int getAppVer() {
        // Each getter passes a type argument with the key and casts the result to match; the
        // setter and getter must agree on both key and type.
        return (Integer) getData("common", "appVer", 1);
    }

    public void setAppVerName(String name) {
        setData("common", "appVerName", name);
    }

    public String getAppVerName() {
        return (String) getData("common", "appVerName", 0);
    }

    public void setAppId(String appId) {
        setData("common", "appId", appId);
    }

    public String getAppId() {
        return (String) getData("common", "appId", 0);
    }

    public void setServerVersion(Float version) {
        setData("common", "serverVersion", version);
    }

    public Float getServerVeision() {
        // The getter's name is spelled differently from setServerVersion, but both use the key
        // "serverVersion".
        return (Float) getData("common", "serverVersion", 3);
    }

    public void setChannelVer(String channelVer) {
        setData("common", "channelVer", channelVer);
    }

    public String getChannelVer() {
        return (String) getData("common", "channelVer", 0);
    }

    public void setPlatformCode(String platformCode) {
        setData("common", "platformCode", platformCode);
    }

    public String getPlatformCode() {
        return (String) getData("common", "platformCode", 0);
    }

    public void setUpgradeType(String upgradeType) {
        setData("common", "upgradeType", upgradeType);
    }

    public String getUpgradeType() {
        return (String) getData("common", "upgradeType", 0);
    }

    public void setBarcode(String ticketId, Bitmap bp) {
        // Barcodes are kept in their own "barcode" preference group, keyed by ticket id, so each
        // ticket's bitmap can be found and replaced on its own.
        Handler_SharedPreferences.setBitmapToSharedPreferences("barcode", ticketId, bp);
    }

    public Bitmap getBarcode(String ticketId) {
        return (Bitmap) Handler_SharedPreferences.getSharedPreferences("barcode", ticketId, 4);
    }

    public void clearBarCodeCash() {
        // Wipes every cached barcode at once, not just one ticket's.
        Handler_SharedPreferences.ClearSharedPreferences("barcode");
    }

    //发票抬头数据
    public ArrayList<HireBusBillTitleData> getBillTitleList() {
        ArrayList<HireBusBillTitleData> billTitleData = (ArrayList<HireBusBillTitleData>) getData("billTitleData", -1);
        // Returns an empty list instead of null when nothing is stored, so callers can iterate
        // without a null check.
        if (billTitleData == null) billTitleData = new ArrayList<HireBusBillTitleData>();
        return billTitleData;
    }

    public void setBillTitleList(ArrayList<HireBusBillTitleData> billTitleData) {
        setData("billTitleData", billTitleData);
    }

    public void clearBillTitleList() {
        // Clears the preference group named "billTitleData" through the preferences helper instead
        // of calling resetData.
        Handler_SharedPreferences.ClearSharedPreferences("billTitleData");
    }

    /**
     * 设置 搜索结果页面 全线无缝接驳搜索方式浮层显示
     * @param isShowOrderTypeView
     */
    public void setShowOrderTypeView(boolean isShowOrderTypeView) {
        // The stored value is the inverse of the argument, and the getter inverts it again. For
        // example, set(true) stores false and get then returns true.
        if (isShowOrderTypeView) {
            setData("isShowOrderTypeView", false);
        } else {
            setData("isShowOrderTypeView", true);
        }
    }

    /**
     * 获取 搜索结果页面 全线无缝接驳搜索方式浮层状态
     * @return true/显示  false/不显示
     */
    public boolean getShowOrderTypeView() {
        // Undoes the inversion applied in setShowOrderTypeView.
        return !(Boolean) getData("isShowOrderTypeView", 2);
    }

    /**
     * 设置首次加载定制客车
     */
    public void setFirstLoadCustomline(boolean isFirstLoad) {
        // Same inverted storage as the order-type flag: passing true stores false, and
        // getFirstLoadCustomline turns it back into true.
        if (isFirstLoad) {
            setData("firstLoadCustomline", false);//显示
        } else {
            setData("firstLoadCustomline", true);//不显示
        }
    }

    /**
     * 获取首次加载定制客车
     */
    public boolean getFirstLoadCustomline() {
        return !(Boolean) getData("firstLoadCustomline", 2);//true需显示 false不显示
    }

    /**
     * 设置首次加载发现
     */
    public void setFirstLoadDiscover(boolean isFirstLoad) {
        // Stored inverted, as in setFirstLoadCustomline.
        if (isFirstLoad) {
            setData("firstLoadDiscover", false);//显示
        } else {
            setData("firstLoadDiscover", true);//不显示
        }
    }

    /**
     * 获取首次加载发现
     */
    public boolean getFirstLoadDiscover() {
        return !(Boolean) getData("firstLoadDiscover", 2);//true需显示 false不显示
    }

    /**
     * 设置首次加载我的
     */
    public void setFirstLoadMy(boolean isFirstLoad) {
        // Stored inverted, as in setFirstLoadCustomline.
        if (isFirstLoad) {
            setData("firstLoadMy", false);//显示
        } else {
            setData("firstLoadMy", true);//不显示
        }
    }

    /**
     * 获取首次加载我的
     */
    public boolean getFirstLoadMy() {
        return !(Boolean) getData("firstLoadMy", 2);//true需显示 false不显示
    }


    /**
     * 设置加载了订单详情
     */
    public void setLoadedOrderDetail() {
        // The public overload can only mark the detail page as loaded; setting false goes through
        // the private overload.
        setLoadedOrderDetail(true);
    }

    private void setLoadedOrderDetail(boolean isLoadedOrderDetail) {
        setData("loadOrderDetail", isLoadedOrderDetail);
    }
    /**
     * @return 是否加载了订单详情
     */
    public boolean isLoadedOrderDetail() {
        // Unlike the first-load flags, this value is stored as given, with no inversion.
        return (Boolean) getData("loadOrderDetail", 2);
    }
    /**
     * 设置是否加载了创建订单
     */
    public void setLoadedOrderCreate(boolean isLoadedOrderCreate) {
        setData("loadOrderCreate", isLoadedOrderCreate);
    }
    /**
     * @return 是否加载了创建订单
     */
    public boolean isLoadedOrderCreate() {
        return (Boolean) getData("loadOrderCreate", 2);
    }
    /**
     * 获取是否加载了首页
     * @return 是否已加载了首页
     */
    public boolean isLoadedHomePage() {
        return (Boolean) getData("loadHomePage", 2);
    }

    /**
     * 设置已加载首页
     */
    public void setLoadedHomePage(boolean isloadHomePage) {
        setData("loadHomePage", isloadHomePage);
    }

    /**
     * 设置安装以后第一次启动APP
     */
    public void setFirstLoad(boolean isFirstLoad) {
        // Stored inverted: true stores false, which getFirstLoad reads back as true, meaning the
        // guide page should be shown.
        if (isFirstLoad) {
            setData("firstLoad", false);//显示引导页面
        } else {
            setData("firstLoad", true);//不显示引导页面
        }
    }

    /**
     * 获取安装以后第一次启动APP
     */
    public boolean getFirstLoad() {
        return !(Boolean) getData("firstLoad", 2);//true需显示 false不显示
    }

    /**
     * 设置软件升级以后第一次启动
     */
    public void setFirstRun(boolean isFirstRun) {
        // Stored inverted in the same way as setFirstLoad; true means the new-feature page should
        // be shown.
        if (isFirstRun) {
            setData("firstRun", false);//显示新功能介绍页面
        } else {
            setData("firstRun", true);//不显示新功能介绍页面
        }
    }

    /**
     * 获取软件升级以后第一次启动
     */
    public boolean getFirstRun() {
        return !(Boolean) getData("firstRun", 2);//true需显示 false不显示
    }

    /**
     * 设置支付宝支付活动是否显示
     * @param isShow 是否显示
     */
    public void setShowAlipayAct(boolean isShow) {
        // The two payment-activity flags and their message share the "paymentAct" group, and the
        // flags are stored without inversion.
        setData("paymentAct", "showAlipayAct", isShow);
    }

    /**
     * @return 支付宝支付活动是否显示
     */
    public boolean showAlipayAct() {
        return (Boolean) getData("paymentAct", "showAlipayAct", 2);
    }

    /**
     * 设置微信支付活动是否显示
     * @param isShow 是否显示
     */
    public void setShowWxpayAct(boolean isShow) {
        setData("paymentAct", "showWxpayAct", isShow);
    }

    /**
     * @return 微信支付活动是否显示
     */
    public boolean showWxpayAct() {
        return (Boolean) getData("paymentAct", "showWxpayAct", 2);
    }

    /**
     * 设置支付活动信息
     * @param actMsg 支付活动信息
     */
    public void setPaymentActMsg(String actMsg) {
        setData("paymentAct", "paymentActMsg", actMsg);
    }

    /**
     * @return 支付活动信息
     */
    public String getPaymentActMsg() {
        return (String) getData("paymentAct", "paymentActMsg", 0);
    }

    ///---------------------------------------------------------------------------------------------
    // 其它
    ///---------------------------------------------------------------------------------------------

    /**
     * 设置公告信息集合
     * @param noticeList
     */
    public void setNoticeList(List<NoticeData> noticeList) {
        setData("noticeList", noticeList);
    }

    /**
     * @return 公告信息集合，没有返回null
     */
    public List<NoticeData> getNoticeList() {
        // Returns null when no notice list has been stored.
        return (List<NoticeData>) getData("noticeList", -1);
    }


    //保存用户历史线路
    private List<RouteData> routeDataList;

    /**
     * 设置历史线路
     *
     * @param _currentRouteData
     */
    public void setHistoryRoute(RouteData _currentRouteData) {

        // Inserts a route at the front, treating two routes as equal when both begin and end city
        // names match. The list is capped at three entries.
        routeDataList = getHistoryRoute();
        List<RouteData> tempList = new ArrayList<>();

        //历史线路List
        if (routeDataList == null) {
            routeDataList = new ArrayList<>();
            routeDataList.add(_currentRouteData);
        } else {
            //去重，如果存在相同线路实体则过滤
            tempList.addAll(routeDataList);
            int count = routeDataList.size();
            if (count == 1) {
                // With one stored route, a route that differs in either city gives [new, old]; a
                // route with the same begin and end cities leaves the list unchanged.
                if (!routeDataList.get(0).getBeginCityName().equals(_currentRouteData.getBeginCityName()) ||
                        !routeDataList.get(0).getEndCityName().equals(_currentRouteData.getEndCityName())) {
                    routeDataList.clear();
                    routeDataList.add(_currentRouteData);
                    routeDataList.add(tempList.get(0));
                }
            } else if (count > 1) {
                boolean isSame = false;
                // Only the first two stored routes are checked for a match.
                for (int i = 0; i < 2; i++) {
                    if (routeDataList.get(i).getBeginCityName().equals(_currentRouteData.getBeginCityName()) &&
                            routeDataList.get(i).getEndCityName().equals(_currentRouteData.getEndCityName())) {
                        isSame = true;
                    }
                }
                if (!isSame) {
                    // A new route becomes the head and only the first two old entries follow. For
                    // example, [A-B, C-D, E-F] plus G-H becomes [G-H, A-B, C-D].
                    routeDataList.clear();
                    routeDataList.add(_currentRouteData);
                    for (int i = 0; i < 2; i++) {
                        routeDataList.add(tempList.get(i));
                    }
                }


            }

        }
        // Matching routes are not moved to the front; the list is saved again unchanged.
        setData("routeDataList", routeDataList);
    }

    /**
     * 获取历史线路
     *
     * @return
     */
    public List<RouteData> getHistoryRoute() {
        return (List<RouteData>) getData("routeDataList", -1);
    }


    //保存常客搜索记录
    private List<String> searchHistoryList;

    public void setSearchHistory(String key, String str) {
        // Searches are kept per key inside the "searchHistoryList" group, so separate search
        // screens keep separate histories.
        searchHistoryList = getSearchHistory(key);
        List<String> tempList = new ArrayList<>();
        //搜索历史List
        if (searchHistoryList == null) {
            searchHistoryList = new ArrayList<>();
            searchHistoryList.add(str);
        } else {
            //去重，如果存在相同实体则过滤
            boolean isSame = false;
            tempList.addAll(searchHistoryList);
            int count = searchHistoryList.size();
            //去重
            for (int i = 0; i < count; i++) {
                if (searchHistoryList.get(i).equals(str)) {
                    isSame = true;
                }
            }
            if (!isSame) {
                searchHistoryList.clear();
                searchHistoryList.add(str);
                // A new term goes first. Fewer than four old terms are all kept, and with four old
                // terms only the first three are kept, so [a,b,c,d] plus e becomes [e,a,b,c].
                if (count < 4) {
                    for (int i = 0; i < count; i++) {
                        searchHistoryList.add(tempList.get(i));
                    }
                } else if (count == 4) {
                    for (int j = 0; j < 3; j++) {
                        searchHistoryList.add(tempList.get(j));
                    }
                }
            }

        }
        setData("searchHistoryList", key, searchHistoryList);
    }

    public List<String> getSearchHistory(String key) {
        return (List<String>) getData("searchHistoryList", key, -1);
    }

    public void cleanSearchHistory(String key) {
        // Clears the history for one key only; other keys in the group stay.
        resetData("searchHistoryList", key);
    }


    /**
     * 设置定制客车历史搜索
     *
     * @param _histories 历史搜索站点
     * @param _type      类型
     */
    public void setCusLineCityHistory(List<CusLineStationData> _histories, int _type) {
        // The type is appended to the key, so type 1 is stored under "cusLineHistory1" and each
        // type keeps its own history.
        setData("cusLineHistory" + _type, _histories);
    }

    public List<CusLineStationData> getCusLineCityHistory(int _type) {
        return (List<CusLineStationData>) getData("cusLineHistory" + _type, -1);
    }

    /**
     * 保存当前位置
     */
    public void setLocation(BDLocation _currentLocation) {
        // The SDK location is wrapped in LocationData before storing, and getLocation returns that
        // wrapper, not a BDLocation.
        LocationData locationData = new LocationData(_currentLocation);
        setData("locationData", locationData);
    }

    public LocationData getLocation() {
        return (LocationData) getData("locationData", -1);
    }

    public void setLocationCity(String locCity) {
        setData("locCity", locCity);
    }

    public String getLocationCity() {
        return (String) getData("locCity", 0);
    }

    public void setDistrictList(String districtList){
        // Splits on commas without trimming, so "A, B" stores "A" and " B". Each name is stored
        // with itself as its value.
        List<String> districtListData = Arrays.asList(districtList.split(","));
        for (String districtName:districtListData) {
           // Earlier entries are never cleared here, so names from previous calls remain visible
           // to isShowDistrict.
           setData("districtList", districtName, districtName);
        }
    }

    public boolean isShowDistrict(String districtName){
        String showName = (String) getData("districtList", districtName, 0);
        // A district counts as shown only when a non-empty value is stored under its name.
        return  StringUtils.isStrNotEmpty(showName);

    }

    public void setTourBusSearchCity(String SearchCity){
        setData("tourBusCity", SearchCity);
    }

    public String getTourBusSearchCity(){
        return (String) getData("tourBusCity", 0);
    }

    /**
     * 设置默认城市信息
     * @param defaultCity 城市名称
     */
    public void setDefaultCity(String defaultCity) {
        setData("defaultCity", defaultCity);
    }

    /**
     * 获取默认城市信息
     * @return 城市名称
     */
    public String getDefaultCity() {
        return (String) getData("defaultCity", 0);
    }

    /**
     * 设置AES密钥
     * @param aesKey 密钥
     */
    public void setAESKey(String aesKey) {
        setData("aesKey", aesKey);
    }

    /**
     * 获取AES密钥
     * @return
     */
    public String getAESKey() {
        // The key is read back as a String from the general store.
        return (String) getData("aesKey", 0);
    }

    /**
     * 提取缓存中的城市数据
     *
     * @return
     */
    public CityListData getCityData() {
        CityListData cld = null;
        // Reads the cached city list twice; the first read only checks for null.
        if (getData("cityList", "cityData", -1) != null) {
            cld = (CityListData) getData("cityList", "cityData", -1);
        }
        return cld;
    }

    /**
     * 获取缓存的城市数据
     * @param cityType 城市类型
     * @param searchType 搜索类型
     * @return 缓存数据
     */
    public CityListData getCityData(String cityType, String searchType) {
        CityListData cld = null;
        // The key is the two strings joined with no separator, for example "X" and "Y" give "XY"
        // inside the "cityList" group.
        if (getData("cityList", cityType + searchType, -1) != null) {
            cld = (CityListData) getData("cityList", cityType + searchType, -1);
        }
        return cld;
    }

    /**
     * 缓存城市数据
     *
     * @param cityData
     */
    public void setCityData(CityListData cityData) {
        setData("cityList", "cityData", cityData);
    }

    /**
     * 缓存城市数据
     * @param cityType 城市类型
     * @param searchType 搜索类型
     * @param cityData
     */
    public void setCityData(String cityType, String searchType, CityListData cityData) {
        // Must use the same cityType and searchType order as getCityData(String, String), or the
        // read misses the entry.
        setData("cityList", cityType + searchType, cityData);
    }

    /**
     * 设置城市版本号
     *
     * @param cityVersion
     */
    public void setCityVersion(String cityVersion) {
        setData("cityList", "cityVersion", cityVersion);
    }

    /**
     * 获取缓存的城市版本号
     *
     * @return
     */
    public String getCityVersion() {
        return (String) getData("cityList", "cityVersion", 0);
    }

    /**
     * 设置始发城市版本号
     * @param startCityVersion 城市版本号
     */
    public void setStartCityVersion(String startCityVersion,String searchType) {
        // The version key gets the search type appended, so each search type tracks its own
        // start-city version in "cityList".
        setData("cityList", "startCityVersion" + searchType, startCityVersion);
    }

    /**
     * 获取始发城市版本号
     *
     * @return
     */
    public String getStartCityVersion(String type) {
        return (String) getData("cityList", "startCityVersion" + type, 0);
    }

    /**
     * 设置终点城市版本号
     * @param endCityVersion 城市版本号
     */
    public void setEndCityVersion(String endCityVersion,String searchType) {
        // Works like setStartCityVersion, with an "endCityVersion" prefix.
        setData("cityList", "endCityVersion" + searchType, endCityVersion);
    }

    public String getEndCityVersion(String type) {
        return (String) getData("cityList", "endCityVersion" + type, 0);
    }

    /**
     * 设置历史城市(旅程城市)
     *
     * @param
     */
    public void setHistoryCities(String historyCities) {
        // Stored as one String; any list structure inside it is up to the caller.
        setData("cityList", "historyCities", historyCities);
    }

    /**
     * 获取历史旅程城市
     *
     * @return
     */
    public String getHistoryCities() {
        return (String) getData("cityList", "historyCities", 0);
    }
    //------------------------------------------------------------------------
    // 签到
    //------------------------------------------------------------------------
    /**
     * 设置当年中的天数
     */
    public void setDayOfYear(int dayOfYear) {
        setData("dayOfYear", dayOfYear);
    }

    /**
     * 获取当年中天数
     */
    public int getDayOfYear() {
        // Read with the integer type argument and unboxed into an int.
        return (Integer) getData("dayOfYear", 1);
    }


    /**
     * 添加已签到日期
     */
    public void setSigninDate(String date) {
        // The key is spelled "sigininDate". It must stay exactly as it is, or dates saved earlier
        // can no longer be read.
        setData("sigininDate", date);
    }

    /**
     * 获取已签到日期
     */
    public String getSigninDate() {
        return (String) getData("sigininDate", 0);
    }

    /**
     * 清理已签到日期
     */
    public void cleanSigninDate() {
        // Called by clearUserData, so logging out also forgets the sign-in date.
        resetData("sigininDate");
    }

    /**
     * 设置主页底部模块高度
     *
     * @param height
     */
    public void setMainBottomMenuHeight(int height) {
        setData("bottomMenuHeight", height);
    }

    /**
     * 获取主页底部模块高度
     *
     * @return
     */
    public int getMainBottomMenuHeight() {
        // Unboxed into an int, like the other Integer getters.
        return (Integer) getData("bottomMenuHeight", 1);
    }






    ///---------------------------------------------------------------------------------------------
    // 首页推送缓存
    ///---------------------------------------------------------------------------------------------

    /**
     * 设置推送缓存
     *
     * @param pushModel
     */
    public void setIndexPushData(PushData pushModel) {
        setData("indexPushNotice", pushModel);
    }

    public PushData getIndexPushData() {
        return (PushData) getData("indexPushNotice", -1);
    }


    /**
     * 清理首页推送信息
     */
    public void cleanIndexPushNotice() {
        // Clears by storing null under the key instead of calling resetData.
        setData("indexPushNotice", null);
    }


    ///---------------------------------------------------------------------------------------------
    // 定制客车专车地址历史缓存
    ///---------------------------------------------------------------------------------------------

    /**
     * 添加定制客车专车地址历史缓存
     * @param choosedAddr 选择的地址
     * @param addrType 地址类型  0-起点  其他-终点
     */
    public void addHireBusHistoryAddress(AddressChooseData choosedAddr, int addrType) {
        // A null address is ignored. Type 0 uses the start-address history and any other value
        // uses the end-address history.
        if (choosedAddr != null) {
            List<AddressChooseData> historyDatas ;
            if (addrType == 0) {
                historyDatas = (List<AddressChooseData>) getData("hireBusStartAddressHistory", -1);
            } else {
                historyDatas = (List<AddressChooseData>) getData("hireBusEndAddressHistory", -1);
            }
            if (historyDatas == null) {
                historyDatas = new ArrayList<>();
            }
            //历史记录和当前选择的名称相同则不添加缓存
            if (!checkIsExistInHistoryAddress(choosedAddr, historyDatas)) {
                historyDatas.add(choosedAddr);
            }
            //超过10条时移除最早的一条
            if (historyDatas.size() > 10) {
                historyDatas.remove(0);
            }
            if (addrType == 0) {
                setData("hireBusStartAddressHistory", historyDatas);
            } else {
                setData("hireBusEndAddressHistory", historyDatas);
            }
        }
    }

    /**
     * @param addrType 地址类型，0-起点  其他-终点
     * @return 定制客车专车历史地址，没有则返回null，有则返回ArrayList
     */
    public List<AddressChooseData> getHireBusHistoryAddress(int addrType) {
        List<AddressChooseData> historyDatas = new ArrayList<>();
        List<AddressChooseData> tempDatas;
        if (addrType == 0) {
            tempDatas = (List<AddressChooseData>) getData("hireBusStartAddressHistory", -1);
        } else {
            tempDatas = (List<AddressChooseData>) getData("hireBusEndAddressHistory", -1);
        }

        if (tempDatas == null) {
            // Returns null when nothing is stored, and otherwise a new list that may be empty.
            historyDatas = null;
        } else {
            //将缓存数据倒序显示
            for (int i = tempDatas.size() - 1; i >= 0; i--) {
                historyDatas.add(tempDatas.get(i));
            }
        }
        return historyDatas;
    }

    /**
     * 清空专车历史缓存
     * @param addrType 地址类型，0-起点  其他-终点
     */
    public void removeAllHireBusHistory(int addrType) {
        if (addrType == 0) {
            resetData("hireBusStartAddressHistory");
        } else {
            resetData("hireBusEndAddressHistory");
        }
    }

    /**
     * 缓存Banner ImageView
     * @param bannerList Banner集合
     */
    public void setBannerViews(List<ImageView> bannerList) {
        // Bitmaps are saved under "bannerBitmap1", "bannerBitmap2", and so on, numbered in list
        // order from 1, in the "Cache" preference group.
        String initKey = "bannerBitmap";
        int position = 1;
        for (ImageView item : bannerList) {
            String key = initKey + position++;
            item.setDrawingCacheEnabled(true);
            // Each banner's drawable must be a BitmapDrawable; any other drawable type makes this
            // cast throw ClassCastException.
            Bitmap bitmapcache = ((BitmapDrawable) item.getDrawable())
                    .getBitmap();
            item.setDrawingCacheEnabled(false);
            Handler_SharedPreferences.setBitmapToSharedPreferences("Cache", key, bitmapcache);
        }
    }

    /**
     * 获取缓存的Banner图片资源
     * @param context
     * @param length
     * @return
     */
    @SuppressLint("InflateParams")
    public List<ImageView> getBannerViews(Context context, int length) {
        String initKey = "bannerBitmap";
        List<ImageView> bannerList = new ArrayList<>();
        // Keys are read from 1 to length and missing bitmaps are skipped, so the list can be
        // shorter than length.
        for (int i = 1; i <= length; i++) {
            String key = initKey + i;
            Bitmap bitmap = (Bitmap) getData(key, 4);
            if (bitmap != null) {
                // Inflated with no parent, which is why the lint warning is suppressed; each found
                // bitmap gets a fresh ImageView.
                ImageView imgView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner_image, null);
                imgView.setImageBitmap((Bitmap) getData(key, 4));
                bannerList.add(imgView);
            }
        }
        return bannerList;
    }


    /**
     * 判断当前选择的地址是否在历史缓存里面存在
     * @param choosedAddr 当前选择的地址
     * @param historyDatas 历史缓存
     * @return true/存在  false/不存在
     */
    private boolean checkIsExistInHistoryAddress(AddressChooseData choosedAddr, List<AddressChooseData> historyDatas) {
        boolean isExist;
        // Linear scan by name that stops at the first match; choosedAddr.getName() must not be
        // null.
        for (int i = 0; i < historyDatas.size(); i++) {
            if (choosedAddr.getName().equals(historyDatas.get(i).getName())) {
                isExist = true;
                return isExist;
            }
        }
        isExist = false;
        return isExist;
    }

    /**
     * 判断字符串是否在历史缓存里面存在
     * @param newData 当前字符串
     * @param historyDatas 历史缓存
     * @return true/存在  false/不存在
     */
    private boolean checkIsExistInHistoryString(String newData, List<String> historyDatas) {
        boolean isExist;
        // Linear scan with equals that returns true at the first match; newData must not be null.
        for (int i = 0; i < historyDatas.size(); i++) {
            if (newData.equals(historyDatas.get(i))) {
                isExist = true;
                return isExist;
            }
        }
        isExist = false;
        return isExist;
    }

    //------------------------------------------------------------------------
    // 乘车人缓存
    //------------------------------------------------------------------------
    /**
     * 获取定制客车儿童票乘车人ID
     * @return
     */
    public int getCusLineOrderPassengerId() {
        // Each product line keeps its own child-ticket passenger id under its own key.
        return (Integer) getData("cusLineOrderPassengerId", 1);
    }

    /**
     * 设置定制客车儿童票乘车人ID
     * @param passengerId 乘车人Id
     */
    public void setCusLineOrderPassengerId(int passengerId) {
        setData("cusLineOrderPassengerId", passengerId);
    }

    /**
     * 获取汽车票儿童票乘车人ID
     * @return
     */
    public int getBusTicketOrderPassengerId() {
        return (Integer) getData("busTicketOrderPassengerId", 1);
    }

    /**
     * 设置汽车票儿童票乘车人ID
     * @param passengerId 乘车人Id
     */
    public void setBusTicketOrderPassengerId(int passengerId) {
        setData("busTicketOrderPassengerId", passengerId);
    }
    /**
     * 保存儿童票乘车人信息
     * @param passengerData 儿童票乘车人信息
     */
    public void setBusTicketOrderChildInfo(OrderChildData passengerData) {
        // The whole child passenger object is stored, separately from the id kept by
        // setBusTicketOrderPassengerId.
        setData("busTicketOrderChildInfo", passengerData);
    }

    /**
     * 获取儿童票乘车人
     * @return 儿童票乘车人
     */
    public  OrderChildData getBusTicketOrderChildInfo() {
        return (OrderChildData) getData("busTicketOrderChildInfo", -1);
    }

    /**
     * 移除儿童票乘车人
     */
    public void removeBusTicketOrderChildInfo() {
        // Removes only the stored child info; the saved passenger id is left in place.
        resetData("busTicketOrderChildInfo");
    }

    /**
     * 获取旅游大巴儿童票乘车人ID
     * @return
     */
    public int getTourBusOrderPassengerId() {
        return (Integer) getData("tourBusOrderPassengerId", 1);
    }

    /**
     * 设置旅游大巴儿童票乘车人ID
     * @param passengerId 乘车人Id
     */
    public void setTourBusOrderPassengerId(int passengerId) {
        setData("tourBusOrderPassengerId", passengerId);
    }
    /**
     * 保存儿童票乘车人信息
     * @param passengerData 儿童票乘车人信息
     */
    public void setTourBusOrderChildInfo(OrderChildData passengerData) {
        // Works like the bus-ticket version, but under a tour-bus key.
        setData("tourBusOrderChildInfo", passengerData);
    }

    /**
     * 获取儿童票乘车人
     * @return 儿童票乘车人
     */
    public  OrderChildData getTourBusOrderChildInfo() {
        return (OrderChildData) getData("tourBusOrderChildInfo", -1);
    }

    /**
     * 移除儿童票乘车人
     */
    public void removeTourBusOrderChildInfo() {
        // Removes only the tour-bus child info; the tour-bus passenger id stays stored.
        resetData("tourBusOrderChildInfo");
    }

}
