/*
 * Shows the documents stored for offline reading in a pull-to-refresh list, with this activity
 * acting as the view side of a presenter contract. onCreate inflates the layout, wires an adapter
 * that starts empty, adjusts the status bar, and only then creates and starts the presenter. The
 * presenter pushes results back through onRefreshOfflinePage, onDeleteItemSuccess,
 * onRefreshDocInfo and checkSameDocAndRefresh. Row events from the adapter go to the presenter,
 * and a delete is first confirmed in a dialog. The presenter is released in onDestroy.
 */
package com.baidu.eduai.k12.home.user.view;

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

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.common.view.DocOfflineErrorView;
import com.baidu.eduai.k12.home.common.view.PullToRefreshView;
import com.baidu.eduai.k12.home.user.DocOfflinePageContract;
import com.baidu.eduai.k12.home.user.adapter.DocOfflinePageAdapter;
import com.baidu.eduai.k12.home.user.presenter.DocOfflinePagePresenter;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.ppt.view.CommonDocDialog;

import java.util.ArrayList;
import java.util.List;

public class DocOfflinePageActivity extends FragmentActivity implements DocOfflinePageContract.View {

    private View mRootView;
    private PullToRefreshView mPullView;
    private DocOfflinePageAdapter mAdapter;
    private ListView mListView;
    private DocOfflineErrorView mErrorView;
    private DocOfflinePageContract.Presenter mPresenter;
    private View mTopPlaceHolderView;
    private ImageView mBackView;

    /**
     * Bridges adapter row events to the presenter; mPresenter is only assigned in initData, after
     * initView has registered this listener, so events assume onCreate has finished.
     */
    private DocOfflinePageAdapter.OnItemClickListener mItemClickListener = new DocOfflinePageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(DocLocalInfo docInfo) {
            mPresenter.onItemClick(docInfo);
        }

        @Override
        public void onDeleteViewClick(final DocLocalInfo docInfo) {
            final CommonDocDialog deleteDialog = new CommonDocDialog(DocOfflinePageActivity.this);
            // Only position 0 of the del_cancel items triggers the delete; for example, position 1
            // falls to default and just closes the dialog, so every choice dismisses it.
            deleteDialog.setItems(R.array.del_cancel, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Launches this page with no extras, so everything shown comes from the presenter.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, DocOfflinePageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_k12_user_doc_offline_page_layout);
        // initView must run before compatStatusBar, which touches mTopPlaceHolderView, and before
        // initData, so the adapter exists before the presenter can call back.
        initView();
        compatStatusBar();
        initData();
    }

    /**
     * Below API 21 the placeholder is removed; from 21 on, content is laid out under a transparent
     * status bar and the placeholder takes that space, with dark status icons requested from API
     * 23, and API 21–22 tint the placeholder instead.
     */
    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            // 5.0及以上版本沉浸布局
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            // 设置Activity的状态栏为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // M以下版本设置占位栏背景色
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
        // Starts from an empty list; rows only appear once the presenter calls
        // onRefreshOfflinePage.
        mAdapter = new DocOfflinePageAdapter(this, new ArrayList<DocLocalInfo>(0));
        mAdapter.setOnItemClickListener(mItemClickListener);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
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
        // A null or empty result only reveals the error view; the adapter keeps whatever it
        // already held.
        if (docList == null || docList.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mAdapter.notifyDataSetChanged(docList);
        }
    }

    @Override
    public void onDeleteItemSuccess(DocLocalInfo docInfo) {
        if (docInfo != null) {
            mAdapter.deleteItemView(docInfo);
        }
        // Checked after any removal, even for a null docInfo, so deleting the last row, for
        // example going from 1 to 0 items, reveals the error view.
        if (mAdapter.getCount() == 0) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshDocInfo(DocLocalInfo docInfo) {
        if (docInfo != null) {
            mAdapter.onRefreshDocInfo(docInfo);
        }
    }

    @Override
    public void checkSameDocAndRefresh() {
        if (mAdapter != null) {
            mAdapter.checkSameDocAndRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        mPresenter.destroy();
    }
}
