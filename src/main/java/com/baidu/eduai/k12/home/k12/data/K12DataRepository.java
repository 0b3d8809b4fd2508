/*
 * Singleton layer over K12HomePageNetDataSource: each public method forwards its arguments to the
 * matching network call and passes the result back through the caller's ILoadDataCallback from an
 * anonymous wrapper. On the way back only the home page list is changed, keeping the entries whose
 * etype is the document, video or baike type. Failure results are passed through untouched. Some
 * wrappers skip a null caller callback while others call it directly, so those others require a
 * non-null callback.
 */
package com.baidu.eduai.k12.home.k12.data;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.k12.home.model.K12HomePageLessonInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12PhaseGradeInfo;
import com.baidu.eduai.k12.home.model.K12SyncLessonInfo;
import com.baidu.eduai.k12.home.model.K12TargetLessonInfo;

import java.util.ArrayList;

public class K12DataRepository {

    /**
     * Created lazily by getInstance; the private constructor keeps other classes from making
     * further instances.
     */
    private static K12DataRepository sInstance = null;
    /**
     * Taken from the data source's own getInstance when the repository is built, so every request
     * goes through that one source.
     */
    private K12HomePageNetDataSource mHomePageNetSource = K12HomePageNetDataSource.getInstance();

    public static K12DataRepository getInstance() {

        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (K12DataRepository.class) {

                if (sInstance == null) {
                    sInstance = new K12DataRepository();
                }
            }
        }

        return sInstance;
    }

    private K12DataRepository() {
    }

    /**
     * cid, pn and rn go to the network source unchanged; callback must be non-null because it is
     * invoked without a check.
     */
    public void getHomePageListInfo(String cid, int pn, int rn, final ILoadDataCallback<ArrayList<HomePageResourceListItemInfo>> callback) {
        mHomePageNetSource.getHomePageListInfo(cid, pn, rn, new ILoadDataCallback<ArrayList<HomePageResourceListItemInfo>>() {
            @Override
            public void onLoadedSuccess(ArrayList<HomePageResourceListItemInfo> listItemInfo) {

                // Success results are filtered before delivery; a null list stays null.
                callback.onLoadedSuccess(filterInvalidHomePageListData(listItemInfo));
            }

            @Override
            public void onLoadedFailed(ArrayList<HomePageResourceListItemInfo> listItemInfo) {
                // The failure payload goes out unfiltered.
                callback.onLoadedFailed(listItemInfo);
            }
        });
    }

    /**
     * Keeps, in their original order, only entries whose etype is DOC_TYPE, VIDEO_TYPE or
     * BAIKE_TYPE; for example, etypes [DOC, other, VIDEO] give [DOC, VIDEO]. Builds a new list
     * rather than editing the input, and an empty input gives an empty list.
     */
    private ArrayList<HomePageResourceListItemInfo> filterInvalidHomePageListData(ArrayList<HomePageResourceListItemInfo> listItemInfo) {

        if (listItemInfo == null) {
            return null;
        } else {

            // Sized to the input because the result can never be longer.
            ArrayList<HomePageResourceListItemInfo> validList = new ArrayList<>(listItemInfo.size());
            for (HomePageResourceListItemInfo resItem : listItemInfo) {

                if ((resItem.etype != HomePageResourceListItemInfo.DOC_TYPE) && (resItem.etype != HomePageResourceListItemInfo.VIDEO_TYPE) && (resItem.etype != HomePageResourceListItemInfo.BAIKE_TYPE)) {
                    continue;
                } else {
                    validList.add(resItem);
                }
            }

            return validList;
        }
    }

    /**
     * Plain relay with no null check on callback.
     */
    public void getHomePageLessonInfo(final ILoadDataCallback<K12HomePageLessonInfo> callback) {

        mHomePageNetSource.getHomePageLessonInfo(new ILoadDataCallback<K12HomePageLessonInfo>() {
            @Override
            public void onLoadedSuccess(K12HomePageLessonInfo lessonInfo) {
                callback.onLoadedSuccess(lessonInfo);
            }

            @Override
            public void onLoadedFailed(K12HomePageLessonInfo lessonInfo) {

                callback.onLoadedFailed(lessonInfo);
            }
        });
    }

    /**
     * Unlike the list and lesson relays, this one and the two target-lesson relays accept a null
     * callback, so callers can fire and forget.
     */
    public void syncLessonInfo(final ILoadDataCallback<K12SyncLessonInfo> callback) {
        mHomePageNetSource.syncLessonInfo(new ILoadDataCallback<K12SyncLessonInfo>() {
            @Override
            public void onLoadedSuccess(K12SyncLessonInfo syncLessonInfo) {
                if (null != callback) {
                    callback.onLoadedSuccess(syncLessonInfo);
                }
            }

            @Override
            public void onLoadedFailed(K12SyncLessonInfo syncLessonInfo) {

                if (null != callback) {
                    callback.onLoadedFailed(syncLessonInfo);
                }
            }
        });
    }

    public void getK12TargetLessonInfo(final ILoadDataCallback<K12TargetLessonInfo> callback) {
        mHomePageNetSource.getK12TargetLessonInfo(new ILoadDataCallback<K12TargetLessonInfo>() {
            @Override
            public void onLoadedSuccess(K12TargetLessonInfo k12TargetLessonInfo) {

                if (null != callback) {
                    callback.onLoadedSuccess(k12TargetLessonInfo);
                }
            }

            @Override
            public void onLoadedFailed(K12TargetLessonInfo k12TargetLessonInfo) {

                if(null != callback) {
                    callback.onLoadedFailed(k12TargetLessonInfo);
                }
            }
        });
    }

    /**
     * baseUrl, uniteId and lessonId go to the source unchanged; the result is typed Object and
     * passed through without inspection.
     */
    public void setTargetLessonInfo(String baseUrl , String uniteId , String lessonId , final ILoadDataCallback<Object> callback) {

        mHomePageNetSource.setTargetLessonInfo(baseUrl, uniteId, lessonId, new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object o) {

                if (null != callback) {
                    callback.onLoadedSuccess(o);
                }
            }

            @Override
            public void onLoadedFailed(Object o) {

                if (null != callback) {
                    callback.onLoadedFailed(o);
                }
            }
        });
    }

    /**
     * Arguments are forwarded in the same order; callback must be non-null.
     */
    public void getK12LectureInfo(String phase , String subject , String ver , String grade , int shieldMidTerm , final ILoadDataCallback<K12LectureInfo> callback) {
        mHomePageNetSource.getK12LectureInfo(phase, subject, ver, grade, shieldMidTerm, new ILoadDataCallback<K12LectureInfo>() {
            @Override
            public void onLoadedSuccess(K12LectureInfo k12LectureInfo) {
                callback.onLoadedSuccess(k12LectureInfo);
            }

            @Override
            public void onLoadedFailed(K12LectureInfo k12LectureInfo) {
                callback.onLoadedFailed(k12LectureInfo);
            }
        });
    }

    /**
     * Delegates to getPhaseGradeList with grade before version, as received; callback must be
     * non-null.
     */
    public void getK12PhaseGrade(String phase , String subject , String grade , String version , final ILoadDataCallback<K12PhaseGradeInfo> callback) {
        mHomePageNetSource.getPhaseGradeList(phase, subject, grade, version, new ILoadDataCallback<K12PhaseGradeInfo>() {
            @Override
            public void onLoadedSuccess(K12PhaseGradeInfo k12PhaseGradeInfo) {
                callback.onLoadedSuccess(k12PhaseGradeInfo);
            }

            @Override
            public void onLoadedFailed(K12PhaseGradeInfo k12PhaseGradeInfo) {
                callback.onLoadedFailed(k12PhaseGradeInfo);
            }
        });
    }

}
