package com.wellebex.ticket.sichuan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * A dialog that shows the given layout; its views are found through findViewById.
 */
public class SweetDialog extends Dialog {

    public SweetDialog(Context context, int layoutResID) {
        super(context, R.style.custom_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
    }
}
