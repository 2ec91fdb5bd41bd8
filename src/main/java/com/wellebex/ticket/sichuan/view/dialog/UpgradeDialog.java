/*
 * Shows an upgrade offer built from UpgradeData: a title with the version name, the description,
 * and confirm and cancel buttons, with the window sized to five sixths of the screen width. Cancel
 * records the offered version code through MainApplication and closes the dialog. Confirm queues
 * the package with the system DownloadManager and shows a toast. For a forced upgrade, the cancel
 * button is hidden and the dialog cannot be cancelled. After confirm, a forced upgrade keeps the
 * dialog open with its confirm button disabled.
 */
package com.wellebex.ticket.sichuan.view.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.UpgradeData;
import com.wellebex.ticket.sichuan.utils.PixUtils;

/**
 * Offers a new version. Confirm downloads the package into the public download folder (which is
 * why its callers ask for the storage permission first). "以后再说" stores the version as ignored, so
 * the home page does not offer it again. A forced upgrade cannot be put off.
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    private UpgradeData mUpgradeData;
    private TextView btnConfirm;
    private TextView btnCancel;

    public UpgradeDialog(Context context, UpgradeData upgradeData) {
        super(context, R.style.custom_dialog);
        mUpgradeData = upgradeData;
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        ((TextView) findViewById(R.id.upgrade_title_tv)).setText(
                context.getString(R.string.upgrade_title, upgradeData.getCurUpVersionName()));
        ((TextView) findViewById(R.id.upgrade_desc_tv)).setText(upgradeData.getUpgradeDesc());
        btnConfirm = (TextView) findViewById(R.id.upgrade_confirm_bt);
        btnCancel = (TextView) findViewById(R.id.upgrade_cancel_bt);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Hiding cancel and calling setCancelable(false) work together: the back key and touches
        // outside can no longer close the dialog, so confirm is the only button left.
        if (upgradeData.getIsForce()) {
            btnCancel.setVisibility(View.GONE);
            setCancelable(false);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision; for example, a 1080 px wide screen
        // gives 1080 * 5 / 6 = 900 px.
        params.width = PixUtils.getDisplayMetricsWidth(context) * 5 / 6;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is checked by identity, so any other click is handled as confirm.
        if (v == btnCancel) {
            // Stores the version code (getCurUpVersion), not the display name used in the title.
            MainApplication.getInstance().setServerVersion(mUpgradeData.getCurUpVersion());
            dismiss();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUpgradeData.getUpgradeUrl()));
        request.setMimeType("application/vnd.android.package-archive");
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the version code; for example, code 25 gives
        // sichuan_ticket_25.apk in the Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "sichuan_ticket_" + mUpgradeData.getCurUpVersion() + ".apk");
        ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        MessageUtils.showMessage(getContext(), getContext().getString(R.string.upgrade_downloading));
        // A forced upgrade stays on screen until the new version is installed.
        if (mUpgradeData.getIsForce()) {
            // Disabling the button stops repeated taps from queueing the same download again.
            btnConfirm.setEnabled(false);
            btnConfirm.setText(R.string.upgrade_downloading);
        } else {
            dismiss();
        }
    }
}
