/*
 * Reacts to a broadcast whose action matches the offline_broadcast string resource. It first sends
 * a message broadcast with a count of 0 through ResponseUtils, then turns the push_service action
 * into an explicit intent and stops that service.
 */
package com.wellebex.ticket.sichuan.receiver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.pc.utilsplus.IntentUtils;
import com.wellebex.core.push.R;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

public class OfflineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String offLineAction = context.getString(com.wellebex.InternetSaleTicket.sichuan.R.string.offline_broadcast);
        if (intent.getAction().equals(offLineAction)) {
            stopPushService(context);
        }
    }

    private static void stopPushService(Context context) {
        // A count of 0 goes out before the service stops, so receivers of that broadcast see no
        // pending messages once offline.
        ResponseUtils.sendMessageBroadcast(context, 0, null, false);

        //停止推送服务
        String action = context.getString(R.string.push_service);
        Intent intent = new Intent();
        intent.setAction(action);
        // The action-only intent is made explicit through IntentUtils before stopService receives
        // it.
        Intent eintent = new Intent(IntentUtils.createExplicitFromImplicitIntent(context, intent));
        context.stopService(eintent);
    }
}
