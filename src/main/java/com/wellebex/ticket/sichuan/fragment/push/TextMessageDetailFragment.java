/*
 * Shows a text push message. It parses the "data" argument as JSON into a PushData and fills the
 * title, the first ten characters of the push time and the redirect content.
 */
package com.wellebex.ticket.sichuan.fragment.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.PushData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息详情（文字）：标题、推送日期和 redirectContent 里的文字
 */
public class TextMessageDetailFragment extends Fragment {

	public TextMessageDetailFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_textmessage_detail,
				container, false);

		TextView txtTitle = (TextView) view
				.findViewById(R.id.push_detail_title_text);
		TextView txtTime = (TextView) view
				.findViewById(R.id.push_detail_time_text);
		TextView txtContent = (TextView) view
				.findViewById(R.id.push_detail_content_text);

		Bundle bundle = getArguments();
		JSONObject jsonPush = null;
		try {
			// If parsing fails, jsonPush stays null and is still passed to PushData below.
			jsonPush = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any exception from here on is caught, and the view is returned with whatever fields were
		// set before it.
		try {
			PushData psData = new PushData(jsonPush);
			txtTitle.setText(psData.getTitle());
			// A push time shorter than ten characters makes substring throw. The title is then
			// already set, but the time and content stay empty.
			txtTime.setText(psData.getPushTime().substring(0, 10));
			txtContent.setText(psData.getRedirectContent());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

}
