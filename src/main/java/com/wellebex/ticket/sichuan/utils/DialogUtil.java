/*
 * Shows custom confirmation dialogs through chains of overloads that fill in a default title and
 * button text. Every simpleMessageDialog overload ends in simpleOkButtonDialog, and every
 * simpleTwoButtonDialog overload ends in the five-argument form. Both build a CustomDialogStyle,
 * wrap the confirm handler in a View.OnClickListener and show a new CustomDialog. The listener
 * keeps an AlertDialog-style signature, but both handlers call it with a null dialog and 0.
 */
package com.wellebex.ticket.sichuan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;

/**
 * Function: 对话框 工具类
 */
public class DialogUtil {

    /**
     * ALERT_TITLE and OK stand in for a title or button text that an overload omits.
     */
    public static final String ALERT_TITLE = "提示";
    public static final String OK = "确认";
    public static final String CANCEL = "取消";


    /**
     * Returns a fresh builder with the Holo light theme on each call.
     */
    private static AlertDialog.Builder getNewBuilder(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        return builder;
    }

    public static void simpleMessageDialog(Context context, String content) {
        simpleMessageDialog(context, ALERT_TITLE, content);
    }


    public static void simpleMessageDialog(Context context, String content, onPositiveClickListener listener) {
        simpleMessageDialog(context, ALERT_TITLE, content, listener);
    }

    public static void simpleMessageDialog(Context context, String title, String content) {
        simpleMessageDialog(context, title, content, null);
    }

    public static void simpleMessageDialog(Context context, String title, String content, onPositiveClickListener listener) {
        simpleOkButtonDialog(context, title, content, OK, listener);
    }

    /**
     * The listener may be null; the click handler checks it before calling.
     */
    public static void simpleOkButtonDialog(Context context, String title, String content, String okButtonStr, onPositiveClickListener listener) {
        // Copied into a final local so the anonymous click listener can capture it.
        final onPositiveClickListener listeners = listener;
        CustomDialogStyle customDialogStyle = new CustomDialogStyle(title, content);
        customDialogStyle.setConfirmText(okButtonStr);
        // The fourth constructor argument is passed as null.
        CustomDialog customDialog = new CustomDialog(context, customDialogStyle,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listeners != null) {
                            listeners.click(null, 0);
                        }
                    }
                },
                null);
        customDialog.show();
    }

    public static void simpleTwoButtonDialog(Context context, String content, onPositiveClickListener listener) {
        simpleTwoButtonDialog(context, ALERT_TITLE, content, listener);
    }

    public static void simpleTwoButtonDialog(Context context, String title, String content, onPositiveClickListener listener) {
        simpleTwoButtonDialog(context, title, content, OK, listener);
    }

    public static void simpleTwoButtonDialog(Context context, String title, String content, String okButtonStr, onPositiveClickListener listener) {
        final onPositiveClickListener listeners = listener;
        CustomDialogStyle customDialogStyle = new CustomDialogStyle(title, content);
        customDialogStyle.setConfirmText(okButtonStr);
        // Unlike the one-button form, this sets Gravity.CENTER on the style.
        customDialogStyle.setGravity(Gravity.CENTER);
        // Built with three arguments, unlike the four-argument call in simpleOkButtonDialog.
        CustomDialog customDialog = new CustomDialog(context, customDialogStyle,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called without a null check, so callers of the two-button forms must
                        // pass a listener.
                        listeners.click(null, 0);
                    }
                });
        customDialog.show();
    }

    /**
     * Implemented by callers; from this class, which is always null and dialog is always null.
     */
    public interface onPositiveClickListener {
        void click(DialogInterface dialog, int which);
    }

}
