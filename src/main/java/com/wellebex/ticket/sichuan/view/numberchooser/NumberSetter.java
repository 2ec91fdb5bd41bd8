/*
 * Inflates its layout into itself and routes clicks on both end views to onClick. currentNum holds
 * the count. setCurrentNum is the single place that updates the count, its text and the minus
 * button's enabled state together. Each click changes the count first and then notifies the
 * optional listener, which is told only the direction, not the new value.
 */
package com.wellebex.ticket.sichuan.view.numberchooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * A "- n +" count chooser. It does not go below 0: at 0 the minus button is disabled.
 */
public class NumberSetter extends LinearLayout implements View.OnClickListener {

    private TextView reduceTv, numTv, addTv;
    private int currentNum;
    private MyOnClickListener myOnClickListener;

    public NumberSetter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_number_setter, this, true);
        reduceTv = (TextView) findViewById(R.id.number_setter_reduce_tv);
        numTv = (TextView) findViewById(R.id.number_setter_num_tv);
        addTv = (TextView) findViewById(R.id.number_setter_add_tv);
        reduceTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        // Starting at 0 leaves the minus button disabled.
        setCurrentNum(0);
    }

    public void setCurrentNum(int num) {
        currentNum = num;
        numTv.setText(String.valueOf(num));
        // For example, 1 enables minus and 0 disables it.
        reduceTv.setEnabled(num > 0);
    }

    public void setMyOnClickListener(MyOnClickListener listener) {
        myOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == reduceTv) {
            // Guards the floor even when onClick is called directly, which bypasses the disabled
            // state.
            if (currentNum <= 0) {
                return;
            }
            setCurrentNum(currentNum - 1);
            if (myOnClickListener != null) {
                myOnClickListener.onReduceClick();
            }
        } else if (v == addTv) {
            // There is no upper bound on the count.
            setCurrentNum(currentNum + 1);
            if (myOnClickListener != null) {
                myOnClickListener.onAddClick();
            }
        }
    }

    public interface MyOnClickListener {
        void onReduceClick();

        void onAddClick();
    }
}
