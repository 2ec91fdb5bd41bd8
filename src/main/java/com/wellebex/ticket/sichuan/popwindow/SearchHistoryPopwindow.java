/*
 * Wraps a drop-down popup, anchored under locationView, that lists the saved search history for
 * one history type and a grid of hot searches, and forwards item taps to a SearchHistoryListener.
 * The constructor builds the inner PopupWindow and hides both sections; initSearchHistory and
 * initSearchHot then fill and reveal them. History is read from and cleared in MainApplication by
 * searchHistoryType, and updateSearchHistory reloads it later. show, hide and togglePopWindow all
 * act on the inner window rather than on this object.
 */
package com.wellebex.ticket.sichuan.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.android.ui.widget.view.gridview.GridViewWithNoScroll;
import com.android.ui.widget.view.listview.ListViewForScrollView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.view.holder.SearchHotViewHolder;
import com.wellebex.ticket.sichuan.view.holder.TextViewHolder;

import java.util.List;

public class SearchHistoryPopwindow extends PopupWindow {
	
	private Context mContext;
	
	private SearchHistoryListener mListener;
	private View mView;
	/**
	 * The window that is actually shown; the inflated content is attached to it.
	 */
	private PopupWindow popWindow;
	private View locationView;
	private LinearLayout search_history_layout;
	private ListViewForScrollView search_history_listview;
	private TextView search_history_clean; 
	private LazyAdapter<?, ?> adapter;
	private LinearLayout search_hot_layout;
	private GridViewWithNoScroll search_hot_gridview;
	private LazyAdapter<?, ?> gridAdapter;
	
	/**
	 * Current history list, reused by updateSearchHistory; it is null until initSearchHistory
	 * runs.
	 */
	private List<String> searchHistory;
	
	private String searchHistoryType;
	
	@SuppressLint("InflateParams")
	public SearchHistoryPopwindow(Context context, View locationView, String searchHistoryType, SearchHistoryListener listener) {
		
		this.mContext = context;
		this.locationView = locationView;
		this.searchHistoryType = searchHistoryType;
		this.mListener = listener;
		
		mView = LayoutInflater.from(locationView.getContext()).inflate(R.layout.popwindow_search_history, null);
        popWindow = new PopupWindow(mView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Set after construction, this leaves the window non-focusable, so key input stays with
		// the window below while touches still reach the list and the grid.
		popWindow.setFocusable(false);
		popWindow.setTouchable(true);
		// A background drawable is needed for outside touches to dismiss the window on older
		// platform versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		
		initView();
	}
	
	private void initView() {
		search_history_layout = (LinearLayout) mView.findViewById(R.id.search_history_layout);
		search_history_listview = (ListViewForScrollView) mView.findViewById(R.id.search_history_listview);
		search_history_clean = (TextView) mView.findViewById(R.id.search_history_clean);
		
		search_hot_layout = (LinearLayout) mView.findViewById(R.id.search_hot_layout);
		search_hot_gridview = (GridViewWithNoScroll) mView.findViewById(R.id.search_hot_gridview);
		
		// Both sections start hidden until data is supplied.
		search_history_layout.setVisibility(View.GONE);
		search_hot_layout.setVisibility(View.GONE);
	}
	
    
	public void setSearchHistoryListener(SearchHistoryListener listener){
		this.mListener = listener;
	}

	public void initSearchHistory(){
		
		searchHistory = MainApplication.getInstance().getSearchHistory(searchHistoryType);
		
		// Only a non-empty list shows the section and wires up the list and the clear button; null
		// or empty input hides it.
		if(searchHistory!=null && searchHistory.size()>0){
			search_history_layout.setVisibility(View.VISIBLE);
			adapter = LazyAdapter.createAdapter(search_history_listview, searchHistory, TextViewHolder.class);
			search_history_listview.setAdapter(adapter);
			search_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mListener.onSearchHistoryItemClick(parent, view, position, id);
				}
			});
			search_history_clean.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing is removed until the user confirms; confirming clears the stored
					// history for this type, empties the local list and hides the section.
					new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
	                .setTitleText("是否继续清除历史搜索记录？").setCancelText("取消")
	                .setConfirmText("清除").showContentText(false).showCancelButton(true)
	                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	                    @Override
	                    public void onClick(SweetAlertDialog sDialog) {
	                    	MainApplication.getInstance().cleanSearchHistory(searchHistoryType);
	                    	searchHistory.clear();
	                    	search_history_layout.setVisibility(View.GONE);
	                        sDialog.dismissWithAnimation();
	                    }
	                }).show();
				}
			});
		}else{
			search_history_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * If the first load returned null or built no adapter, the full load is retried. Otherwise the
	 * existing list is refilled in place, and the section is shown only when the list has entries.
	 */
	public void updateSearchHistory(){
		if(searchHistory==null || adapter == null){
			initSearchHistory();
		}else{
			searchHistory.clear();
			if(adapter != null){
				searchHistory.addAll(MainApplication.getInstance().getSearchHistory(searchHistoryType));
				adapter.notifyDataSetChanged();
			}
			search_history_layout.setVisibility(searchHistory.size()>0 ? View.VISIBLE : View.GONE);
		}
	}
	
	public void initSearchHot(List<String> searchHot){
		
		// Null or empty input changes nothing, so the hot section keeps its previous visibility,
		// which is hidden after construction.
		if(searchHot!=null && searchHot.size()>0){
			search_hot_layout.setVisibility(View.VISIBLE);
			gridAdapter = LazyAdapter.createAdapter(search_hot_gridview, searchHot, SearchHotViewHolder.class);
			search_hot_gridview.setAdapter(gridAdapter);
			search_hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mListener.onSearchHotItemClick(parent, view, position, id);
				}
			});
		}
		
	}
	
	/**
	 * Returns true only when this call opened the window; closing it returns false.
	 */
	public boolean togglePopWindow(){
		boolean isPopWindowOpen = false;
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
        	show();
        	isPopWindowOpen = true;
        }
        return isPopWindowOpen;
	}
	
	public void show(){
		popWindow.showAsDropDown(locationView);
	}
	
	public void hide(){
		popWindow.dismiss();
	}

	public interface SearchHistoryListener{
		void onSearchHistoryItemClick(AdapterView<?> parent, View view, int position, long id);
		void onSearchHotItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
