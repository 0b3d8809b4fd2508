/*
 * Gives lecture screens one shared entry point. Each network method hands its arguments to the
 * K12LessonNetDataSource singleton and relays success or failure, with the same payload, to the
 * caller's ILoadDataCallback. Of these, only setTargetLessonInfo and getK12LectureTabInfo accept a
 * null callback. The three filter methods do no network I/O. They build filter item lists from
 * paired name and id string-array resources, read through the application context, and tag sort
 * entries with type 0 and document and province entries with type 1. A private helper keeps the
 * home page list items whose etype is 1 or 2.
 */
package com.baidu.eduai.home.k12.data;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.eduai.app.EduAiApplication;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.home.model.K12FilterItemInfo;
import com.baidu.eduai.home.model.K12LectureDetailInfo;
import com.baidu.eduai.home.model.K12LectureInfo;
import com.baidu.eduai.home.model.K12LectureTabIndexInfo;
import com.baidu.eduai.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.home.model.K12SettingLessonInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 讲义模块数据中心
 */
public class K12LessonDataRepository {

    /**
     * Created on the first getInstance call; it also fixes which net data source instance is used.
     */
    private static K12LessonDataRepository sInstance = null;

    private K12LessonNetDataSource mLessonNetDataSource;

    /**
     * Double-checked under the class lock, so concurrent first calls share one repository.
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
        // Takes the net data source's own shared instance rather than creating one.
        mLessonNetDataSource = K12LessonNetDataSource.getInstance();
    }

    /**
     * 过滤无效数据，仅保留etype为1或2的数据
     *
     * @param data 待过滤数据
     * @return 过滤好之后数据
     */
    private ArrayList<HomePageResourceListItemInfo> filterInvalidHomePageListData(ArrayList<HomePageResourceListItemInfo> data) {
        ArrayList<HomePageResourceListItemInfo> filter;
        // Null input returns null rather than an empty list, and an empty list returns a new empty
        // list. Example: items with etype 1, 3 and 2 give a list of the first and the third, in
        // the same order.
        if (null == data) {
            filter = null;
        } else {
            // Sized to the input, so kept items never force a resize.
            filter = new ArrayList<>(data.size());
            for (HomePageResourceListItemInfo res : data) {
                if (res.etype == 1 || res.etype == 2) {
                    filter.add(res);
                }
            }
        }
        return filter;
    }


    /**
     * @param phase    学部
     * @param subject  科目
     * @param ver      版本
     * @param grade    年级
     * @param callback 数据回调
     */
    public void getK12LectureInfo(String phase, String subject, String ver, String grade, final ILoadDataCallback<K12LectureInfo> callback) {
        // Wraps the caller's callback. Payloads pass through unchanged, so a null or partial
        // failure payload from the data source reaches the caller as it is.
        mLessonNetDataSource.getK12LectureInfo(phase, subject, ver, grade, new ILoadDataCallback<K12LectureInfo>() {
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

    /**
     * 获取讲义详情
     *
     * @param requestParam 请求入参
     * @param callback 结果回调
     */
    public void getK12LectureDetailInfo(K12LessonDetailRequestParam requestParam, final ILoadDataCallback<K12LectureDetailInfo> callback) {
        // Forwards the request parameter object untouched.
        mLessonNetDataSource.getK12LectureDetailInfo(requestParam, new ILoadDataCallback<K12LectureDetailInfo>() {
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
     * 设置收藏
     *
     * @param callback 回调
     * @param bodyMap  请求参数
     */
    public void setFavor(final ILoadDataCallback<String> callback, Map<String, String> bodyMap) {
        // The data source takes the callback first and the body map second, matching this method's
        // own order; the same map object is handed on.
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
     * 设置取消收藏
     *
     * @param callback 回调
     * @param bodyMap  请求参数
     */
    public void setUnFavor(final ILoadDataCallback<String> callback, Map<String, String> bodyMap) {
        // Same pass-through as setFavor, aimed at the un-favor call.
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

    /**
     * 目标课程设置信息
     *
     * @param phase   学部
     * @param grade   年级
     * @param subject 科目
     * @param version 版本
     * @param callback   回调
     */
    public void getLessonSettingInfo(String phase, String grade, String subject, String version, final ILoadDataCallback<K12SettingLessonInfo> callback) {
        // Keeps the argument order phase, grade, subject, version as given.
        mLessonNetDataSource.getLessonSettingInfo(phase, grade, subject, version, new ILoadDataCallback<K12SettingLessonInfo>() {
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

    /**
     * 设置目标课程
     *
     * @param baseUrl  baseUrl
     * @param uniteId  uniteId
     * @param lessonId lessonId
     * @param callback    回调
     */
    public void setTargetLessonInfo(String baseUrl, String uniteId, String lessonId, final ILoadDataCallback<Object> callback) {
        mLessonNetDataSource.setTargetLessonInfo(baseUrl, uniteId, lessonId, new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object data) {
                // Lets callers send the request without listening for the result.
                if (null != callback) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(Object data) {
                if (null != callback) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }


    /**
     * 获取课程信息
     *
     * @param baseUrl  baseUrl
     * @param unitId   unitid
     * @param lessonId lessonid
     * @param callback 回调
     */
    public void getK12LectureTabInfo(String baseUrl, String unitId, String lessonId, final ILoadDataCallback<K12LectureTabIndexInfo> callback) {
        // Null callbacks are skipped here as well.
        mLessonNetDataSource.getK12LectureTabInfo(baseUrl, unitId, lessonId, new ILoadDataCallback<K12LectureTabIndexInfo>() {
            @Override
            public void onLoadedSuccess(K12LectureTabIndexInfo data) {
                if (null != callback) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(K12LectureTabIndexInfo data) {
                if (null != callback) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 获取讲义详情页排序配置信息
     *
     * @return 排序信息列表
     */
    public List<K12FilterItemInfo> getK12LessonDetailSortInfo() {
        // The capacity is only a starting size; the list grows to however many ids the resource
        // holds.
        List<K12FilterItemInfo> k12FilterItemInfos = new ArrayList<>(3);
        Context context = EduAiApplication.getApplication().getApplicationContext();
        Resources res = context.getResources();

        // The name and id arrays are paired by index. The name array needs at least as many
        // entries as the id array, or the loop throws ArrayIndexOutOfBoundsException.
        String[] filterName = res.getStringArray(R.array.ea_k12_lecture_detail_sort_name_array);
        String[] filterId = res.getStringArray(R.array.ea_k12_lecture_detail_sort_id_array);
        // Iterates over the ids, so an empty id array yields an empty list.
        for (int i = 0; i < filterId.length; i++) {
            K12FilterItemInfo filterItemInfo = new K12FilterItemInfo();
            // Type 0 marks a sort option, as opposed to the type 1 filter entries built by the two
            // methods below.
            filterItemInfo.type = 0;
            filterItemInfo.name = filterName[i];
            filterItemInfo.id = filterId[i];

            k12FilterItemInfos.add(filterItemInfo);
        }
        return k12FilterItemInfos;
    }

    /**
     * 课程详情页默认文档筛选项信息
     *
     * @return 课程详情页默认文档筛选项信息列表
     */
    public List<K12FilterItemInfo> getK12LessonDetailDocFilterInfo() {
        // Reads the resources again on each call and returns a new list the caller owns.
        List<K12FilterItemInfo> k12FilterItemInfos = new ArrayList<>(6);
        Context context = EduAiApplication.getApplication().getApplicationContext();
        Resources res = context.getResources();

        // Uses the same index pairing as the sort list; the length of the id array decides the
        // count.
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
     * 课程详情页默认省份筛选项信息
     *
     * @return 课程详情页默认省份筛选项信息列表
     */
    public List<K12FilterItemInfo> getK12LessonDetailProvinceInfo() {
        // Built the same way as the document filter list, from the province name and id arrays,
        // with type 1.
        List<K12FilterItemInfo> k12FilterItemInfos = new ArrayList<>(3);
        Context context = EduAiApplication.getApplication().getApplicationContext();
        Resources res = context.getResources();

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
