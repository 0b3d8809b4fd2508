/*
 * Fetches search suggestions for a keyword from SearchDataRepository and flattens the response
 * into one list of display rows for the view. On success, assembleSuggestion rebuilds
 * mSuggestionInfo as an optional "课程" lesson group followed by an optional "建议" suggestion group,
 * each led by a header row, and the same list instance is passed to onGetSearchSuggestion. A
 * failure calls onGetEmptySuggestion and leaves the list untouched.
 */
package com.baidu.eduai.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.search.SearchSuggestionContract;
import com.baidu.eduai.search.data.SearchDataRepository;
import com.baidu.eduai.search.model.Lesson;
import com.baidu.eduai.search.model.SearchSuggestion;
import com.baidu.eduai.search.model.SearchSuggestionInfo;

import java.util.ArrayList;

/**
 * 搜索建议Presenter
 */
public class SearchSuggestionPresenter implements SearchSuggestionContract.Presenter {
    private Context mContext;
    private SearchSuggestionContract.View mViewController;
    /**
     * One list is reused for every response, and the view gets this same instance each time, so
     * its contents are replaced by the next successful query.
     */
    ArrayList<SearchSuggestionInfo> mSuggestionInfo;

    public SearchSuggestionPresenter(Context context, SearchSuggestionContract.View searchResultView) {
        mContext = context;
        mViewController = searchResultView;
        mSuggestionInfo = new ArrayList<>();
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void querySuggestion(String keyword) {
        SearchDataRepository.getInstance().requestSuggestion(new ILoadDataCallback<SearchSuggestion>() {
            @Override
            public void onLoadedSuccess(SearchSuggestion data) {
                assembleSuggestion(data);
                mViewController.onGetSearchSuggestion(mSuggestionInfo);
            }

            @Override
            public void onLoadedFailed(SearchSuggestion data) {
                mViewController.onGetEmptySuggestion();
            }
        }, keyword);
    }

    /**
     * A null lessonList or suggestList counts as empty, and an empty group gets no header.
     * Example: 2 lessons and 3 suggestions give 7 rows (header, 2 lesson rows, header, 3
     * suggestion rows); a response with neither list yields an empty list, which is still
     * delivered.
     */
    private void assembleSuggestion(SearchSuggestion data) {
        int lessonSize = 0;
        if (data.lessonList != null) {
            lessonSize = data.lessonList.size();
        }
        int suggestionSize = 0;
        if (data.suggestList != null) {
            suggestionSize = data.suggestList.size();
        }

        // Clearing before appending keeps rows from an earlier keyword out of the new result.
        mSuggestionInfo.clear();
        if (lessonSize > 0) {
            SearchSuggestionInfo header = new SearchSuggestionInfo();
            // 0: 分组标题, 2: 课程, 1: 建议
            header.type = 0;
            header.suggestion = "课程";
            mSuggestionInfo.add(header);
            for (Lesson child : data.lessonList) {
                SearchSuggestionInfo info = new SearchSuggestionInfo();
                info.type = 2;
                info.suggestion = child.lesson;
                // courseVersion defaults to "" and the cid-derived ids fall back to "" when their
                // fields are empty; when cid itself is null, the ids and baseUrl keep the defaults
                // of SearchSuggestionInfo.
                info.courseVersion = "";
                if (child.explain != null && !TextUtils.isEmpty(child.explain.ver)) {
                    info.courseVersion = child.explain.ver;
                }
                if (child.cid != null) {
                    info.subjectId = TextUtils.isEmpty(child.cid.subject) ? "" : child.cid.subject;
                    info.verId = TextUtils.isEmpty(child.cid.ver) ? "" : child.cid.ver;
                    info.baseUrl = child.getBaseUrl();
                    info.unitId = TextUtils.isEmpty(child.cid.unite) ? "" : child.cid.unite;
                    info.lessonId = TextUtils.isEmpty(child.cid.lesson) ? "" : child.cid.lesson;
                }
                mSuggestionInfo.add(info);
            }
        }
        if (suggestionSize > 0) {
            SearchSuggestionInfo header = new SearchSuggestionInfo();
            header.type = 0;
            header.suggestion = "建议";
            mSuggestionInfo.add(header);
            for (String suggest : data.suggestList) {
                SearchSuggestionInfo info = new SearchSuggestionInfo();
                // Suggestion rows carry only their text and type 1, with no ids or base URL.
                info.type = 1;
                info.suggestion = suggest;
                mSuggestionInfo.add(info);
            }
        }
    }
}
