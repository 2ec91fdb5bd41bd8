/*
 * Binds a list of SelectedBaseData to an AbsListView through a LazyAdapter and keeps their
 * selected flags in step with taps. After each click it reports the current picks to
 * BaseCustom.onSelected. Selection state lives both on the items themselves and in selectedDatas,
 * and the adapter is refreshed after every tap so the rows redraw.
 */
package com.wellebex.ticket.sichuan.model;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.wellebex.ticket.sichuan.model.custom.BaseCustom;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalListSelectViewModel {

	/** 数据源 **/
	private List<? extends SelectedBaseData> dataList;

	/** 列表视图 **/
	private AbsListView view;
	/** viewHolder **/
	private Class<?> viewHolder;
	/** 适配器 **/
	private LazyAdapter<?, ?> adapter;
	/** 上下文 */
	private Context context;
	/** 是否可以不选 */
	private Boolean canCancelable = false;
	/** 基础回调 */
	private BaseCustom baseCustom;
	/** 标识 **/
	private Object object;
	/** 选择模式 */
	private ListSelectWrapperUtil.SelectedMode mode;
	/** 已经选择的数据 */
	private List<SelectedBaseData> selectedDatas;

	public LocalListSelectViewModel(Context context, BaseCustom baseCustom,
			AbsListView view, Class<?> viewHolder,
			List<? extends SelectedBaseData> dataList, ListSelectWrapperUtil.SelectedMode mode) {
		this.context = context;
		this.baseCustom = baseCustom;
		this.view = view;
		this.viewHolder = viewHolder;
		this.dataList = dataList;
		this.mode = mode;
		init();
	}

	private void init() {
		selectedDatas = new ArrayList<SelectedBaseData>();
		adapter = LazyAdapter.createAdapter(view, dataList, viewHolder);
		// object is still null when the constructor runs init, so a tag only reaches the adapter
		// through a later setTag call.
		if (this.object != null) {
			adapter.setTag(this.object);
		}
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SelectedBaseData data = dataList.get(position);
				// In single mode, tapping the selected row deselects it and reports null only when
				// canCancelable is set. Otherwise all flags are cleared and the tapped row ends up
				// selected, because the toggle runs after the reset, and a one-element list is
				// reported.
				if (mode == ListSelectWrapperUtil.SelectedMode.SINGLE) {
					if (data.isSelected() && canCancelable) {
						data.setIsSelected(false);
						baseCustom.onSelected(null);
					} else {
						resetDataSelected();
						selectedDatas.clear();
						dataList.get(position).setIsSelected(
								!dataList.get(position).isSelected());
						selectedDatas.add(0, dataList.get(position));
						baseCustom.onSelected(selectedDatas);
					}
				} else if (mode == ListSelectWrapperUtil.SelectedMode.MULTIPLE) {
					if (data.isSelected()) {
						data.setIsSelected(false);
						selectedDatas.remove(data);
						// The same selectedDatas list object is handed out each time, so callers
						// see later changes; an empty selection is reported as null.
						baseCustom.onSelected(selectedDatas.isEmpty() ? null : selectedDatas);
					} else {
						selectedDatas.add(data);
						dataList.get(position).setIsSelected(
								dataList.get(position).isSelected() ? false
										: true);
						baseCustom.onSelected(selectedDatas);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 重设为全部未选中状态
	 */
	private void resetDataSelected() {
		for (SelectedBaseData data : dataList) {
			data.setIsSelected(false);
		}
	}

	public void setTag(Object tag) {
		this.object = tag;
		adapter.setTag(this.object);
	}

	public void setCanCancelable(boolean canCancelable) {
		this.canCancelable = canCancelable;
	}

}
