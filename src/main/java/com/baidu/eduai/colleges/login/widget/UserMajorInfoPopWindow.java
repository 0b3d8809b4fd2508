/*
 * Drives a three-level picker shown in a full-screen popup: top-level catalog entries, then
 * colleges, then majors. A UniversityMajorPresenter supplies the data and starts as soon as the
 * view is built. It reports back through the contract callbacks, which toggle the embedded
 * LoginCommonErrorView and fill mInfoList, the one list the adapter shows at every level. The
 * depth is read from the child count of mMajorTitleContainer. Each row tap writes the choice into
 * the last title, swaps mInfoList to the next level and adds a title, until at three titles the
 * chosen major goes to SchoolPopDownClickListener. Tapping an earlier title removes the later ones
 * and shows that level again.
 */
package com.baidu.eduai.colleges.login.widget;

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

import com.baidu.eduai.colleges.login.UniversityMajorPopContract;
import com.baidu.eduai.colleges.login.UserMajorInfoSpinnerAdapter;
import com.baidu.eduai.colleges.login.model.UniversityMajorInfo;
import com.baidu.eduai.colleges.login.presenter.UniversityMajorPresenter;
import com.baidu.eduai.colleges.login.util.NetUtil;
import com.baidu.eduai.colleges.login.view.ILoginPresenter;
import com.baidu.eduai.university_login.R;

import java.util.ArrayList;
import java.util.List;

public class UserMajorInfoPopWindow extends LinearLayout implements UniversityMajorPopContract.View,
        View.OnClickListener {

    /**
     * Backing list shared with mInfoAdapter. It is cleared and refilled in place, never reassigned
     * after construction, so the adapter always sees the current level.
     */
    ArrayList<String> mInfoList;
    /**
     * Set on the first row tap and not reset by going back, so this branch writes a tap's text
     * into mSubjectTv only once.
     */
    boolean mHasClicked;
    /**
     * Position of the chosen top-level entry in mUniversityMajorInfo, used to find its colleges at
     * the second and third levels.
     */
    private int subjectIndex;
    TextView mSubjectTv;
    TextView mCollegeTv;
    TextView mMajorTv;
    /**
     * Copy of the last loaded top-level list; row positions at the first level index into it.
     */
    List<UniversityMajorInfo> mUniversityMajorInfo;
    ListView mInfoListView;
    LinearLayout mMajorTitleContainer;
    UserMajorInfoSpinnerAdapter mInfoAdapter;
    PopupWindow pw;
    UniversityMajorPopContract.Presenter mUniversityMajorPopPresenter;

    private ImageView mCloseIcon;
    private Context mContext;
    private SchoolPopDownClickListener popDownClickListener;
    private LoginCommonErrorView mErrorView;
    private TextView mCollegeTitle;
    private TextView mCollegeCatalogTitle;
    /**
     * Attached to the second title. Going back to the college level drops the third title if
     * present, reloads the colleges of subjectIndex and resets this title to the prompt text.
     */
    private View.OnClickListener mCollegeTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int count = mMajorTitleContainer.getChildCount();
            if (count > 2) {
                mMajorTitleContainer.removeViewAt(2);
            }
            // mInfoAdapter already exists here, because this title is only added by a row tap in a
            // shown popup.
            updateInfoList(assembleCollegeList(mUniversityMajorInfo.get(subjectIndex).catalogValueInfo.subjectList));
            mCollegeCatalogTitle.setTextColor(mContext.getResources().getColor(R.color.theme_tv_color));
            mCollegeCatalogTitle.setText(mContext.getResources().getString(R.string.user_info_choose));
            // This title lost its divider in updateSelectedInfo when it was the last title, so the
            // divider is rebuilt to match the width of the restored prompt text.
            updateCollegeTitle();
        }
    };

    private void updateCollegeTitle() {
        // The divider width comes from the title text measured with a new default TextPaint, and
        // the divider is drawn as the title's bottom compound drawable.
        Drawable divider = mContext.getResources().getDrawable(R.drawable.shape_major_pop_title_divider);
        Rect bounds = new Rect();
        TextPaint paint = new TextPaint();
        paint.getTextBounds(mCollegeCatalogTitle.getText().toString(), 0, mCollegeCatalogTitle.getText().length(), bounds);
        divider.setBounds(0, divider.getIntrinsicHeight(), bounds.width(), divider.getIntrinsicHeight());
        mCollegeCatalogTitle.setCompoundDrawables(null, null, null, divider);
    }

    /**
     * Attached to mSubjectTv. Returns to the first level by removing every title after the first,
     * rebuilding the top-level list from mUniversityMajorInfo and resetting mSubjectTv to the
     * prompt.
     */
    private View.OnClickListener mCollegeCatalogTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int count = mMajorTitleContainer.getChildCount();
            if (count == 1) {
                // 一层目录，不需要移除 title
                return;
            } else if (count == 2) {
                // 二层目录，移除第2个
                mMajorTitleContainer.removeViewAt(1);
            } else {
                // 三层目录，移除第3、2个
                mMajorTitleContainer.removeViewAt(2);
                mMajorTitleContainer.removeViewAt(1);
            }
            // assembleSchoolList also rebuilds mUniversityMajorInfo, here as a fresh copy of
            // itself, so the indices stay as they were.
            updateInfoList(assembleSchoolList(mUniversityMajorInfo));
            mSubjectTv.setText(getContext().getResources().getString(R.string.user_info_choose));
            mSubjectTv.setTextColor(mContext.getResources().getColor(R.color.theme_tv_color));
        }
    };
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Retrying restarts the presenter the same way the constructor does.
            mUniversityMajorPopPresenter.start();
        }
    };

    public UserMajorInfoPopWindow(Context context) {
        super(context);
        mInfoList = new ArrayList<>();
        this.mContext = context;
        initView();
        // The presenter is started during construction, before any popup is shown.
        initData();
    }

    public UserMajorInfoPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoList = new ArrayList<>();
        this.mContext = context;
        initView();
        initData();

    }

    public UserMajorInfoPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInfoList = new ArrayList<>();
        this.mContext = context;
        initView();
        initData();
    }

    private void initView() {
        View myView = LayoutInflater.from(mContext).inflate(
                R.layout.ea_colleges_login_school_info_pop_layout, null);
        // Unlike the other pop windows, this PopupWindow is made once here and reused by every
        // later show.
        pw = new PopupWindow(myView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(mContext.getResources()
                .getDrawable(R.color.user_info_pop_window_bg_color));
        pw.setFocusable(true);

        mInfoListView = (ListView) myView.findViewById(R.id.lv_pop);

        mErrorView = (LoginCommonErrorView) myView.findViewById(R.id.error_view);
        mErrorView.setSubmitClickListener(mRefreshListener);

        View bgView = myView.findViewById(R.id.pop_bg_view);
        bgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });

        // Each child of this container is one level's title, so its child count is the picker's
        // current depth.
        mMajorTitleContainer = (LinearLayout) myView.findViewById(R.id.school_pop_major_info);

        mSubjectTv = (TextView) myView.findViewById(R.id.pop_info_title);
        mSubjectTv.setOnClickListener(mCollegeCatalogTitleClickListener);

        mCloseIcon = (ImageView) myView.findViewById(R.id.school_pop_window_title_close);
        mCloseIcon.setOnClickListener(this);
    }

    private void initData() {
        mUniversityMajorPopPresenter = new UniversityMajorPresenter(mContext, this);
        mUniversityMajorPopPresenter.start();
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onMajorPageLoading() {
        mErrorView.setErrorType(LoginCommonErrorView.ErrorType.LOADING_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMajorPageLoaded() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMajorPageLoadedFailed() {
        // With a network connection the failure shows as a service error, otherwise as no network.
        // Both states keep the refresh button, which triggers mRefreshListener.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ?
                LoginCommonErrorView.ErrorType.NOT_RES_TYPE : LoginCommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshMajorPageView(List<UniversityMajorInfo> dataList) {
        // mInfoAdapter is created only in showPopUpWindow. Before the first show only the list is
        // filled, and the adapter wraps it when created.
        mInfoList.clear();
        mInfoList.addAll(assembleSchoolList(dataList));
        if (mInfoAdapter != null) {
            mInfoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Besides collecting each entry's name, this replaces mUniversityMajorInfo with a copy of
     * dataList, so later position lookups use the newest data.
     */
    private List<String> assembleSchoolList(List<UniversityMajorInfo> dataList) {
        mUniversityMajorInfo = new ArrayList<>();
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

    /**
     * The list gets one extra trailing item from the school_pop_other_item_text string. Picking it
     * at the third level reports that text as the major.
     */
    private List<String> assembleMajorList(List<UniversityMajorInfo.UniversityMajorSubCatalogValueInfo2> subCatalogIdValueList) {
        List<String> majorList = new ArrayList<String>();
        for (UniversityMajorInfo.UniversityMajorSubCatalogValueInfo2 universityMajorSubCatalogValueInfo2 : subCatalogIdValueList) {
            majorList.add(universityMajorSubCatalogValueInfo2.subCatalogIdValueInfo3.name);
        }

        majorList.add(mContext.getString(R.string.school_pop_other_item_text));

        return majorList;
    }

    /**
     * Each call creates a new adapter over mInfoList and reattaches the row listener.
     */
    public void showPopUpWindow(final View rootView, List<String> infoList) {
        pw.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);
        mInfoAdapter = new UserMajorInfoSpinnerAdapter(mContext , mInfoList);
        mInfoListView.setAdapter(mInfoAdapter);

        mInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The title is read before updateInfoList replaces the contents of mInfoList
                // below.
                String clickTitle = mInfoList.get(position);
                if (!mHasClicked) {
                    mHasClicked = true;
                    mSubjectTv.setText(clickTitle);
                }

                // The choice is written into the current last title before the list changes and
                // before a new title is added, so that title belongs to the level just tapped.
                updateSelectedInfo(clickTitle);
                // Example: with one title, tapping row 2 stores subjectIndex = 2 and lists that
                // entry's colleges. With two titles, tapping row 1 lists the majors of college 1
                // under subjectIndex, plus the extra item.
                if (mMajorTitleContainer.getChildCount() == 1) {
                    subjectIndex = position;
                    updateInfoList(assembleCollegeList(mUniversityMajorInfo.get(position).catalogValueInfo.subjectList));
                } else if (mMajorTitleContainer.getChildCount() == 2) {
                    updateInfoList(assembleMajorList(mUniversityMajorInfo.get(subjectIndex).
                            catalogValueInfo.subjectList.get(position).
                            collegeList.majorList));
                }

                // At three titles the choice is final: the popup closes and the listener gets the
                // major's text. Without a listener the tap only updates the title, because
                // addNextRemindTv adds nothing at three.
                if (mMajorTitleContainer.getChildCount() == 3 && popDownClickListener != null) {
                    dismiss();
                    popDownClickListener.onMajorPopInfoClick(clickTitle);
                } else {
                    addNextRemindTv(clickTitle);
                }
            }
        });
    }

    void updateSelectedInfo(String clickTitle) {
        // The container needs at least one child for getChildCount() - 1 to be a valid index.
        TextView lastTitle = (TextView) mMajorTitleContainer.getChildAt(mMajorTitleContainer.getChildCount() - 1);
        lastTitle.setText(clickTitle);
        lastTitle.setTextColor(mContext.getResources().getColor(R.color.theme_tv_black_color));
        lastTitle.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.school_pop_window_title_close) {
            dismiss();
        }
    }

    /**
     * Both titles come from the same item layout. Each TextView is detached from its inflated
     * parent first, because a view that already has a parent cannot be added to another.
     */
    private void addNextRemindTv(String titleInfo) {
        int count = mMajorTitleContainer.getChildCount();
        if (count == 1) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(
                    R.layout.ea_colleges_login_school_pop_info_title_item, null);
            mCollegeCatalogTitle = (TextView) layout.findViewById(R.id.pop_info_title);
            layout.removeView(mCollegeCatalogTitle);
            mMajorTitleContainer.addView(mCollegeCatalogTitle);
            // Only the second title gets a back listener; the third is the last level and has
            // none.
            mCollegeCatalogTitle.setOnClickListener(mCollegeTitleClickListener);
        } else if (count == 2) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(
                    R.layout.ea_colleges_login_school_pop_info_title_item, null);
            mCollegeTitle = (TextView) layout.findViewById(R.id.pop_info_title);
            layout.removeView(mCollegeTitle);
            mMajorTitleContainer.addView(mCollegeTitle);
        }
    }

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
     * Requires mInfoAdapter, which only showPopUpWindow creates, so this must not run before the
     * first show.
     */
    public void updateInfoList(List<String> infoList) {
        mInfoList.clear();
        mInfoList.addAll(infoList);
        mInfoAdapter.notifyDataSetChanged();
    }

    public void setSchoolPopDownClickListener(SchoolPopDownClickListener popDownClickListener) {
        this.popDownClickListener = popDownClickListener;
    }

    public void dismiss() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * Called once a third-level row is tapped, after the popup has been dismissed.
     */
    public interface SchoolPopDownClickListener {
        /**
         * 选中专业
         * @param majorInfo 选中的专业名称
         */
        void onMajorPopInfoClick(String majorInfo);
    }
}
