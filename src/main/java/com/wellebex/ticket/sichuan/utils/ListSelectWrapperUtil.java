/*
 * Adds single or multiple selection to an AbsListView whose rows are SelectedBaseData. The
 * constructors store the list view, data and mode, and may create the adapter; the setters
 * configure the wrapper, and wrapper() installs the adapter and a click listener. Each click runs
 * selectSingle or selectMultiple, which flip isSelected flags on the shared data list and call the
 * listener for the mode. The adapter is then refreshed so rows redraw from those flags. The
 * adapter must be set before wrapper(), and the mode's listener before the first click.
 */
package com.wellebex.ticket.sichuan.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：给列表加上单选/多选。选中状态记在数据的 isSelected 上，行的 ViewHolder 据此显示。
 * 用法：new ListSelectWrapperUtil(...).setXxx(...)....wrapper()
 */
public class ListSelectWrapperUtil {

	public enum SelectedMode {
		SINGLE, MULTIPLE
	}

	public interface onSingleItemSelectedListener {
		/** 取消选中时 selectedData 为 null */
		void onSelected(SelectedBaseData selectedData, int position);
	}

	public interface onMultipleItemSelectedListener {
		/** 当前选中的全部数据 */
		void onSelected(List<SelectedBaseData> selectedDatas);
	}

	private AbsListView listView;
	/**
	 * Click positions index this list directly, so it must hold the same items in the same order
	 * as the adapter's rows.
	 */
	private List<? extends SelectedBaseData> dataList;
	private SelectedMode mode;
	private MultipleLazyAdapter adapter;
	private Object tag;
	/** 单选时再点已选中的一项是否取消选中 */
	private boolean canCancelable = true;
	/** 只有这种 ViewHolder（MultipleLazyAdapter 的下标）的行可选，-1 为全部 */
	private int canSelectedViewHolderIndex = -1;
	/** 多选的上限，0 为不限 */
	private int maxSelected;
	private onSingleItemSelectedListener singleItemSelectedListener;
	private onMultipleItemSelectedListener multipleItemSelectedListener;

	/**
	 * 每行用同一个 ViewHolder
	 */
	public ListSelectWrapperUtil(AbsListView listView, List<? extends SelectedBaseData> dataList,
			Class<?> viewHolder, SelectedMode mode) {
		this(listView, dataList, mode);
		// Sets the adapter after the three-argument constructor has stored the fields, sharing the
		// same data list.
		adapter = LazyAdapter.createAdapter(listView, dataList, viewHolder);
	}

	/**
	 * 适配器另由 setAdapter 给出
	 */
	public ListSelectWrapperUtil(AbsListView listView, List<? extends SelectedBaseData> dataList, SelectedMode mode) {
		this.listView = listView;
		this.dataList = dataList;
		this.mode = mode;
	}

	public ListSelectWrapperUtil setAdapter(MultipleLazyAdapter adapter) {
		this.adapter = adapter;
		return this;
	}

	/**
	 * 适配器的 tag，ViewHolder 用 adapter.getTag() 取
	 */
	public ListSelectWrapperUtil setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public ListSelectWrapperUtil setCanCancelable(boolean canCancelable) {
		this.canCancelable = canCancelable;
		return this;
	}

	public ListSelectWrapperUtil setCanSelectedViewHolderIndex(int index) {
		canSelectedViewHolderIndex = index;
		return this;
	}

	/**
	 * 超过上限的那一项不标为选中，但仍随选中数据一起回调，由调用方提示
	 */
	public ListSelectWrapperUtil setMaxSelected(int maxSelected) {
		this.maxSelected = maxSelected;
		return this;
	}

	public ListSelectWrapperUtil setSingleItemSelectedListener(onSingleItemSelectedListener listener) {
		singleItemSelectedListener = listener;
		return this;
	}

	public ListSelectWrapperUtil setMultipleItemSelectedListener(onMultipleItemSelectedListener listener) {
		multipleItemSelectedListener = listener;
		return this;
	}

	/**
	 * 装上适配器和点击处理
	 */
	public void wrapper() {
		if (tag != null) {
			adapter.setTag(tag);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on rows whose layout index is not the selectable one are ignored, with no
				// callback and no refresh.
				if (canSelectedViewHolderIndex >= 0
						&& adapter.indexOfLayoutsAtPosition(position) != canSelectedViewHolderIndex) {
					return;
				}
				if (mode == SelectedMode.SINGLE) {
					selectSingle(position);
				} else {
					selectMultiple(position);
				}
				// Redraws the rows so each ViewHolder shows the new isSelected flags.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void selectSingle(int position) {
		SelectedBaseData data = dataList.get(position);
		// With canCancelable false, clicking the selected item selects it again and repeats the
		// callback with it.
		if (data.isSelected() && canCancelable) {
			data.setIsSelected(false);
			singleItemSelectedListener.onSelected(null, position);
		} else {
			// Clears every flag first so only one item stays selected.
			for (SelectedBaseData item : dataList) {
				item.setIsSelected(false);
			}
			data.setIsSelected(true);
			singleItemSelectedListener.onSelected(data, position);
		}
	}

	private void selectMultiple(int position) {
		SelectedBaseData data = dataList.get(position);
		List<SelectedBaseData> selectedDatas = new ArrayList<SelectedBaseData>();
		// Collects the other selected items; the clicked one is added below only when it is being
		// selected.
		for (SelectedBaseData item : dataList) {
			if (item.isSelected() && item != data) {
				selectedDatas.add(item);
			}
		}
		if (data.isSelected()) {
			data.setIsSelected(false);
		} else {
			selectedDatas.add(data);
			// With a limit of 2 and two items already selected, a third click makes the list size
			// 3. The item is left unselected but still appears in the callback, so the caller can
			// warn about it.
			if (maxSelected <= 0 || selectedDatas.size() <= maxSelected) {
				data.setIsSelected(true);
			}
		}
		multipleItemSelectedListener.onSelected(selectedDatas);
	}
}
