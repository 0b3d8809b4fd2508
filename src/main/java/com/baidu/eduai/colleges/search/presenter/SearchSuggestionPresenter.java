/*
 * Fetches suggestions for a typed keyword and flattens the reply into one list for the view. The
 * list holds a header row followed by the lesson rows, then another header followed by the plain
 * suggestion words. The same ArrayList is cleared and refilled on each success and handed to the
 * view every time, so its contents change under the view on the next success. A failure reports an
 * empty suggestion state and leaves the list untouched.
 */
package com.baidu.eduai.colleges.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.search.SearchSuggestionContract;
import com.baidu.eduai.colleges.search.data.SearchDataRepository;
import com.baidu.eduai.colleges.search.model.Lesson;
import com.baidu.eduai.colleges.search.model.SearchSuggestion;
import com.baidu.eduai.colleges.search.model.SearchSuggestionInfo;

import java.util.ArrayList;

public class SearchSuggestionPresenter implements SearchSuggestionContract.Presenter{
    private SearchSuggestionContract.View mViewController;
    private Context mContext;
    /**
     * Owned by this presenter and reused for every response, never replaced.
     */
    ArrayList<SearchSuggestionInfo> mSuggestionInfo;

    public SearchSuggestionPresenter(Context activityContext, SearchSuggestionContract.View viewController) {
        mContext = activityContext;
        mViewController = viewController;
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
                // The list is rebuilt before the view is notified, so the view receives the new
                // contents.
                assembleSuggestion(data);
                mViewController.onGetSearchSuggestion(mSuggestionInfo);
            }

            @Override
            public void onLoadedFailed(SearchSuggestion data) {
                mViewController.onGetEmptySuggestion();
            }
        }, keyword);
    }

    private void assembleSuggestion(SearchSuggestion data){
        // A null list counts as size zero, so a missing group adds neither its header nor any
        // rows.
        int lessonSize = 0;
        if (data.lessonList != null){
            lessonSize = data.lessonList.size();
        }
        int suggestSize = 0;
        if (data.suggestList != null){
            suggestSize = data.suggestList.size();

        }

        // Cleared first, so a reply with both lists empty hands the view an empty list. Example: 2
        // lessons and 3 words give 1 + 2 + 1 + 3 = 7 entries, with lessons first.
        mSuggestionInfo.clear();
        if (lessonSize > 0){
            // 类型 0 为分组标题，2 为课程
           SearchSuggestionInfo suggestionInfo = new SearchSuggestionInfo();
            suggestionInfo.type = 0;
            suggestionInfo.suggestion = "课程";
            mSuggestionInfo.add(suggestionInfo);
            for (Lesson lesson : data.lessonList){
                SearchSuggestionInfo lessonSuggestion = new SearchSuggestionInfo();
                lessonSuggestion.type = 2;
                lessonSuggestion.suggestion = lesson.lesson;
                // Defaults to empty and is replaced only by a present, non-empty explain.ver.
                lessonSuggestion.courseVersion = "";
                if (lesson.explain != null && !TextUtils.isEmpty(lesson.explain.ver)) {
                    lessonSuggestion.courseVersion = lesson.explain.ver;
                }

                // With a null cid, the id fields and baseUrl keep SearchSuggestionInfo's defaults.
                // Otherwise each null or empty id becomes "", while baseUrl is copied as
                // getBaseUrl returns it.
                if (lesson.cid != null) {
                    lessonSuggestion.subjectId = TextUtils.isEmpty(lesson.cid.subject) ? "" : lesson.cid.subject;
                    lessonSuggestion.verId = TextUtils.isEmpty(lesson.cid.ver) ? "" : lesson.cid.ver;
                    lessonSuggestion.baseUrl = lesson.getBaseUrl();
                    lessonSuggestion.unitId = TextUtils.isEmpty(lesson.cid.unite) ? "" : lesson.cid.unite;
                    lessonSuggestion.lessonId = TextUtils.isEmpty(lesson.cid.lesson) ? "" : lesson.cid.lesson;
                }
                mSuggestionInfo.add(lessonSuggestion);
            }
        }

        if (suggestSize > 0){
            // 类型 0 为分组标题，1 为建议词
            SearchSuggestionInfo suggestionInfo = new SearchSuggestionInfo();
            suggestionInfo.type = 0;
            suggestionInfo.suggestion = "建议";
            mSuggestionInfo.add(suggestionInfo);
            for (String suggestion : data.suggestList){
                SearchSuggestionInfo lessonSuggestion = new SearchSuggestionInfo();
                // Type 1 rows carry only the suggestion text.
                lessonSuggestion.type = 1;
                lessonSuggestion.suggestion = suggestion;
                mSuggestionInfo.add(lessonSuggestion);
            }
        }
    }
}
