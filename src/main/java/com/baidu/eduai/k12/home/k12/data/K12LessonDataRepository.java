/*
 * Forwards lesson and lecture requests to the shared K12LessonNetDataSource and relays each result
 * unchanged to the caller's ILoadDataCallback. It also builds filter option lists from paired
 * string-array resources. The repository is a lazily created singleton that gets the data source
 * once in its constructor. Each request method wraps the caller's callback in a new one, but only
 * setTargetLessonInfo and getK12LectureTabInfo accept a null callback. The three filter methods
 * read the application resources on every call and return fresh lists.
 */
package com.baidu.eduai.k12.home.k12.data;

import android.content.res.Resources;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.k12.home.model.K12FilterItemInfo;
import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12LectureTabIndexInfo;
import com.baidu.eduai.k12.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * K12 课程数据仓库
 *
 */
public class K12LessonDataRepository {
    /**
     * Created on first use by getInstance and shared afterwards.
     */
    private static K12LessonDataRepository sInstance = null;

    /**
     * Obtained once at construction and used by every request method, so all calls go through the
     * same data source instance.
     */
    private K12LessonNetDataSource mLessonNetDataSource;

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * inner test keeps racing threads from building two.
     */
    public static K12LessonDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (K12LessonDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new K12LessonDataRepository();
                }
            }
        }
        return sInstance;
    }

    private K12LessonDataRepository() {
        mLessonNetDataSource = K12LessonNetDataSource.getInstance();
    }

    /**
     * Keeps only items whose etype equals DOC_TYPE or VIDEO_TYPE, in their original order. Null
     * input gives null, and an input with no such items gives an empty list. For example, a doc,
     * then an item of another type, then a video yield a two-item list holding the doc and the
     * video.
     */
    private ArrayList<HomePageResourceListItemInfo> filterInvalidHomePageListData(
            ArrayList<HomePageResourceListItemInfo> data) {
        ArrayList<HomePageResourceListItemInfo> filter;
        if (data == null) {
            filter = null;
        } else {
            // Sized to the input, so the list never has to grow even when every item passes.
            filter = new ArrayList<>(data.size());
            for (HomePageResourceListItemInfo res : data) {
                if (res.etype == HomePageResourceListItemInfo.DOC_TYPE || res.etype == HomePageResourceListItemInfo.VIDEO_TYPE) {
                    filter.add(res);
                }
            }
        }
        return filter;
    }

    public void getK12LectureInfo(
            String phase, String subject, String ver, String grade, int shieldMidTerm,
            final ILoadDataCallback<K12LectureInfo> callback) {
        // Relays both outcomes, including any data that comes with a failure, without changes. The
        // callback is called without a null check, so it must not be null.
        mLessonNetDataSource.getK12LectureInfo(phase, subject, ver, grade, shieldMidTerm,
                new ILoadDataCallback<K12LectureInfo>() {
                    @Override
                    public void onLoadedSuccess(K12LectureInfo data) {
                        callback.onLoadedSuccess(data);
                    }

                    @Override
                    public void onLoadedFailed(K12LectureInfo data) {
                        callback.onLoadedFailed(data);
                    }
                });
    }

    public void getK12LectureDetailInfo(
            final K12LessonDetailRequestParam requestParam,
            final ILoadDataCallback<K12LectureDetailInfo> callback) {
        // The request parameter object is passed through untouched; both outcomes are relayed to a
        // callback that must be non-null.
        mLessonNetDataSource.getK12LectureDetailInfo(requestParam,
                new ILoadDataCallback<K12LectureDetailInfo>() {
                    @Override
                    public void onLoadedSuccess(K12LectureDetailInfo data) {
                        callback.onLoadedSuccess(data);
                    }

                    @Override
                    public void onLoadedFailed(K12LectureDetailInfo data) {
                        callback.onLoadedFailed(data);
                    }
                });
    }

    /**
     * The callback comes before the body map, matching setDocFav's argument order. The body map is
     * forwarded as given, with nothing added here.
     */
    public void setFavor(final ILoadDataCallback<String> callback, Map<String, String> bodyMap) {
        mLessonNetDataSource.setDocFav(new ILoadDataCallback<String>() {
            @Override
            public void onLoadedSuccess(String data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(String data) {
                callback.onLoadedFailed(data);
            }
        }, bodyMap);
    }

    /**
     * Mirrors setFavor but delegates to setDocUnFav; the callback must not be null.
     */
    public void setUnFavor(final ILoadDataCallback<String> callback, Map<String, String> bodyMap) {
        mLessonNetDataSource.setDocUnFav(new ILoadDataCallback<String>() {
            @Override
            public void onLoadedSuccess(String data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(String data) {
                callback.onLoadedFailed(data);
            }
        }, bodyMap);
    }

    public void getLessonSettingInfo(String phase, String grade, String subject, String version,
            final ILoadDataCallback<K12SettingLessonInfo> callback) {
        // Forwards the selectors in the order phase, grade, subject, version, which differs from
        // the network lecture request's order, so arguments must not be swapped when editing.
        mLessonNetDataSource.getLessonSettingInfo(phase, grade, subject, version,
                new ILoadDataCallback<K12SettingLessonInfo>() {

                    @Override
                    public void onLoadedSuccess(K12SettingLessonInfo data) {
                        callback.onLoadedSuccess(data);
                    }

                    @Override
                    public void onLoadedFailed(K12SettingLessonInfo data) {
                        callback.onLoadedFailed(data);
                    }
                });
    }

    public void setTargetLessonInfo( String baseUrl, String uniteId, String lessonId,
            final ILoadDataCallback<Object> callback) {
        mLessonNetDataSource.setTargetLessonInfo(baseUrl, uniteId, lessonId,
                new ILoadDataCallback<Object>() {
                    @Override
                    public void onLoadedSuccess(Object data) {
                        // The callback may be null here, in which case both outcomes are silently
                        // dropped.
                        if (callback != null) {
                            callback.onLoadedSuccess(data);
                        }
                    }

                    @Override
                    public void onLoadedFailed(Object data) {
                        if (callback != null) {
                            callback.onLoadedFailed(data);
                        }
                    }
                });
    }

    public void getK12LectureTabInfo(String baseUrl, String unitId, String lessonId,
            final ILoadDataCallback<K12LectureTabIndexInfo> callback) {
        mLessonNetDataSource.getK12LectureTabInfo(baseUrl, unitId, lessonId,
                new ILoadDataCallback<K12LectureTabIndexInfo>() {
                    @Override
                    public void onLoadedSuccess(K12LectureTabIndexInfo data) {
                        // Same null-tolerant relay as setTargetLessonInfo, for the lecture tab
                        // index.
                        if (callback != null) {
                            callback.onLoadedSuccess(data);
                        }


                    }

                    @Override
                    public void onLoadedFailed(K12LectureTabIndexInfo data) {
                        if (callback != null) {
                            callback.onLoadedFailed(data);
                        }
                    }
                });

    }

    /**
     * Entry i pairs the i-th name with the i-th id and gets type 0. The loop runs over the id
     * array, so the name array needs at least as many entries or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public List<K12FilterItemInfo> getK12LessonDetailSortInfo() {
        // 3 is only the initial capacity; the list holds one entry per id, so four ids give four
        // items.
        List<K12FilterItemInfo> k12FilterItemInfos = new ArrayList<>(3);
        // Resources are looked up through the application object on every call rather than cached.
        Resources res = EduAiApplication.getApplication().getApplicationContext().getResources();
        String[] filterName = res.getStringArray(R.array.ea_k12_lecture_detail_sort_name_array);
        String[] filterId = res.getStringArray(R.array.ea_k12_lecture_detail_sort_id_array);

        for (int i = 0; i < filterId.length; i++) {
            K12FilterItemInfo filterItemInfo = new K12FilterItemInfo();
            filterItemInfo.type = 0;
            filterItemInfo.name = filterName[i];
            filterItemInfo.id = filterId[i];
            k12FilterItemInfos.add(filterItemInfo);
        }
        return k12FilterItemInfos;
    }

    /**
     * Document-type filters are built the same way but tagged type 1, with an initial capacity of
     * 6.
     */
    public List<K12FilterItemInfo> getK12LessonDetailDocFilterInfo() {
        List<K12FilterItemInfo> k12FilterItemInfos = new ArrayList<>(6);
        Resources res = EduAiApplication.getApplication().getApplicationContext().getResources();
        String[] filterName = res.getStringArray(R.array.ea_k12_filter_doc_type_name_array);
        String[] filterId = res.getStringArray(R.array.ea_k12_filter_doc_type_id_array);

        for (int i = 0; i < filterId.length; i++) {
            K12FilterItemInfo filterItemInfo = new K12FilterItemInfo();
            filterItemInfo.type = 1;
            filterItemInfo.name = filterName[i];
            filterItemInfo.id = filterId[i];
            k12FilterItemInfos.add(filterItemInfo);
        }
        return k12FilterItemInfos;
    }

    /**
     * Province filters are also tagged type 1, so they cannot be told apart from document-type
     * filters by type alone.
     */
    public List<K12FilterItemInfo> getK12LessonDetailProvinceInfo() {
        List<K12FilterItemInfo> k12FilterItemInfos = new ArrayList<>(3);
        Resources res = EduAiApplication.getApplication().getApplicationContext().getResources();
        String[] filterName = res.getStringArray(R.array.ea_k12_filter_province_type_name_array);
        String[] filterId = res.getStringArray(R.array.ea_k12_filter_province_type_id_array);

        for (int i = 0; i < filterId.length; i++) {
            K12FilterItemInfo filterItemInfo = new K12FilterItemInfo();
            filterItemInfo.type = 1;
            filterItemInfo.name = filterName[i];
            filterItemInfo.id = filterId[i];
            k12FilterItemInfos.add(filterItemInfo);
        }
        return k12FilterItemInfos;
    }

}
