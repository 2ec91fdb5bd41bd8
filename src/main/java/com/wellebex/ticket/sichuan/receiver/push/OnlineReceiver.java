/*
 * Handles a broadcast matching the online_broadcast string resource by starting the push service
 * and then calling an optional listener. Before the start, it broadcasts the current unread push
 * message count from DBManager through ResponseUtils. The service is reached through an explicit
 * intent built from the push_service action, and that intent carries the configured push IP as the
 * "push_host" extra.
 */
package com.wellebex.ticket.sichuan.receiver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.pc.utilsplus.IntentUtils;
import com.wellebex.core.push.R;
import com.wellebex.ticket.sichuan.push.DBManager;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

public class OnlineReceiver extends BroadcastReceiver {

    public interface OnlineListener {
        void onLine();
    }

    /**
     * Set through setOnlineListener. Null means no callback; when set, it fires only after
     * startService has been called.
     */
    private OnlineListener mOnlineListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String onlineAction = context.getString(com.wellebex.InternetSaleTicket.sichuan.R.string.online_broadcast);
        if (intent.getAction().equals(onlineAction)) {
            startPushService(context);
            if (mOnlineListener != null) {
                mOnlineListener.onLine();
            }
        }
    }

    public OnlineListener getOnlineListener() {
        return mOnlineListener;
    }

    public void setOnlineListener(OnlineListener onlineListener) {
        mOnlineListener = onlineListener;
    }

    private static void startPushService(Context context) {
        // Unlike OfflineReceiver, which sends 0, this sends the stored unread count, so the shown
        // count is restored on reconnect.
        ResponseUtils.sendMessageBroadcast(context, DBManager.getInstance().getMsgPushNoReadCount(context), null, false);

        //启动推送服务
        String action = context.getString(R.string.push_service);
        Intent intent = new Intent();
        intent.setAction(action);
        Intent eintent = new Intent(IntentUtils.createExplicitFromImplicitIntent(context, intent));
        eintent.putExtra("push_host", ConfigUtils.getPushIp());
        context.startService(eintent);

    }
}
