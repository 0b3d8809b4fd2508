/*
 * Shows a grid of study catalog entries driven by a presenter through UniversityStudyPageContract.
 * onCreateView inflates the layout, looks up and wires the views, adjusts the status-bar area for
 * the API level, and only then creates and starts the presenter, so every view the contract
 * callbacks touch already exists. The presenter reports back through the callbacks: loading shows
 * the shared error view in loading mode, success hides it, failure shows it with a type picked
 * from network availability, and a refresh pushes the list into the grid adapter. Grid taps and
 * the error view's retry button both route back to the presenter.
 */
package com.baidu.eduai.colleges.home.university.view;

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

import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.colleges.home.university.UniversityStudyPageContract;
import com.baidu.eduai.colleges.home.university.adapter.UniversityStudyPageAdapter;
import com.baidu.eduai.colleges.home.university.presenter.UniversityStudyPagePresenter;
import com.baidu.eduai.colleges.util.NetUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.GoTravel;

import java.util.List;

@GoTravel(pagerId = "201", value = "entrance")
public class UniversityStudyPageFragment extends BizEntranceFragment implements UniversityStudyPageContract.View {
    /**
     * Set in onAttach, which runs before onCreateView, so initView, compat and initData can all
     * rely on it; compat casts it to Activity.
     */
    private Context mContext;

    private View mRootView;

    /**
     * Reads mPresenter when clicked, not when created, so it sees the presenter that initData
     * assigns later.
     */
    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mPresenter.onLoadStudyDocInfo();
        }
    };

    private CommonErrorView mErrorView;

    private GridView mGridView;

    private UniversityStudyPageAdapter mGridAdapter;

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
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // attaches it to the container.
        mRootView = inflater.inflate(R.layout.ea_university_study_page_layout, container, false);
        initView();
        compat();
        initData();
        return mRootView;
    }

    /**
     * Below API 21 the placeholder is hidden. From API 23 the content is laid out behind the
     * status bar and the light-status-bar flag, which exists only from that level, darkens the
     * icons. On 21 and 22 that flag is not available, so the placeholder is tinted instead.
     */
    private void compat(){
        if(Build.VERSION.SDK_INT < 21){
            mStatusPlaceHolderView.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ((Activity)mContext).getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else{
            // semi-transparent mask simulating the status bar
            mStatusPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
        }
    }

    private void initView() {
        mStatusPlaceHolderView = mRootView.findViewById(R.id.ea_status_place_holder_view);

        mErrorView = (CommonErrorView) mRootView.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mErrorView.setVisibility(View.GONE);

        mGridView = (GridView) mRootView.findViewById(R.id.ea_home_study_grid_list);
        mGridAdapter = new UniversityStudyPageAdapter(mContext);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Each grid position maps straight to the adapter item at that index, and the cast expects the
     * adapter to hold UniversityStudyCatalogInfo items.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            mPresenter.onItemClick((UniversityStudyCatalogInfo) mGridAdapter.getItem(position));
        }
    };

    public void initData() {
        // The presenter is built here with this fragment as its view, so setPresenter is not
        // needed on this path.
        mPresenter = new UniversityStudyPagePresenter(mContext, this);
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the fragment is destroyed; the presenter must
        // exist, which holds once onCreateView has run.
        mPresenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(UniversityStudyPageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStudyPageLoading() {
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStudyPageLoaded() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onStudyPageLoadedFailed() {
        // If the network is up, the failure is shown as a missing-resource page; otherwise it is
        // shown as a network error.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ?
                CommonErrorView.ErrorType.NOT_RES_TYPE :
                CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshStudyPageView(List<UniversityStudyCatalogInfo> dataList) {
        // A null list leaves the grid's current contents unchanged.
        if (null != dataList) {
            mGridAdapter.notifyDataSetChanged(dataList);
        }
    }
}
