/*
 * Shows the ticket offices of one city on a Baidu map and fills a detail panel for the office
 * picked. init stores the station list and starts a single location request through MapUtils. The
 * location callback does all drawing: it works out the nearest office, fills the panel with it,
 * then builds a MyStationOverlay, registers it as the marker click listener and adds it to the
 * map. Tapping a marker redraws every marker so that the tapped one gets the selected header, and
 * refills the panel. The activity and the overlay share mDepotDatas and neareatPosition, and each
 * marker's z-index holds its station's list index.
 */
package com.wellebex.ticket.sichuan.activity.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.StationData;
import com.wellebex.ticket.sichuan.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 售票处地图显示
 */
@InjectLayer(R.layout.activity_search_station_map)
public class SearchStationMapActivity extends TicketBaseActivity {
    @InjectView
    MapView station_map_main_mv;
    @InjectView
    TextView station_map_name_tv;
    @InjectView
    TextView station_map_near_tv;
    @InjectView
    TextView station_map_detail_addr_tv;
    @InjectView
    TextView station_map_detail_tel_tv;
    @InjectView
    TextView station_map_detail_take_info_tv;
    @InjectView
    TextView station_map_detail_pre_sale_tv;

    private MapUtils mapUtils;//百度地图
    private List<StationData> mDepotDatas; //所有站点数据
    /**
     * Stays -1 until a location inside the valid range arrives. At -1, initViewData shows the
     * first station without the "nearest" label, and the overlay marks station 0 as selected.
     */
    private int neareatPosition = -1;//离当前位置最近的点

    /**
     * depotDatas must hold at least one station, because entry 0 supplies the title. The list is
     * kept by reference and passed to the overlay, so both read the same data.
     */
    @InjectInit
    public void init(@InjectParam("depotDatas") List<StationData> depotDatas) {
        Navigation.setBack(mThis);
        Navigation.setTitle(mThis, depotDatas.get(0).getCityName());
        mDepotDatas = depotDatas;
        initMap();
    }

    /**
     * mapUtils is null only if initMap never ran, so the check keeps teardown from failing in that
     * case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapUtils != null) {
            mapUtils.destoryBaiduMap();
        }
    }


    private void initMap(){
        mapUtils = new MapUtils();
        mapUtils.setBaiduMap(mThis, getLayoutInflater(), station_map_main_mv);
        mapUtils.init(false, true);
        // Markers and panel data are set only inside this callback, so nothing about the stations
        // shows until a location result, valid or not, comes back.
        mapUtils.getLocation(0, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Latitude may equal ±90, but longitude must lie strictly inside (-180, 180). Only
                // a fix passing this check updates neareatPosition and the blue location dot. The
                // steps after the if/else run in both branches, so the stations are still drawn
                // when location fails.
                if(bdLocation != null && bdLocation.getLatitude() >= -90
                        && bdLocation.getLatitude() <=90  && bdLocation.getLongitude() > -180
                        && bdLocation.getLongitude() < 180 ) {
                    //获取附近的站点
                    neareatPosition = getNearestStationPosition(bdLocation);
                    //构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build();
                    // 设置定位数据
                    mapUtils.setMyLocationData(locData);
                }else {
                    // After this alert the code still falls through to initViewData and marker
                    // drawing, with neareatPosition left at its last value (-1 if no fix has
                    // passed the check).
                    AppMessageUtils.showAlert(mThis, "定位不到所在位置，请尝试搜索。");
                }
                //默认显示离我最近的站点的数据
                initViewData(neareatPosition);

                //显示所有的marker
                final MyStationOverlay overlays = new MyStationOverlay(station_map_main_mv.getMap(), mDepotDatas, neareatPosition);
                //设置marker监听
                mapUtils.setOnMarkerClickListener(overlays);
                //把站点画到地图上
                overlays.addToMap();
                //缩放到可视区
                overlays.zoomToSpan();
            }
        });
    }


    /**
     * 根据选定的点设置view数据
     * @param position
     */
    private void initViewData(int position) {
        // The label is hidden first and turned on only when the shown station is the nearest. For
        // example, nearest 2 and tapped 2 shows the label, while tapped 4 leaves it hidden.
        station_map_near_tv.setVisibility(View.INVISIBLE);
        StationData stationData;
        if(position < 0){
            stationData = mDepotDatas.get(0);
        }else {
            stationData = mDepotDatas.get(position);
            if(position == neareatPosition){
                station_map_near_tv.setVisibility(View.VISIBLE);
            }
        }

        station_map_name_tv.setText(stationData.getDepotName());
        station_map_detail_addr_tv.setText(stationData.getAddress());
        station_map_detail_tel_tv.setText(stationData.getPhone());
        station_map_detail_take_info_tv.setText(stationData.getFetchTicketSpot());
        station_map_detail_pre_sale_tv.setText(stationData.getPresaleInfo());
    }




    /**
     * 获取离当前点最近的站点位置
     * @return
     */
    private int getNearestStationPosition(BDLocation bdLocation){
        // Linear scan from the user's position that keeps the smallest distance seen. The strict >
        // keeps the earlier index on a tie, so distances [500, 300, 300] give 1. A one-element
        // list returns 0 without looping.
        int position = 0;
        double temDistance;
        double tempDistance = DistanceUtil.getDistance(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()),
                new LatLng(mDepotDatas.get(0).getLatitude(), mDepotDatas.get(0).getLongitude()));
        for(int i = 1; i < mDepotDatas.size(); i++){
            temDistance= DistanceUtil.getDistance(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()),
                    new LatLng(mDepotDatas.get(i).getLatitude(), mDepotDatas.get(i).getLongitude()));
            if(tempDistance > temDistance){
                tempDistance = temDistance;
                position = i;
            }
        }

        return position;
    }


    /**
     * 标点类
     */
    private class MyStationOverlay extends OverlayManager {
        /**
         * Points at the activity's own station list, so marker z-indexes line up with mDepotDatas
         * and initViewData.
         */
        List<StationData> stationDatas;
        /**
         * Starts at the activity's nearest position, which may be -1 when no valid location was
         * received.
         */
        int choosedStationPosition = 0;
        BaiduMap mBaiduMap;

        public MyStationOverlay(BaiduMap baiduMap, List<StationData> stationDatas,int nearestPosition) {
            super(baiduMap);
            mBaiduMap = baiduMap;
            this.stationDatas = stationDatas;
            choosedStationPosition = nearestPosition;
        }


        @Override
        public boolean onMarkerClick(Marker marker) {
            // A marker's z-index is its station's list index, set in setMarkChoosed. Tapping the
            // already selected marker changes nothing. With the starting value -1, any tap, even
            // on station 0, redraws.
            if(choosedStationPosition != marker.getZIndex()){
                // The whole map is cleared and every marker rebuilt, because the selected and
                // unselected headers are baked into each marker's bitmap and cannot be changed in
                // place.
                mapUtils.clearBaiduMap();
                for (OverlayOptions op : setMarkChoosed(marker.getZIndex())) {//把点击的点显示到地图
                    mBaiduMap.addOverlay(op);
                }
                choosedStationPosition = marker.getZIndex();
                initViewData(choosedStationPosition);
            }
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            // -1 (no valid location) is mapped to 0, so the first station is drawn as selected
            // when the overlay is first added.
            List<OverlayOptions> ops = setMarkChoosed(choosedStationPosition < 0 ? 0 : choosedStationPosition);
            return ops;
        }


        private List<OverlayOptions> setMarkChoosed(int choosedPosition) {
            List<OverlayOptions> ops = new ArrayList<>();
            // One inflated view is reused for all markers. Each pass changes its name and header
            // and then snapshots it, so earlier bitmaps keep their own text.
            View markerView = View.inflate(mThis, R.layout.view_map_markers, null);
            TextView markerTv = (TextView) markerView.findViewById(R.id.marker_name_tv);
            ImageView markerImg = (ImageView) markerView.findViewById(R.id.marker_icon_iv);
            TextView markerHeaderTv = (TextView) markerView.findViewById(R.id.marker_name_hearder_tv);
            markerHeaderTv.setVisibility(View.VISIBLE);
            markerImg.setBackgroundResource(R.drawable.icon_map_marker_customline_station);
            StationData stationData;
            int dataSize = stationDatas.size();

            for (int i = 0; i < dataSize; i++) {
                stationData = stationDatas.get(i);

                // A station is skipped only when both coordinates are 0. Its index i is not
                // reused, so the z-indexes of the remaining markers still match the list.
                if (stationData.getLongitude() != 0 || stationData.getLatitude() != 0) {
                    markerTv.setText(stationData.getDepotName());

                    if (choosedPosition == i) {//选中站点
                        markerHeaderTv.setBackgroundResource(R.drawable.icon_station_marker_selected);
                    } else {
                        markerHeaderTv.setBackgroundResource(R.drawable.icon_station_marker_unselected);
                    }

                    // fromView renders the view as it is now into a bitmap. That is why it must
                    // run after the name and header are set for this station.
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);

                    // The anchor (0.5, 1) puts the bottom centre of the icon on the station's
                    // coordinate, and zIndex(i) stores the list index that onMarkerClick reads
                    // back.
                    OverlayOptions op = new MarkerOptions()
                            .position(new LatLng(stationData.getLatitude(), stationData.getLongitude()))
                            .icon(bitmap)
                            .anchor(0.5f, 1f)
                            .zIndex(i);
                    ops.add(op);

                }
            }
            return ops;
        }
    }

}
