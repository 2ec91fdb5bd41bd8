package com.wellebex.ticket.sichuan.view.dialog;

import android.view.Gravity;
import android.view.View;

/**
 * What a CustomDialog shows: title, text (or a view) and the button texts. Texts left null keep
 * the dialog's defaults.
 */
public class CustomDialogStyle {

    /** type: a tall dialog for long rules text. */
    public static final int FULL = 1;
    /** contentType: the content text is HTML. */
    public static final int HTMLTEXT = 1;

    private String title;
    private CharSequence content;
    private View contentView;
    private String confirmText;
    private String cancelText;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private int type;
    private int contentType;

    public CustomDialogStyle(String title, CharSequence content) {
        this.title = title;
        this.content = content;
    }

    public CustomDialogStyle(String title, View contentView) {
        this.title = title;
        this.contentView = contentView;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }

    public View getContentView() {
        return contentView;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public int getGravity() {
        return gravity;
    }

    /** Gravity of the title. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
