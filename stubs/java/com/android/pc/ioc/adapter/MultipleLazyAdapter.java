// Stand-in for the annotation IOC framework com.android.pc (MultipleLazyAdapter), written from its callers.
package com.android.pc.ioc.adapter;

import java.lang.reflect.Constructor;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.invoker.InjectInvoker;
import com.android.pc.ioc.invoker.InjectViewInvoker;
import com.android.pc.ioc.util.ContextUtils;

/**
 * A list adapter whose rows are drawn by holder classes (OnAdapterListener with @InjectLayer):
 * indexOfLayoutsAtPosition picks the holder class of a row; each new row view gets a new holder
 * instance, injected from its layout, kept as the row's tag and reused when the row is recycled.
 */
public class MultipleLazyAdapter extends BaseAdapter {

	public Context context;
	private final List<?> data;
	private final Class<?>[] holders;
	private Object tag;

	public MultipleLazyAdapter(AbsListView listView, List<?> data, Class<?>... holderClasses) {
		this.context = listView.getContext();
		this.data = data;
		this.holders = holderClasses;
	}

	/** the index into the holder classes for this row; the first by default */
	public int indexOfLayoutsAtPosition(int position) {
		return 0;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getData(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return holders.length;
	}

	@Override
	public int getItemViewType(int position) {
		return indexOfLayoutsAtPosition(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Class<?> holderClass = holders[indexOfLayoutsAtPosition(position)];
		Object holder = convertView == null ? null : convertView.getTag();
		if (holder == null || holder.getClass() != holderClass) {
			try {
				Constructor<?> constructor = holderClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				holder = constructor.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("cannot create holder " + holderClass.getName(), e);
			}
			InjectLayer layer = ContextUtils.getLayer(holderClass);
			convertView = LayoutInflater.from(context).inflate(layer.value(), parent, false);
			ContextUtils.injectViews(holder, convertView, Object.class);
			convertView.setTag(holder);
		}
		OnAdapterListener listener = (OnAdapterListener) holder;
		if (!listener.willDealItemView(this, position)) {
			for (InjectInvoker invoker : ContextUtils.getViewInvokers(holderClass, null, Object.class)) {
				InjectViewInvoker viewInvoker = (InjectViewInvoker) invoker;
				Object value = listener.valueOfItemView(this, position, viewInvoker.getField().getName());
				try {
					Object view = viewInvoker.getField().get(holder);
					if (value instanceof CharSequence && view instanceof TextView) {
						((TextView) view).setText((CharSequence) value);
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		listener.didDealedItemView(this, position);
		return convertView;
	}
}
