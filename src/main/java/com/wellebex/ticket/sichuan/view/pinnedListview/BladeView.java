/*
 * Draws the labels as equal-height rows over the view's full height and maps a touch's y to a row
 * by the same division, so drawing and hit-testing line up. mChoose holds the marked row, with -1
 * meaning none. Down and move events mark a new row and report its label once per change. Any
 * other action posts mDismissRunnable through mHandler to clear the mark after 500 ms, and
 * removeCallBacks cancels that pending post.
 */
package com.wellebex.ticket.sichuan.view.pinnedListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * The letter index beside the city list. Touching or sliding over a letter reports it to the
 * listener; the touched letter stays marked a moment after the finger lifts.
 */
public class BladeView extends View {

    private OnItemClickListener mOnItemClickListener;
    /**
     * The empty default makes drawing and touch return early until setContextStr supplies labels.
     */
    private String[] mLabels = new String[0];
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler mHandler = new Handler();

    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            mChoose = -1;
            invalidate();
        }
    };

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels converted to pixels, so the labels follow the user's font scale.
        mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
    }

    public void setTextSize(float textSizePx) {
        mPaint.setTextSize(textSizePx);
        invalidate();
    }

    public void setContextStr(String[] labels) {
        mLabels = labels;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Drops the pending un-marking, for the host's onDestroy. */
    public void removeCallBacks() {
        mHandler.removeCallbacks(mDismissRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLabels.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / mLabels.length;
        for (int i = 0; i < mLabels.length; i++) {
            mPaint.setColor(ContextCompat.getColor(getContext(), i == mChoose ? R.color.blade_text_selected : R.color.blade_text));
            // Centres each label in its row. With itemHeight 40, row 2 starts from 80 + 20. ascent
            // + descent is negative, so subtracting half of it moves the baseline down until the
            // text's middle sits at y 100.
            float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mLabels[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLabels.length == 0) {
            return false;
        }
        // With height 520 and 26 labels, y 130 gives 130 / 520 * 26 = 6.5, which truncates to row
        // 6. Out-of-range values are filtered below.
        int index = (int) (event.getY() / getHeight() * mLabels.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Cancels a pending clear so that a new touch keeps its mark.
                mHandler.removeCallbacks(mDismissRunnable);
                // Sliding within the same row reports nothing further; only a change of row does.
                if (index != mChoose && index >= 0 && index < mLabels.length) {
                    mChoose = index;
                    invalidate();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mLabels[index]);
                    }
                }
                break;
            default:
                mHandler.postDelayed(mDismissRunnable, 500);
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture's move and up events.
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(String s);
    }
}
