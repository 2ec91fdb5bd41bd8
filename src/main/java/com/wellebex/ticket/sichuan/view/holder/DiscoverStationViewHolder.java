/*
 * Binds one station tile in the discover grid. The image view is first resized so three tiles fit
 * across the screen, then loaded from the station's picture URL with a loading placeholder, and
 * the depot name is shown as the caption.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.StationData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;
import com.wellebex.ticket.sichuan.utils.PixUtils;

/**
 * 发现站点 holder
 */
@InjectLayer(R.layout.fragment_discover_station_item)
public class DiscoverStationViewHolder implements OnAdapterListener{
    @InjectView
    ImageView frgment_discover_station_img;

    @InjectView
    TextView fragment_discover_station_name;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
        return null;
    }

    /**
     *
     * @param adapter
     *            MultipleLazyAdapter
     * @param position
     *            item的位置
     */
    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
        StationData data = (StationData)(adapter.getItem(position));
        // resizeImageView runs before the load, so the loader gets a view that already has its
        // final size. The same drawable serves as both the placeholder and the error image.
        ImagesUtils.loadImage(adapter.context, data.getIndexPicUrl(),R.drawable.icon_newui_discover_station_loading,R.drawable.icon_newui_discover_station_loading,0,resizeImageView(adapter,frgment_discover_station_img));
        fragment_discover_station_name.setText(data.getDepotName());

    }
    /**
     * 调整ImageView图片的尺寸，每行显示3个；高宽比为2：3；间距 small_spacing
     */
    private ImageView resizeImageView(MultipleLazyAdapter adapter,ImageView v) {
         // Width is a third of the display width minus one small_spacing, and height is two thirds
         // of that width, both as integer pixels. On a 1080-px-wide screen with a small_spacing of
         // 12 px, the width is 360 - 12 = 348 and the height is 348 * 2 / 3 = 232.
         int width = PixUtils
                .getDisplayMetricsWidth(adapter.context) / 3
                - adapter.context.getResources().getDimensionPixelSize(R.dimen.small_spacing);
         int height = width * 2 / 3;
        // Sets fresh FrameLayout params that hold only the computed size, so margins from the
        // layout file do not carry over.
        v.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return v;
    }
}
