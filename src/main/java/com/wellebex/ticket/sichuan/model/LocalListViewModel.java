/*
 * Shows a fixed local list: the constructor creates a LazyAdapter from the view, the data and the
 * view holder class, tags it with the context and attaches it to the view.
 */
package com.wellebex.ticket.sichuan.model;

import android.content.Context;
import android.widget.AbsListView;

import com.android.pc.ioc.adapter.LazyAdapter;

import java.util.List;

/**
 * 针对本地数据的列表加载方式
 * 
 */
public class LocalListViewModel<T> {

	/** 数据源 **/
	private List<T> dataList;

	/** 列表视图 **/
	private AbsListView view;
	/** viewHolder **/
	private Class<?> viewHolder;
	/** 适配器 **/
	private LazyAdapter<?, ?> adapter;
	/** 上下文 */
	private Context context;

	public LocalListViewModel(Context context, AbsListView view,
			Class<?> viewHolder, List<T> dataList) {
		this.context = context;
		this.view = view;
		this.viewHolder = viewHolder;
		this.dataList = dataList;
		init();
	}

	private void init() {
		adapter = LazyAdapter.createAdapter(view, dataList, viewHolder);
		// 绑定上下文
		adapter.setTag(context);
		view.setAdapter(adapter);
	}

}
