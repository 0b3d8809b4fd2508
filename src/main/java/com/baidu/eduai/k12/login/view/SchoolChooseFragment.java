/*
 * Shows a searchable list of schools and reports the user's pick to a registered
 * OnSchoolItemClickListener. Search inputs come from the fragment arguments: phase, type, keyword
 * and from. These are re-read on every onResume, which also prefills the search box and starts a
 * search. Searches go through SchoolSearchPresenter and are triggered by typing, by the IME search
 * or Enter key, and by the error view's retry button. Results come back in setSchoolList, where an
 * empty result turns into the error view. When the arguments mark a by-phase search, an empty
 * keyword clears the list instead of querying, and one extra entry is appended to every result.
 */
package com.baidu.eduai.k12.login.view;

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

import com.baidu.eduai.k12.login.adapter.SchoolListAdapter;
import com.baidu.eduai.k12.login.model.SchoolSearchInfo;
import com.baidu.eduai.k12.login.presenter.ISchoolSearchPresenter;
import com.baidu.eduai.k12.login.presenter.SchoolSearchPresenter;
import com.baidu.eduai.k12.login.util.NetUtil;
import com.baidu.eduai.k12.login.widget.LoginCommonErrorView;
import com.baidu.eduai.k12_login.R;

public class SchoolChooseFragment extends BackHandledFragment implements View.OnClickListener, ISchoolChooseView, AdapterView.OnItemClickListener {
    View mRootView;

    View mTitleBack;

    EditText mSchoolNameEdit;

    ListView mSchoolListView;

    SchoolListAdapter mSchoolAdapter;

    /**
     * Filled from the "phase" argument and passed through unchanged to every search.
     */
    String mSearchPhase;

    String mSearchType;

    /**
     * The last searched keyword; also reused by the retry button and handed to the adapter with
     * each result.
     */
    String mSearchKeyword;

    ISchoolSearchPresenter mSchoolSearchPresenter;

    LoginCommonErrorView mErrorView;

    /**
     * The "from" argument; it selects the by-phase mode and is passed to the presenter as the
     * first search argument.
     */
    String mFrom;
    private boolean isSearchByPhase;
    private OnSchoolItemClickListener mItemClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_login_fragment_choose_school, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The presenter is created here, before onResume, so the search started from initData
        // always has a presenter.
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        mTitleBack = mRootView.findViewById(R.id.title_left_iv);
        mTitleBack.setOnClickListener(this);
        mSchoolNameEdit = (EditText) mRootView.findViewById(R.id.school_choose_edit);
        mSchoolNameEdit.setOnClickListener(this);
        mSchoolNameEdit.setOnEditorActionListener(mInputActionListener);
        mSchoolNameEdit.addTextChangedListener(mTextWatcher);
        // Hides the keyboard so the list is visible first, before the user taps the search box.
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
            // Missing keys become "" rather than null, so the equals call below works when
            // "keyword" is absent.
            mSearchPhase = bundle.getString("phase", "");
            mSearchType = bundle.getString("type", "");
            mSearchKeyword = bundle.getString("keyword", "");
            mFrom = bundle.getString("from", "");
            // By-phase mode is set before setText below, so the text watcher it fires already sees
            // the right mode.
            isSearchByPhase = IntentConstants.INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE.equals(mFrom);
            // A keyword equal to the placeholder string resource means nothing has been chosen
            // yet: no prefill and no search.
            if (!mSearchKeyword.equals(getString(R.string.user_info_choose))) {
                //填写进输入框
                mSchoolNameEdit.setText(mSearchKeyword);
                getSchoolList(mSearchKeyword);
            }
        }
    }

    void initPresenter() {
        mSchoolSearchPresenter = new SchoolSearchPresenter(mActivity, this);
    }

    private TextView.OnEditorActionListener mInputActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The return value tells the editor that the event was handled. It is true for the IME
            // search action and for both Enter key events, though the search runs only on
            // ACTION_UP.
            boolean hideSoftInput = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchKeyword = v.getText().toString().trim();
                getSchoolList(mSearchKeyword);
                hideSoftInput = true;
            } else if (event != null) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            mSearchKeyword = v.getText().toString().trim();
                            getSchoolList(mSearchKeyword);
                        }
                        hideSoftInput = true;
                        break;
                }
            }
            return hideSoftInput;
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty change searches with the untrimmed text, while the IME path trims. An
            // emptied box clears the list only in by-phase mode and otherwise leaves the old
            // results showing.
            if (!TextUtils.isEmpty(s)) {
                mSearchKeyword = s.toString();
                getSchoolList(mSearchKeyword);
            } else {
                if (isSearchByPhase) {
                    mSchoolAdapter.clearAdapter();
                }
            }
        }
    };

    private void getSchoolList(String keyword) {
        // In by-phase mode an empty keyword clears the list locally; in any other case, even an
        // empty keyword goes to the presenter with the mode, phase and type.
        if (isSearchByPhase && TextUtils.isEmpty(keyword)) {
            mSchoolAdapter.clearAdapter();
        } else {
            mSchoolSearchPresenter.searchSchool(mFrom, mSearchPhase, keyword, mSearchType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            mActivity.onBackPressed();
        }
    }

    public void hideIputKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

    @Override
    protected boolean onBackPressed() {
        hideIputKeyboard();
        return false;
    }

    @Override
    public void setSchoolList(SchoolSearchInfo searchInfo) {
        // An empty result is handled like a failure; searchInfo itself must not be null.
        if (searchInfo.mSchoolList == null || searchInfo.mSchoolList.size() == 0) {
            showErrorView();
        } else {
            mErrorView.setVisibility(View.GONE);
            // The adapter gets the keyword current when the result arrives, which may be newer
            // than the one that was searched.
            mSchoolAdapter.setSearchKeyWord(mSearchKeyword);
            //默认学校列表需要加一个其他学校
            if (isSearchByPhase) {
                addOtherSchoolInfo(searchInfo);
            }
            // The adapter receives the same list object, including any entry that
            // addOtherSchoolInfo appended.
            mSchoolAdapter.setSchoolList(searchInfo.mSchoolList);
            mSchoolAdapter.notifyDataSetChanged();
        }
    }

    private void addOtherSchoolInfo(SchoolSearchInfo searchInfo) {
        SchoolSearchInfo.SchoolInfo info = new SchoolSearchInfo.SchoolInfo();
        // Only the school name is set on this entry; every other field keeps its default.
        info.school = "\u5176\u5b83\u5b66\u6821";
        // Mutates the presenter's result list in place, so the extra entry always comes last.
        searchInfo.mSchoolList.add(info);
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public void showErrorView() {
        mSchoolAdapter.clearAdapter();
        // A live network means the search found nothing, so the error view has no refresh; without
        // a network it shows the network-error type.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(mActivity) ? LoginCommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE : LoginCommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideIputKeyboard();
        // Hides the keyboard first, then forwards the adapter item at the clicked position, cast
        // to SchoolInfo; with no listener set, the click only hides the keyboard.
        SchoolSearchInfo.SchoolInfo schoolInfo = (SchoolSearchInfo.SchoolInfo) mSchoolAdapter.getItem(position);
        if (mItemClickListener != null) {
            mItemClickListener.onSchoolItemClick(schoolInfo);
        }
    }

    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry reruns the search with the last keyword, following the same by-phase
            // empty-keyword rule as any other search.
            getSchoolList(mSearchKeyword);
        }
    };

    public void setOnSchoolItemClickListener(OnSchoolItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnSchoolItemClickListener {
        void onSchoolItemClick(SchoolSearchInfo.SchoolInfo info);
    }
}
