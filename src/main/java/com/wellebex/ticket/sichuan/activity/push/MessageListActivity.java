/*
 * Shows locally stored push messages for one of two categories, chosen by tabs that set the
 * business code in currentType, which is used to filter DBManager rows. Every reload (on resume,
 * on tab switch, after a delete) clears the shared list and refills it from the database, then
 * notifies the adapter, so the list object bound to the adapter is never replaced. Tapping an
 * unread message marks it read locally and reports it to the server. The tap then either opens
 * PushDetailActivity or reloads the list. Pulling up, or tapping the empty placeholder, asks
 * PushService to fetch from the server and then rereads the database.
 */
package com.wellebex.ticket.sichuan.activity.push;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.ui.widget.view.listview.swipe.SwipeMenu;
import com.android.ui.widget.view.listview.swipe.SwipeMenuListView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.PushData;
import com.wellebex.ticket.sichuan.push.DBManager;
import com.wellebex.ticket.sichuan.push.PushService;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;
import com.wellebex.ticket.sichuan.view.holder.MessageListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_message_list)
public class MessageListActivity extends TicketBaseActivity {

    /**
     * Backing list for the adapter; updatePushData clears and refills it in place, so the adapter
     * made in initListView keeps showing this same object.
     */
    private List<PushData> list = new ArrayList<PushData>();

    /**
     * The injection framework routes row taps to itemClick.
     */
    @InjectView(binders = {@InjectBinder(listeners = { OnItemClick.class}, method = "itemClick")}, down = true)
    SwipeMenuListView message_lv;
    @InjectView(binders = {@InjectBinder(listeners = { OnClick.class}, method = "click")})
    TextView message_notice_tv;
    @InjectView(binders = {@InjectBinder(listeners = { OnClick.class}, method = "click")})
    TextView message_xbs_tv;
    /**
     * The empty placeholder is clickable too; click treats a tap on it as a request to fetch
     * messages from the server.
     */
    @InjectView(binders = {@InjectBinder(listeners = { OnClick.class}, method = "click")})
    LinearLayout message_list_empty;
    private LazyAdapter<?, ?> adapter;

    /**
     * Business code passed to queryPushDataByBusinessCode; the tab clicks set it to "PUSH_NOTICE"
     * or "PUSH_PUBLIC_INFO", and it starts on the notice tab to match the styling in init.
     */
    private String currentType = "PUSH_NOTICE";

    @InjectBefore
    public void initBefore() {
        PullToRefreshManager.getInstance().setPullResource(R.drawable.anim_loading_top);
    }

    @InjectInit
    private void init() {
        Navigation.setTitle(MessageListActivity.this, "消息");
        Navigation.setBack(MessageListActivity.this);
        // Only the tab styling is set here; no rows are loaded in init, so the first load comes
        // from onResume calling initPushData.
        message_notice_tv.setBackgroundResource(R.drawable.bg_message_tab_selected_left);
        message_notice_tv.setTextColor(ContextCompat.getColor(mThis, R.color.white_bg));
        initListView();
    }

    /**
     * 设置侧滑菜单
     */
    private void initListView() {
        // 设置侧滑菜单
        CommonUtils.setSwipeListViewDeleteMenu(mThis, message_lv, new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only menu index 0 is acted on; it deletes that row from the database and reloads
                // the current category.
                switch (index) {
                    case 0:
                        DBManager.getInstance().deletePush(mThis, (PushData) adapter.getItem(position));
                        initPushData();
                        break;
                }
                return false;
            }
        });
        // The adapter must exist before any reload, because updatePushData ends with
        // adapter.notifyDataSetChanged.
        adapter = LazyAdapter.createAdapter(message_lv, list, MessageListViewHolder.class);
        message_lv.setAdapter(adapter);
    }

    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        PushData pm = list.get(position);
        // Only unread messages are written back and reported, so tapping an already read message
        // sends no second notice to the server.
        if (!pm.isRead()) {
            pm.setRead(true);
            DBManager.getInstance().updatePush(mThis, pm);
            // 消息通知后台
            PushService.requestPushUpdate(mThis, pm.getLogId());
        }
        // Messages with a positive redirect flag open the detail screen; the item is serialized
        // under "push_data", the key PushDetailActivity reads in its init.
        if (pm.getIsRedirect() > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("push_data", pm.toJson());
            } catch (JSONException e) {
                // If the put fails, the detail screen is still opened with whatever the object
                // holds.
                e.printStackTrace();
            }
            openActivity(PushDetailActivity.class, json);
        } else {
            // Calling onResume here reloads the list through initPushData, so the row redraws in
            // its new read state.
            this.onResume();// 更新列表
        }
    }

    /**
     * The two tab branches restyle the tabs, switch currentType and reload with the empty-view
     * toggle; the placeholder branch fetches from the server instead.
     */
    protected void click(View v) {
        if (v == message_notice_tv) {
            // 左边 – 通知
            message_notice_tv.setBackgroundResource(R.drawable.bg_message_tab_selected_left);
            message_xbs_tv.setBackgroundResource(R.drawable.bg_message_tab_unselected_right);
            message_notice_tv.setTextColor(ContextCompat.getColor(mThis, R.color.white_bg));
            message_xbs_tv.setTextColor(ContextCompat.getColor(mThis, R.color.hs_blue_bg));
            currentType = "PUSH_NOTICE";
            initPushData();
        } else if (v == message_xbs_tv) {
            // 右边 – 公共信息
            message_notice_tv.setBackgroundResource(R.drawable.bg_message_tab_unselected_left);
            message_xbs_tv.setBackgroundResource(R.drawable.bg_message_tab_selected_right);
            message_notice_tv.setTextColor(ContextCompat.getColor(mThis, R.color.hs_blue_bg));
            message_xbs_tv.setTextColor(ContextCompat.getColor(mThis, R.color.white_bg));
            currentType = "PUSH_PUBLIC_INFO";
            initPushData();
        } else if (v == message_list_empty) {
            PushService.requestPushData(mThis, new PushService.IPushDataResultListener() {
                @Override
                public void onPushDataReceived(ArrayList<PushData> pushList) {
                    // The list is reloaded only when the server returned items; a null or empty
                    // result shows the same notice as onNoNewPushData.
                    if (pushList != null && pushList.size() > 0) {
                        initPushData();
                    } else {
                        AppMessageUtils.showInfo(mThis, "没有更多消息");
                    }
                }

                @Override
                public void onNoNewPushData() {
                    AppMessageUtils.showInfo(mThis, "没有更多消息");
                }
            });
        }
    }

    @InjectPullRefresh
    private void pullToRefresh(int type) {
        // Only type 2 starts a fetch; any other type does nothing here.
        switch (type) {
            case 2:
                // 获取更多消息数据
                PushService.requestPushData(mThis, new PushService.IPushDataResultListener() {
                    @Override
                    public void onPushDataReceived(ArrayList<PushData> pushList) {
                        // updatePushData(true) compares the old and new counts to decide whether
                        // to show the notice. Both completion calls are made, so whichever
                        // indicator is running stops.
                        updatePushData();
                        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                        PullToRefreshManager.getInstance().onFooterRefreshComplete();
                    }

                    @Override
                    public void onNoNewPushData() {
                        AppMessageUtils.showInfo(mThis, "没有更多消息");
                        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                        PullToRefreshManager.getInstance().onFooterRefreshComplete();
                    }
                });
                break;
        }
    }

    private void initPushData() {
        updatePushData(false);
    }

    /**
     * 添加新的消息数据
     */
    private void updatePushData() {
        updatePushData(true);
    }

    /**
     * With isShowNoMoreMsg true, the old and new counts are compared: if 5 rows were shown and the
     * database still returns 5, a notice is shown and visibility is untouched. With false, the
     * empty view is toggled: 0 rows shows the placeholder and hides the list. In both modes the
     * list is then replaced.
     */
    private void updatePushData(boolean isShowNoMoreMsg) {
        List<PushData> newList = DBManager.getInstance().queryPushDataByBusinessCode(mThis, currentType);
        if (isShowNoMoreMsg) {
            // 新数据与旧数据一致则为没有消息了
            if (list.size() == newList.size()) {
                AppMessageUtils.showInfo(mThis, "没有更多消息");
            }
        } else {
            if (newList.size() > 0) {
                message_list_empty.setVisibility(View.INVISIBLE);
                message_lv.setVisibility(View.VISIBLE);
            } else {
                message_list_empty.setVisibility(View.VISIBLE);
                message_lv.setVisibility(View.INVISIBLE);
            }
        }
        list.clear();
        list.addAll(newList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // The list is reloaded on every resume, including the return from PushDetailActivity, so
        // read flags changed there are shown.
        initPushData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 取出退出时的消息数量
        int noReadCount = DBManager.getInstance().getMsgPushNoReadCount(mThis);
        ResponseUtils.sendMessageBroadcast(mThis, noReadCount, null, false);
        super.onDestroy();
    }
}
