/*
 * Shows a full-screen, fade-animated popup that describes one rental car type taken from the order
 * data passed in. It holds a swipeable image banner, a summary line, feature flags and a price.
 * The constructor reads the screen size, then initView finds the views, sizes the card, wires the
 * buttons and builds the banner, and initData fills in the text. Both steps read the car type
 * stored in mData, so it is set first. The subscribe button either sends the user to sign in or
 * opens order creation with the same order data and then closes the popup.
 */
package com.wellebex.ticket.sichuan.popwindow;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.rentcar.RentCarOrderCreateActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.adapter.ViewPagerAdapter;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.constant.DictionaryConstant;
import com.wellebex.ticket.sichuan.object.RentCarTypeData;
import com.wellebex.ticket.sichuan.object.RentCarTypeFileData;
import com.wellebex.ticket.sichuan.object.RentCarWriteOrderInfoData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;
import com.wellebex.ticket.sichuan.utils.PixUtils;

import java.util.ArrayList;
import java.util.List;

public class RentCarTypeDetailPopwindow extends PopupWindow {
    private LinearLayout mainLayout;
    private ImageView closeBtn;
    private View mainView;
    /**
     * Alias for this, used inside the anonymous listeners to reach the popup.
     */
    private RentCarTypeDetailPopwindow mThis = this;
    private Context mContext;
    /**
     * Order data whose price type picks the price shown, and which is forwarded whole to order
     * creation.
     */
    RentCarWriteOrderInfoData mWriteOrderData;
    private ImageView leftIv;
    private ImageView rightIv;
    private ViewPagerAdapter adapter;
    private List<View> imgViews;
    private ViewPager viewPager;
    private RelativeLayout rentCarTypeBannerRl;
    private TextView rentCarTypeName;
    private TextView rentCarTypeStyle;
    private TextView rentCarTypeDespr;
    private TextView rentCarTypeGasBag;
    private TextView rentCarTypeTank;
    private TextView rentCarTypeSkylight;
    private TextView rentCarTypeDetect;
    private TextView rentCarTypeCD;
    private TextView rentCarTypeGPS;
    private TextView rentCarTypePrice;
    private Button subscribeBtn;
    private RentCarTypeData mData;
    /**
     * Screen size in pixels, read in the constructor before initView uses it to size the card and
     * the banner.
     */
    int screenHeight;
    int screenWidth;

    public RentCarTypeDetailPopwindow(Context context, RentCarWriteOrderInfoData data) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = inflater.inflate(R.layout.popwindow_rentcar_type_detail, null);
        // The car type is taken out before initView runs, since initViewPager reads its image
        // files.
        mData = data.getRentCarType();
        mWriteOrderData = data;
        screenHeight = PixUtils.getDefaultDisplayMetricsHeight(mContext);
        screenWidth = PixUtils.getDefaultDisplayMetricsWidth(mContext);
        mThis.setContentView(mainView);
        mThis.setFocusable(true);
        mThis.setOutsideTouchable(true);

        mThis.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mThis.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        mThis.setAnimationStyle(R.style.anim_fade_style);

        // Views must be found before initData writes text into them.
        initView();
        initData(mThis.mData);
    }

    private void initView() {
        mainLayout = (LinearLayout) mainView.findViewById(R.id.pw_rentcar_type_detail_main_ll);

        closeBtn = (ImageView) mainView.findViewById(R.id.pw_rentcar_type_detail_close_iv);

        leftIv = (ImageView) mainView.findViewById(R.id.pw_rentcar_type_detail_left_iv);
        rightIv = (ImageView) mainView.findViewById(R.id.pw_rentcar_type_detail_right_iv);

        rentCarTypeBannerRl = (RelativeLayout) mainView.findViewById(R.id.pw_rentcar_type_detail_banner_rl);

        viewPager = (ViewPager) mainView.findViewById(R.id.pw_rentcar_type_detail_banner_vp);

        rentCarTypeName = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_name_tv);
        rentCarTypeStyle = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_style_tv);
        rentCarTypeDespr = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_description_tv);
        rentCarTypeGasBag = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_gasbag_tv);
        rentCarTypeTank = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_tank_tv);
        rentCarTypeSkylight = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_skylight_tv);
        rentCarTypeDetect = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_detect_tv);
        rentCarTypeCD = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_cd_tv);
        rentCarTypeGPS = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_gps_tv);
        rentCarTypePrice = (TextView) mainView.findViewById(R.id.pw_rentcar_type_detail_price_tv);

        subscribeBtn = (Button) mainView.findViewById(R.id.pw_rentcar_type_detail_subscribe_btn);

        // The card is six sevenths of the screen width and the banner a quarter of its height;
        // with integer division a 1080 x 1920 screen gives a 925-pixel card and a 480-pixel
        // banner.
        mainLayout.getLayoutParams().width = screenWidth * 6 / 7;
        rentCarTypeBannerRl.getLayoutParams().height = screenHeight / 4;

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThis.dismiss();
            }
        });

        // A tap on the root view, which fills the screen, also closes the popup.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThis.dismiss();
            }
        });

        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while a later page exists: with three images the index stops at 2,
                // and with no pages the test is 0 < -1, so nothing happens.
                if (viewPager.getCurrentItem() < (imgViews.size() - 1)) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }
        });

        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only while the index is above 0, so the first page is the lower
                // limit.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
            }
        });

        subscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user the sign-in screen opens and the popup stays open;
                // otherwise the order screen gets the whole order data under the key "data" and
                // the popup closes.
                if (MainApplication.getInstance().getUserData() == null) {
                    mContext.startActivity(new Intent(mContext, UserSignActivity.class));
                } else {
                    Intent intent = new Intent(mContext, RentCarOrderCreateActivity.class);
                    intent.putExtra("data", mWriteOrderData);
                    mContext.startActivity(intent);
                    mThis.dismiss();
                }
            }
        });

        initViewPager();
    }

    private void initData(RentCarTypeData data) {
        rentCarTypeName.setText(data.getSeriesName());
        rentCarTypeStyle.setText(data.getVehiclemodelName());
        //描述
        String description = data.getSeatingQty() + "座 | ";
        description += data.getAmtTypeMsg() + " | ";
        description += data.getCarriageQty() + "厢 | ";
        if (data.getFuleType() == DictionaryConstant.DICTIONARY_RENT_CAR_VEHICLE_FULE_ELECTRIC) {
            description += "新能源电动车";
        } else if (data.getFuleType() == DictionaryConstant.DICTIONARY_RENT_CAR_VEHICLE_FULE_PETROL) {
            description += mData.getSweptVolume() + "L | ";
            description += "纯燃油" + " | ";
            description += data.getFuelLabel() + "号汽油";
        } else if (data.getFuleType() == DictionaryConstant.DICTIONARY_RENT_CAR_VEHICLE_FULE_MIX) {
            description += mData.getSweptVolume() + "L | ";
            description += "油电混动" + " | ";
            description += data.getFuelLabel() + "号汽油";
        }
        rentCarTypeDespr.setText(description);

        rentCarTypeGasBag.setText("" + data.getGasbagQty());
        rentCarTypeTank.setText("" + data.getFuelTankVolume());

        // Each flag shows 有 only when it equals 1; 0 or any other value shows 无.
        rentCarTypeSkylight.setText(data.getIsScuttle() == 1 ? "有" : "无"); //天窗
        rentCarTypeDetect.setText(data.getIsArr() == 1 ? "有" : "无"); //雷达
        // The DVD/CD field is shown as its own text, or as 无 when it is empty.
        rentCarTypeCD.setText(StringUtils.isStrEmpty(data.getDvdCd()) ? "无" : data.getDvdCd());
        rentCarTypeGPS.setText(data.getIsGps() == 1 ? "有" : "无");

        //不同租赁方式对应的不同价格
        switch (mWriteOrderData.getPriceType()) {
            // Price type 0, 1 and 2 select the day, week and month price from getSeriesCostVo; any
            // other value leaves the price text as inflated.
            case 0:
                rentCarTypePrice.setText("￥" + mData.getSeriesCostVo().getPriceDay());
                break;
            case 1:
                rentCarTypePrice.setText("￥" + mData.getSeriesCostVo().getPriceWeek());
                break;
            case 2:
                rentCarTypePrice.setText("￥" + mData.getSeriesCostVo().getPriceMonth());
                break;
        }
    }

    /**
     * Replaces the built-in sign-in/order listener on the subscribe button; it can be called any
     * time after construction, since the button is found in the constructor.
     */
    public void setConfirmOnClickListener(View.OnClickListener click) {
        subscribeBtn.setOnClickListener(click);
    }

    public void showPopwindow(View v) {
        // Centres the popup in the window that holds v, with no offset.
        mThis.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private ImageView getImageView(String url) {
        ImageView imgView = new ImageView(mContext);
        imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 采用图片框架加载图片
        if (StringUtils.isStrNotEmpty(url)) {
            // A non-empty URL loads into the view with the loading drawable passed for both
            // drawable arguments; a null or empty URL loads that drawable alone.
            ImagesUtils.loadImageNotFit(mContext, url,
                    R.drawable.icon_newui_notice_loading,
                    R.drawable.icon_newui_notice_loading, 0, imgView);
        } else {
            ImagesUtils.loadImageNotFit(
                    mContext, R.drawable.icon_newui_notice_loading, 0, imgView);
        }
        return imgView;
    }

    private void initViewPager() {
        imgViews = new ArrayList<View>();
        List<String> urls = new ArrayList<String>();
        List<RentCarTypeFileData> picList = mData.getFiles();
        // With no file list the banner still gets one placeholder page; an empty list gives no
        // pages.
        if (picList == null) {
            imgViews.add(getImageView(null));
        } else {
            for (RentCarTypeFileData pic : picList) {
                // Each file contributes one page from its big image URL, in list order.
                imgViews.add(getImageView(pic.getResBigUrl()));
            }
        }
        adapter = new ViewPagerAdapter(imgViews);
        viewPager.setAdapter(adapter);
    }
}
