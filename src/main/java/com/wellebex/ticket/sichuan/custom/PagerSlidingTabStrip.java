/*
 * setViewPager builds one equal-width TextView tab per adapter page and listens to the pager.
 * Scroll events store the page and offset and trigger a redraw, and page selection recolours the
 * tab text. onDraw uses those stored values to draw the indicator under the current tab, moved
 * toward the next tab during a swipe, then draws short dividers between tabs. There are no tabs
 * until setViewPager runs, and pages added to the adapter later get no tab unless it is called
 * again.
 */
package com.wellebex.ticket.sichuan.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * Tabs over a ViewPager, one per page title: a tap selects the page, the selected tab's text takes
 * the indicator colour and a line under it follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int currentPosition;
    /**
     * The fraction from 0 to 1 of the way from currentPosition to the next page, as reported by
     * onPageScrolled.
     */
    private float currentPositionOffset;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator thickness in pixels, measured up from the bottom edge.
     */
    private int indicatorHeight = 5;
    private int indicatorColor;
    private int dividerColor;
    private int textColor;
    /**
     * Raw pixels, not sp, because the tabs are sized with COMPLEX_UNIT_PX.
     */
    private int textSize = 28;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch to the strip's width when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator and dividers are drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorColor = ContextCompat.getColor(context, R.color.tab_strip_indicator);
        dividerColor = ContextCompat.getColor(context, R.color.tab_strip_divider);
        textColor = ContextCompat.getColor(context, R.color.tab_strip_text);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                changeTabTextColor(position);
            }
        });
        // Old tabs are removed so the strip matches the adapter's page count at the time of this
        // call.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share, so four tabs on a 1080px strip
            // get 270px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts from the pager's current page so the first draw, before any scroll event, is
        // under the right tab.
        currentPosition = pager.getCurrentItem();
        changeTabTextColor(currentPosition);
    }

    /**
     * Colours the tab at position with the indicator colour and the others with the text colour.
     */
    public void changeTabTextColor(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? indicatorColor : textColor);
        }
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setIndicatorColorResource(Context context, int resId) {
        this.indicatorColor = ContextCompat.getColor(context, resId);
        // Tab colours are applied again because the selected tab's text uses the indicator colour.
        changeTabTextColor(pager != null ? pager.getCurrentItem() : currentPosition);
        invalidate();
    }

    public void setDividerColorResource(Context context, int resId) {
        this.dividerColor = ContextCompat.getColor(context, resId);
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        // Existing tabs are resized here; tabs built later read the stored size.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setViewPager there are no tabs, and getChildAt would return null.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // While swiping, the line slides towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend: at offset 0.25 from a tab at 0–270 toward one at 270–540, left =
            // 0.25*270 + 0.75*0 = 67.5 and right = 0.25*540 + 0.75*270 = 337.5.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        // The bar covers the bottom indicatorHeight pixels of the strip, between the computed left
        // and right edges.
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(dividerColor);
        // There is one divider fewer than there are tabs. Each divider is 1px wide at a tab's
        // right edge and spans the middle half of the height, so a 100px strip gets dividers from
        // 25 to 75.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight() - 1, height / 4, tab.getRight(), height * 3 / 4, paint);
        }
    }
}
