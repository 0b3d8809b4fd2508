/*
 * Fragment for the university study tab: a grid of catalog entries, an overlay that doubles as
 * loading and error view, and a status bar placeholder. onCreateView binds the views, adjusts the
 * status bar for the running API level, and then creates and starts a
 * UniversityStudyPagePresenter. The presenter drives the overlay through onStudyPageLoading,
 * onStudyPageLoaded and onStudyPageLoadedFailed, and fills the grid through
 * onRefreshStudyPageView. Grid taps and the overlay's retry button go back to the presenter, which
 * is destroyed in onDestroy.
 */
package com.baidu.eduai.home.university.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.eduai.app.BizEntranceFragment;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.view.CommonErrorView;
import com.baidu.eduai.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.home.university.UniversityStudyPageContract;
import com.baidu.eduai.home.university.adapter.UniversityStudyPageAdapter;
import com.baidu.eduai.home.university.presenter.UniversityStudyPagePresenter;
import com.baidu.eduai.util.NetUtil;

import java.util.List;

/**
 * 高校模式的学习tab页
 */

public class UniversityStudyPageFragment extends BizEntranceFragment implements UniversityStudyPageContract.View {

    private View mRootView;
    private Context mContext;
    private GridView mGridView;
    private UniversityStudyPageAdapter mGridAdapter;
    private CommonErrorView mErrorView;
    private UniversityStudyPageContract.Presenter mPresenter;
    private View mStatusPlaceHolderView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_university_study_page_layout, container, false);
        initView();
        // compat runs after initView because it uses mStatusPlaceHolderView, which initView binds.
        compat();
        initData();
        return mRootView;
    }

    private void compat() {
        // Below API 21 the placeholder is removed. On API 23 and above the window uses a light
        // status bar with content laid out under it, and the placeholder is left alone. API 21–22
        // keep the placeholder and give it a translucent black background. The cast requires the
        // attached context to be an Activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mStatusPlaceHolderView.setVisibility(View.GONE);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            return;
        }
        mStatusPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
    }



    private void initView() {
        mStatusPlaceHolderView = mRootView.findViewById(R.id.ea_status_place_holder_view);

        mErrorView = mRootView.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mErrorView.setVisibility(View.GONE);

        mGridView = mRootView.findViewById(R.id.ea_home_study_grid_list);
        mGridAdapter = new UniversityStudyPageAdapter(mContext);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(onItemClickListener);
    }

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry asks the presenter to reload, and the presenter then drives the overlay
            // through the loading callbacks.
            mPresenter.onLoadStudyDocInfo();
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight to the adapter item, and the item is cast to
            // UniversityStudyCatalogInfo before being passed to the presenter.
            mPresenter.onItemClick((UniversityStudyCatalogInfo) mGridAdapter.getItem(position));
        }
    };

    public void initData() {
        mPresenter = new UniversityStudyPagePresenter(mContext, this);
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(UniversityStudyPageContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onStudyPageLoading() {
        // The same overlay is reused as a loading screen by switching its type to CUSTOM_LOADING.
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStudyPageLoaded() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onStudyPageLoadedFailed() {
        // The error type follows the network state: NOT_RES_TYPE when a network is available,
        // NET_ERROR_TYPE when it is not.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_RES_TYPE:CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshStudyPageView(List<UniversityStudyCatalogInfo> dataList) {
        // A null list is ignored, so the grid keeps its previous entries.
        if (dataList != null) {
            mGridAdapter.notifyDataSetChanged(dataList);
        }
    }
}
