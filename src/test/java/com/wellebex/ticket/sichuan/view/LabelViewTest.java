/*
 * Tests LabelView, which shows one clickable child per RentCarTypeLabelData and reports the chosen
 * keys as a JSON array. labelView puts "全部" first, keyed -1 and selected, then the values keyed
 * from 1, so child i carries key i. The first test steps the selection rules through clicks; the
 * second sweeps widths to check that the measured height covers every wrapped label.
 */
package com.wellebex.ticket.sichuan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.wellebex.ticket.sichuan.object.RentCarTypeLabelData;
import com.wellebex.ticket.sichuan.object.SeriesFilterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelViewTest {

	/** The labels as RentCarTypeListActivity builds them: "全部" first, then the filter values. */
	private LabelView labelView(String... values) {
		List<RentCarTypeLabelData> labels = new ArrayList<RentCarTypeLabelData>();
		// Only this label has its second flag set, which the test reads as selected at the start.
		labels.add(new RentCarTypeLabelData(false, true, new SeriesFilterData<Integer>(-1, "全部")));
		for (int i = 0; i < values.length; i++) {
			// Keys start at 1, so the value at child i has key i.
			labels.add(new RentCarTypeLabelData(false, false, new SeriesFilterData<Integer>(i + 1, values[i])));
		}
		LabelView view = new LabelView(RuntimeEnvironment.getApplication());
		view.setLabels(labels);
		return view;
	}

	@Test
	public void tappedLabelsAreTheFilterUntilNoneOrAllAreChosen() throws Exception {
		LabelView view = labelView("自动挡", "手动挡", "其他");
		View all = view.getChildAt(0);
		assertTrue(all.isSelected());

		view.getChildAt(1).performClick();
		assertFalse(all.isSelected());
		// Tapping the first value deselects "全部" and leaves its key alone: [1].
		assertEquals("[1]", view.getSelectKeysJsonArray().toString());
		// Child 3 adds key 3, so two keys are chosen.
		view.getChildAt(3).performClick();
		assertEquals(2, view.getSelectKeysJsonArray().length());

		// choosing every value is the same as no filter: back to "全部"
		view.getChildAt(2).performClick();
		// All three values chosen collapses back to "全部", and every value is deselected.
		assertTrue(all.isSelected());
		assertFalse(view.getChildAt(1).isSelected());
		assertEquals(0, view.getSelectKeysJsonArray().length());

		// untapping the only chosen value also goes back to "全部"
		view.getChildAt(2).performClick();
		// The first tap picks 手动挡 alone; the second leaves nothing chosen.
		view.getChildAt(2).performClick();
		assertTrue(all.isSelected());
		assertEquals(0, view.getSelectKeysJsonArray().length());
	}

	@Test
	public void everyLabelLiesWithinTheMeasuredHeight() {
		LabelView view = labelView("自动挡", "手动挡", "新能源电动车", "纯燃油", "油电混动", "7座", "5座以下");
		// Widths from 150 to 700 in steps of 5 move the line breaks through many positions; an
		// UNSPECIFIED height lets the view pick its own.
		for (int width = 150; width <= 700; width += 5) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, width, view.getMeasuredHeight());
			for (int i = 0; i < view.getChildCount(); i++) {
				// The message names the width and the label, so a failure points at the exact
				// case.
				assertTrue("width " + width + " label " + i, view.getChildAt(i).getBottom() <= view.getMeasuredHeight());
			}
		}
	}
}
