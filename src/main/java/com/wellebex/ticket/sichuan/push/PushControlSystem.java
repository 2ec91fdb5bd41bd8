/*
 * Ends the push client's SSL connection and tells the rest of the app that push is offline or
 * online by sending broadcasts. The two broadcast methods send an intent that holds only an action
 * string, read from string resources, so receivers register for the same resource values. Each
 * method is static, takes a Context, and does not depend on the others being called first.
 */
package com.wellebex.ticket.sichuan.push;

import android.content.Context;
import android.content.Intent;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.lib.push.client.SSLClient;

/**
 * @desc 消息推送控制类：关闭连接及发送上线/下线广播
 */
public class PushControlSystem {

    /**
     * 关闭服务推送链接SSLClient
     *
     * @param context
     */
    public static void SSLClientDisconnect(Context context) {
        // Only disconnects the client returned by SSLClient.getInstance; it sends no broadcast of
        // its own.
        SSLClient mClient = SSLClient.getInstance(context);
        mClient.disconnect();
    }

    /**
     * 发送下线广播
     *
     * @param context
     */
    public static void sendOfflineBroadcast(Context context) {
        // The intent names no component and has no extras, so any receiver registered for this
        // action gets it.
        Intent intent = new Intent();
        String broadCastInfo = getOfflineAction(context);
        intent.setAction(broadCastInfo);
        context.sendBroadcast(intent);
    }

    /**
     * 发送上线广播
     *
     * @param context
     */
    public static void sendOnlineBroadcast(Context context) {
        Intent intent = new Intent();
        String alertInfo = getOnlineAction(context);
        intent.setAction(alertInfo);
        context.sendBroadcast(intent);
    }

    // ----------------------广播action：取自字符串资源------------------------------------
    private static final String getOfflineAction(Context context) {
        // The action text comes from resources, so changing the resource changes the action that
        // senders and receivers use.
        String action = context.getString(R.string.offline_broadcast);
        return action;
    }

    private static final String getOnlineAction(Context context) {
        String action = context.getString(R.string.online_broadcast);
        return action;
    }
}
