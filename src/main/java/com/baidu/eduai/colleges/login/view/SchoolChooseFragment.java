/*
 * Searches schools by name and lists the matches so the user can pick one. A search can start in
 * four ways: from a keyword passed in the arguments on each resume, from the keyboard's search or
 * Enter action, from every text edit, or from the error view's retry button. Each one goes through
 * getSchoolList, which either clears the list or hands the name to the presenter. The presenter
 * answers through setSchoolList or showErrorView, and a tapped row goes to the listener set with
 * setOnSchoolItemClickListener. mSearchKeyword holds the last searched text and is shared by all
 * these paths.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.login.adapter.SchoolListAdapter;
import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;
import com.baidu.eduai.colleges.login.presenter.ISchoolSearchPresenter;
import com.baidu.eduai.colleges.login.presenter.SchoolSearchPresenter;
import com.baidu.eduai.colleges.login.util.NetUtil;
import com.baidu.eduai.colleges.login.widget.LoginCommonErrorView;
import com.baidu.eduai.university_login.R;

/*
 * 学校适配列表 fragment
 * 负责学校列表的搜索与展示(fragment)
 */


public class SchoolChooseFragment extends BackHandledFragment implements View.OnClickListener, ISchoolChooseView,
        AdapterView.OnItemClickListener {
    /**
     * 学校搜索的关键字
     */
    String mSearchKeyword;
    /**
     * rootview
     */
    View mRootView;
    /**
     * 跳转来自哪个页面
     */
    String mFrom;
    /**
     * 返回按钮
     */
    View mTitleBack;
    /**
     * 输入学校名的editText
     */
    EditText mSchoolNameEdit;
    /**
     * 展示学校搜索列表
     */
    ListView mSchoolListView;
    /**
     * 自定义学校列表的适配器
     */
    SchoolListAdapter mSchoolAdapter;
    /**
     * 学校搜索异常页面
     */
    LoginCommonErrorView mErrorView;
    /**
     * 列表item被点击监听
     */
    private OnSchoolItemClickListener mItemClickListener;

    /**
     * 学校列表搜索的presenter，负责与model层通信
     */
    ISchoolSearchPresenter mSchoolSearchPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_login_fragment_choose_school, container, false);
        return mRootView;
    }

    /**
     * Views must exist before the presenter is built, and both must exist before onResume runs
     * initData, which fills the edit box and may start a search. The fragment lifecycle calls
     * onActivityCreated before onResume, so this order holds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the argument keyword is put back into the edit box and searched
        // again each time the fragment returns to the foreground.
        initData();
    }

    private void initView() {
        //初始化左上角返回按钮
        mTitleBack = mRootView.findViewById(R.id.title_left_iv);
        mTitleBack.setOnClickListener(this);
        //初始化输入框
        mSchoolNameEdit = (EditText) mRootView.findViewById(R.id.school_choose_edit);
        mSchoolNameEdit.setOnClickListener(this);
        mSchoolNameEdit.setOnEditorActionListener(mInputActionListener);
        mSchoolNameEdit.addTextChangedListener(mTextWatcher);
        // Closes any soft keyboard still open. The window token comes from mRootView, which
        // onCreateView has already set.
        hideIputKeyboard();
        //初始化搜索结果列表
        mSchoolListView = (ListView) mRootView.findViewById(R.id.school_choose_list_view);
        mSchoolAdapter = new SchoolListAdapter(mActivity);
        mSchoolListView.setAdapter(mSchoolAdapter);
        mSchoolListView.setOnItemClickListener(this);
        //初始化异常页
        mErrorView = (LoginCommonErrorView) mRootView.findViewById(R.id.ea_error_view);
        // The retry button on the error page repeats the last search with mSearchKeyword.
        mErrorView.setSubmitClickListener(mRefreshListener);
    }

    /**
     * 初始化从另外一个fragment传递过来的数据
     */
    void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give an empty string, so mSearchKeyword is not null after this line.
            mSearchKeyword = bundle.getString("keyword", "");
            mFrom = bundle.getString("from", "");
            // A keyword equal to the R.string.user_info_choose text is not treated as a school
            // name, so the edit box is left as it is and no search runs.
            if (mSearchKeyword.equals(getString(R.string.user_info_choose))) {
                return;
            }
            mSchoolNameEdit.setText(mSearchKeyword);
            getSchoolList(mSearchKeyword);
        }

    }

    /**
     * 初始化presenter，数据存取与逻辑处理均与model层通信
     */
    void initPresenter() {
        mSchoolSearchPresenter = new SchoolSearchPresenter(mActivity, this);
    }

    /**
     * 搜索学校，有学校名关键字进行搜索
     */
    private void getSchoolList(String name) {
        // Null or empty input never reaches the presenter; it only empties the list, so blank text
        // makes no request.
        if (TextUtils.isEmpty(name)) {
            mSchoolAdapter.clearAdapter();
        } else {
            mSchoolSearchPresenter.searchSchool(name);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            mActivity.onBackPressed();
        }
    }

    public void hideIputKeyboard() {
        InputMethodManager mInputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

    @Override
    protected boolean onBackPressed() {
        hideIputKeyboard();
        // Only closes the keyboard and returns false, whereas SchoolLoginFragment's version
        // finishes the activity and returns true.
        return false;
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public void setSchoolList(SchoolSearchInfo searchInfo) {
        // A null or empty result shows the error page rather than a list holding only the extra
        // entry. Otherwise 3 matches reach the adapter as 4 rows, and the last row is the added
        // entry.
        if (searchInfo.mSchoolList == null || searchInfo.mSchoolList.size() == 0) {
            showErrorView();
        } else {
            mErrorView.setVisibility(View.GONE);
            // The adapter is given the keyword that produced these results, taken from
            // mSearchKeyword.
            mSchoolAdapter.setSearchKeyWord(mSearchKeyword);
            // The extra entry has to be appended before the list goes to the adapter, so that it
            // shows as the last row.
            addOtherSchoolInfo(searchInfo);
            mSchoolAdapter.setSchoolList(searchInfo.mSchoolList);
            mSchoolAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加其他学校信息
     */
    private void addOtherSchoolInfo(SchoolSearchInfo schoolSearchInfo) {
        // Only the school name is set on this entry. It is added to the list inside the passed
        // SchoolSearchInfo itself.
        SchoolSearchInfo.SchoolInfo schoolInfo = new SchoolSearchInfo.SchoolInfo();
        schoolInfo.school = "其它学校";
        schoolSearchInfo.mSchoolList.add(schoolInfo);
    }

    @Override
    public void showErrorView() {
        mSchoolAdapter.clearAdapter();
        // With a network connection the failure is shown as "no result"
        // (NOT_RES_NOT_REFRESH_TYPE); without one the network error page is shown. The list is
        // cleared first so old matches do not stay behind the error page.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(mActivity) ? LoginCommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE :
                LoginCommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSetUserSchoolInfoFail() {
        Toast.makeText(mActivity, "设置学校信息失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideIputKeyboard();
        // position indexes the adapter's rows, so tapping the last row returns the added entry,
        // which carries only a school name.
        SchoolSearchInfo.SchoolInfo schoolInfo = (SchoolSearchInfo.SchoolInfo) mSchoolAdapter.getItem(position);
        // With no listener set, a tap only closes the keyboard.
        if (mItemClickListener != null) {
            mItemClickListener.onSchoolItemClick(schoolInfo);
        }

    }

    public void setOnSchoolItemClickListener(OnSchoolItemClickListener schoolItemClickListener) {
        mItemClickListener = schoolItemClickListener;
    }

    private TextView.OnEditorActionListener mInputActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Both the keyboard's search action and a hardware Enter key search for the trimmed
            // text.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchKeyword = v.getText().toString().trim();
                getSchoolList(mSearchKeyword);
                handled = true;
            } else if (event != null) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter reports both a down and an up event. Both are marked handled, but
                        // only the up event searches, so one press runs one search.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            mSearchKeyword = v.getText().toString().trim();
                            getSchoolList(mSearchKeyword);
                        }
                        handled = true;
                        break;
                }
            }
            return handled;
        }

    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence text, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            // Every edit searches the text as typed, without trimming, unlike the editor action
            // path. Clearing the box empties the list without making a request.
            if (!TextUtils.isEmpty(text)) {
                mSearchKeyword = text.toString();
                getSchoolList(mSearchKeyword);
            } else {
                mSchoolAdapter.clearAdapter();
            }

        }
    };

    /**
     * 学校搜索异常页全局刷新监听器
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reuses the last keyword; if that keyword is empty, getSchoolList only clears the
            // list.
            getSchoolList(mSearchKeyword);
        }
    };


    public interface OnSchoolItemClickListener {
        //列表点击事件
        void onSchoolItemClick(SchoolSearchInfo.SchoolInfo info);
    }
}
