/*
 * Renders an HTML string in a WebView created in code, as one tab of a tour page. newInstance
 * stores the text in the fragment arguments, onCreate reads it back, and onViewCreated loads it
 * once the WebView exists. canScrollVertically answers from the WebView, so the host can tell
 * whether the page can still scroll.
 */
package com.wellebex.ticket.sichuan.fragment.tour;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 资讯
 * Use the {@link TourInfomationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TourInfomationFragment extends TourBaseFragment {
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";

    private String htmlText;

    private WebView wv;

    /**
     * The text goes into the arguments bundle rather than a field, so it comes back when the
     * framework recreates the fragment.
     */
    public static TourInfomationFragment newInstance(String htmlText) {
        TourInfomationFragment fragment = new TourInfomationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, htmlText);
        fragment.setArguments(args);
        return fragment;
    }

    public TourInfomationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            htmlText = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        wv = new WebView(getActivity());
        // Full width, with the height wrapping the page content.
        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wv;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null or empty text leaves the WebView blank.
        if (!TextUtils.isEmpty(htmlText)) {
            wv.getSettings().setDefaultTextEncodingName("UTF-8");
            wv.loadData(htmlText, "text/html;charset=utf-8", "UTF-8");
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before onCreateView runs, the WebView is null and this reports false in both directions.
        return wv != null && wv.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {

    }
}
