/*
 * Shows a full-screen popup in which the user picks a school, then a college, then a major, and
 * reports the final pick to a SchoolPopDownClickListener. The presenter created in initData loads
 * the tree; onRefreshMajorPageView stores it and fills mInfoList with first-level names. Each item
 * click records the index for its level, refills the shared list with the next level and appends a
 * title TextView to mMajorTitleContainer. That container's child count (1 to 3) is the current
 * level. Tapping an earlier title removes the later titles and restores that level's list.
 * showPopUpWindow must run before updateInfoList, since it creates the adapter.
 */
package com.baidu.eduai.k12.login.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.eduai.k12.login.UniversityMajorPopContract;
import com.baidu.eduai.k12.login.adapter.UserMajorInfoSpinnerAdapter;
import com.baidu.eduai.k12.login.model.UniversityMajorInfo;
import com.baidu.eduai.k12.login.presenter.UniversityMajorPresenter;
import com.baidu.eduai.k12.login.util.NetUtil;
import com.baidu.eduai.k12.login.view.ILoginPresenter;
import com.baidu.eduai.k12_login.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  Description: 选择学校、学院、专业等信息的弹出窗
 */
public class UserMajorInfoPopWindow extends LinearLayout implements UniversityMajorPopContract.View, View.OnClickListener {
    /**
     * Popup that hosts the inflated layout; every view the methods below touch lives inside it
     * rather than in this LinearLayout.
     */
    PopupWindow pw;
    TextView mSubjectTv;
    TextView mCollegeTv;
    TextView mMajorTv;
    /**
     * Its child count is the selection level: 1 means choosing the first level, 2 the second, 3
     * the major. Every click branch keys off this count.
     */
    LinearLayout mMajorTitleContainer;
    UserMajorInfoSpinnerAdapter mInfoAdapter;
    /**
     * Backing list of the adapter, cleared and refilled in place so the same adapter shows each
     * level.
     */
    ArrayList<String> mInfoList = new ArrayList<String>();
    /**
     * Copy of the loaded tree made by assembleSchoolList; subjectIndex and the clicked positions
     * index into it.
     */
    List<UniversityMajorInfo> mUniversityMajorInfo;
    UniversityMajorPopContract.Presenter mUniversityMajorPopPresenter;

    /**
     * 可选信息列表
     */
    ListView mInfoListView;
    private LoginCommonErrorView mErrorView;
    /**
     * 临时记忆点击position
     */
    int clickPsition = -1;
    boolean mHasClicked;
    /**
     * Attached to the second-level title; going back to it drops the third title and shows the
     * second-level list again.
     */
    private View.OnClickListener mCollegeTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMajorTitleContainer.getChildCount() > 2) {
                mMajorTitleContainer.removeViewAt(2);
            }
            // Relies on subjectIndex saved when the first-level item was clicked.
            updateInfoList(assembleCollegeList(mUniversityMajorInfo.get(subjectIndex).catalogValueInfo.subjectList));
            //手动修改title
            mCollegeCatalogTitle.setTextColor(mContext.getResources().getColor(R.color.theme_tv_color));
            mCollegeCatalogTitle.setText(mContext.getResources().getString(R.string.user_info_choose));
            // The prompt text was just reset, so the divider is remeasured against the new text.
            updateCollegeTitle();

        }
    };
    /**
     * 悬浮窗体下去掉相关container layout 视图
     */
    private View.OnClickListener mCollegeCatalogTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Attached to the first title; going back removes every later title and returns to the
            // first-level list.
            int infoChildCount = mMajorTitleContainer.getChildCount();
            if (infoChildCount == 1) {
                return;
            } else if (infoChildCount == 2) {
                mMajorTitleContainer.removeViewAt(1);
            } else {
                // Index 2 must go before index 1; removing 1 first would shift the third title
                // down to index 1 and leave no child at index 2.
                mMajorTitleContainer.removeViewAt(2);
                mMajorTitleContainer.removeViewAt(1);
            }
            // assembleSchoolList also replaces mUniversityMajorInfo with a fresh copy of the same
            // items, so stored indices stay valid.
            updateInfoList(assembleSchoolList(mUniversityMajorInfo));

            mSubjectTv.setText(getContext().getResources().getString(R.string.user_info_choose));
            mSubjectTv.setTextColor(mContext.getResources().getColor(R.color.theme_tv_color));
        }
    };
    /**
     * Retry from the error view reruns the presenter's load.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUniversityMajorPopPresenter.start();
        }
    };
    private Context mContext;
    /**
     * Positions chosen at the first and second levels. Example: tapping row 3 and then row 1 gives
     * subjectIndex 3 and collegeIndex 1.
     */
    private int collegeIndex, subjectIndex;
    private TextView mCollegeCatalogTitle;
    private TextView mCollegeTitle;
    private ImageView mCloseIcon;
    private SchoolPopDownClickListener popDownClickListener;

    public UserMajorInfoPopWindow(Context context) {
        super(context);
        mContext = context;
        // initView runs before initData, so the error view and the list exist before the presenter
        // starts loading.
        initView();
        initData();
    }


    public UserMajorInfoPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    public UserMajorInfoPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
    }

    /**
     * 在学院标题下方绘制与文字等宽的分割线
     */
    private void updateCollegeTitle() {
        Drawable dividerDrawable = mContext.getResources().getDrawable(R.drawable.shape_major_pop_title_divider);
        Rect nameRect = new Rect();
        TextPaint paint = new TextPaint();
        // Width comes from a fresh default TextPaint, not from the TextView's own paint, so it
        // follows that paint's text size.
        paint.getTextBounds(mCollegeCatalogTitle.getText().toString(), 0, mCollegeCatalogTitle.getText().length(), nameRect);
        // Bounds span from x 0 to the measured text width, so the divider lines up under the text.
        dividerDrawable.setBounds(0, dividerDrawable.getIntrinsicHeight(), nameRect.width(), dividerDrawable.getIntrinsicHeight());
        mCollegeCatalogTitle.setCompoundDrawables(null, null, null, dividerDrawable);
    }


    private void initView() {
        View myView = LayoutInflater.from(mContext).inflate(R.layout.ea_k12_login_school_info_pop_layout, null);
        // The final true makes the popup focusable; MATCH_PARENT in both directions lets it cover
        // the screen.
        pw = new PopupWindow(myView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        /**
         * 修改设置点击 outside 后popWindow消失
         */
        pw.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.user_info_pop_window_bg_color));
        pw.setFocusable(true);

        mInfoListView = (ListView) myView.findViewById(R.id.lv_pop);
        mErrorView = (LoginCommonErrorView) myView.findViewById(R.id.error_view);
        mErrorView.setSubmitClickListener(mRefreshListener);
        // Tapping the dimmed background view closes the popup.
        View bgView = myView.findViewById(R.id.pop_bg_view);
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        /**
         * 已选信息的标题容器
         */
        mMajorTitleContainer = (LinearLayout) myView.findViewById(R.id.school_pop_major_info);
        mSubjectTv = (TextView) myView.findViewById(R.id.pop_info_title);
        mSubjectTv.setOnClickListener(mCollegeCatalogTitleClickListener);

        /**
         * 关闭悬浮窗
         */
        mCloseIcon = (ImageView) myView.findViewById(R.id.school_pop_window_title_close);
        mCloseIcon.setOnClickListener(this);
    }


    private void initData() {
        mUniversityMajorPopPresenter = new UniversityMajorPresenter(mContext, this);
        mUniversityMajorPopPresenter.start();
    }

    /**
     * 在页面底部显示弹出窗
     */
    public void showPopUpWindow(View rootView, List<String> infoList) {

        pw.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);

        // A new adapter is built on each show, but it wraps the same mInfoList the presenter
        // already filled.
        mInfoAdapter = new UserMajorInfoSpinnerAdapter(mContext, mInfoList);
        mInfoListView.setAdapter(mInfoAdapter);
        /**
         * adapter click事件处理逻辑
         */
        mInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (clickPsition != position) {
                    clickPsition = position;
                }

                // Read before the list is refilled below, while position still refers to the level
                // just shown.
                final String clickTitle = mInfoList.get(position);
                if (!mHasClicked) {
                    mHasClicked = true;
                    mSubjectTv.setText(clickTitle);

                }
                // Writes the choice into the last title, which is the title for the level just
                // clicked.
                updateSelectedInfo(clickTitle);
                /**
                 * 判断点击的标题级数
                 */
                if (mMajorTitleContainer.getChildCount() == 1) {

                    // First level: remember which school, then show its colleges.
                    subjectIndex = position;

                    updateInfoList(assembleCollegeList(mUniversityMajorInfo.get(position).catalogValueInfo.subjectList));
                } else if (mMajorTitleContainer.getChildCount() == 2) {

                    collegeIndex = position;

                    // Second level: majors come from the saved school and the clicked college,
                    // plus the appended "other" row.
                    updateInfoList(assembleMajorList(mUniversityMajorInfo.get(subjectIndex).catalogValueInfo
                            .subjectList.get(position).collegeList.majorList));
                }
                /**
                 * 选择完最后一级后关闭弹窗并回调所选信息
                 */

                if (mMajorTitleContainer.getChildCount() == 3 && popDownClickListener != null) {
                    // The third title only exists once a college is chosen, so this branch runs on
                    // a major click. Without a listener it falls through to addNextRemindTv, which
                    // adds nothing at three children, and the popup stays open.
                    dismiss();
                    popDownClickListener.onMajorPopInfoClick(clickTitle);
                } else {

                    // Adds the title for the next level, moving the child count from 1 to 2 or
                    // from 2 to 3.
                    addNextRemindTv(clickTitle);

                }

            }
        });

    }

    /**
     * The container's last child is the title of the level being chosen. Clearing its compound
     * drawables removes any divider set by updateCollegeTitle.
     */
    void updateSelectedInfo(String clickTitle) {
        /**
         * 点击完成之后选择的 items学校专业要高亮显示
         */
        TextView lastTitle = (TextView) mMajorTitleContainer.getChildAt(mMajorTitleContainer.getChildCount() - 1);
        lastTitle.setText(clickTitle);
        lastTitle.setTextColor(mContext.getResources().getColor(R.color.theme_tv_black_color));
        lastTitle.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.school_pop_window_title_close) {
            dismiss();
        }
    }


    /**
     * 动态添加用户选择信息
     */
    private void addNextRemindTv(String titleInfo) {
        // Each new title is taken out of its inflated parent before being added, because Android
        // refuses to add a view that already has a parent.
        int childInfoCount = mMajorTitleContainer.getChildCount();

        if (childInfoCount == 1) {
            ViewGroup container = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ea_k12_login_school_pop_info_title_item, null);
            mCollegeCatalogTitle = (TextView) container.findViewById(R.id.pop_info_title);
            container.removeView(mCollegeCatalogTitle);
            // Second title; it keeps a click listener so the user can return to the college list.
            mMajorTitleContainer.addView(mCollegeCatalogTitle);
            mCollegeCatalogTitle.setOnClickListener(mCollegeTitleClickListener);
        } else if (childInfoCount == 2) {
            ViewGroup container = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ea_k12_login_school_pop_info_title_item, null);
            mCollegeTitle = (TextView) container.findViewById(R.id.pop_info_title);
            container.removeView(mCollegeTitle);
            mMajorTitleContainer.addView(mCollegeTitle);
        }
    }


    /**
     * 依次填充学院、专业信息并显示
     */
    private void addMajorInfo(String info) {

        if (mCollegeTv.getVisibility() != View.VISIBLE) {
            mCollegeTv.setText(info);
            mCollegeTv.setVisibility(View.VISIBLE);
        } else if (mMajorTv.getVisibility() != View.VISIBLE) {
            mMajorTv.setText(info);
            mMajorTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新列表数据
     */
    public void updateInfoList(List<String> infoList) {

        // Assumes mInfoAdapter exists, so this must only be called after showPopUpWindow.
        mInfoList.clear();
        mInfoList.addAll(infoList);
        mInfoAdapter.notifyDataSetChanged();

    }

    public void setSchoolPopDownClickListener(SchoolPopDownClickListener listener) {

        popDownClickListener = listener;

    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    public void dismiss() {

        // Safe to call before the popup is shown or after it is closed; it does nothing then.
        if (null != pw && pw.isShowing()) {
            pw.dismiss();
        }
    }

    @Override
    public void onMajorPageLoading() {
        mErrorView.setErrorType(LoginCommonErrorView.ErrorType.LOADING_TYPE);
        mErrorView.setVisibility(VISIBLE);

    }

    @Override
    public void onMajorPageLoaded() {
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void onMajorPageLoadedFailed() {
        // Chooses the error screen by connectivity: a no-content screen when the network is up, a
        // network-error screen otherwise.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? LoginCommonErrorView.ErrorType.NOT_RES_TYPE
                : LoginCommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(VISIBLE);
    }

    @Override
    public void onRefreshMajorPageView(List<UniversityMajorInfo> dataList) {

        mInfoList.clear();
        mInfoList.addAll(assembleSchoolList(dataList));
        // Data can arrive before showPopUpWindow; the list is filled anyway, and the adapter
        // created later wraps it.
        if (mInfoAdapter != null) {
            mInfoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 保存数据并生成第一级名称列表
     */
    private List<String> assembleSchoolList(List<UniversityMajorInfo> dataList) {
        // Side effect: stores a copy of the loaded tree that the click handlers index into.
        mUniversityMajorInfo = new ArrayList<UniversityMajorInfo>();
        mUniversityMajorInfo.addAll(dataList);
        List<String> schoolList = new ArrayList<String>();
        for (UniversityMajorInfo universityMajorInfo : dataList) {
            schoolList.add(universityMajorInfo.catalogValueInfo.name);
        }

        return schoolList;
    }

    private List<String> assembleCollegeList(List<UniversityMajorInfo.UniversityMajorSubCatalogIdInfo> subCatalogIdInfoList) {
        List<String> collegeList = new ArrayList<String>();
        for (UniversityMajorInfo.UniversityMajorSubCatalogIdInfo subCatalogIdInfo : subCatalogIdInfoList) {
            collegeList.add(subCatalogIdInfo.collegeList.name);
        }
        return collegeList;
    }


    private List<String> assembleMajorList(List<UniversityMajorInfo.UniversityMajorSubCatalogValueInfo2> subCatalogIdValueList) {
        List<String> majorList = new ArrayList<String>();

        for (UniversityMajorInfo.UniversityMajorSubCatalogValueInfo2 universityMajorSubCatalogValueInfo2 : subCatalogIdValueList) {
            majorList.add(universityMajorSubCatalogValueInfo2.subCatalogIdValueInfo3.name);
        }

        // The "other" row is always last, so its position equals the number of majors, and its
        // label is what reaches the listener when it is picked.
        majorList.add(mContext.getString(R.string.school_pop_other_item_text));
        return majorList;
    }

    public interface SchoolPopDownClickListener {
        void onMajorPopInfoClick(String majorTitle);
    }
}
