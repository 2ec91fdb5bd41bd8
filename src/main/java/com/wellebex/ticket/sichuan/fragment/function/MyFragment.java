/*
 * Shows the user's own page: the signed-in user name or a not-signed-in label, a badge with the
 * unread push message count, and rows that open other screens. Clicks on the annotated views go to
 * click, which records an analytics event through MobclickAgent with a key read via ConfigUtils,
 * then opens the matching activity or, for rows that need a sign-in, UserSignActivity. The name is
 * read from MainApplication's user data after injection and on each resume, and outside code can
 * push a new name or unread count through the two public methods.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.JsonUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.coupon.CouponListActivity;
import com.wellebex.ticket.sichuan.activity.customer.CustomerServiceCenterActivity;
import com.wellebex.ticket.sichuan.activity.more.AboutUsActivity;
import com.wellebex.ticket.sichuan.activity.more.FeedBackActivity;
import com.wellebex.ticket.sichuan.activity.more.HelpActivity;
import com.wellebex.ticket.sichuan.activity.more.SettingActivity;
import com.wellebex.ticket.sichuan.activity.more.ShareActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.push.MessageListActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.activity.user.PassengerListActivity;
import com.wellebex.ticket.sichuan.activity.user.UserDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 我的界面
 */
@InjectLayer(R.layout.fragment_newui_my)
public class MyFragment extends TicketBaseSupportFragment {

    /**
     * The binder sends clicks on the avatar to click, where it shares one case with user_name.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageView head_img;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView user_name;

    /**
     * Unread-count badge; it has no click binding and only notifyPushMessage changes it.
     */
    @InjectView
    TextView my_message_red_point;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    LinearLayout setting_layout;

    /**
     * Each of these nine rows sends its clicks to click, which tells them apart by view id.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout my_order_rl, my_coupon_rl, my_message_rl, my_passenger_rl, invite_friend_rl, feedback_rl, help_rl, about_us_rl, customer_service_center_rl;

    /**
     * Runs once the views are injected; null user data means nobody is signed in, so the
     * not-signed-in string is shown instead of a name.
     */
    @InjectInit
    private void init() {
        if (MainApplication.getInstance().getUserData() != null) {
            user_name.setText(MainApplication.getInstance().getUserData().getUserName());
        } else {
            user_name.setText(getResources().getString(R.string.my_unsign));
        }
    }

    @Override
    public void onResume() {
        // Repeats the init check on each resume so a sign-in or sign-out done in another activity
        // shows when the user comes back to this fragment.
        super.onResume();
        if (MainApplication.getInstance().getUserData() != null) {
            user_name.setText(MainApplication.getInstance().getUserData().getUserName());
        } else {
            user_name.setText(getResources().getString(R.string.my_unsign));
        }
    }

    /**
     * Dispatches by view id; each listed case records its analytics event before opening a screen,
     * and ids not listed fall to default and do nothing.
     */
    public void click(final View v) {
        switch (v.getId()) {
            case R.id.head_img:
            // The avatar and the name fall through to the same branch: signed-in users go to their
            // details, others to the sign-in screen with true as its argument.
            case R.id.user_name:
                if (MainApplication.getInstance().getUserData() != null) {
                    MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_user_detail"));
                    openActivity(UserDetailActivity.class, null);
                } else {
                    MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_user_sigin"));
                    openActivity(UserSignActivity.class, true);
                }
                break;
            case R.id.setting_layout:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_setting"));
                openActivity(SettingActivity.class, null);
                break;
            // The event is recorded before the sign-in check, so it is logged whether or not the
            // order list opens.
            case R.id.my_order_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_user_order_list"));
                if (MainApplication.getInstance().getUserData() != null) {
                    openActivity(OrderListActivity.class, 693);
                } else {
                    openActivity(UserSignActivity.class, true);
                }
                break;
            case R.id.my_coupon_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_user_coupon_list"));
                if (MainApplication.getInstance().getUserData() != null) {
                    openActivity(CouponListActivity.class, null);
                } else {
                    openActivity(UserSignActivity.class, null);
                }
                break;
            case R.id.my_message_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_user_message_list"));
                // This is the only row that uses openActivityForResult, here with request code 6,
                // and it has no sign-in check.
                openActivityForResult(6, MessageListActivity.class, null);
                break;
            case R.id.my_passenger_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_user_passenger_list"));
                if (MainApplication.getInstance().getUserData() != null) {
                    // Builds the argument for PassengerListActivity as a JSON object holding
                    // isSelectable set to false.
                    JSONObject json = new JSONObject();
                    JsonUtils.put(json, "isSelectable", false);
                    openActivity(PassengerListActivity.class, json);
                } else {
                    openActivity(UserSignActivity.class, true);
                }
                break;
            case R.id.invite_friend_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_friend_list"));
                openActivity(ShareActivity.class, null);
                break;
            case R.id.feedback_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_feedback"));
                openActivity(FeedBackActivity.class, null);
                break;
            case R.id.help_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_help"));
                openActivity(HelpActivity.class, null);
                break;
            case R.id.about_us_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_about_us"));
                openActivity(AboutUsActivity.class, null);
                break;
            case R.id.customer_service_center_rl:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("MyFragment_customer_online_service"));
                openActivity(CustomerServiceCenterActivity.class, null);
                break;

            default:
                break;
        }
    }

    /**
     * The view field stays null until injection, so a call before then is dropped and the next
     * init or onResume sets the name from user data instead.
     */
    public void updateUserName(String userName){
        if(user_name != null){
            user_name.setText(userName);
        }
    }

    /**
     * isNew is only logged; the badge depends on noReadCount alone, so 3 shows a visible badge
     * reading "3" while 0 or any negative count hides it with GONE. A call before the views are
     * injected does nothing.
     */
    public void notifyPushMessage(boolean isNew, int noReadCount) {
        Log.i("MY_TAG_PUSH", "MyFragment:notifyPushMessage   isNew=" + isNew + ",noReadCount=" + noReadCount);
        if (my_message_red_point != null) {
            if (noReadCount > 0) {
                my_message_red_point.setVisibility(View.VISIBLE);
                my_message_red_point.setText(noReadCount + "");
            } else {
                my_message_red_point.setVisibility(View.GONE);
            }
        }
    }
}
