/*
 * Draws one address row with a name, an optional description and a check icon. The selected state
 * is kept in isSelected and written through to the bound data object, which is how the holder's
 * data list learns the choice. A click toggles the state, then hands this view to
 * MyOnClickListener. setSelected and setUnSelected need mData to be bound, as the data constructor
 * does before initData.
 */
package com.wellebex.ticket.sichuan.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.AddressChooseData;

public class AddressChooseView extends LinearLayout {

	private Context mContext;

	private View mainView = this;

	private boolean isSelected = false;

	private TextView nameTv;
	private TextView descriptionTv;

	private ImageView selectImg;

	private int descDefaultVisibility;

	private AddressChooseData mData;

	private MyOnClickListener myOnClickListener;

	public AddressChooseView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public AddressChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public AddressChooseView(Context context, AddressChooseData data) {
		super(context);
		mContext = context;
		mData = data;
		initView();
		initData();
	}

	private void initView() {

		View v = View.inflate(mContext, R.layout.item_address_choose, this);

		nameTv = (TextView) v.findViewById(R.id.item_address_choose_name_tv);
		descriptionTv = (TextView) v.findViewById(R.id.item_address_choose_desc_tv);
		// The visibility set in the layout is kept, so a row without a description goes back to it
		// rather than to a fixed value.
		descDefaultVisibility = descriptionTv.getVisibility();

		selectImg = (ImageView) v.findViewById(R.id.item_address_choose_iv);

		// The state is toggled before the listener runs, so the listener sees the new state.
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isSelected) {
					setSelected();
				} else {
					setUnSelected();
				}
				if (myOnClickListener != null) {
					myOnClickListener.onClick(mainView);
				}
			}
		});
	}

	private void initData() {
		nameTv.setText(mData.getName());
		// An empty or missing description clears the old text as well, so a row that is bound
		// again shows no stale description.
		if (StringUtils.isStrNotEmpty(mData.getDescription())) {
			descriptionTv.setVisibility(View.VISIBLE);
			descriptionTv.setText(mData.getDescription());
		} else {
			descriptionTv.setText("");
			descriptionTv.setVisibility(descDefaultVisibility);
		}
		if (mData.isSelected()) {
			setSelected();
		} else {
			setUnSelected();
		}
	}
	
	public AddressChooseData getmData(){
		return mData;
	}

	public void setmData(AddressChooseData mData) {
		this.mData = mData;
		initData();
	}

	/**
	 * This no-argument method is separate from View.setSelected(boolean) and does not change the
	 * view's built-in selected state.
	 */
	public void setSelected() {
		isSelected = true;
		mData.setSelected(isSelected);
		nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
		selectImg.setBackgroundResource(R.drawable.icon_orange_selected);
	}

	public void setUnSelected() {
		isSelected = false;
		mData.setSelected(isSelected);
		nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.darker_gray_text));
		selectImg.setBackground(null);
	}

	/**
	 * Returns this row's own flag rather than the View selected state.
	 */
	@Override
	public boolean isSelected() {
		return isSelected;
	}
	
	public MyOnClickListener getMyOnClickListener() {
		return myOnClickListener;
	}

	public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
		this.myOnClickListener = myOnClickListener;
	}

	public interface MyOnClickListener {
		public void onClick(View v);
	}

}
