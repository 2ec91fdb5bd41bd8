/*
 * Lists all stored push messages, with no category filter, refilling the shared list from
 * DBManager.queryPushData on init, on resume, after a delete and after a server fetch. Tapping a
 * row marks it read in the database and opens PushDetailActivity with the item's JSON under
 * "push_data". Leaving through the title's back button or the system back key sets result code 4
 * and finishes, through refreshMessageStatus.
 */
package com.wellebex.ticket.sichuan.activity.push;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectResume;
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
import com.wellebex.ticket.sichuan.view.holder.PushViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息列表
 */
@InjectLayer(R.layout.activity_push_list)
public class PushListActivity extends TicketBaseActivity {

    /**
     * The adapter's backing list; initData clears and refills this same object instead of
     * replacing it.
     */
    private List<PushData> list = new ArrayList<PushData>();

    @InjectView(binders = {@InjectBinder(listeners = { OnItemClick.class}, method = "itemClick")}, down = true)
    SwipeMenuListView push_list_listview;
    @InjectView(binders = {@InjectBinder(listeners = { OnClick.class}, method = "click")})
    LinearLayout push_list_empty;
    private LazyAdapter<?, ?> adapter;

    @InjectBefore
    public void initBefore() {
        PullToRefreshManager.getInstance().setPullResource(R.drawable.anim_loading_top);
    }

    @InjectInit
    private void init() {
        // 设置标题
        Navigation.setBack(mThis, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshMessageStatus();
            }
        });
        Navigation.setTitle(mThis, getResources().getString(R.string.title_push_list));
        // The adapter is created before initData runs, since initData ends with
        // adapter.notifyDataSetChanged.
        adapter = LazyAdapter.createAdapter(push_list_listview, list, PushViewHolder.class);
        push_list_listview.setAdapter(adapter);
        // 配置删除按钮
        setDeleteMenu();
        // 获取消息列表数据
        initData();
    }

    /**
     * 配置删除按钮
     */
    private void setDeleteMenu() {
        CommonUtils.setSwipeListViewDeleteMenu(mThis, push_list_listview, new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only menu index 0 is handled; it deletes the tapped row's message and reloads
                // every message.
                switch (index) {
                    case 0:
                        DBManager.getInstance().deletePush(mThis, list.get(position));
                        initData();
                        break;
                }
                return false;
            }
        });
    }

    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        PushData pm = list.get(position);
        // The read flag is set and saved on every tap, even for rows already read. Unlike
        // MessageListActivity, no server notice is sent and there is no redirect check, so every
        // row opens the detail screen.
        pm.setRead(true);
        DBManager.getInstance().updatePush(mThis, pm);
        JSONObject json = new JSONObject();
        try {
            json.put("push_data", pm.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openActivity(PushDetailActivity.class, json);
    }

    public void click(View v) {
        if (v == push_list_empty) {
            PushService.requestPushData(mThis, new PushService.IPushDataResultListener() {
                @Override
                public void onPushDataReceived(ArrayList<PushData> pushList) {
                    // The list is reloaded whatever the server returned, including null or an
                    // empty list.
                    initData();
                }

                @Override
                public void onNoNewPushData() {
                    AppMessageUtils.showInfo(mThis, "没有更多消息");
                }
            });
        }
    }

    @InjectResume
    private void resume() {
        // Reloading on each resume picks up the read flags that itemClick saved before the detail
        // screen opened.
        initData();
    }

    /**
     * 重新获取数据
     */
    private void initData() {
        list.clear();
        list.addAll(DBManager.getInstance().queryPushData(mThis));// 查询列表
        // The empty placeholder and the list swap visibility: with zero rows only the placeholder
        // shows.
        if (list.size() > 0) {
            push_list_empty.setVisibility(View.INVISIBLE);
            push_list_listview.setVisibility(View.VISIBLE);
        } else {
            push_list_empty.setVisibility(View.VISIBLE);
            push_list_listview.setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @InjectPullRefresh
    private void pullToRefresh(int type) {
        // Only type 2 triggers a server fetch; any other type does nothing here.
        switch (type) {
            case 2:
                PushService.requestPushData(mThis, new PushService.IPushDataResultListener() {
                    @Override
                    public void onPushDataReceived(ArrayList<PushData> pushList) {
                        // The list is reloaded with initData, so unlike MessageListActivity no
                        // count comparison decides whether to show the notice.
                        initData();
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

    @Override
    public void onBackPressed() {
        // The superclass method is not called; refreshMessageStatus sets the result and finishes
        // the activity itself.
        refreshMessageStatus();
    }

    /**
     * 刷新消息状态
     */
    private void refreshMessageStatus() {
        // The result code is set before finish so that it is delivered to the activity that
        // started this one.
        setResult(4);
        this.finish();
    }
}
