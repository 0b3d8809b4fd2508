/*
 * Lets the user search for a school by keyword and pick one from a result list. Keywords arrive
 * from the fragment arguments on every resume, from the search key or Enter on the soft keyboard,
 * and from each non-empty text change. All of these go through getSchoolList, which either clears
 * the list or asks the presenter to search. The ISchoolChooseView callbacks setSchoolList and
 * showErrorView then fill the adapter or show the error view. A tapped row is passed to the
 * listener registered with setOnSchoolItemClickListener. onActivityCreated runs initView and
 * initPresenter before onResume calls initData, so the views and presenter exist when the first
 * search starts.
 */
package com.baidu.eduai.login;

import android.app.Activity;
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

import com.baidu.adapter.SchoolListAdapter;
import com.baidu.model.SchoolSearchInfo;
import com.baidu.presenter.ISchoolSearchPresenter;
import com.baidu.presenter.SchoolSearchPresenter;
import com.baidu.skeleton.utils.NetworkUtil;
import com.baidu.view.ISchoolChooseView;
import com.baidu.widget.LoginCommonErrorView;

public class SchoolChooseFragment extends BackHandledFragment
        implements View.OnClickListener, ISchoolChooseView, AdapterView.OnItemClickListener {

    View mRootView;
    View mTitleBack;
    EditText mSchoolNameEdit;
    ListView mSchoolListView;
    LoginCommonErrorView mErrorView;
    ISchoolSearchPresenter mSchoolSearchPresenter;
    SchoolListAdapter mSchoolAdapter;

    /**
     * Phase, type and origin come from the arguments and are passed unchanged to every presenter
     * search; mSearchKeyword always holds the last keyword searched, which the refresh button
     * reuses.
     */
    String mSearchPhase;
    String mSearchType;
    String mFrom;
    String mSearchKeyword;
    /**
     * True only when the origin argument matches the phase-search action; it makes an empty
     * keyword clear the list instead of searching and adds an extra entry to every non-empty
     * result.
     */
    private boolean isSearchByPhase;
    private OnSchoolItemClickListener mItemClickListener;
    /**
     * The search IME action searches at once; an Enter key is consumed on both down and up but
     * searches only on up, so one press sends one request.
     */
    private TextView.OnEditorActionListener mInputActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Keyboard-triggered searches trim the text, while the text watcher below searches
                // with the untrimmed text.
                mSearchKeyword = v.getText().toString().trim();
                getSchoolList(mSearchKeyword);
                handled = true;
            } else if (event != null) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            mSearchKeyword = v.getText().toString().trim();
                            getSchoolList(mSearchKeyword);
                        }
                        handled = true;
                        break;

                    default:
                        break;
                }
            }
            return handled;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_choose_school, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are re-read and the search re-run each time the fragment resumes, not just the
        // first time.
        initData();
    }

    private void initView() {
        mTitleBack = mRootView.findViewById(R.id.title_left_iv);
        mTitleBack.setOnClickListener(this);
        mSchoolNameEdit = (EditText) mRootView.findViewById(R.id.school_choose_edit);
        mSchoolNameEdit.setOnClickListener(this);
        mSchoolNameEdit.setOnEditorActionListener(mInputActionListener);
        mSchoolNameEdit.addTextChangedListener(mTextWatcher);
        hideIputKeyboard();
        mSchoolListView = (ListView) mRootView.findViewById(R.id.school_choose_list_view);
        mSchoolAdapter = new SchoolListAdapter(mActivity);
        mSchoolListView.setAdapter(mSchoolAdapter);
        mSchoolListView.setOnItemClickListener(this);
        mErrorView = (LoginCommonErrorView) mRootView.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mRefreshListener);
    }

    void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchPhase = bundle.getString("phase", "");
            mSearchType = bundle.getString("type", "");
            mSearchKeyword = bundle.getString("keyword", "");
            mFrom = bundle.getString("from", "");
            isSearchByPhase = "ACTION_SEARCH_SCHOOL_BY_PHASE".equals(mFrom);
            // A keyword equal to the user_info_choose placeholder string counts as no keyword, so
            // the edit box keeps its text and no search is issued; a missing keyword becomes "",
            // which does search, or clears the list in phase mode.
            if (!mSearchKeyword.equals(getString(R.string.user_info_choose))) {
                mSchoolNameEdit.setText(mSearchKeyword);
                getSchoolList(mSearchKeyword);
            }
        }

    }

    void initPresenter()  {
        mSchoolSearchPresenter = new SchoolSearchPresenter(mActivity, this);
    }

    private void getSchoolList(String keyword) {
        // In phase mode an empty keyword only empties the adapter, with no presenter call; every
        // other keyword, empty ones included, goes to the presenter.
        if (isSearchByPhase && TextUtils.isEmpty(keyword)) {
            mSchoolAdapter.clearAdapter();
        } else {
            mSchoolSearchPresenter.searchSchool(mFrom, mSearchPhase, keyword, mSearchType);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left_iv) {
            mActivity.onBackPressed();
        }
    }

    public void hideIputKeyboard() {
        InputMethodManager mInputManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        mInputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

    @Override
    protected boolean onBackPressed() {
        hideIputKeyboard();
        return false;
    }

    @Override
    public void setSchoolList(SchoolSearchInfo searchInfo) {
        // A null or empty result clears the list and shows the error view instead of an empty
        // list.
        if (searchInfo.mSchoolList == null || searchInfo.mSchoolList.size() == 0) {
            showErrorView();
            return;
        }
        mErrorView.setVisibility(View.GONE);
        mSchoolAdapter.setSearchKeyWord(mSearchKeyword);
        if (isSearchByPhase) {
            // The extra entry is added to the result's own list, and only after the empty check,
            // so it appears only beside at least one real school.
            addOtherSchoolInfo(searchInfo);
        }
        mSchoolAdapter.setSchoolList(searchInfo.mSchoolList);
        mSchoolAdapter.notifyDataSetChanged();
    }

    // Appends an "other" entry for schools not in the result list.
    private void addOtherSchoolInfo(SchoolSearchInfo schoolSearchInfo) {
        SchoolSearchInfo.SchoolInfo schoolInfo = new SchoolSearchInfo.SchoolInfo();
        schoolInfo.school = "其它";
        schoolSearchInfo.mSchoolList.add(schoolInfo);
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public void showErrorView() {
        mSchoolAdapter.clearAdapter();
        // With a working network the error view shows the no-result type without refresh; without
        // one it shows the network-error type.
        mErrorView.setErrorType(NetworkUtil.isNetworkAvailable(mActivity) ? LoginCommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE
                : LoginCommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text searches nothing; in phase mode it also clears the list, otherwise the
            // previous results stay visible.
            if (!TextUtils.isEmpty(s)) {
                mSearchKeyword = s.toString();
                getSchoolList(mSearchKeyword);
            } else if (isSearchByPhase) {
                mSchoolAdapter.clearAdapter();
            }
        }
    };

    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getSchoolList(mSearchKeyword);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideIputKeyboard();
        // The clicked position indexes the adapter's current list, which includes the extra entry
        // in phase mode.
        SchoolSearchInfo.SchoolInfo schoolInfo = (SchoolSearchInfo.SchoolInfo) mSchoolAdapter.getItem(position);
        if (mItemClickListener != null) {
            mItemClickListener.onSchoolItemClick(schoolInfo);
        }
    }

    public void setOnSchoolItemClickListener(OnSchoolItemClickListener schoolItemClickListener) {
        mItemClickListener = schoolItemClickListener;
    }

    public interface OnSchoolItemClickListener {
        void onSchoolItemClick(SchoolSearchInfo.SchoolInfo schoolInfo);
    }
}
