/*
 * Lays out filter labels left to right and wraps them into rows, keeping the keys of the chosen
 * labels. setLabels builds one TextView per label. The "all" label starts selected and resets
 * everything when clicked; any other label toggles its key in selectKeys and then checkLabels
 * decides whether "all" stays lit. onMeasure and onLayout use the same wrap rule, so the measured
 * height matches the rows actually placed. getSelectKeysJsonArray exports the keys.
 */
package com.wellebex.ticket.sichuan.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.RentCarTypeLabelData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class LabelView extends ViewGroup {
	private List<TextView> mTvs;
	private List<RentCarTypeLabelData> mLabels;
	/**
	 * Text padding is twice this value on the sides and this value above and below. Labels are
	 * also spaced twice this value apart, and the first row starts this far down.
	 */
	private int mLabelPading = 10;
	private int mWidth;

	public LabelView(Context context) {
		super(context);
	}

	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A set, so each key is stored once. It is cleared whenever "all" is restored.
	 */
	private Set<Object> selectKeys = new HashSet<Object>();

	public void setLabels(final List<RentCarTypeLabelData> labels) {
		mTvs = new ArrayList<TextView>();
		this.mLabels = labels;
		for (int i = 0; i < labels.size(); i++) {
			TextView tv = new TextView(getContext());
			// The Context form of setTextAppearance is used below API 23 and the one-argument form
			// from API 23 on.
			if (Build.VERSION.SDK_INT < 23) {
				tv.setTextAppearance(getContext(),
						R.style.rentcar_type_label_tv_style);
			} else {
				tv.setTextAppearance(
						R.style.rentcar_type_label_tv_style);
			}
			tv.setBackgroundResource(R.drawable.selector_rentcar_type_label_bg);
			tv.setPadding(mLabelPading * 2, mLabelPading, mLabelPading * 2,
					mLabelPading);
			tv.setText(labels.get(i).getFilterData().getValue());
			final int finalI = i;
			if (labels.get(i).isAll()) {
				tv.setSelected(true);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resetLabelTvs();
					}
				});
			} else {
				tv.setSelected(false);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The TextView's own selected state decides whether the key is added or
						// removed.
						if (mTvs.get(finalI).isSelected()) {
							mTvs.get(finalI).setSelected(false);
							selectKeys.remove(labels.get(finalI).getFilterData()
									.getKey());
						} else {
							mTvs.get(finalI).setSelected(true);
							selectKeys.add(labels.get(finalI).getFilterData()
									.getKey());
						}
						checkLabels(labels);
					}
				});
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addView(tv, params);
			mTvs.add(tv);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Rows are counted as onLayout places them: a row starts 20 in and each label takes its
		// width plus 20. Example: width 300 and labels of 120 end at 140 and 280; a third would
		// end at 420, so it starts a second row.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		int count = 0;
		int w = mLabelPading*2;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) getChildAt(i);
			measureChild(tv, widthMeasureSpec, heightMeasureSpec);
			if(tv.getMeasuredWidth()+w>mWidth){
				count++;
				w = mLabelPading*2;
			}
			w += tv.getMeasuredWidth() + mLabelPading*2;
		}
		// w is above its starting value only when some label sits on the last row. With no labels,
		// count stays 0 and the height is 0.
		if(w>mLabelPading*2){
			count++;
		}
		System.out.println("Count"+count);
		// Without labels there is no row to measure
		int rowHeight = getChildCount() > 0 ? mLabelPading*2 +getChildAt(0).getMeasuredHeight() : 0;
		setMeasuredDimension(mWidth, rowHeight*count);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int start_x = mLabelPading*2;
		// Each wrap moves down by 20 plus the height of the label that starts the new row.
		int start_y = mLabelPading;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) getChildAt(i);
			if(tv.getMeasuredWidth()+start_x>mWidth){
				start_x = mLabelPading*2;
				start_y+=(mLabelPading*2+tv.getMeasuredHeight());
			}
			tv.layout(start_x, start_y, start_x+tv.getMeasuredWidth(), start_y+tv.getMeasuredHeight());
			start_x += mLabelPading*2 + tv.getMeasuredWidth();
		}
	}
	
	/**
	 * Needs setLabels to have run, since it walks mTvs and mLabels by the same index.
	 */
	public void resetLabelTvs() {
		for (int i = 0; i < mTvs.size(); i++) {
			if (mLabels.get(i).isAll()) {
				mTvs.get(i).setSelected(true);
			} else {
				mTvs.get(i).setSelected(false);
			}
		}
		selectKeys.clear();
	}

	private void checkLabels(List<RentCarTypeLabelData> labels) {
		int allPosition = -1;
		int choosedNum = 0;
		for (int i = 0; i < mTvs.size(); i++) {
			if (labels.get(i).isAll()) {
				allPosition = i;
			} else {
				if (mTvs.get(i).isSelected()) {
					choosedNum++;
				}
			}
		}
		if (allPosition >= 0) {
			// Example: four labels, one of them "all". Picking all three others gives choosedNum 3
			// == 4 - 1, so the view resets to "all" with no keys. Picking none resets the same
			// way. Any other count turns "all" off. If there is no "all" label, nothing changes.
			if (choosedNum == mTvs.size() - 1 || choosedNum == 0) {
				resetLabelTvs();
			} else {
				mTvs.get(allPosition).setSelected(false);
			}
		}
	}

	public JSONArray getSelectKeysJsonArray() {
		// Keys come out in HashSet iteration order, not in click order.
		JSONArray jsonArr = new JSONArray(selectKeys);
		return jsonArr;
	}
}
