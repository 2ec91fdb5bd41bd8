/*
 * Shows one pushed image message. The JSON string in the "data" argument is parsed into a
 * PushData, whose title and the first ten characters of its push time fill two text views, and
 * whose redirect content is loaded by Picasso into the content image. An animation drawable serves
 * as Picasso's placeholder, and the load callback stops it on success or on error. On error
 * Picasso shows the img_null drawable instead.
 */
package com.wellebex.ticket.sichuan.fragment.push;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.PushData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息详情
 */
public class ImageMessageDetailFragment extends Fragment {

	ImageView loadingImg;
	ImageView imgContent;
	/**
	 * Frame animation taken from loadingImg's background; it is kept as a field so the Picasso
	 * callback can stop it once the image settles either way.
	 */
	AnimationDrawable anim;

	public ImageMessageDetailFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_imgmessage_detail,
				container, false);

		TextView txtTitle = (TextView) view
				.findViewById(R.id.push_detail_title_text);
		TextView txtTime = (TextView) view
				.findViewById(R.id.push_detail_time_text);
		imgContent = (ImageView) view.findViewById(R.id.push_detail_content_img);

		loadingImg = new ImageView(getActivity());
		loadingImg.setBackgroundResource(com.wellebex.core.R.drawable.loading_img);
		anim = (AnimationDrawable) loadingImg.getBackground();
		if (anim != null) {
			anim.start();
		}

		Bundle bundle = getArguments();
		JSONObject jsonPush = null;
		try {
			// A parse failure is only logged, leaving jsonPush null for the block below.
			jsonPush = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			PushData psData = new PushData(jsonPush);
			txtTitle.setText(psData.getTitle());
			// Keeps the first ten characters; a shorter time throws, and like any failure in this
			// block it is only logged, so the image load after it never starts.
			txtTime.setText(psData.getPushTime().substring(0, 10));
			Picasso.with(getActivity()).load(psData.getRedirectContent()).placeholder(anim).error(R.drawable.img_null).into(imgContent, new Callback() {
                @Override
                public void onSuccess() {
                    if (anim != null)
                        anim.stop();
                }

                @Override
                public void onError() {
                    if (anim != null)
                        anim.stop();
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

}
