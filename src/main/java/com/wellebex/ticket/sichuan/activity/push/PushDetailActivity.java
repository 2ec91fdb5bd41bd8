/*
 * Reads a message's JSON, passed in under "push_data", sets the title from its "title" field, and
 * chooses one detail fragment by "redirectType", placing it in frame_message. Types 1 and 2 both
 * use WebMessageDetailFragment, whose "data" argument is a new JSON object holding only "textData"
 * or only "url". Types 3 and 4 pass the whole original JSON string to the text or image fragment.
 * An unknown type, or type 2 with a null content string, leaves the frame empty.
 */
package com.wellebex.ticket.sichuan.activity.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.utilsplus.JsonUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.fragment.push.ImageMessageDetailFragment;
import com.wellebex.ticket.sichuan.fragment.push.TextMessageDetailFragment;
import com.wellebex.ticket.sichuan.fragment.push.WebMessageDetailFragment;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_push_detail)
public class PushDetailActivity extends TicketBaseFragmentActivity {
    /**
     * These values are compared against the message's "redirectType" field.
     */
    private static int MSG_TYPE_WEB_TEXT = 1;// 网页（文字）
    private static int MSG_TYPE_WEB = 2;// 网页（url）
    private static int MSG_TYPE_TEXT = 3;// 文字
    private static int MSG_TYPE_IMG = 4;// 图片

    @InjectInit
    private void init(@InjectParam("push_data") String jsonData) {
        // With an empty or missing string, nothing is set up, not even the title or the back
        // button.
        if (StringUtils.isStrNotEmpty(jsonData)) {
            JSONObject jsonPushData = new JSONObject();
            try {
                // If parsing fails, the empty object is kept, so the title and type lookups below
                // run against an object with no keys.
                jsonPushData = new JSONObject(jsonData);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // 设置标题
            Navigation.setBack(mThis);
            Navigation.setTitle(mThis, JsonUtils.getStr(jsonPushData, "title"));
            Bundle bundleData = new Bundle();
            Fragment fragment = null;
            int msgType = JsonUtils.getInt(jsonPushData, "redirectType");
            if (msgType == MSG_TYPE_WEB) {// 网页（url）
                String url = JsonUtils.getStr(jsonPushData, "redirectContent");
                // Only the URL type checks for null content; with no URL, no fragment is created.
                if (url != null) {
                    JSONObject jsonUrl = new JSONObject();
                    try {
                        jsonUrl.put("url", url);
                        bundleData.putString("data", jsonUrl.toString());
                        fragment = new WebMessageDetailFragment();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msgType == MSG_TYPE_WEB_TEXT) {// 网页（文字）
                String textData = JsonUtils.getStr(jsonPushData, "redirectContent");
                JSONObject jsonUrl = new JSONObject();
                try {
                    jsonUrl.put("textData", textData);
                    bundleData.putString("data", jsonUrl.toString());
                    fragment = new WebMessageDetailFragment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msgType == MSG_TYPE_TEXT) {// 文字
                // The text and image fragments receive the raw, unparsed string and read their
                // fields themselves.
                bundleData.putString("data", jsonData);
                fragment = new TextMessageDetailFragment();
            } else if (msgType == MSG_TYPE_IMG) {// 图片
                bundleData.putString("data", jsonData);
                fragment = new ImageMessageDetailFragment();
            }
            // No fragment is added for an unmatched type or a failed JSON put, so the screen shows
            // only the title bar.
            if (fragment != null) {
                fragment.setArguments(bundleData);
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().add(R.id.frame_message, fragment).commit();
            }
        }
    }
}
