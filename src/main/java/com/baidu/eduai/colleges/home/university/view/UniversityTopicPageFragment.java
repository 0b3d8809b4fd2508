/*
 * Hosts a web page for topics inside HomeBaseWebFragment and places a search bar above it. The
 * base class is configured through getLayoutResId and getPreArguments: status-bar compat is turned
 * off and the start url is set. onViewCreated wires the search bar so that the voice icon opens
 * VoiceSearchActivity for a result and the text area opens SearchResultActivity. When the fragment
 * is shown again after being hidden, it reloads only if the base class is showing its network
 * error view and the network is available again.
 */
package com.baidu.eduai.colleges.home.university.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.eduai.colleges.home.common.view.HomeBaseWebFragment;
import com.baidu.eduai.colleges.home.common.view.TopbarSearchView;
import com.baidu.eduai.colleges.search.view.SearchResultActivity;
import com.baidu.eduai.colleges.search.view.VoiceSearchActivity;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.GoTravel;

@GoTravel(pagerId = "202", value = "entrance")
public class UniversityTopicPageFragment extends HomeBaseWebFragment {
    private Context mContext;

    private TopbarSearchView mTopbarSearchView;

    /**
     * Starts voice search with request code 100, so any result comes back to this fragment.
     */
    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(mContext, VoiceSearchActivity.class);
            startActivityForResult(intent, 100);
        }
    };

    private View.OnClickListener mSearchEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openSearchPage();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopbarSearchView = (TopbarSearchView) view.findViewById(R.id.ea_topbar_search);
        mTopbarSearchView.setVoiceClickListener(mSearchClickListener);
        mTopbarSearchView.setEditClickListener(mSearchEditClickListener);
        // Gives the search bar the page's default background colour, read from resources through
        // the attached context.
        mTopbarSearchView.setBackGroundColor(mContext.getResources().getColor(R.color.ea_default_bg_color));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // reload when the page is shown again after a network error
            boolean errorViewStatus = getNetErrorViewShowingStatus();
            // The page is reloaded only when both conditions hold, so a page that loaded correctly
            // is not fetched again each time it is shown.
            if (errorViewStatus && checkNetWork()) {
                relaod();
            }
        }
    }

    @Override
    protected Bundle getPreArguments() {
        // A new bundle is built on every call, holding the status-bar flag and the url that this
        // page hands to its base class.
        Bundle bundle = new Bundle();
        bundle.putBoolean("status_bar_compat", false);
        bundle.putString("url", "https://learning.example/app?v=2.0#/topic");
        return bundle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ea_colleges_fragment_topic_webview_layout;
    }

    private void openSearchPage() {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        startActivity(intent);
    }
}
