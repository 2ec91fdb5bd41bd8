/*
 * Turns a JSON object into four lists of key/label filter options for car series: transmission,
 * fuel, seat and vehicle type. The JSON constructor reads the arrays named amtTypesList,
 * fuleTypesList, seatTypesList and vehicleTypesList, and builds one SeriesFilterData per element
 * from its "key" and "value" entries. The no-argument constructor leaves every list null until the
 * setters fill it. The getters return the stored list itself, so a caller that changes it changes
 * this object's state.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.utilsplus.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 车型筛选条件列表
 */
public class RentCarSeriesFilters {
	/**
	 * 变速箱类型筛选条件List
	 */
	private List<SeriesFilterData<String>> amtTypesList;
	/**
	 * 燃料类型筛选条件List
	 */
	private List<SeriesFilterData<Integer>> fuleTypesList;
	/**
	 * 乘客位筛选条件List
	 */
	private List<SeriesFilterData<Integer>> seatTypesList;
	/**
	 * 车型筛选条件List
	 */
	private List<SeriesFilterData<Integer>> vehicleTypesList;

	public List<SeriesFilterData<String>> getAmtTypesList() {
		return amtTypesList;
	}

	public void setAmtTypesList(List<SeriesFilterData<String>> amtTypesList) {
		this.amtTypesList = amtTypesList;
	}

	public List<SeriesFilterData<Integer>> getFuleTypesList() {
		return fuleTypesList;
	}

	public void setFuleTypesList(List<SeriesFilterData<Integer>> fuleTypesList) {
		this.fuleTypesList = fuleTypesList;
	}

	public List<SeriesFilterData<Integer>> getSeatTypesList() {
		return seatTypesList;
	}

	public void setSeatTypesList(List<SeriesFilterData<Integer>> seatTypesList) {
		this.seatTypesList = seatTypesList;
	}

	public List<SeriesFilterData<Integer>> getVehicleTypesList() {
		return vehicleTypesList;
	}

	public void setVehicleTypesList(List<SeriesFilterData<Integer>> vehicleTypesList) {
		this.vehicleTypesList = vehicleTypesList;
	}

	public RentCarSeriesFilters() {

	}
	
	/**
	 * Each list is built in a local first and assigned only at the end, so a JSONException from
	 * any array leaves all four fields null rather than partly filled, and callers must handle
	 * null lists in that case.
	 */
	public RentCarSeriesFilters(JSONObject json) {
		try {
			List<SeriesFilterData<String>> amtTypes = new ArrayList<SeriesFilterData<String>>();
			List<SeriesFilterData<Integer>> fuleTypes = new ArrayList<SeriesFilterData<Integer>>();
			List<SeriesFilterData<Integer>> seatTypes = new ArrayList<SeriesFilterData<Integer>>();
			List<SeriesFilterData<Integer>> vehicleTypes = new ArrayList<SeriesFilterData<Integer>>();
			JSONArray jsonArr = JsonUtils.getJsonArray(json, "amtTypesList");
			for (int i = 0; i < jsonArr.length(); i++) {
				// Transmission keys stay strings, read with getStr, while the other three lists
				// read their keys as ints with getInt; each element object is fetched twice, once
				// per entry.
				amtTypes.add(new SeriesFilterData<String>(JsonUtils.getStr(jsonArr.getJSONObject(i), "key"),
						JsonUtils.getStr(jsonArr.getJSONObject(i), "value")));
			}
			jsonArr = JsonUtils.getJsonArray(json, "fuleTypesList");
			for (int i = 0; i < jsonArr.length(); i++) {
				fuleTypes.add(new SeriesFilterData<Integer>(JsonUtils.getInt(jsonArr.getJSONObject(i), "key"),
						JsonUtils.getStr(jsonArr.getJSONObject(i), "value")));
			}
			jsonArr = JsonUtils.getJsonArray(json, "seatTypesList");
			for (int i = 0; i < jsonArr.length(); i++) {
				seatTypes.add(new SeriesFilterData<Integer>(JsonUtils.getInt(jsonArr.getJSONObject(i), "key"),
						JsonUtils.getStr(jsonArr.getJSONObject(i), "value")));
			}
			jsonArr = JsonUtils.getJsonArray(json, "vehicleTypesList");
			for (int i = 0; i < jsonArr.length(); i++) {
				vehicleTypes.add(new SeriesFilterData<Integer>(JsonUtils.getInt(jsonArr.getJSONObject(i), "key"),
						JsonUtils.getStr(jsonArr.getJSONObject(i), "value")));
			}
			this.amtTypesList = amtTypes;
			this.fuleTypesList = fuleTypes;
			this.seatTypesList = seatTypes;
			this.vehicleTypesList = vehicleTypes;
		} catch (JSONException e) {
			// The exception is only printed, so construction still completes and returns an object
			// whose four lists are null.
			e.printStackTrace();
		}
		
	}

}
