/*
 * Shows a scrolling list of address rows split into three group containers, keeps at most one row
 * selected and reports which one it is. initView must run first because it binds the containers
 * and headers. initData then rebuilds every row from mDatas; it runs from the list constructor and
 * from setmData. A row click goes to setSelectItem and then to the outer listener.
 * choosedItemPosition indexes both mDatas and allItemViews, because both are filled in the same
 * order.
 */
package com.wellebex.ticket.sichuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.AddressChooseData;

import java.util.ArrayList;
import java.util.List;

public class AddressChooseHolderView extends ScrollView {

	Context mContext;
	View mView = this;

	private boolean hasChoosed = false;

	LinearLayout group_1_ll;
	LinearLayout group_2_ll;
	LinearLayout group_3_ll;

	TextView group_name_1_tv;
	TextView group_name_2_tv;
	TextView group_name_3_tv;

	List<AddressChooseData> mDatas;

	AddressChooseView.MyOnClickListener onItemClickListener;

	/**
	 * Holds every row in data order, including rows whose group is not 0, 1 or 2 and so sit in no
	 * container, which keeps its indexes in step with mDatas.
	 */
	List<AddressChooseView> allItemViews = new ArrayList<AddressChooseView>();

	private boolean isSetFirstDefault = true;

	/**
	 * Index of the selected row, or -1 when none is selected.
	 */
	private int choosedItemPosition = -1;

	public AddressChooseHolderView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public AddressChooseHolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	public AddressChooseHolderView(Context context, List<AddressChooseData> datas) {
		super(context);
		mDatas = datas;
		mContext = context;
		initView(mContext);
		initData();
	}

	private void initView(Context mContext) {
		View v = View.inflate(mContext, R.layout.view_address_choose_list, this);

		group_1_ll = (LinearLayout) v.findViewById(R.id.view_address_choose_group_1_ll);
		group_2_ll = (LinearLayout) v.findViewById(R.id.view_address_choose_group_2_ll);
		group_3_ll = (LinearLayout) v.findViewById(R.id.view_address_choose_group_3_ll);

		group_name_1_tv = (TextView) v.findViewById(R.id.view_address_choose_group_name_1_tv);
		group_name_2_tv = (TextView) v.findViewById(R.id.view_address_choose_group_name_2_tv);
		group_name_3_tv = (TextView) v.findViewById(R.id.view_address_choose_group_name_3_tv);
	}

	private void initData() {
		
		// Rows from an earlier list are dropped first, so setmData can be called again with new
		// data.
		allItemViews.clear();
		removeAllItems();
		hasChoosed = false;
		choosedItemPosition = -1;

		for (int i = 0; i < mDatas.size(); i++) {
			final int position = i;
			if (mDatas.get(i).isSelected()) {
				// Only the first flagged item stays selected. A later flag is cleared before that
				// row is built, so the row draws as unselected. Example: items 2 and 5 flagged
				// gives position 2, and item 5 is cleared.
				if (!hasChoosed) {
					hasChoosed = true;
					choosedItemPosition = i;
				} else {
					mDatas.get(i).setSelected(false);
				}
			}
			AddressChooseView addItemView = new AddressChooseView(mContext, mDatas.get(i));
			if (mDatas.get(i).getGroup() == 0) {
				group_1_ll.addView(addItemView);
			} else if (mDatas.get(i).getGroup() == 1) {
				group_2_ll.addView(addItemView);
			} else if (mDatas.get(i).getGroup() == 2) {
				group_3_ll.addView(addItemView);
			}
			// If a row is already selected, its own click handler first unselects it and
			// setSelectItem then selects it again, so a click never leaves the list with no
			// selection.
			addItemView.setMyOnClickListener(new AddressChooseView.MyOnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectItem(position);
					if (onItemClickListener != null)
						onItemClickListener.onClick(v);
				}
			});
			allItemViews.add(addItemView);
		}

		// With no flagged item, the first row in data order is chosen. An empty list leaves the
		// position at -1, so getChoosedItemData returns null.
		if (isSetFirstDefault && !hasChoosed) {
			if (allItemViews.size() >= 1) {
				allItemViews.get(0).setSelected();
				choosedItemPosition = 0;
				hasChoosed = true;
			}
		}

		// A group with no rows hides both its header and its container.
		if (group_1_ll.getChildCount() < 1) {
			group_1_ll.setVisibility(View.GONE);
			group_name_1_tv.setVisibility(View.GONE);
		} else {
			group_1_ll.setVisibility(View.VISIBLE);
			group_name_1_tv.setVisibility(View.VISIBLE);
		}

		if (group_2_ll.getChildCount() < 1) {
			group_2_ll.setVisibility(View.GONE);
			group_name_2_tv.setVisibility(View.GONE);
		} else {
			group_2_ll.setVisibility(View.VISIBLE);
			group_name_2_tv.setVisibility(View.VISIBLE);
		}

		if (group_3_ll.getChildCount() < 1) {
			group_3_ll.setVisibility(View.GONE);
			group_name_3_tv.setVisibility(View.GONE);
		} else {
			group_3_ll.setVisibility(View.VISIBLE);
			group_name_3_tv.setVisibility(View.VISIBLE);
		}

	}
	
	public void setmData(List<AddressChooseData> datas){
		this.mDatas = datas;
		initData();
	}

	public void setIntemOnclickListener(AddressChooseView.MyOnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * position must be a valid index into allItemViews. Every other row is unselected, which also
	 * clears the selected flag in its data.
	 */
	public void setSelectItem(int position) {
		allItemViews.get(position).setSelected();
		choosedItemPosition = position;
		for (int i = 0; i < allItemViews.size(); i++) {
			if (i != position) {
				allItemViews.get(i).setUnSelected();
			}
		}
	}

	public void setOnItemClickListener(AddressChooseView.MyOnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public AddressChooseData getChoosedItemData() {
		return choosedItemPosition < 0 ? null : mDatas.get(choosedItemPosition);
	}
	
	public int getChoosedItemPosition(){
		return choosedItemPosition;
	}

	/**
	 * Positions other than 0, 1 and 2 are ignored.
	 */
	public void setGroupName(String groupName, int position) {
		switch (position) {
		case 0:
			group_name_1_tv.setText(groupName);
			break;
		case 1:
			group_name_2_tv.setText(groupName);
			break;
		case 2:
			group_name_3_tv.setText(groupName);
			break;
		}
	}
	
	private void removeAllItems(){
		group_1_ll.removeAllViews();
		group_2_ll.removeAllViews();
		group_3_ll.removeAllViews();
	}

	public boolean isSetFirstDefault() {
		return isSetFirstDefault;
	}

	/**
	 * This value is read only in initData, so it takes effect on the next setmData. The list
	 * constructor has already used the default of true.
	 */
	public void setSetFirstDefault(boolean isSetFirstDefault) {
		this.isSetFirstDefault = isSetFirstDefault;
	}

}
