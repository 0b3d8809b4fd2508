/*
 * Shows one study catalog received as an intent extra. The header is given the catalog's
 * background drawable and name, and a vertical RecyclerView lists the catalog through an adapter
 * built from the whole catalog object. All setup happens once in onCreate: the extra is parsed
 * before setupView needs it, and compatStatusBar runs last because it changes the header views
 * that setupView finds.
 */
package com.baidu.eduai.colleges.home.university.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.colleges.home.university.adapter.UniversityCatalogPageTmpAdapter;
import com.baidu.eduai.educloud_colleges.R;

public class UniversityCatalogPageActivity extends FragmentActivity {

    private static final String KEY_CATALOG_DATA = "catalog_data";

    private ImageView mBackView;
    private TextView mTitleView;

    private RecyclerView mRecyclerView;
    private View mHeadPlaceHolder;
    private View mHeadContainer;
    private View mHeadTitleContainer;
    private UniversityCatalogPageTmpAdapter mAdapter;
    private View mRootView;

    private UniversityStudyCatalogInfo mCatalogInfo;

    /**
     * A null catalog starts nothing, so the page is never opened without its extra through this
     * method.
     */
    public static void startSelf(Context context, UniversityStudyCatalogInfo catalogInfo) {
        if (catalogInfo != null) {
            Intent intent = new Intent(context, UniversityCatalogPageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_CATALOG_DATA, catalogInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntent();

        mRootView = View.inflate(this, R.layout.ea_university_catalog_layout, null);
        setContentView(mRootView);
        setupView();

        compatStatusBar();
    }

    /**
     * Below Lollipop, the header container is given new full-width, wrap-content layout params and
     * no background, and the placeholder is hidden. From Lollipop, content draws under a
     * transparent status bar. The title container's background is then cleared, so only the header
     * container's background shows.
     */
    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeadContainer.setLayoutParams(params);
            mHeadContainer.setBackground(null);
            mHeadPlaceHolder.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            mHeadTitleContainer.setBackground(null);
        }
    }

    public void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object object = bundle.getSerializable(KEY_CATALOG_DATA);
            if (object != null) {
                mCatalogInfo = (UniversityStudyCatalogInfo) object;
            }
        }
    }

    /**
     * When a catalog is present, both header views use its subBgDrawableResId, and
     * catalogValueInfo must be non-null. Without a catalog, the header keeps its layout
     * background, the title is empty and no adapter is set.
     */
    private void setupView() {
        mHeadContainer = findViewById(R.id.ea_catalog_sub_head_container);
        mHeadTitleContainer = findViewById(R.id.ea_catalog_sub_head_title_container);
        if (mCatalogInfo != null) {
            mHeadContainer.setBackgroundResource(mCatalogInfo.catalogValueInfo.subBgDrawableResId);
            mHeadTitleContainer.setBackgroundResource(mCatalogInfo.catalogValueInfo.subBgDrawableResId);
        }
        mHeadPlaceHolder = findViewById(R.id.ea_status_place_holder_view);
        mBackView = (ImageView) findViewById(R.id.ea_sub_catalog_head_back);
        mBackView.setOnClickListener(mBackClickListener);
        mTitleView = (TextView) findViewById(R.id.ea_catalog_head_title);
        if (mCatalogInfo != null) {
            mTitleView.setText(mCatalogInfo.catalogValueInfo.name);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.ea_university_study_catalog_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (mCatalogInfo != null) {
            mAdapter = new UniversityCatalogPageTmpAdapter(this, mCatalogInfo);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
