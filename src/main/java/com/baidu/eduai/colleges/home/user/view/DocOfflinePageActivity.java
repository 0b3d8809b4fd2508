/*
 * Activity that shows the offline documents and acts as the View for DocOfflinePagePresenter.
 * onCreate binds the views, adapts the status bar to the API level, and then creates the
 * presenter, which immediately fills the list. Row taps, confirmed deletes and status taps are
 * forwarded to the presenter. The presenter calls back to refresh rows, remove deleted ones or
 * show the empty state. onDestroy has the presenter drop its download subscription.
 */
package com.baidu.eduai.colleges.home.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.eduai.colleges.home.common.view.DocOfflineErrorView;
import com.baidu.eduai.colleges.home.common.view.PullToRefreshView;
import com.baidu.eduai.colleges.home.user.DocOfflinePageContract;
import com.baidu.eduai.colleges.home.user.adapter.DocOfflinePageAdapter;
import com.baidu.eduai.colleges.home.user.presenter.DocOfflinePagePresenter;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.ppt.view.CommonDocDialog;

import java.util.ArrayList;
import java.util.List;

public class DocOfflinePageActivity extends FragmentActivity implements DocOfflinePageContract
        .View {

    private View                       			mRootView;
    private View                       			mTopPlaceHolderView;
    private DocOfflineErrorView        			mErrorView;
    private ImageView                  			mBackView;
    private PullToRefreshView          			mPullView;

    private ListView                   			mListView;
    private DocOfflinePageAdapter      			mAdapter;

    private DocOfflinePageContract.Presenter 	mPresenter;

    /**
     * Launches the page with a plain Intent that carries no extras or flags.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, DocOfflinePageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_user_doc_offline_page_layout);
        // The order matters: compatStatusBar uses mTopPlaceHolderView found in initView, and
        // initData triggers onRefreshOfflinePage, which needs mAdapter and mErrorView to exist.
        initView();
        compatStatusBar();
        initData();
    }

    private void compatStatusBar() {
        // Before Lollipop the window is not laid out under the status bar, so the placeholder view
        // is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // From Lollipop on, the layout extends behind a transparent status bar; on Marshmallow
            // and later the light-status-bar flag makes the bar's icons dark.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // On API 21 and 22 the icons cannot be made dark, so the placeholder gets a
            // translucent black background (alpha 0x32 of 0xFF) instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initView() {
        mRootView = findViewById(R.id.ea_container);
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mErrorView = (DocOfflineErrorView) findViewById(R.id.ea_error_view);

        mBackView = (ImageView) findViewById(R.id.ea_doc_offline_top_back);
        mBackView.setOnClickListener(mBackClickListener);

        mPullView = (PullToRefreshView) findViewById(R.id.ea_doc_offline_pull_view);
        mListView = mPullView.getListView();

        // The list starts empty; rows arrive when the presenter calls onRefreshOfflinePage.
        mAdapter = new DocOfflinePageAdapter(this, new ArrayList<DocLocalInfo>(0));
        mAdapter.setOnItemClickListener(mItemClickListener);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        // The presenter's constructor already calls setPresenter with itself, so this assignment
        // stores the same object again; start() then loads the list and subscribes to downloads.
        mPresenter = new DocOfflinePagePresenter(this, this);
        mPresenter.start();
    }

    @Override
    public void setPresenter(DocOfflinePageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void onRefreshOfflinePage(List<DocLocalInfo> docList) {
        // A null or empty list only shows the error view; the adapter keeps its current rows, and
        // the error view is not hidden when a non-empty list arrives.
        if (docList == null || docList.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mAdapter.notifyDataSetChanged(docList);
        }
    }

    private DocOfflinePageAdapter.OnItemClickListener mItemClickListener = new
            DocOfflinePageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(DocLocalInfo docInfo) {
            mPresenter.onItemClick(docInfo);
        }

        @Override
        public void onDeleteViewClick(final DocLocalInfo docInfo) {
            final CommonDocDialog deleteDialog = new CommonDocDialog
                    (DocOfflinePageActivity.this);
            deleteDialog.setItems(R.array.del_cancel, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 of the del_cancel items asks the presenter to delete; any other
                    // position only closes the dialog.
                    switch (position) {
                        case 0:
                            mPresenter.onDeleteItemClick(docInfo);
                            break;
                        default:
                            break;
                    }
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            });
            deleteDialog.show();
        }

        @Override
        public void onOfflineStatusViewClick(DocLocalInfo docInfo) {
            mPresenter.onOfflineStatusViewClick(docInfo);
        }
    };

    @Override
    public void onDeleteItemSuccess(DocLocalInfo docInfo) {
        if(docInfo != null){
            mAdapter.deleteItemView(docInfo);
        }

        // This check runs even when docInfo is null, so the empty-state view appears whenever the
        // last row is gone.
        if (mAdapter.getCount() == 0) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshDocInfo(DocLocalInfo docInfo) {
        // Null documents from a download event are ignored rather than passed to the adapter.
        if (docInfo != null) {
            mAdapter.onRefreshDocInfo(docInfo);
        }
    }

    @Override
    public void checkSameDocAndRefresh() {
        if(mAdapter != null) {
            mAdapter.checkSameDocAndRefresh();
        }
    }

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter's download callback, so download events after this Activity is
        // destroyed no longer reach its views.
        mPresenter.destroy();
    }
}
