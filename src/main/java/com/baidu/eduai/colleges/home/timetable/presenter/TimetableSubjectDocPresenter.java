/*
 * Pages through the document list of one subject, optionally filtered by a resource type id.
 * start() resets to page 1 and loadMoreDocList() advances one page; each response overwrites the
 * current and total page from the server's pager, and hasMore() compares them. Results are
 * converted to Document objects and reported to the view as a first load or an appended page
 * depending on the current page.
 */
package com.baidu.eduai.colleges.home.timetable.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.common.data.CommonDataRepository;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.home.model.SubjectDocInfo;
import com.baidu.eduai.colleges.home.model.SubjectDocList;
import com.baidu.eduai.colleges.home.timetable.TimetableSubjectDocContract;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.Document;

import java.util.ArrayList;
import java.util.List;

// 科目资料列表presenter
public class TimetableSubjectDocPresenter implements TimetableSubjectDocContract.Presenter {
    private final static int LIMIT = 10;

    private int mCurPage = 1;
    /**
     * Starts above mCurPage so hasMore() is true before the first response supplies the real
     * total.
     */
    private int mTotalPage = 2;
    private int mLimit = LIMIT;
    private final TimetableSubjectDocContract.View mView;
    private long mSubjectId;
    private String mResTypeId;
    private Context mContext;

    public TimetableSubjectDocPresenter(
            Context context,
            long subjectId,
            String resourceTypeId,
            TimetableSubjectDocContract.View view) {
        mContext = context;
        mView = view;
        mSubjectId = subjectId;
        mResTypeId = resourceTypeId;
    }

    @Override
    public void start() {
        // mTotalPage is kept from the last load; only the page is reset.
        mCurPage = 1;

        requestDocList();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadMoreDocList() {
        // Advances the page before requesting; a failed request rolls it back in the callback.
        if (hasMore()) {
            mCurPage++;
            requestDocList();
        } else {
            // No further page is reported as a failure, to onLoadMoreFailed once past page 1.
            loadFailed();
        }
    }

    private void requestDocList() {
        // The id "-1" is sent as null, and the field stays null for every later page.
        if (TextUtils.equals(mResTypeId, "-1")) {
            mResTypeId = null;
        }
        UniversityDataRepository.getInstance()
                .getSubjectDocList(mSubjectId, mResTypeId, mCurPage, mLimit, new ILoadDataCallback<SubjectDocList>() {
            @Override
            public void onLoadedSuccess(SubjectDocList data) {
                // An empty first page means the subject has no documents; an empty later page is
                // reported through onLoadedFailed and the page counter is not rolled back.
                if (data == null || data.resList == null || data.resList.isEmpty()) {
                    // 加载到底了
                    if (mCurPage == 1) {
                        mView.onLoadNoData();
                    } else {
                        mView.onLoadedFailed();
                    }
                    return;
                }
                if (data.pager == null) {
                    loadFailed();
                    return;
                }

                // The server's paging wins; for example curPage 2 of totalPage 3 keeps hasMore()
                // true.
                mCurPage = data.pager.curPage;
                mTotalPage = data.pager.totalPage;
                // 加载成功
                if (data.resList == null || data.resList.isEmpty()) {
                    loadFailed();
                    return;
                }
                List<Document> documentList = doc2Document(data.resList);
                // Page 1 replaces the view's list, later pages are appended.
                if (mCurPage == 1) {
                    mView.onLoadedSuccess(documentList, hasMore());
                } else {
                    mView.onLoadedMoreSuccess(documentList, hasMore());
                }
            }

            @Override
            public void onLoadedFailed(SubjectDocList data) {
                // Failure is reported for the page that failed, then the counter steps back so the
                // next loadMoreDocList retries it; e.g. page 3 fails, mCurPage returns to 2 and
                // the next call asks for 3 again.
                loadFailed();
                if (mCurPage > 1) {
                    mCurPage--;
                }
            }
        });
    }

    @Override
    public boolean hasMore() {
        return mCurPage < mTotalPage;
    }

    private List<Document> doc2Document(List<SubjectDocInfo> resList) {
        List<Document> docs = new ArrayList<Document>();
        for (SubjectDocInfo dInfo : resList) {
            Document document = new Document();
            // Every converted item is marked resource type 1; quality maps to score and viewCount
            // to pv.
            document.resourceType = 1;
            document.id = dInfo.eid;
            document.url = dInfo.url;
            document.cover = dInfo.cover;
            document.title = dInfo.title;
            document.type = dInfo.type;
            document.createTime = dInfo.createTime;
            document.score = dInfo.quality;
            document.pv = dInfo.viewCount;
            document.downloadCount = dInfo.downloadCount;
            document.pageNum = dInfo.pageNum;
            document.content = dInfo.content;
            document.pptUrls = dInfo.pptUrls;
            document.isCollection = dInfo.isCollection;

            docs.add(document);
        }
        return docs;
    }

    private void loadFailed() {
        // Page 1 failures go to onLoadedFailed, later pages to onLoadMoreFailed.
        if (mCurPage == 1) {
            mView.onLoadedFailed();
        } else {
            mView.onLoadMoreFailed();
        }
    }

    @Override
    public void onFavorStatusChanged(BaseDocInfo docInfo) {
        String id = docInfo.id;
        int resourceType = docInfo.resourceType;
        String title = docInfo.title;
        // The favor result is not passed on; both callbacks are empty, so the view gets no
        // confirmation or error.
        CommonDataRepository.getInstance().setResourceFavor(id, resourceType,
                title, docInfo.resourceType, docInfo.isCollection, new ILoadDataCallback<FavorDataRspInfo>() {
                    @Override
                    public void onLoadedSuccess(FavorDataRspInfo data) {
                    }

                    @Override
                    public void onLoadedFailed(FavorDataRspInfo data) {
                    }
                });
    }

}
