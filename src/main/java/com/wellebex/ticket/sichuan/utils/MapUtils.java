/*
 * Wraps one Baidu MapView for an Android screen: setBaiduMap hands over the context and view, init
 * fetches the BaiduMap, the start methods create the location client, geocoder, route planner and
 * POI searcher, and destoryBaiduMap stops or destroys them. The class is its own listener for
 * geocode, route and POI results, so a search call sends an asynchronous request and the matching
 * onGet...Result callback clears the map and draws markers or a route overlay. Location readings
 * flow through MyLocationListenner into ptLoc and locNode, startGeoSearch sets ptCenter, startNode
 * and endNode, and the search methods read these shared fields. Static helpers turn the span
 * between two coordinates into a distance and a zoom level, which the marker methods use to frame
 * their points.
 */
package com.wellebex.ticket.sichuan.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.MapLocationData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 地图工具类
 *
 */
public class MapUtils implements OnGetGeoCoderResultListener,
        OnGetRoutePlanResultListener, OnGetPoiSearchResultListener
{
    /**
     * Sphere radius used by GetDistance. The distance it returns is in this unit, and
     * getSuitableZoom multiplies it by 1000 before comparing it with its thresholds.
     */
    private static double EARTH_RADIUS = 6378.137;
    /**
     * 定位成功监听
     */
    private MyLocationListenner myListener;
    /**
     * 当前请求定位
     */
    boolean isRequest = false;
    /**
     * Map view passed in setBaiduMap. mBaiduMap is fetched from it only in init, so every method
     * that touches mBaiduMap needs init to have run first.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Set only when the context given to setBaiduMap is an Activity. It is the target of every
     * AppMessageUtils alert, so with any other context those alerts receive null.
     */
    private Activity mThis;
    private MainApplication mainApplication;

    private MyLocationConfiguration.LocationMode mCurrentMode;

    // 定位相关
    private LocationClient mLoccationClient;
    /**
     * Assigned null by both startLocation and requestLocation, matching the null marker bitmap
     * they pass to MyLocationConfiguration.
     */
    private BitmapDescriptor mCurrentMarker;
    /**
     * 当前城市
     */
    private String currentCity = "";
    /**
     * 当前位置坐标
     */
    private LatLng ptLoc;
    /**
     * 地图中心坐标
     */
    private LatLng ptCenter;

    //    行驶和公交路线查询
    private PlanNode startNode;
    /**
     * startNode and endNode are set by startGeoSearch or the setters and feed searchTransit and
     * searchDriving. locNode is refreshed on every location reading and feeds the searchLoc
     * variants, so it stays null until the first reading arrives unless setLocNode is called.
     */
    private PlanNode endNode;
    private PlanNode locNode;

    //    poi检索
    private PoiSearch mPoiSearch = null;

    //    地图编码
    private GeoCoder mGeoSearch = null;

    //    行驶和公交路线
    private RoutePlanSearch mRoutePlanSearch = null;

    //    行驶开始与结束标识
    private int startDrivingMarker = -1;
    /**
     * For each pair, -1 means no drawable has been chosen. MyDrivingRouteOverlay replaces -1 with
     * the default start or end drawable on first use and keeps that choice.
     */
    private int endDrivingMarker = -1;
    //    公交开始与结束标识
    private int startTransitMarker = -1;
    /**
     * Transit counterparts of the driving marker ids, with the same -1 fallback handled by
     * MyTransitRouteOverlay.
     */
    private int endTransitMarker = -1;

    /**
     * First step of the setup order. It stores the context, inflater and view; nothing here
     * touches the map itself.
     */
    public void setBaiduMap(Context context, LayoutInflater inflater,
                            MapView mapView)
    {
        this.mContext = context;
        this.inflater = inflater;
        this.mMapView = mapView;
        if (mContext instanceof Activity)
        {
            mThis = (Activity) mContext;
        }
    }

    /**
     * Second setup step, which needs mMapView from setBaiduMap. currentCity stays empty unless the
     * application already holds a located city, and searchTransit and searchLocTransit pass that
     * value as the transit city.
     */
    public void init(boolean isZoomed, boolean isScaled)
    {
        mainApplication = MainApplication.getInstance();

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView.showZoomControls(isZoomed);
        mMapView.showScaleControl(isScaled);
        mBaiduMap = mMapView.getMap();

        if (StringUtils.isStrNotEmpty(mainApplication.getLocationCity()))
        {
            currentCity = mainApplication.getLocationCity();
        }
    }

    /**
     * Only ever turns gestures off. Passing true leaves the current gesture settings unchanged
     * rather than enabling them.
     */
    public void setMoveable(boolean isMoveable)
    {
        if (!isMoveable)
        {
            mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    /**
     * Starts every service with ptCenter as the geocode and route target and the latest location
     * reading, if any, as the route start.
     */
    public void startAll(int scanSpan, LatLng ptCenter)
    {
        startLocation(scanSpan);
        startGeoSearch(ptCenter);
        startRoutePlanSearch();
        startPoiSearch();
    }

    /**
     * Same startup, but with an explicit route start point instead of the current location.
     */
    public void startAll(int scanSpan, LatLng ptStart, LatLng ptCenter)
    {
        startLocation(scanSpan);
        startGeoSearch(ptStart, ptCenter);
        startRoutePlanSearch();
        startPoiSearch();
    }

    /**
     * Each call creates a new MyLocationListenner and registers it on the client obtained from the
     * application. Readings then arrive in onReceiveLocation, which updates ptLoc and locNode.
     */
    public void startLocation(int scanSpan)
    {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        myListener = new MyLocationListenner();
        mLoccationClient = mainApplication.getLocationClient(scanSpan);
        mLoccationClient.registerLocationListener(myListener);

        mLoccationClient.start();
        BitmapDescriptor currentMarker = null;
        mCurrentMarker = currentMarker;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, currentMarker));
    }

    public void startGeoSearch(LatLng ptCenter)
    {
        // Uses ptLoc as the start. It is null before the first location reading; in that case
        // startNode keeps its old value and only the end node is set.
        startGeoSearch(ptLoc, ptCenter);
    }

    public void startGeoSearch(LatLng ptStart, LatLng ptCenter)
    {
        //re-设置编码监听器
        if (mGeoSearch != null)
        {
            // Any previous geocoder is destroyed before a new one is created, so only the newest
            // instance delivers results, here to this class's onGetReverseGeoCodeResult.
            mGeoSearch.destroy();
        }
        mGeoSearch = GeoCoder.newInstance();
        mGeoSearch.setOnGetGeoCodeResultListener(this);

        if (ptStart != null)
        {
            setStartNode(PlanNode.withLocation(ptStart));
        }
        // ptCenter is kept for later use by refeshGeoSearch and searchAround.
        this.ptCenter = ptCenter;
        setEndNode(PlanNode.withLocation(ptCenter));
        //反编码搜索
        mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    public void refeshGeoSearch()
    {
        clearBaiduMap();
        // Reuses the current geocoder, so results go to whichever listener last replaced it: this
        // class after startGeoSearch, the caller's listener after searchReverseGeoCode. mGeoSearch
        // starts out null, so one of those must have run first.
        mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    public void startRoutePlanSearch()
    {
        //初始化路径查询
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        // Route results come back to onGetDrivingRouteResult and onGetTransitRouteResult below.
        // The next overload sends them to a caller's listener instead.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    public void startRoutePlanSearch(OnGetRoutePlanResultListener listener)
    {
        //初始化路径查询
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(listener);
    }

    public void startPoiSearch()
    {
        //初始化poi检索
        mPoiSearch = PoiSearch.newInstance();
        // POI results come back to onGetPoiResult, and detail results to onGetPoiDetailResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    public void setStartNode(PlanNode startNode)
    {
        this.startNode = startNode;
    }

    public void setEndNode(PlanNode endNode)
    {
        this.endNode = endNode;
    }

    public void setLocNode(PlanNode locNode)
    {
        this.locNode = locNode;
    }

    /**
     * Teardown for init and the start methods. The null checks cover services that were never
     * started, but mBaiduMap and mMapView are used directly, so init must have run.
     * mMapView.onDestroy comes last, after every search object is released.
     */
    public void destoryBaiduMap()
    {
        // 退出时销毁定位
        if (mLoccationClient != null)
        {
            mLoccationClient.stop();
        }

        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);

        if (mGeoSearch != null)
        {
            mGeoSearch.destroy();
        }

        if (mRoutePlanSearch != null)
        {
            mRoutePlanSearch.destroy();
        }

        if (mPoiSearch != null)
        {
            mPoiSearch.destroy();
        }

        mMapView.onDestroy();
    }

    public void clearBaiduMap()
    {
        // The null check makes clearing a no-op before init has fetched the map.
        if (mBaiduMap != null)
        {
            mBaiduMap.clear();
        }
    }

    public void searchTransit()
    {
        // Old overlays are removed before the request goes out, so the map stays blank until
        // onGetTransitRouteResult draws the route.
        clearBaiduMap();

        // Needs startRoutePlanSearch to have run. Plans from startNode to endNode within
        // currentCity.
        mRoutePlanSearch
                .transitSearch((new TransitRoutePlanOption()).from(startNode)
                        .city(currentCity).to(endNode));
    }

    public void searchLocTransit()
    {
        clearBaiduMap();

        // Same as searchTransit, but starts from locNode, the last location reading.
        mRoutePlanSearch
                .transitSearch((new TransitRoutePlanOption()).from(locNode)
                        .city(currentCity).to(endNode));
    }

    /**
     * Marks that the next reading should recentre the map, then restarts the running client so
     * that a new reading is delivered. onReceiveLocation clears the flag after moving the camera.
     */
    public void requestLocation()
    {
        isRequest = true;
        if (mLoccationClient != null && mLoccationClient.isStarted())
        {
            mLoccationClient.stop();
            mLoccationClient.start();
            BitmapDescriptor currentMarker = null;
            mCurrentMarker = currentMarker;
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                    mCurrentMode, true, currentMarker));
        }
        else
        {
            // Reached when startLocation has not run or the client is not started. isRequest stays
            // true here, so the next location reading still recentres the map.
            AppMessageUtils.showAlert(mThis, "定位异常");
        }
    }

    public void searchPlace(String city, String placeName)
    {
        clearBaiduMap();

        // Asks for the first page only, with at most five results; they arrive in onGetPoiResult.
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(placeName).pageNum(0).pageCapacity(5));
    }

    public void searchDriving()
    {
        // Passing null keeps any listener registered by an earlier call.
        searchDriving(null);
    }

    public void searchLocDriving()
    {
        searchLocDriving(null);
    }


    /**
     * A null listener does not clear mDrivingDistanceListener, so a listener that was set once
     * keeps receiving the first route line of every later driving result.
     */
    public void searchDriving(DrivingDistanceListener listener)
    {
        if (listener != null)
        {
            mDrivingDistanceListener = listener;
        }
        clearBaiduMap();

        mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(startNode).to(endNode));
    }

    public void searchLocDriving(DrivingDistanceListener listener)
    {
        if (listener != null)
        {
            mDrivingDistanceListener = listener;
        }
        clearBaiduMap();

        mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(locNode).to(endNode));
    }

    public void searchAround(String keyword) {
        clearBaiduMap();
        // Nearby search around the ptCenter set by startGeoSearch: first page, up to 30 results,
        // radius 1000.
        mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(keyword)
                .location(ptCenter).pageNum(0).pageCapacity(30).radius(1000));
    }

    /**
     * Callback for searchDriving and searchLocDriving. It receives the first route line of a
     * successful driving result before that line is drawn.
     */
    public interface DrivingDistanceListener
    {

        void getDistance(DrivingRouteLine routeLine);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener
    {

        /**
         * Runs for every reading from the location client. Each reading is pushed to the location
         * layer, stored in ptLoc and wrapped as locNode. The camera moves only when
         * requestLocation set isRequest, and the flag is then cleared so that later readings leave
         * the view alone.
         */
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // Skips null readings and readings that arrive when there is no map view.
            if (location == null || mMapView == null)
            {
                return;
            }

            // Direction is a fixed 100 rather than a sensor value; accuracy comes from the
            // reading's radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());

            ptLoc = ll;
            setLocNode(PlanNode.withLocation(ptLoc));

            if (isRequest)
            {
                isRequest = false;
                // 移动到我的位置
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation)
        {
        }
    }

    /**
     * Reached after MyPoiOverlay.onPoiClick requests a detail. A failed lookup shows an alert; a
     * successful one shows a long toast with the name and address.
     */
    public void onGetPoiDetailResult(PoiDetailResult result)
    {
        if (result.error != SearchResult.ERRORNO.NO_ERROR)
        {
            AppMessageUtils.showAlert(mThis, "抱歉，未能找到结果");
        }
        else
        {
            Toast.makeText(mContext,
                    result.getName() + ": " + result.getAddress(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the outcomes of searchPlace and searchAround. A null or not-found result shows an
     * alert. Success draws a clickable POI overlay framed on its results. An ambiguous keyword
     * lists the suggested cities in a toast. Other error codes return without any message.
     */
    public void onGetPoiResult(PoiResult result)
    {
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)
        {
            AppMessageUtils.showAlert(mThis, "抱歉，未能找到结果");
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            clearBaiduMap();
            // The overlay is also installed as the marker-click listener, so tapping a POI goes to
            // MyPoiOverlay.onPoiClick.
            MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD)
        {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // For suggested cities A and B, the toast reads 在A,B,找到结果.
            for (CityInfo cityInfo : result.getSuggestCityList())
            {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set by searchDriving or searchLocDriving and never cleared; read in onGetDrivingRouteResult.
     */
    private DrivingDistanceListener mDrivingDistanceListener;

    public void onGetDrivingRouteResult(DrivingRouteResult result)
    {

        // Null results and every error code show the same alert and return.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
        {
            AppMessageUtils.showAlert(mThis, "抱歉，未能找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
        {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            // Marker clicks now go to the driving overlay, replacing any earlier marker-click
            // listener.
            MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);

            if (mDrivingDistanceListener != null)
            {
                // Only the first route line is reported and drawn; other lines in getRouteLines
                // are ignored.
                mDrivingDistanceListener.getDistance(result.getRouteLines().get(0));
            }

            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * Drawable ids for the route start and end icons; -1 falls back to the defaults in
     * MyDrivingRouteOverlay. Only overlays drawn after this call use the new ids.
     */
    public void setDrivingRouteOverlay(int startMarker, int endMarker)
    {
        this.startDrivingMarker = startMarker;
        this.endDrivingMarker = endMarker;
    }

    public void onGetTransitRouteResult(TransitRouteResult result)
    {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
        {
            AppMessageUtils.showAlert(mThis, "抱歉，未能找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
        {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            // Draws the first transit route line, with start and end icons from
            // MyTransitRouteOverlay.
            TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * Drawable ids for transit start and end icons; -1 selects the defaults in
     * MyTransitRouteOverlay.
     */
    public void setTransitRouteOverlay(int startMarker, int endMarker)
    {
        this.startTransitMarker = startMarker;
        this.endTransitMarker = endMarker;
    }

    /**
     * Walking routes are not requested by this class, so this callback does nothing.
     */
    public void onGetWalkingRouteResult(WalkingRouteResult result)
    {

    }

    /**
     * Answers forward-geocode requests on the class's own geocoder. On success it clears the map,
     * places a marker at the found point, centres the camera there and then animates to zoom 15.
     */
    public void onGetGeoCodeResult(GeoCodeResult result)
    {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
        {
            AppMessageUtils.showAlert(mThis, "抱歉，未能找到结果");
            return;
        }

        clearBaiduMap();

        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_busposition)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

        float zoomLevel = 15;
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Answer to startGeoSearch and refeshGeoSearch. It marks the reverse-geocoded point the same
     * way onGetGeoCodeResult does, at zoom 15.
     */
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
    {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
        {
            AppMessageUtils.showAlert(mThis, "抱歉，未能找到结果");
            return;
        }

        clearBaiduMap();

        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_busposition)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

        float zoomLevel = 15;
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * POI overlay whose click handler starts a detail lookup for the tapped result.
     */
    private class MyPoiOverlay extends PoiOverlay
    {

        public MyPoiOverlay(BaiduMap baiduMap)
        {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index)
        {
            super.onPoiClick(index);
            // index is the POI's position in the current result list. The detail request goes
            // through mPoiSearch, so its answer reaches onGetPoiDetailResult only while that
            // instance still has this class as its listener, not after showPoiSearch has replaced
            // it.
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(poi.uid));

            // Returning true marks the click as handled.
            return true;
        }
    }

    /**
     * Driving overlay that draws the start and end drawables chosen with setDrivingRouteOverlay.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay
    {

        public MyDrivingRouteOverlay(BaiduMap baiduMap)
        {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker()
        {
            // The default is written back into the field, so later overlays reuse it without
            // checking again.
            if (startDrivingMarker == -1)
            {
                startDrivingMarker = R.drawable.icon_start_mark;
            }
            return BitmapDescriptorFactory.fromResource(startDrivingMarker);
        }

        @Override
        public BitmapDescriptor getTerminalMarker()
        {
            if (endDrivingMarker == -1)
            {
                endDrivingMarker = R.drawable.icon_end_mark;
            }
            return BitmapDescriptorFactory.fromResource(endDrivingMarker);
        }
    }

    /**
     * Transit overlay with the same -1 fallback scheme, using the transit marker fields.
     */
    private class MyTransitRouteOverlay extends TransitRouteOverlay
    {

        public MyTransitRouteOverlay(BaiduMap baiduMap)
        {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker()
        {
            if (startTransitMarker == -1)
            {
                startTransitMarker = R.drawable.icon_start_mark;
            }
            return BitmapDescriptorFactory.fromResource(startTransitMarker);
        }

        @Override
        public BitmapDescriptor getTerminalMarker()
        {
            if (endTransitMarker == -1)
            {
                endTransitMarker = R.drawable.icon_end_mark;
            }
            return BitmapDescriptorFactory.fromResource(endTransitMarker);
        }
    }

    /**
     * Single point with an empty description and address. The marker uses the station drawable,
     * and a tap shows nothing because the address is empty.
     */
    public void addMarkers(float latitude, float longitude)
    {
        List<Float> latitudes = new ArrayList<>();
        List<Float> langitudes = new ArrayList<>();

        latitudes.add(latitude);
        langitudes.add(longitude);

        addMarkers(latitudes, langitudes, Arrays.asList(""), Arrays.asList(""),
                R.drawable.icon_station_marker);
    }

    /**
     * Single labelled point. The description becomes the marker's text, and a tap shows it
     * together with the address when the address is not empty.
     */
    public void addMarkers(float latitude, float longitude, String description, String address)
    {
        List<Float> latitudes = new ArrayList<>();
        List<Float> langitudes = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();
        List<String> addresss = new ArrayList<>();
        latitudes.add(latitude);
        langitudes.add(longitude);
        descriptions.add(description);
        addresss.add(address);
        addMarkers(latitudes, langitudes, descriptions, addresss, R.drawable.icon_station_marker);
    }

    public void addMarkers(List<Float> latitudes, List<Float> langitudes, List<String> descriptions,
                           List<String> addresss)
    {
        addMarkers(latitudes, langitudes, descriptions, addresss, R.drawable.icon_station_marker);
    }

    /**
     * Clears the map, adds one marker per coordinate pair and installs a click handler. It then
     * centres on the midpoint of the bounding box and zooms to fit the box's diagonal. latitudes
     * must have at least one entry, and descriptions and addresss need at least as many entries as
     * the shorter coordinate list.
     */
    public void addMarkers(List<Float> latitudes, List<Float> langitudes, List<String> descriptions,
                           List<String> addresss, int markerRes)
    {

        BaiduMap map = mMapView.getMap();
        clearBaiduMap();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // One label view is shared by all markers. Its text is set just before each fromView call,
        // so each bitmap shows that marker's description.
        View view = mInflater.inflate(R.layout.view_map_markers, null);
        TextView nameTV = (TextView) view.findViewById(R.id.marker_name_tv);
        int l = latitudes.size();
        float maxLatitude = latitudes.get(0);
        float minLatitude = latitudes.get(0);
        float maxLangitude = langitudes.get(0);
        float minLangitude = langitudes.get(0);

        final List<Marker> markers = new ArrayList<>();
        // The marker count is the length of the shorter coordinate list; extra entries in the
        // longer one are ignored.
        if (latitudes.size() > langitudes.size())
        {
            l = langitudes.size();
        }
        for (int i = 0; i < l; i++)
        {
            // The bounds start from the first point, so comparisons only run from the second point
            // on.
            if (i > 0)
            {
                if (maxLatitude < latitudes.get(i))
                {
                    maxLatitude = latitudes.get(i);
                }
                if (minLatitude > latitudes.get(i))
                {
                    minLatitude = latitudes.get(i);
                }

                if (maxLangitude < langitudes.get(i))
                {
                    maxLangitude = langitudes.get(i);
                }
                if (minLangitude > langitudes.get(i))
                {
                    minLangitude = langitudes.get(i);
                }
            }

            BitmapDescriptor bitmap;
            // 构建MarkerOption，用于在地图上添加Marker
            if (StringUtils.isStrNotEmpty(descriptions.get(i)))
            {
                nameTV.setText(descriptions.get(i));
                bitmap = BitmapDescriptorFactory.fromView(view);
            }
            else
            {
                bitmap = BitmapDescriptorFactory.fromResource(markerRes);
            }
            OverlayOptions option = new MarkerOptions().position(new LatLng(latitudes.get(i), langitudes.get(i)))
                    .icon(bitmap);

            // 在地图上添加Marker，并显示
            Marker marker = (Marker) map.addOverlay(option);
            markers.add(marker);
        }
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(Marker marker)
            {
                // Finds the tapped marker among those added by this call and shows its description
                // and address only when the address is non-empty. true is returned in every case,
                // so taps on other markers are consumed too.
                for (int i = 0; i < markers.size(); i++)
                {
                    if (marker.equals(markers.get(i)))
                    {
                        if (StringUtils.isStrNotEmpty(addresss.get(i)))
                        {
                            MessageUtils.showMessage(mContext, descriptions.get(i) + "\n地址：" + addresss.get(i));
                        }
                    }
                }
                return true;
            }
        });
        // Centre of the bounding box: for latitudes 30.0 and 30.2 the centre is 30.1.
        float centerLatitude = (maxLatitude + minLatitude) / 2;
        float centerLangitude = (maxLangitude + minLangitude) / 2;

        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(centerLatitude,
                centerLangitude)));

        // The box diagonal from the max corner to the min corner picks the zoom. A single point
        // gives distance 0, and therefore zoom 19.
        double distance = GetDistance(maxLatitude, maxLangitude, minLatitude, minLangitude);
        Float zoom = getSuitableZoom(distance);
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * Adds a marker per entry on top of whatever is already on the map, skipping entries whose
     * latitude or longitude is 0. It then animates to the centre and fitting zoom of the kept
     * points. Each marker uses the entry's own drawable and carries its description under the key
     * description in its extra info.
     */
    public void addMarkers(List<MapLocationData> mapLocationDatas)
    {
        Double maxLatitude = Double.MIN_NORMAL;
        Double minLatitude = Double.MAX_VALUE;
        Double maxLangitude = Double.MIN_VALUE;
        Double minLangitude = Double.MAX_VALUE;
        for (MapLocationData mapLocationData : mapLocationDatas)
        {
            if (mapLocationData.getLatitude() != 0 && mapLocationData.getLongitude() != 0)
            {
                maxLatitude = Math.max(maxLatitude, mapLocationData.getLatitude());
                minLatitude = Math.min(minLatitude, mapLocationData.getLatitude());

                maxLangitude = Math.max(maxLangitude, mapLocationData.getLongitude());
                minLangitude = Math.min(minLangitude, mapLocationData.getLongitude());
                Bundle bundle = new Bundle();
                bundle.putString("description", mapLocationData.getDescription());
                OverlayOptions options = new MarkerOptions().position(new LatLng(mapLocationData.getLatitude(),
                        mapLocationData.getLongitude())).icon(BitmapDescriptorFactory.fromResource(
                        mapLocationData.getMarkerRes())).extraInfo(bundle);
                mBaiduMap.addOverlay(options);
            }
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((maxLatitude + minLatitude) / 2,
                (maxLangitude + minLangitude) / 2), getSuitableZoom(GetDistance(maxLatitude, maxLangitude, minLatitude,
                minLangitude))));
    }

    /**
     * Replacing variant: clears the map first, then adds the markers.
     */
    public void setMarkers(List<MapLocationData> mapLocationDatas)
    {
        mBaiduMap.clear();
        addMarkers(mapLocationDatas);
    }

    /**
     * Like addMarkers for MapLocationData, but each marker is a rendered view. The view shows the
     * description as text and, when getMarkerRes is above 0, uses that drawable as the icon
     * background. No entry is skipped, so zero coordinates also count toward the bounds.
     */
    public void addViewMarkers(List<MapLocationData> mapLocationDatas)
    {
        Double maxLatitude = Double.MIN_NORMAL;
        Double minLatitude = Double.MAX_VALUE;
        Double maxLangitude = Double.MIN_VALUE;
        Double minLangitude = Double.MAX_VALUE;
        for (MapLocationData mapLocationData : mapLocationDatas)
        {
            // A new view is inflated for every entry, so the text and icon set for one marker do
            // not carry over to the next.
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View view = mInflater.inflate(R.layout.view_map_markers, null);
            TextView nameTV = (TextView) view.findViewById(R.id.marker_name_tv);
            ImageView markerIV = (ImageView) view.findViewById(R.id.marker_icon_iv);
            markerIV.setVisibility(View.VISIBLE);
//            判断大小
            maxLatitude = Math.max(maxLatitude, mapLocationData.getLatitude());
            minLatitude = Math.min(minLatitude, mapLocationData.getLatitude());

            maxLangitude = Math.max(maxLangitude, mapLocationData.getLongitude());
            minLangitude = Math.min(minLangitude, mapLocationData.getLongitude());
            if(mapLocationData.getMarkerRes() > 0){
                markerIV.setBackgroundResource(mapLocationData.getMarkerRes());
            }
            nameTV.setText(mapLocationData.getDescription());
            Bundle bundle = new Bundle();
            bundle.putString("description", mapLocationData.getDescription());
            OverlayOptions options = new MarkerOptions().position(new LatLng(mapLocationData.getLatitude(),
                    mapLocationData.getLongitude())).icon(BitmapDescriptorFactory.fromView(view)).extraInfo(bundle);
            mBaiduMap.addOverlay(options);
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((maxLatitude + minLatitude) / 2,
                (maxLangitude + minLangitude) / 2), getSuitableZoom(GetDistance(maxLatitude, maxLangitude,
                minLatitude, minLangitude))));
    }

    /**
     * Clears the map first, then adds the view markers.
     */
    public void setViewMarkers(List<MapLocationData> mapLocationDatas)
    {
        mBaiduMap.clear();
        addViewMarkers(mapLocationDatas);
    }

    /**
     * Starts location with the caller's listener instead of MyLocationListenner, so readings on
     * this path do not update ptLoc or locNode. The option built here, with scan span 0 and
     * address lookup on, is applied after the client is obtained with scanSpan.
     */
    public void getLocation(int scanSpan, BDLocationListener myReceiveListener)
    {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);
        option.setIsNeedAddress(true); // 包车地址页读取定位的地址与城市
        mLoccationClient = mainApplication.getLocationClient(scanSpan);
        mLoccationClient.setLocOption(option);
        mLoccationClient.registerLocationListener(myReceiveListener);

        mLoccationClient.start();
        BitmapDescriptor currentMarker = null;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, currentMarker));

    }

    /**
     * Adds one rotated marker without clearing the map, so repeated calls stack markers.
     */
    public void addLocationMarker(float lati, float longi, int markerPic, float rotate)
    {

        OverlayOptions options = new MarkerOptions().position(new LatLng(lati, longi)).icon(
                BitmapDescriptorFactory.fromResource(markerPic)).rotate(rotate);
        mBaiduMap.addOverlay(options);
    }

    /**
     * 地点检索
     */
    public void showPoiSearch(String cityStr, String keyWord, int pageCapacity,
                              OnGetPoiSearchResultListener listener)
    {
        // Destroys the current POI searcher and creates a new one bound to the caller's listener.
        // After this, searchPlace, searchAround and searchPoiDetial also report to that listener
        // instead of this class.
        clearBaiduMap();

        if (mPoiSearch != null)
        {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch
                .searchInCity(new PoiCitySearchOption().keyword(keyWord).city(
                        cityStr).pageCapacity(pageCapacity));

        mPoiSearch.setOnGetPoiSearchResultListener(listener);
    }

    /**
     * 搜索POI地点详情
     */
    public void searchPoiDetial(PoiInfo poi)
    {
        // Needs a POI searcher from startPoiSearch or showPoiSearch; the answer goes to that
        // searcher's current listener.
        mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                .poiUid(poi.uid));
    }

    /**
     * 查询地图信息
     */
    public void searchReverseGeoCode(LatLng center,
                                     OnGetGeoCoderResultListener listener)
    {
        // Replaces the geocoder and its listener, so a later refeshGeoSearch reports to listener
        // rather than to this class.
        if (mGeoSearch != null)
        {
            mGeoSearch.destroy();
        }
        mGeoSearch = GeoCoder.newInstance();
        mGeoSearch.setOnGetGeoCodeResultListener(listener);
        mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(center));
    }

    /**
     * Forward-geocodes the city name through a new geocoder with its own listener, using the same
     * text as both city and address. Success centres the map there at zoom 13 without adding a
     * marker; failure shows a toast. It also replaces the geocoder that refeshGeoSearch uses.
     */
    public void setCenterCity(String cityName)
    {
        if (mGeoSearch != null)
        {
            mGeoSearch.destroy();
        }
        mGeoSearch = GeoCoder.newInstance();
        mGeoSearch
                .setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
                {

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0)
                    {

                    }

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result)
                    {
                        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
                        {
                            Toast.makeText(mContext, "抱歉，未能找到结果",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
                        float zoomLevel = 13;
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
                    }
                });
        mGeoSearch.geocode(new GeoCodeOption().city(cityName).address(cityName));
    }

    /**
     * Replaces whatever marker-click listener an overlay or addMarkers installed. The next overlay
     * or addMarkers call replaces this one in turn.
     */
    public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener markerClickListener)
    {
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
    }

    public void setCenterLatLng(LatLng ll)
    {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
    }

    public void setMapZoom(float zoom)
    {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * 根据两点的经纬度获取距离
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2)
    {
        // Haversine formula: a and b are the latitude and longitude differences in radians.
        double radLat1 = (lat1 * Math.PI / 180.0d);
        double radLat2 = (lat2 * Math.PI / 180.0d);
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * Math.PI / 180.0d;
        // s is the central angle. For two points one degree of latitude apart, a is about 0.017453
        // and b is 0, so s times EARTH_RADIUS is about 111.32.
        double s = 2.0d * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0d), 2.0d)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2.0d), 2.0d)));
        s *= EARTH_RADIUS;
        return s;
    }

    /**
     * Maps a GetDistance result to a zoom level through fixed bands, after scaling jl by 1000 and
     * truncating it. For jl 3.5, d is 3500, which is under 4000 and gives zoom 16. The 111.32 from
     * one degree of latitude gives d 111319 and zoom 9.
     */
    public static float getSuitableZoom(double jl)
    {
        long d = (long) (jl * 1000d);
        float zoom = 0.0f;
        if (d < 100)
        {
            zoom = 19.0f;
        }
        else if (d < 2000)
        {
            zoom = 17.0f;
        }
        else if (d < 4000)
        {
            zoom = 16.0f;
        }
        else if (d < 6000)
        {
            zoom = 15.0f;
        }
        else if (d < 12000)
        {
            zoom = 14.0f;
        }
        else if (d < 20000)
        {
            zoom = 13.0f;
        }
        else if (d < 40000)
        {
            zoom = 12.0f;
        }
        else if (d < 100000)
        {
            zoom = 11.0f;
        }
        else if (d < 350000)
        {
            zoom = 9.0f;
        }
        else if (d < 800000)
        {
            zoom = 7.0f;
        }
        else if (d < 1200000)
        {
            zoom = 5.0f;
        }
        else
        {
            // Any scaled span of 1200000 or more gets the widest zoom, 3.
            zoom = 3.0f;
        }
        return zoom;
    }

    /**
     * 画线
     */
    public PolylineOptions drawPolyLine(List<LatLng> latLngList, int lineColor, int lineWidth)
    {

        // lineColor is a color resource id resolved through ContextCompat, not a raw color value.
        OverlayOptions ooPolyline = new PolylineOptions().width(lineWidth)
                .color(ContextCompat.getColor(mContext, lineColor)).points(latLngList);

        mBaiduMap.addOverlay(ooPolyline);

        // Returns the same options object that was added to the map.
        return (PolylineOptions) ooPolyline;
    }

    public void setMyLocationData(MyLocationData locData)
    {
        mBaiduMap.setMyLocationData(locData);
    }

    public void setZoomIn()
    {
        // Zooms in by one whole level.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomBy(1f));
    }

    public void setZoomOut()
    {
        // Zooming out steps back only half a level, so one zoom in followed by one zoom out leaves
        // the map half a level closer.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomBy(-0.5f));
    }
}
