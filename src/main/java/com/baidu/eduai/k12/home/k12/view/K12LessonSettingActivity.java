/*
 * Shows a lesson-settings screen with three tabs (phase, subject, version) that share one
 * drop-down option list, plus a separate grade list; picking a grade saves the selection and
 * closes the screen. onCreate reads the incoming selection, binds views, adjusts the status bar,
 * then starts a presenter that delivers a K12SettingLessonInfo through onRefreshPage. That object,
 * the current tab and the expanded flag (mCurrentSelectedInfo, mCurrentSelectedTabView,
 * mTabStatus) are the shared state that setTabViewStatus and setTabViewInfo read to redraw. Tab
 * clicks are ignored until onRefreshPage has supplied data. The chosen values are written to
 * preferences under KEY_LESSON_SETTING_SELECTED_INFO by this activity.
 */
package com.baidu.eduai.k12.home.k12.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.util.PreferencesImpl;
import com.baidu.eduai.k12.home.k12.K12LessonSettingPageContract;
import com.baidu.eduai.k12.home.k12.adapter.K12LessonSettingListAdapter;
import com.baidu.eduai.k12.home.k12.presenter.K12LessonSettingPresenter;
import com.baidu.eduai.k12.home.model.K12SelectedLessonInfo;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * k12 课程设置页面
 */
public class K12LessonSettingActivity extends BizActivity implements K12LessonSettingPageContract.View {

    /**
     * 开启页面时，通过该key传入数据
     */
    public static final String KEY_HOME_LESSON_SELECTED_INFO = "key_home_lesson_selected_info";

    /**
     * 数据层的key值
     */
    public static final String KEY_LESSON_SETTING_SELECTED_INFO = "key_lesson_setting_selected_info";

    /**
     * Fills the status-bar area. It is hidden below API 21 and given a translucent black
     * background on API 21–22.
     */
    private View mPlaceHolderView;
    private View mContainer;
    private View mTabItemContainer;

    private ImageView mBackView;
    private TextView mTitleView;
    private TextView mPhaseView;
    private TextView mSubjectView;
    private TextView mVersionView;
    /**
     * Tab whose options the first list shows and whose sel field an item click overwrites. It
     * starts on the phase tab.
     */
    private TextView mCurrentSelectedTabView;

    private ListView mFirstListView;
    private ListView mSecondListView;
    private K12LessonSettingListAdapter mFirstAdapter;
    private K12LessonSettingListAdapter mSecondAdapter;
    private View mSecondListOverView;

    private K12LessonSettingPageContract.Presenter mPresenter;
    private K12SelectedLessonInfo mHomeSelectedLessonInfo;
    /**
     * Null until onRefreshPage runs. The list listeners dereference it without a check; their
     * items come only from setTabViewInfo and onRefreshPage, which run after it is set.
     */
    private K12SettingLessonInfo mCurrentSelectedInfo;
    private Drawable mMoreCollapsingIcon;
    private Drawable mMoreExpandIcon;
    /**
     * True while the drop-down option list and its overlay are shown.
     */
    private boolean mTabStatus = false;

    /**
     * The caller's fragment receives onActivityResult with reqCode. The selection itself is
     * written to preferences by this activity.
     */
    public static void startSelfForResult(Fragment fragment, int reqCode , K12SelectedLessonInfo selectedLessonInfo) {
        Intent intent = new Intent(fragment.getActivity(), K12LessonSettingActivity.class);
        intent.putExtra(KEY_HOME_LESSON_SELECTED_INFO, selectedLessonInfo);
        fragment.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ea_k12_lesson_setting_layout);

        // parseIntent must run before initData so the presenter receives the incoming selection.
        // initView must run before compatStatusBar, which uses mPlaceHolderView.
        parseIntent();
        initView();
        compatStatusBar();
        initData();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        Object selectedInfo = intent.getSerializableExtra(KEY_HOME_LESSON_SELECTED_INFO);
        // The instanceof check already rejects null. A missing or wrong-typed extra leaves the
        // field null, and the presenter is handed null.
        if (selectedInfo != null && selectedInfo instanceof K12SelectedLessonInfo) {
            mHomeSelectedLessonInfo = (K12SelectedLessonInfo) selectedInfo;
        }
    }

    /**
     * 5.0以上使用透明状态栏，6.0以上状态栏使用深色文字，5.0以下隐藏状态栏占位View
     */
    private void compatStatusBar() {
        // Without a transparent status bar before API 21, the placeholder would add empty space,
        // so it is removed.
        if (Build.VERSION.SDK_INT < 21) {
            mPlaceHolderView.setVisibility(View.GONE);
            return;
        }

        Window window = getWindow();
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content draw under the status bar. The placeholder view occupies
        // that height.
        int systemUIVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 23) {
            systemUIVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUIVisibility);
        window.setStatusBarColor(Color.TRANSPARENT);
        // On API 21–22 the light-status-bar flag is unavailable, so the status-bar text stays
        // white. A black fill with alpha 0x32 (0x32000000, about 20% opaque) behind it keeps the
        // text readable.
        if (Build.VERSION.SDK_INT < 23) {
            Drawable drawable = new ColorDrawable(0x32 << 24);
            mPlaceHolderView.setBackground(drawable);
        }
    }

    private void initView() {
        mContainer = findViewById(R.id.ea_container);
        mPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mBackView = findViewById(R.id.ea_top_head_back);
        mBackView.setOnClickListener(mBackClickListener);
        mTitleView = findViewById(R.id.ea_top_head_title);
        mTabItemContainer = findViewById(R.id.ea_tab_item_container);
        mPhaseView = findViewById(R.id.ea_lesson_setting_tab1);
        mSubjectView = findViewById(R.id.ea_lesson_setting_tab2);
        mVersionView = findViewById(R.id.ea_lesson_setting_tab3);
        mPhaseView.setOnClickListener(mTabViewClickListener);
        mSubjectView.setOnClickListener(mTabViewClickListener);
        mVersionView.setOnClickListener(mTabViewClickListener);
        mCurrentSelectedTabView = mPhaseView;

        mFirstListView = findViewById(R.id.ea_lesson_setting_first_list);
        // Starts empty. setTabViewInfo later loads it with the current tab's options.
        mFirstAdapter = new K12LessonSettingListAdapter(this, K12LessonSettingListAdapter.ITEM_TYPE_1, new ArrayList<K12SettingLessonInfo.KeyValue>(0));
        mFirstAdapter.setOnItemClickListener(mTabListItemClickListener);
        mFirstListView.setAdapter(mFirstAdapter);

        mSecondListView = findViewById(R.id.ea_lesson_setting_sec_list);
        mSecondAdapter = new K12LessonSettingListAdapter(this, K12LessonSettingListAdapter.ITEM_TYPE_2, new ArrayList<K12SettingLessonInfo.KeyValue>(0));
        mSecondListView.setAdapter(mSecondAdapter);

        // The second list holds grades. It is filled in onRefreshPage, and a click on a grade ends
        // the screen.
        mSecondAdapter.setOnItemClickListener(mGradeItemClickListener);
        mSecondListOverView = findViewById(R.id.ea_lesson_setting_sec_over);
        // Tapping the overlay beside the drop-down hides the list and the overlay.
        mSecondListOverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirstListView.setVisibility(View.GONE);
                mSecondListOverView.setVisibility(View.GONE);
            }
        });
    }


    private void initData() {
        // Loaded before the presenter starts because onRefreshPage calls setTabViewStatus, which
        // sets bounds on these drawables.
        mMoreCollapsingIcon = getResources().getDrawable(R.drawable.ea_k12_lesson_tab_icon_coll);
        mMoreExpandIcon = getResources().getDrawable(R.drawable.ea_k12_lesson_tab_icon_expand);
        mPresenter = new K12LessonSettingPresenter(this, this);
        mPresenter.setHomeSelectedLessonInfo(mHomeSelectedLessonInfo);
        mPresenter.start();
    }

    @Override
    public void setPresenter(K12LessonSettingPageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        return mContainer;
    }

    @Override
    public void onRefreshPage(K12SettingLessonInfo data) {
        // A null refresh is ignored and the previous state stays on screen.
        if (data != null) {
            mCurrentSelectedInfo = data;
            // Relabels all three tabs and reloads the option list for the current tab. The next
            // line reapplies the expanded or collapsed look.
            setTabViewInfo(mCurrentSelectedTabView.getId(), data.sel);
            setTabViewStatus(mTabStatus);

            mTabItemContainer.setVisibility(View.VISIBLE);
            // Refills the grade list and highlights the entry matching sel.gradeId.
            mSecondAdapter.notifyDataSetChanged(mCurrentSelectedInfo.grade, mCurrentSelectedInfo.sel.gradeId);

            // 把数据存到数据层一份
            PreferencesImpl.getInstance().putObject(KEY_LESSON_SETTING_SELECTED_INFO, mCurrentSelectedInfo);
        }
    }

    @Override
    public void onPageLoading() {
    }

    @Override
    public void onPageLoaded() {
    }

    @Override
    public void onPageLoadedError() {
    }


    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private K12LessonSettingListAdapter.OnItemClickListener mTabListItemClickListener = new K12LessonSettingListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(K12SettingLessonInfo.KeyValue data) {
            // When the drop-down is collapsed, a click only reapplies the collapsed state. When it
            // is expanded, the click collapses it, stores the item id in the field of the current
            // tab, relabels the tabs and hands the updated info to the presenter. Example: with
            // the subject tab current, clicking an item with id "s2" sets sel.subjectId to "s2".
            if (!mTabStatus) {
                setTabViewStatus(mTabStatus);
            } else {
                mTabStatus = false;
                setTabViewStatus(mTabStatus);
                if (mCurrentSelectedTabView.getId() == mPhaseView.getId()) {
                    mCurrentSelectedInfo.sel.phaseId = data.id;
                } else if (mCurrentSelectedTabView.getId() == mSubjectView.getId()) {
                    mCurrentSelectedInfo.sel.subjectId = data.id;
                } else if (mCurrentSelectedTabView.getId() == mVersionView.getId()) {
                    mCurrentSelectedInfo.sel.versionId = data.id;
                }
                setTabViewInfo(mCurrentSelectedTabView.getId(), mCurrentSelectedInfo.sel);
                mPresenter.onItemClick(mCurrentSelectedInfo);
            }
        }
    };


    private K12LessonSettingListAdapter.OnItemClickListener mGradeItemClickListener = new K12LessonSettingListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(K12SettingLessonInfo.KeyValue data) {
            // Hides the drop-down when it is collapsed. The grade is then stored and the screen
            // finishes whether or not the drop-down was open.
            if (!mTabStatus) {
                setTabViewStatus(mTabStatus);
            }

            // 选择好年级了，直接退出页面
            mCurrentSelectedInfo.sel.gradeId = data.id;

            // 把结果存入到数据层
            PreferencesImpl.getInstance().putObject(KEY_LESSON_SETTING_SELECTED_INFO, mCurrentSelectedInfo);

            finish();
        }
    };


    private View.OnClickListener mTabViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No data yet, so there are no options to show.
            if (mCurrentSelectedInfo == null) {
                return;
            }

            // Tapping the tab that is already current toggles the drop-down; tapping another tab
            // always opens it. Example: with phase expanded, tapping subject keeps it open and
            // switches the list to subject options. Tapping subject again collapses it and leaves
            // the list contents as they are.
            if (v == mCurrentSelectedTabView) {
                // 隐藏或显示下拉列表
                mTabStatus = !mTabStatus;
            } else {
                // 切换Tab
                mTabStatus = true;
            }

            mCurrentSelectedTabView = (TextView) v;
            // The list is reloaded only when opening, so collapsing keeps its last contents.
            if (mTabStatus) {
                setTabViewInfo(v.getId(), mCurrentSelectedInfo.sel);
            }
            setTabViewStatus(mTabStatus);
        }
    };


    /**
     * 根据当前的选择来展示所选中TextView的颜色，以及对应下拉列表的显示状态
     * @param tabStatus 下拉列表展开为true, 收起为false
     */
    private void setTabViewStatus(boolean tabStatus) {
        // The list and the overlay are always shown or hidden together.
        if (!tabStatus) {
            mFirstListView.setVisibility(View.GONE);
            mSecondListOverView.setVisibility(View.GONE);
        } else {
            mFirstListView.setVisibility(View.VISIBLE);
            mSecondListOverView.setVisibility(View.VISIBLE);
        }

        ColorStateList green = getResources().getColorStateList(R.color.ea_green);
        ColorStateList grey = getResources().getColorStateList(R.color.ea_6b6b6b);

        // Only the current tab turns green and shows the collapse icon, and only while expanded;
        // the other tabs are grey with the expand icon. setCompoundDrawables uses each drawable's
        // existing bounds, so the bounds are set first. The same two drawable instances are shared
        // by all three tabs.
        if (mCurrentSelectedTabView.getId() == mPhaseView.getId()) {
            mPhaseView.setTextColor(tabStatus ? green : grey);
            mSubjectView.setTextColor(grey);
            mVersionView.setTextColor(grey);

            mMoreCollapsingIcon.setBounds(0, 0, mMoreCollapsingIcon.getMinimumWidth(), mMoreCollapsingIcon.getMinimumHeight());
            mMoreExpandIcon.setBounds(0, 0, mMoreExpandIcon.getMinimumWidth(), mMoreExpandIcon.getMinimumHeight());

            mPhaseView.setCompoundDrawables(null, null, tabStatus ? mMoreCollapsingIcon : mMoreExpandIcon, null);
            mSubjectView.setCompoundDrawables(null, null, mMoreExpandIcon, null);
            mVersionView.setCompoundDrawables(null, null, mMoreExpandIcon, null);

        } else if (mCurrentSelectedTabView.getId() == mSubjectView.getId()) {
            mPhaseView.setTextColor(grey);
            mSubjectView.setTextColor(tabStatus ? green : grey);
            mVersionView.setTextColor(grey);

            mMoreCollapsingIcon.setBounds(0, 0, mMoreCollapsingIcon.getMinimumWidth(), mMoreCollapsingIcon.getMinimumHeight());
            mMoreExpandIcon.setBounds(0, 0, mMoreExpandIcon.getMinimumWidth(), mMoreExpandIcon.getMinimumHeight());

            mPhaseView.setCompoundDrawables(null, null, mMoreExpandIcon, null);
            mSubjectView.setCompoundDrawables(null, null, tabStatus ? mMoreCollapsingIcon : mMoreExpandIcon, null);
            mVersionView.setCompoundDrawables(null, null, mMoreExpandIcon, null);
        } else if (mCurrentSelectedTabView.getId() == mVersionView.getId()) {
            mPhaseView.setTextColor(grey);
            mSubjectView.setTextColor(grey);
            mVersionView.setTextColor(tabStatus ? green : grey);

            mMoreCollapsingIcon.setBounds(0, 0, mMoreCollapsingIcon.getMinimumWidth(), mMoreCollapsingIcon.getMinimumHeight());
            mMoreExpandIcon.setBounds(0, 0, mMoreExpandIcon.getMinimumWidth(), mMoreExpandIcon.getMinimumHeight());

            mPhaseView.setCompoundDrawables(null, null, mMoreExpandIcon, null);
            mSubjectView.setCompoundDrawables(null, null, mMoreExpandIcon, null);
            mVersionView.setCompoundDrawables(null, null, tabStatus ? mMoreCollapsingIcon : mMoreExpandIcon, null);
        }
    }

    /**
     * 填充学段，学科，版本对应的已选择值,并选中列表
     * @param selectValue 学段，学科，版本等选择数据
     */
    private void setTabViewInfo(int tabViewId, K12SettingLessonInfo.K12LessonSelectedInfo selectValue) {
        // A null result from findValue leaves that tab's label unchanged.
        K12SettingLessonInfo.KeyValue phaseValue = findValue(selectValue.phaseId, mCurrentSelectedInfo.phase);
        if (phaseValue != null) {
            //显示当前选择结果
            mPhaseView.setText(phaseValue.value);
        }
        K12SettingLessonInfo.KeyValue subjectValue = findValue(selectValue.subjectId, mCurrentSelectedInfo.subject);
        if (subjectValue != null) {
            //显示当前选择结果
            mSubjectView.setText(subjectValue.value);
        }
        K12SettingLessonInfo.KeyValue versionValue = findValue(selectValue.versionId, mCurrentSelectedInfo.version);
        if (versionValue != null) {
            //显示当前选择结果
            mVersionView.setText(versionValue.value);
        }

        // tabViewId chooses which option list and which selected id go into the first adapter. An
        // id matching none of the three tabs leaves the adapter as it was.
        if (tabViewId == mPhaseView.getId()) {
            mFirstAdapter.notifyDataSetChanged(mCurrentSelectedInfo.phase, selectValue.phaseId);
        } else if (tabViewId == mSubjectView.getId()) {
            mFirstAdapter.notifyDataSetChanged(mCurrentSelectedInfo.subject, selectValue.subjectId);
        } else if (tabViewId == mVersionView.getId()) {
            mFirstAdapter.notifyDataSetChanged(mCurrentSelectedInfo.version, selectValue.versionId);
        }
    }

    /**
     * Linear search that returns the first entry whose id equals the given id. It returns null for
     * a null or empty list or when nothing matches.
     */
    private K12SettingLessonInfo.KeyValue findValue(String id, List<K12SettingLessonInfo.KeyValue> list) {
        if (list != null && !list.isEmpty()) {
            for (K12SettingLessonInfo.KeyValue keyValue : list) {
                if (keyValue.id.equals(id)) {
                    return keyValue;
                }
            }
        }

        return null;
    }
}
