/*
 * Checks that the station map screen, given a list of depots as a serializable intent extra, puts
 * the depot nearest the location setting into its info panel and draws a marker for each depot
 * that has coordinates. Depots are built from JSON, so the test needs no setters. The activity is
 * driven through setup, and the main looper is idled so posted work runs before the views are
 * read.
 */
package com.wellebex.ticket.sichuan.activity.map;

import static com.wellebex.ticket.sichuan.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.StationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchStationMapActivityTest {

	/**
	 * Parses with SupportNonPublicField so fastjson fills private fields directly from the JSON
	 * keys.
	 */
	private static StationData station(String json) {
		return JSON.parseObject(json, StationData.class, Feature.SupportNonPublicField);
	}

	@Test
	public void showsTheStationNearestToTheLocationFix() {
		// the depots as the ticket list hands them on; the location setting is in Chengdu's Jinjiang district
		ArrayList<StationData> depots = new ArrayList<StationData>();
		depots.add(station("{depotName:'成都北门汽车站',cityName:'成都',address:'成都市金牛区北站西一路',latitude:30.69,longitude:104.07}"));
		// A latitude and longitude of zero mark a station without coordinates. It must neither win
		// the nearest pick nor get a marker, which is why index 1 is missing from the expected
		// z-indexes.
		depots.add(station("{depotName:'没有坐标的车站',cityName:'成都',address:'-',latitude:0,longitude:0}"));
		depots.add(station("{depotName:'成都新南门汽车站',cityName:'成都',address:'成都市锦江区临江路',latitude:30.64,longitude:104.08}"));
		depots.add(station("{depotName:'茶店子客运站',cityName:'成都',address:'成都市金牛区西三环路三段',latitude:30.6913,longitude:104.0202}"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStationMapActivity.class)
				.putExtra("depotDatas", depots);
		SearchStationMapActivity activity = Robolectric.buildActivity(SearchStationMapActivity.class, intent).setup().get();
		// Idling the main looper runs the work the activity posted during setup, so the panel
		// texts are in place before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("成都新南门汽车站", text(activity, R.id.station_map_name_tv));
		assertEquals("成都市锦江区临江路", text(activity, R.id.station_map_detail_addr_tv));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.station_map_near_tv).getVisibility());
		// one marker a station with coordinates, its z-index the station's place in the list, which a tap reads
		List<Integer> markers = new ArrayList<Integer>();
		// Only Marker overlays are counted and any other overlay is skipped; the overlay list
		// order is the order compared below.
		for (Overlay overlay : ((MapView) activity.findViewById(R.id.station_map_main_mv)).getMap().getOverlays()) {
			if (overlay instanceof Marker) {
				markers.add(overlay.getZIndex());
			}
		}
		// Indexes 0, 2 and 3 are the three depots with coordinates, in list order.
		assertEquals(Arrays.asList(0, 2, 3), markers);
	}
}
