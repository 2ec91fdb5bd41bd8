/*
 * Fills one tour route card with a picture scaled to the screen width, the route name, a two-tone
 * minimum price and a buy button. The original-price and amount texts are hidden on every bind.
 * Tapping buy opens the tour detail page with the item's tourBusId and logs an analytics event
 * carrying the whole item map.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.tourbus.TourBusDetailActivity;
import com.wellebex.ticket.sichuan.object.TourBusData;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;
import com.wellebex.ticket.sichuan.utils.PixUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@InjectLayer(value = R.layout.listview_tour_spot_list_item)
public class TourBusListViewHolder implements OnAdapterListener {

    private Context context;
    @InjectView
    TextView tour_spot_name,
            tour_price_text,
            tour_price_original_text,
            tour_amount_text;

    @InjectView
    Button tour_buy_btn;

    @InjectView
    ImageView tour_spot_image;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter multipleLazyAdapter, int i, String s) {
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        // context is refreshed on each bind, before resizeImageView and the click listener read
        // it.
        this.context = multipleLazyAdapter.context;
        tour_price_original_text.setVisibility(View.INVISIBLE);
        tour_amount_text.setVisibility(View.INVISIBLE);
        final TourBusData mData = (TourBusData) multipleLazyAdapter
                .getItem(i);
        final HashMap<String, String> map = mData.toMap();
        if (mData.getPicUrl() != null && !mData.getPicUrl().isEmpty()) {
            // Loads the first picture URL when the list is non-empty; a null or empty list shows
            // the default drawable. Both paths size the view first through resizeImageView.
            ImagesUtils.loadImage(context, (String) mData.getPicUrl().get(0),
                    R.drawable.icon_newui_tour_list_loading, R.drawable.icon_newui_tour_list_default, 0,resizeImageView(tour_spot_image));
        } else {
            ImagesUtils.loadImage(context, R.drawable.icon_newui_tour_list_default, 0,resizeImageView(tour_spot_image));
        }

        tour_spot_name.setText(mData.getRouteName());

        // The text inside the braces is the inner part: for minPrice 58 the string is "{￥58}起", so
        // "￥58" gets the orange, middle-size style and "起" the gray outer style.
        String price = "{￥" + mData.getMinPrice() + "}起";
        tour_price_text.setText(ColorPhrase.from(price).withSeparator("{}")
                .innerColor(ContextCompat.getColor(context, R.color.orange_text))
                .outerColor(ContextCompat.getColor(context, R.color.gray_text))
                .innerSize(context.getResources().getDimensionPixelSize(R.dimen.middle_text_size))
                .outSize(context.getResources().getDimensionPixelSize(R.dimen.wex_text_size)).format());

        // The listener captures this bind's map, so a tap uses the item the button was last bound
        // to.
        tour_buy_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, TourBusDetailActivity.class);
                i.putExtra("data", map.get("tourBusId"));
                context.startActivity(i);
                MobclickAgent.onEvent(context, ConfigUtils.getConfigValue("TourBusListViewHolder_tourbus_item"), map);
            }
        });
    }

    /**
     * Sets the image to the full screen width minus spacing on both sides, with a height of 7/15
     * of that width by integer division; for a 1080 px screen and 30 px spacing, the width is 1020
     * and the height 476. New RelativeLayout params replace the view's existing ones.
     */
    private ImageView resizeImageView(ImageView imageView){
        int width = PixUtils.getDisplayMetricsWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.middle_spacing) * 2;
        int height = width * 7 / 15;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
