/*
 * Lets the user choose how many vehicles of each charter-bus type to hire, then passes that choice
 * to the order-creation screen. init stores the trip parameters, registers on the EventBus and
 * requests the vehicle-type list. success then builds three tab fragments over the returned list,
 * or shows a retry panel when the list is empty. The chosen counts live on the shared
 * HireBusTypeData objects, and each EVENT_HIRE_BUS_TYPE_REFRESH event re-scans them to update the
 * summary line, the slide-up detail panel and the next button. The next button checks the vehicle
 * cap, the seat capacity and the login before it forwards the trip parameters and the chosen list.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.animation.lib.BaseAnimation;
import com.android.animation.lib.Techniques;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.custom.PagerSlidingTabStrip;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.fragment.hirebus.HireBusTypeListFragment;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.AddressChooseData;
import com.wellebex.ticket.sichuan.object.HireBusTypeData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租客车流程--车型列表界面
 */
@InjectLayer(R.layout.activity_hirebus_type_list)
public class HireBusTypeListActivity extends TicketBaseFragmentActivity {

    @InjectView
    private LinearLayout hirebus_type_list_ll;
    @InjectView
    private PagerSlidingTabStrip hirebus_type_list_tab_psts;
    @InjectView
    private ViewPager hirebus_type_list_vp;
    @InjectView
    private RelativeLayout hirebus_type_list_bottom_rl;
    @InjectView
    private LinearLayout hirebus_type_list_choosed_detail_ll;
    @InjectView
    private TextView hirebus_type_choosed_detail_tv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    private ImageView hirebus_type_choosed_detail_iv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    private Button hirebus_type_list_next_bt;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    private LinearLayout hirebus_type_list_nodata_ll;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    private RelativeLayout hirebus_type_list_choosed_detail_bg_rl;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    private TextView hirebus_type_list_choosed_clear_tv;
    @InjectView
    private LinearLayout hirebus_type_list_choosed_content_ll;

    private MyHireBusTabAdapter myHireBusTabAdapter;

    private int peopleNumber;
    private AddressChooseData startAddress, endAddress;
    private String startTime, endTime, orderType;
    /**
     * One fragment per tab, all built over the same typeListDatas list and created once in
     * initData.
     */
    private ArrayList<HireBusTypeListFragment> mListFragments = new ArrayList<HireBusTypeListFragment>();
    /**
     * Replaced wholesale by the parsed response in success; each HireBusTypeData in it carries
     * that type's chosen count.
     */
    private ArrayList<HireBusTypeData> typeListDatas = new ArrayList<HireBusTypeData>();
    /**
     * Rebuilt by findChoosedTypes from references to objects in typeListDatas, so it sees the same
     * chosen counts rather than copies.
     */
    private ArrayList<HireBusTypeData> choosedDatas = new ArrayList<HireBusTypeData>();
    /**
     * Set true only when a show animation ends; the end of a hide animation sets it back to false.
     */
    private boolean isChoosedDetailShow = false;
    private boolean isInAnimation = false; // 动画是否正在执行
    /**
     * Kept in step with whether choosedDatas is non-empty by findChoosedTypes.
     */
    private boolean canShowChoosedDetailDetail = false; // 是否可点击已选车型显示和隐藏已选车型页
    /**
     * 已选车辆的总数量（可能包含同类型车辆）
     */
    private int busNumber;
    /**
     * Inclusive cap: checkBusNumberLegal accepts 20 vehicles and rejects 21.
     */
    private static int MAX_BUS_NUMBER = 20;

    /**
     * Called by the injection framework with the launch values read under the named keys; the same
     * values are later forwarded unchanged to the order screen, and the EventBus registration here
     * is paired with the unregister in onDestroy.
     */
    @InjectInit
    public void init(@InjectParam("startAddress")AddressChooseData startAddress,
                     @InjectParam("endAddress")AddressChooseData endAddress,
                     @InjectParam("startTime")String startTime,
                     @InjectParam("endTime")String endTime,
                     @InjectParam("peopleNumber")int peopleNumber,
                     @InjectParam("orderType")String orderType) {
        Navigation.setBack(mThis);
        Navigation.setTitle(mThis, getString(R.string.title_car_type_choose));

        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.startTime = startTime;
        this.endTime = endTime;
        this.peopleNumber = peopleNumber;
        this.orderType = orderType;
        EventBus.getDefault().register(this);
        requestHireBusTypeList();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs only after a non-empty response, because the fragments are handed typeListDatas as
        // it stands at that moment.
        myHireBusTabAdapter = new MyHireBusTabAdapter(getSupportFragmentManager());
        // Builds three fragments with indices 0 to 2; the adapter takes getCount from the title
        // array, so that array must not be longer than this list.
        for(int i = 0;i<3;i++){
            mListFragments.add(new HireBusTypeListFragment(i,typeListDatas));
        }
        // A limit of 4 exceeds the three pages, so every tab's fragment is kept alive while
        // paging.
        hirebus_type_list_vp.setOffscreenPageLimit(4);
        hirebus_type_list_vp.setAdapter(myHireBusTabAdapter);
        hirebus_type_list_tab_psts.setViewPager(hirebus_type_list_vp);
        hirebus_type_list_tab_psts.setIndicatorHeight(3);
        hirebus_type_list_tab_psts.setDividerColorResource(mThis, R.color.transparent_bg);
        hirebus_type_list_tab_psts.setTextSize(36);
        hirebus_type_list_tab_psts.changeTabTextColor(0);
        hirebus_type_list_tab_psts.setIndicatorColorResource(mThis,R.color.hs_blue_bg);
    }

    /**
     * Single click handler wired through the InjectBinder annotations on the five clickable views;
     * it dispatches by comparing the view reference.
     */
    public void click(View v) {
        if(v == hirebus_type_choosed_detail_iv) {
            // 显示或隐藏已选车型
            if(!isInAnimation && canShowChoosedDetailDetail) {
                if(isChoosedDetailShow) {
                    hideChoosedDetailView();
                }else {
                    showChoosedDetailView();
                }
            }
        }else if(v == hirebus_type_list_choosed_clear_tv) {
            // 清空已选车型
            hideChoosedDetailView();
            // Resetting the counts posts a refresh event, which this activity receives itself and
            // which empties the summary and disables the next button.
            clearAllChoosedTypes();
        }else if(v == hirebus_type_list_choosed_detail_bg_rl) {
            // 隐藏已选车型面板
            hideChoosedDetailView();
        }else if(v == hirebus_type_list_next_bt) {
            // Checks run in order: vehicle cap, then seat capacity, then login; the first that
            // fails decides the message or the redirect.
            if(checkBusNumberLegal(busNumber)) {
                if(checkSeatIsEnough(choosedDatas, peopleNumber)) {
                    // 跳到订单确认界面之前先检查有没有登录
                    if(MainApplication.getInstance().getUserData() == null) {
                        // With no logged-in user the sign-in screen opens instead of the order
                        // screen.
                        openActivity(UserSignActivity.class, true);
                    }else {
                        // 跳到订单确认界面
                        Intent intent = new Intent(mThis, HireBusOrderCreateActivity.class);
                        // Besides carList for the selection, the extra keys match the names init
                        // reads, and the values are the ones it stored.
                        intent.putExtra("carList", choosedDatas);
                        intent.putExtra("startAddress", startAddress);
                        intent.putExtra("endAddress", endAddress);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("peopleNumber", peopleNumber);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                    }
                }else {
                    MessageUtils.showMessage(mThis, "所选车辆座位数小于人数");
                }
            }else {
                MessageUtils.showMessage(mThis, "最多只能选择" + MAX_BUS_NUMBER + "辆车");
            }
        }else if(v == hirebus_type_list_nodata_ll) {
            // 重新请求
            hirebus_type_list_nodata_ll.setVisibility(View.GONE);
            // success shows the no-data panel again if the retried list is still empty.
            requestHireBusTypeList();
        }
    }

    /**
     * 请求车型列表
     */
    private void requestHireBusTypeList() {
        // The body has the form {content:{queryType:"4"}, common:...}, with common taken from
        // HttpRequestData.toJson.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject json = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            // 查询类型
            content.put("queryType", "4");
            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            // On a JSON error the exception is only printed, and the request is still sent with
            // whatever had already been put in.
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis,8,"/charterCar/getCharterVehicleTypeList.htm",json);
        // Tells the request layer to parse the charterVehicleTypeList array of the response into
        // HireBusTypeData objects, which success then reads through getObject.
        config.setxPath(HireBusTypeData.class,"charterVehicleTypeList");
        RequestEntity.sendRequest(config);
    }

    /**
     * A null list and an empty list both show the no-data panel, whose click retries; a
     * non-success result only shows the server's message and offers no retry.
     */
    @InjectHttpOk
    private void success(ResponseEntity responseEntity) {
        if(responseEntity != null) {
            if(responseEntity.isSuccessResult()) {
                typeListDatas = (ArrayList<HireBusTypeData>) responseEntity.getObject();
                if(typeListDatas != null && typeListDatas.size()>0) {
                    initData();
                }else {
                    hirebus_type_list_nodata_ll.setVisibility(View.VISIBLE);
                }
            }else {
                // 获取失败
                AppMessageUtils.showAlert(mThis, responseEntity.getMessage());
            }
        }
    }

    /**
     * Transport-level failures only show an alert; no retry panel is shown here.
     */
    @InjectHttpErr
    private void failed(ResponseEntity responseEntity) {
        AppMessageUtils.showAlert(mThis, responseEntity.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Received on the main thread by EventBus's method-name convention; the two checks are
     * independent ifs, each testing the event type against one constant.
     */
    public void onEventMainThread(MsgEvent event) {
        // 刷新已选车型
        if(event.getEventType() == EventConstant.EVENT_HIRE_BUS_TYPE_REFRESH) {
            // Rescans the full list, so a count changed on any tab is picked up.
            findChoosedTypes(typeListDatas);
        }
        // 订单创建成功后关闭车型列表界面
        if(event.getEventType() == EventConstant.EVENT_HIRE_BUS_TYPE_ORDER_CREATED) {
            finish();
        }
    }

    /**
     * 查找已选取的车型,并显示出来
     */
    private void findChoosedTypes(List<HireBusTypeData> listDatas) {
        // Both totals are reset before the scan; for example, types with counts 2, 0 and 1 give
        // two entries in choosedDatas and a busNumber of 3.
        choosedDatas.clear();
        busNumber = 0;
        for(HireBusTypeData data : listDatas) {
            if(data.getChoosedNum() > 0) {
                choosedDatas.add(data);
                busNumber += data.getChoosedNum();
            }
        }
        // The next button is enabled and restyled only when at least one type is chosen.
        if(choosedDatas.size() >0) {
            canShowChoosedDetailDetail = true;
            hirebus_type_list_next_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay);
            hirebus_type_list_next_bt.setClickable(true);
            // The summary line describes only the first chosen type, as label, seat value, "X" and
            // count; types "1", "2" and "3" map to the comfort, luxury and economy labels, and any
            // other value leaves the previous text in place.
            if(choosedDatas.get(0).getVehicleType().equals("1")) {
                hirebus_type_choosed_detail_tv.setText("舒适型 " + choosedDatas.get(0).getSeatValue() + "X" + choosedDatas.get(0).getChoosedNum());
            }else if(choosedDatas.get(0).getVehicleType().equals("2")) {
                hirebus_type_choosed_detail_tv.setText("豪华型 " + choosedDatas.get(0).getSeatValue() + "X" + choosedDatas.get(0).getChoosedNum());
            }else if(choosedDatas.get(0).getVehicleType().equals("3")) {
                hirebus_type_choosed_detail_tv.setText("经济型 " + choosedDatas.get(0).getSeatValue() + "X" + choosedDatas.get(0).getChoosedNum());
            }
        }else {
            canShowChoosedDetailDetail = false;
            hirebus_type_list_next_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
            hirebus_type_list_next_bt.setClickable(false);
            hirebus_type_choosed_detail_tv.setText("");
        }
        // The panel rows are rebuilt on every refresh, and an empty selection clears them.
        addChoosedDataView(choosedDatas);
    }

    /**
     * 显示已选车型
     */
    private void showChoosedDetailView () {
        // Slides the panel up while the dim background fades in; the background is made visible at
        // animation start so the fade can be seen, and isInAnimation blocks toggling until end or
        // cancel.
        BaseAnimation.with(Techniques.SlideInUp).duration(300).withListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isInAnimation = true;
                hirebus_type_list_choosed_detail_bg_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnimation = false;
                isChoosedDetailShow = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isInAnimation = false;
                hirebus_type_list_choosed_detail_bg_rl.setVisibility(View.GONE);
            }
        }).playOn(hirebus_type_list_choosed_detail_ll);
        BaseAnimation.with(Techniques.FadeIn).duration(300).playOn(hirebus_type_list_choosed_detail_bg_rl);
    }

    /**
     * 隐藏已选车型
     */
    private void hideChoosedDetailView() {
        // Mirror of showChoosedDetailView; the background stays visible during the slide and is
        // set GONE only at end or cancel, after which it no longer receives taps.
        BaseAnimation.with(Techniques.SlideOutDown).duration(300).withListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isInAnimation = true;
                hirebus_type_list_choosed_detail_bg_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnimation = false;
                isChoosedDetailShow = false;
                hirebus_type_list_choosed_detail_bg_rl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isInAnimation = false;
                hirebus_type_list_choosed_detail_bg_rl.setVisibility(View.GONE);
            }
        }).playOn(hirebus_type_list_choosed_detail_ll);
        BaseAnimation.with(Techniques.FadeOut).duration(300).playOn(hirebus_type_list_choosed_detail_bg_rl);
    }

    /**
     * 清空所有已选车型
     */
    private void clearAllChoosedTypes() {
        // choosedDatas is emptied at once, but busNumber and the views change only when the posted
        // refresh event is handled.
        choosedDatas.clear();
        for(int i=0; i<typeListDatas.size(); i++) {
            typeListDatas.get(i).setChoosedNum(0);
        }
        EventBus.getDefault().post(new MsgEvent("刷新adapter", EventConstant.EVENT_HIRE_BUS_TYPE_REFRESH));
        MessageUtils.showMessage(mThis, "已清空已选车型！");
    }

    /**
     * 在已选车型面板中添加已选车型VIEW
     */
    private void addChoosedDataView(List<HireBusTypeData> addDatas) {
        // Old rows are removed first so repeated refreshes never duplicate them; each row shows
        // label plus seat value, and a separate "X" count.
        hirebus_type_list_choosed_content_ll.removeAllViews();
        if(addDatas.size()>=1) {
            for(int i=0; i<addDatas.size(); i++) {
                View childView = LayoutInflater.from(mThis).inflate(R.layout.item_hirebus_type_choosed_detail, null);
                TextView itemNameText = (TextView) childView.findViewById(R.id.item_hirebus_type_choosed_detail_name_tv);
                TextView itemSumText = (TextView) childView.findViewById(R.id.item_hirebus_type_choosed_detail_sum_tv);
                // Uses the same type-to-label mapping as the summary line; for an unknown type the
                // name text keeps whatever the inflated layout holds.
                if(addDatas.get(i).getVehicleType().equals("1")) {
                    itemNameText.setText("舒适型  " + addDatas.get(i).getSeatValue());
                }else if(addDatas.get(i).getVehicleType().equals("2")) {
                    itemNameText.setText("豪华型  " + addDatas.get(i).getSeatValue());
                }else if(addDatas.get(i).getVehicleType().equals("3")) {
                    itemNameText.setText("经济型  " + addDatas.get(i).getSeatValue());
                }
                itemSumText.setText("X" + addDatas.get(i).getChoosedNum());
                hirebus_type_list_choosed_content_ll.addView(childView);
            }
        }
    }

    /**
     * 检查已选车辆座位是否足够
     * @param choosedCars 已选车辆数组
     * @param peopleNum 人数
     * @return TRUE足够，FALSE不足
     */
    private boolean checkSeatIsEnough(ArrayList<HireBusTypeData> choosedCars, int peopleNum) {
        // Capacity sums count times getMaxSeatNum per type; for example, 2 vehicles of 19 seats
        // and 1 of 7 give 45 seats, enough for 45 people but not for 46.
        int allSeatNum = 0;
        for(int i=0; i<choosedCars.size(); i++) {
            int maxSeatNum = choosedCars.get(i).getMaxSeatNum();
            allSeatNum += (choosedCars.get(i).getChoosedNum() * maxSeatNum);
        }
        return allSeatNum >= peopleNum ? true : false;
    }

    /**
     * 检查已选车辆数是否合法
     */
    private boolean checkBusNumberLegal(int busNumber) {
        // Compares against the static cap using the busNumber total that findChoosedTypes last
        // computed.
        return (busNumber <= MAX_BUS_NUMBER) ? true : false;
    }

    /**
     * Hands out the fragments built in initData instead of creating new ones in getItem, so the
     * same instances back every page.
     */
    private class MyHireBusTabAdapter extends FragmentPagerAdapter {
        /**
         * Read from the resource array when the adapter is built, through the outer activity's
         * getResources.
         */
        private final String[] TITLES = getResources().getStringArray(R.array.hirebus_type_list_style);

        public MyHireBusTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public long getItemId(int position)
        {
            // FragmentPagerAdapter uses this id to tag and look up its cached fragments; hashing
            // the fragment instance ties the id to that object rather than to its position.
            return getItem(position).hashCode();
        }

        @Override
        public HireBusTypeListFragment getItem(int position) {
            return mListFragments.get(position);
        }

        @Override
        public int getCount()
        {
            return TITLES.length;
        }
    }

}
