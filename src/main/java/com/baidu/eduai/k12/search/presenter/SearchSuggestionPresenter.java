/*
 * Turns search suggestions from SearchDataRepository into one flat, typed list for the view.
 * querySuggestion requests suggestions for a keyword, and on success assembleSuggestion rebuilds
 * mSuggestionInfo before the view receives it. The same list object is cleared and refilled on
 * every successful reply. The view therefore holds a reference whose contents change with the next
 * successful response.
 */
package com.baidu.eduai.k12.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.search.SearchSuggestionContract;
import com.baidu.eduai.k12.search.data.SearchDataRepository;
import com.baidu.eduai.k12.search.model.Lesson;
import com.baidu.eduai.k12.search.model.SearchSuggestion;
import com.baidu.eduai.k12.search.model.SearchSuggestionInfo;

import java.util.ArrayList;

public class SearchSuggestionPresenter implements SearchSuggestionContract.Presenter {

    private Context mContext;
    private SearchSuggestionContract.View mViewController;
    /**
     * Created once in the constructor and shared by all replies; only assembleSuggestion changes
     * its contents.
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
                // The list is rebuilt before the view is called, so the view always receives the
                // contents for this reply.
                assembleSuggestion(data);
                mViewController.onGetSearchSuggestion(mSuggestionInfo);
            }

            @Override
            public void onLoadedFailed(SearchSuggestion data) {
                // A failure sends the empty-suggestion call and leaves the list contents from the
                // last successful reply unchanged.
                mViewController.onGetEmptySuggestion();
            }
        }, keyword);
    }

    // item types: 0 = section title, 1 = query suggestion, 2 = lesson
    private void assembleSuggestion(SearchSuggestion suggestion) {
        // Null lists count as empty. For example, 2 lessons and 3 suggestions give 7 items: a 课程
        // title, 2 lesson items, a 建议 title and 3 suggestion items. With no lessons the list
        // starts at the 建议 title, and with neither it ends up empty.
        int lessonCount = suggestion.lessonList == null ? 0 : suggestion.lessonList.size();
        int suggestCount = suggestion.suggestList == null ? 0 : suggestion.suggestList.size();

        mSuggestionInfo.clear();
        if (lessonCount > 0) {
            SearchSuggestionInfo title = new SearchSuggestionInfo();
            title.type = 0;
            title.suggestion = "课程";
            mSuggestionInfo.add(title);
            for (Lesson lesson : suggestion.lessonList) {
                SearchSuggestionInfo item = new SearchSuggestionInfo();
                item.type = 2;
                item.suggestion = lesson.lesson;
                item.courseVersion = "";
                // courseVersion defaults to an empty string. The cid-based fields are set only
                // when cid is present, with empty values stored as empty strings; otherwise they
                // keep the item's defaults.
                if (lesson.explain != null && !TextUtils.isEmpty(lesson.explain.ver)) {
                    item.courseVersion = lesson.explain.ver;
                }
                if (lesson.cid != null) {
                    item.subjectId = TextUtils.isEmpty(lesson.cid.subject) ? "" : lesson.cid.subject;
                    item.verId = TextUtils.isEmpty(lesson.cid.ver) ? "" : lesson.cid.ver;
                    item.baseUrl = lesson.getBaseUrl();
                    item.unitId = TextUtils.isEmpty(lesson.cid.unite) ? "" : lesson.cid.unite;
                    item.lessonId = TextUtils.isEmpty(lesson.cid.lesson) ? "" : lesson.cid.lesson;
                }
                mSuggestionInfo.add(item);
            }
        }

        if (suggestCount > 0) {
            SearchSuggestionInfo title = new SearchSuggestionInfo();
            title.type = 0;
            title.suggestion = "建议";
            mSuggestionInfo.add(title);
            // Suggestion items carry only their text and type 1; none of the lesson fields are
            // set.
            for (String text : suggestion.suggestList) {
                SearchSuggestionInfo item = new SearchSuggestionInfo();
                item.type = 1;
                item.suggestion = text;
                mSuggestionInfo.add(item);
            }
        }
    }
}
