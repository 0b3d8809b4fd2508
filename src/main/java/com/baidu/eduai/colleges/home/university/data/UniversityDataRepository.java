/*
 * Acts as one app-wide access point for university home, study catalog, timetable, signin, test,
 * exam and login requests, passing each call to one of seven network data-source singletons that
 * it takes once in its private constructor. Most public methods hand the source an anonymous
 * ILoadDataCallback that relays success or failure to the caller's callback. Some relays change
 * the data first: catalog entries and document items get drawable resource ids, and lesson details
 * get a parsed integer sign range. Other methods build sort and filter option lists from
 * string-array resources, or fill in the current user's id or organization id from UserContext
 * before the request is made. Many relays skip a null caller callback, but several call it
 * directly.
 */
package com.baidu.eduai.colleges.home.university.data;

import android.content.res.Resources;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.BindEducationalAccountInfo;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.LessonPageDetail;
import com.baidu.eduai.colleges.home.model.ModifySubjectIntroRspInfo;
import com.baidu.eduai.colleges.home.model.ModifyTeacherDescRspInfo;
import com.baidu.eduai.colleges.home.model.ScheduleOneWeekInfo;
import com.baidu.eduai.colleges.home.model.ScheduleUpdateWeeks;
import com.baidu.eduai.colleges.home.model.ScheduleWeekCheckInfo;
import com.baidu.eduai.colleges.home.model.SettingSubjectAppraiseRspInfo;
import com.baidu.eduai.colleges.home.model.StatisticOverViewInfo;
import com.baidu.eduai.colleges.home.model.StudentCheckSigninInfo;
import com.baidu.eduai.colleges.home.model.StudentExamHeaderInfo;
import com.baidu.eduai.colleges.home.model.StudentSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentStartSigninInfo;
import com.baidu.eduai.colleges.home.model.StudentTestDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.SubjectDocList;
import com.baidu.eduai.colleges.home.model.TeacherCheckSigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherExamPaperInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonSigninListInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonTestStatisticListInfo;
import com.baidu.eduai.colleges.home.model.TeacherRemedySigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.TeacherStartSigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.TermInfo;
import com.baidu.eduai.colleges.home.model.TimetableTeacherData;
import com.baidu.eduai.colleges.home.model.UniversityCatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.UniversityFilterItemInfo;
import com.baidu.eduai.colleges.home.model.UniversityHomePageInfo;
import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.colleges.home.model.UniversitySyncCatalogInfo;
import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 *  数据统一获取及分发
 */
public class UniversityDataRepository {

    /**
     * Lazily created shared instance. It stays null until the first getInstance call, and no code
     * in this class resets it afterwards.
     */
    private static UniversityDataRepository sInstance = null;

    /**
     * Source for the home page listing and the catalog sync request. This field and the six below
     * are set once in the private constructor from each source's own getInstance and are never
     * reassigned.
     */
    private UniversityHomePageNetDataSource mHomePageNetSource;
    /**
     * Source for the study catalog, the catalog detail list, and adding or cancelling resource
     * favors.
     */
    private UniversityStudyNetDataSource mStudyNetSource;
    /**
     * Source for timetable weeks, lesson details, subject intro edits, subject document lists,
     * appraisals, term and week lists, teacher data and teacher description edits.
     */
    private CollegesScheduleNetDataSource mScheduleNetSource;
    /**
     * Source for student and teacher signin calls, signin lists, and the three face registration
     * and verification calls.
     */
    private CollegesSigninNetDataSource mSigninNetSource;
    /**
     * Source for starting an exam, test statistics, the teacher lesson test list and the student
     * test detail.
     */
    private CollegesTestNetDataSource mTestNetSource;
    /**
     * Source for teacher exam paper pages and the student exam header info.
     */
    private CollegesExaminationDataSource mExaminationNetSource;
    /**
     * Source used only by bindEducationalAccount.
     */
    private CollegesLoginDataSource mLoginNetSource;

    /**
     * Returns the shared repository and creates it on the first call. Every later call gets the
     * same object, so all callers share the same data-source references.
     */
    public static UniversityDataRepository getInstance() {
        // This first check runs without the lock, so calls made after creation never take the
        // class monitor.
        if (sInstance == null) {
            synchronized (UniversityDataRepository.class) {
                // The null check is repeated under the class lock. If two threads both pass the
                // outer check, the one that enters second finds the instance already set, so the
                // constructor runs only once.
                if (sInstance == null) {
                    sInstance = new UniversityDataRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is private, so instances come only from getInstance. All seven sources are
     * looked up here once, and every later request reuses the references fetched at this point.
     */
    private UniversityDataRepository() {
        mHomePageNetSource = UniversityHomePageNetDataSource.getInstance();
        mStudyNetSource = UniversityStudyNetDataSource.getInstance();
        mScheduleNetSource = CollegesScheduleNetDataSource.getInstance();
        mSigninNetSource = CollegesSigninNetDataSource.getInstance();
        mTestNetSource = CollegesTestNetDataSource.getInstance();
        mExaminationNetSource = CollegesExaminationDataSource.getInstance();
        mLoginNetSource = CollegesLoginDataSource.getInstance();
    }

    /**
     * 获取大学首页信息
     *
     * @param pageno   请求页码
     * @param pageSize 请求数量
     * @param callback 结果回调
     */
    public void getHomePageInfo(int pageno, int pageSize,
                                final ILoadDataCallback<UniversityHomePageInfo> callback) {

        // Passes pageno and pageSize unchanged to the home page source. Both outcomes forward the
        // received object as is, including any payload the source gives to onLoadedFailed. The
        // caller's callback is invoked without a null check, so callers must pass a non-null one.
        mHomePageNetSource.getHomePageInfo(pageno, pageSize, new ILoadDataCallback<UniversityHomePageInfo>() {
            @Override
            public void onLoadedSuccess(UniversityHomePageInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(UniversityHomePageInfo data) {
                callback.onLoadedFailed(data);
            }
        });
    }


    /**
     * 获取学科目录信息
     *
     * @param callback
     */
    public void getStudyCatalogInfo(final ILoadDataCallback<ArrayList<UniversityStudyCatalogInfo>> callback) {
        // Wraps the caller's callback so that each catalog entry gets its drawable ids before the
        // list is handed on.
        mStudyNetSource.getStudyCatalogInfo(new ILoadDataCallback<ArrayList<UniversityStudyCatalogInfo>>() {
            @Override
            public void onLoadedSuccess(ArrayList<UniversityStudyCatalogInfo> data) {
                // Runs before the forward, so the list the caller receives already has its
                // drawable ids. The entries are changed in place, not copied. A null list is
                // accepted because the helper skips it, and the null list is then forwarded as is.
                fillDrawable2StudyCatalogInfo(data);
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(ArrayList<UniversityStudyCatalogInfo> data) {
                // The failure path forwards the data untouched, and no drawable ids are filled in
                // on this path.
                callback.onLoadedFailed(data);
            }
        });
    }

    /**
     * Sets four drawable resource ids on each entry's catalogValueInfo from the entry's id: the
     * main icon, the sub icon, the small sub icon and the top-bar background. The work is done in
     * place, and a null list does nothing. Ids are matched exactly against "s0" through "s11", so
     * an entry such as "S1" or "s12" matches no branch and keeps the values it already had.
     */
    private void fillDrawable2StudyCatalogInfo(ArrayList<UniversityStudyCatalogInfo> dataList) {
        if (dataList != null) {
            // The literal is placed on the left of each equals call, so an entry whose id is null
            // matches nothing and does not throw. For an id that does match, catalogValueInfo must
            // be non-null, because it is written without a check.
            for (UniversityStudyCatalogInfo catalogInfo : dataList) {
                // 学科目录依次为：哲学、经济学、法学、教育学、文学、历史学、理学、工学、农学、医学、管理学、艺术学
                if ("s0".equals(catalogInfo.id)) {
                    // Example: an entry with id "s0" gets all four philosophy drawables here. Each
                    // branch below follows the same pattern with its own four resources, one
                    // branch per id from "s1" to "s11", and only one branch can match.
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_philosophy;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_study_philosophy;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_study_philosophy_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_zhexue_bg;
                } else if ("s1".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_economic;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_economic;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_economic_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_jingjixue_bg;
                } else if ("s2".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_law;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_law;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_law_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_law_bg;
                } else if ("s3".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_pedagogy;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_pedagogy;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_pedagogy_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_edu_bg;
                } else if ("s4".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_literature;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_literature;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_literature_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_wenxue_bg;
                } else if ("s5".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_historiography;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_historiography;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_historiography_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_history_bg;
                } else if ("s6".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_natural_science;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_natural_science;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_natural_science_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_lixue_bg;
                } else if ("s7".equals(catalogInfo.id)) {
                    // Example: id "s7" passes the seven tests above and lands in this eighth
                    // branch, which gives it the four engineering drawables.
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_engineering;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_engineering;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_engineering_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_gongxue_bg;
                } else if ("s8".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_agronomy;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_agronomy;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_agronomy_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_nongxue_bg;
                } else if ("s9".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_medicine;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_medicine;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_medicine_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_yixue_bg;
                } else if ("s10".equals(catalogInfo.id)) {
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_management;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_management;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_management_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_manager_bg;
                } else if ("s11".equals(catalogInfo.id)) {
                    // "s11" is the last id handled. Adding a new subject id means adding a branch
                    // here, otherwise its four drawable fields are left unset by this method.
                    catalogInfo.catalogValueInfo.mainDrawableResId = R.drawable.ea_art;
                    catalogInfo.catalogValueInfo.subDrawableResId = R.drawable.ea_sub_art;
                    catalogInfo.catalogValueInfo.subSmallDrawableResId = R.drawable.ea_sub_art_small;
                    catalogInfo.catalogValueInfo.subBgDrawableResId = R.drawable.ea_university_catalog_topbar_art_bg;
                }
            }
        }
    }

    /**
     * 获取学科目录页详细列表信息
     *
     * @param pn       请求页
     * @param rn       请求数量
     * @param callback 结果回调
     */
    public void getCatalogDetailListInfo(String id, String mainCatalogName, String subCatalogName,
                                         int pn, int rn, int lm, int order, boolean is985, boolean isSelfSchool,
                                         String firstCatalogId, String secondCatalogId, final ILoadDataCallback<UniversityCatalogDetailInfo> callback) {
        // All eleven filter and paging arguments are forwarded unchanged and in the same order.
        // The repository adds only the icon mapping on success.
        mStudyNetSource.getCatalogDetailListInfo(id, mainCatalogName, subCatalogName, pn,
                rn, lm, order, is985, isSelfSchool, firstCatalogId,
                secondCatalogId, new ILoadDataCallback<UniversityCatalogDetailInfo>() {
                    @Override
                    public void onLoadedSuccess(UniversityCatalogDetailInfo data) {
                        // data is dereferenced without a check to reach resList, so a success
                        // delivery must carry a non-null object. A null resList itself is fine
                        // because the helper skips it. The icons are filled in before the forward,
                        // so the caller gets items that are already mapped.
                        fillDrawable2CatalogDetailList(data.resList);
                        callback.onLoadedSuccess(data);
                    }

                    @Override
                    public void onLoadedFailed(UniversityCatalogDetailInfo data) {
                        // On failure the data is forwarded as received, and the items get no icon.
                        callback.onLoadedFailed(data);
                    }
                });

    }

    /**
     * Chooses a document icon for each resource item from its numeric type and writes it into
     * resDrawableId in place. Any type not listed, such as 0 or 10, reaches the final else and
     * gets the word icon, so every item in a non-null list ends up with an icon set.
     */
    private void fillDrawable2CatalogDetailList(List<HomePageResourceListItemInfo> resList) {
        if (resList != null) {
            for (HomePageResourceListItemInfo itemInfo : resList) {
                // Each type value appears in only one branch, so the order of the checks does not
                // change the result. The word icon is used both here, for types 1, 4, 9 and 11,
                // and as the fallback.
                if (itemInfo.type == 1 ||   //word http://doc,docx
                        itemInfo.type == 4 ||   //word user doc,docx
                        itemInfo.type == 9 ||   //学生试卷
                        itemInfo.type == 11 ) { //课堂作业
                    itemInfo.resDrawableId = R.drawable.ea_doc_type_word;
                } else if (itemInfo.type == 7) { //pdf
                    itemInfo.resDrawableId = R.drawable.ea_doc_type_pdf;
                } else if (itemInfo.type == 3 || //ppt http://ppt,pptx
                        itemInfo.type == 6  || //新增课件
                        itemInfo.type == 14 || //课件新类型
                        itemInfo.type == 15    //课件新类型
                ) {
                    // Types 3, 6, 14 and 15 all share the ppt icon. For example, an item of type
                    // 14 fails the word and pdf tests and stops here.
                    itemInfo.resDrawableId = R.drawable.ea_doc_type_ppt;
                } else if (itemInfo.type == 2 ||   //excel http://xls,xlsx
                        itemInfo.type == 5) {   //excel user excel,xlsx
                    // Types 2 and 5 get the excel icon.
                    itemInfo.resDrawableId = R.drawable.ea_doc_type_excel;
                } else if (itemInfo.type == 8) { //txt
                    itemInfo.resDrawableId = R.drawable.ea_doc_type_txt;
                } else {
                    // The fallback for any type not listed above. Because of it, adding a new type
                    // that needs a different icon requires its own branch before this else.
                    itemInfo.resDrawableId = R.drawable.ea_doc_type_word;
                }
            }
        }
    }


    /**
     * 收藏/取消收藏 目录列表页，资源列表
     *
     * @param eid              资源ID
     * @param etype            资源文件类型，（0：未知，1：Word，2：Excel；3：PPT，7：Pdf等）
     * @param ftitle           资源文件名称
     * @param subscribe_opt    订阅操作标识
     * @param favorFlag        true：收藏；false：取消收藏
     * @param callback         结果回调
     */
    public void setResourceFavor(String eid, int etype, String ftitle, int subscribe_opt,
                                 final boolean favorFlag,
                                 final ILoadDataCallback<FavorDataRspInfo> callback) {

        // One wrapper serves both the add request and the cancel request, so the caller sees the
        // same forwarding whichever one runs. The caller's callback is invoked without a null
        // check.
        ILoadDataCallback<FavorDataRspInfo> innerCallback = new ILoadDataCallback<FavorDataRspInfo>() {

            @Override
            public void onLoadedSuccess(FavorDataRspInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(FavorDataRspInfo data) {
                callback.onLoadedFailed(data);
            }
        };

        // favorFlag alone decides which request is sent, and eid, etype, ftitle and subscribe_opt
        // go to either one unchanged. For example, favorFlag false with etype 7 sends
        // cancelResourceFavor for that resource.
        if (favorFlag) {  //订阅
            mStudyNetSource.addResourceFavor(eid, etype, ftitle, subscribe_opt, innerCallback);
        } else {  //取消订阅
            mStudyNetSource.cancelResourceFavor(eid, etype, ftitle, subscribe_opt, innerCallback);
        }
    }

    /**
     * 同步更新数据列表
     *
     * @param callback
     */
    public void syncCatalogInfo(final ILoadDataCallback<UniversitySyncCatalogInfo> callback) {
        // Unlike getHomePageInfo, this method accepts a null callback: the result is then dropped.
        // Most relays below follow this null-tolerant pattern.
        mHomePageNetSource.syncCatalogInfo(new ILoadDataCallback<UniversitySyncCatalogInfo>() {
            @Override
            public void onLoadedSuccess(UniversitySyncCatalogInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(UniversitySyncCatalogInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });

    }

    /**
     * 大学-目录页-获取数据排序类型
     *
     * @return
     */
    public List<UniversityFilterItemInfo> getUniversityCatalogSortInfo() {
        // Builds the sort options from three parallel string-array resources, where index i of
        // each array describes one option. The capacity of 3 is only the starting size, and the
        // list grows if the arrays hold more entries.
        ArrayList<UniversityFilterItemInfo> filterList = new ArrayList<>(3);

        // Resources are read through the application context, so the caller needs no context of
        // its own. Each call reads the arrays again and returns a new list.
        Resources res = EduAiApplication.getApplication().getApplicationContext().getResources();
        String[] sort_names_array = res.getStringArray(R.array.ea_university_catalog_sort_name_array);
        String[] sort_ids_array = res.getStringArray(R.array.ea_university_catalog_sort_id_array);
        String[] sort_server_ids_array = res.getStringArray(R.array.ea_university_catalog_sort_serverid_array);
        // The loop length comes from the id array. The name and server-id arrays must be at least
        // that long, or the indexing throws ArrayIndexOutOfBoundsException, and any extra entries
        // in them are ignored. For example, three ids produce exactly three items, each with type
        // 0.
        for(int i =0; i < sort_ids_array.length; i++) {
            UniversityFilterItemInfo filterItemInfo = new UniversityFilterItemInfo();
            filterItemInfo.type = 0;    //0 sort see ea_university_catalog_sort_name_array
            filterItemInfo.name = sort_names_array[i];
            filterItemInfo.id = sort_ids_array[i];
            filterItemInfo.serverId = sort_server_ids_array[i];
            filterList.add(filterItemInfo);
        }

        return filterList;
    }

    /**
     * 大学目录页-本校、自有-筛选类型
     * @return
     */
    public List<UniversityFilterItemInfo> getUniversityCatalogFilterTypeInfo() {
        // Uses the same parallel-array construction as the sort list, but reads the document-type
        // filter arrays and tags each item with type 1.
        ArrayList<UniversityFilterItemInfo> filterList = new ArrayList<>(6);
        Resources res = EduAiApplication.getApplication().getApplicationContext().getResources();
        String[] filter_doc_names_array = res.getStringArray(R.array.ea_university_catalog_filter_doc_type_name_array);
        String[] filter_doc_ids_array = res.getStringArray(R.array.ea_university_catalog_filter_doc_type_id_array);
        String[] filter_doc_server_ids_array = res.getStringArray(R.array.ea_university_catalog_filter_doc_type_serverid_array);

        // The same length rule applies: the id array sets the count, and the name and server-id
        // arrays must have at least that many entries.
        for(int i =0; i < filter_doc_ids_array.length; i++) {
            UniversityFilterItemInfo filterItemInfo = new UniversityFilterItemInfo();
            filterItemInfo.type = 1;    //1 doc type
            filterItemInfo.name = filter_doc_names_array[i];
            filterItemInfo.id = filter_doc_ids_array[i];
            filterItemInfo.serverId = filter_doc_server_ids_array[i];
            filterList.add(filterItemInfo);
        }

        return filterList;
    }

    /**
     * 大学目录页-其他、公共-性质筛选
     * @return
     */
    public List<UniversityFilterItemInfo> getUniversityCatalogFilterSchoolInfo() {
        // Only the name and id arrays are read here. serverId is never assigned, so these items
        // keep whatever default UniversityFilterItemInfo gives that field.
        ArrayList<UniversityFilterItemInfo> filterList = new ArrayList<>(6);
        Resources res =  EduAiApplication.getApplication().getApplicationContext().getResources();
        String[] filter_doc_names_array = res.getStringArray(R.array.ea_university_catalog_filter_school_name_array);
        String[] filter_doc_ids_array = res.getStringArray(R.array.ea_university_catalog_filter_school_id_array);

        // The name array must be at least as long as the id array, because both are indexed by the
        // same i.
        for(int i =0; i < filter_doc_ids_array.length; i++) {
            UniversityFilterItemInfo filterItemInfo = new UniversityFilterItemInfo();
            // These items carry type 1, the same tag as the document-type filter items, so type
            // alone does not tell the two lists apart.
            filterItemInfo.type = 1;    //1 school type
            filterItemInfo.name = filter_doc_names_array[i];
            filterItemInfo.id = filter_doc_ids_array[i];
            filterList.add(filterItemInfo);
        }

        return filterList;
    }


    /*************************教务课程表Begin**********************************/

    /**
     *  大学-课程表获取一星期内课程信息
     * @param year
     * @param term
     * @param uiver 本地数据版本号
     * @param callback
     */
    public void getScheduleTableOneWeek(long year, long term, int uiver,
                                        final ILoadDataCallback<ScheduleOneWeekInfo> callback) {
        // year, term and uiver reach the schedule source unchanged. Either outcome is forwarded
        // only when the caller's callback is non-null.
        mScheduleNetSource.getScheduleTableOneWeek(year, term, uiver, new ILoadDataCallback<ScheduleOneWeekInfo>() {
            @Override
            public void onLoadedSuccess(ScheduleOneWeekInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(ScheduleOneWeekInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     *  （同步请求）大学-课程表获取一星期内课程信息
     * @param year
     * @param term
     * @param uiver 本地数据版本号
     * @return
     */
    public Response<DataResponseInfo<ScheduleOneWeekInfo>> getScheduleTableOneWeekSync(long year, long term,
                                                                                       int uiver) {

        // Returns the source's Retrofit Response directly instead of using a callback. The caller
        // waits for the result and receives the raw response, so it must check the response and
        // its body itself.
        return mScheduleNetSource.getScheduleTableOneWeekSync(year, term, uiver);
    }

    /**
     *  大学-课程表获取多个星期内课程更新内容
     * @param year
     * @param weekCheckList
     * @param callback
     */
    public void getUpdateWeeks(String year, ArrayList<ScheduleWeekCheckInfo> weekCheckList,
                               final ILoadDataCallback<ScheduleUpdateWeeks> callback) {
        // The weekCheckList reference is passed through as is. The repository does not copy or
        // filter the list.
        mScheduleNetSource.getUpdateWeeks(year, weekCheckList, new ILoadDataCallback<ScheduleUpdateWeeks>() {
            @Override
            public void onLoadedSuccess(ScheduleUpdateWeeks data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(ScheduleUpdateWeeks data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     *  （同步请求）大学-课程表获取多个星期内课程更新内容
     * @param year
     * @return
     */
    public ScheduleUpdateWeeks getUpdateWeeksSync(String year, ArrayList<ScheduleWeekCheckInfo> weekCheckList) {

        // This synchronous variant returns the unwrapped ScheduleUpdateWeeks, not a Response as
        // getScheduleTableOneWeekSync does, so the caller gets no HTTP status from it.
        return mScheduleNetSource.getUpdateWeeksSync(year, weekCheckList);
    }

    /**
     *  获取课程详情页
     * @param lessionId
     * @param callback
     */
    public void getLessonPageDetail(String lessionId, final ILoadDataCallback<DataResponseInfo<LessonPageDetail>> callback) {
        // Besides forwarding the result, the success path copies the string signRange into the
        // integer field signRange1 on signStatus.
        mScheduleNetSource.getLessonPageDetail(lessionId, new ILoadDataCallback<DataResponseInfo<LessonPageDetail>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<LessonPageDetail> data) {
                // The conversion sits inside the callback check, so when the callback is null the
                // data is left entirely untouched.
                if (callback != null) {

                    // Each level is checked before the write, because the conversion needs a
                    // signStatus object to write into. If any level is missing, the data is
                    // forwarded with no conversion.
                    if (data != null && data.data != null && data.data.signStatus != null) {
                        try {
                            // Example: signRange "300" gives signRange1 = 300.
                            data.data.signStatus.signRange1 = Integer.parseInt(data.data.signRange);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure lands here, including a null, empty or non-numeric
                            // signRange such as "abc", and signRange1 is set to 200. Whenever
                            // signStatus exists, the success callback therefore sees an integer in
                            // that field.
                            data.data.signStatus.signRange1 = 200;
                        }
                    }

                    // Called only after the conversion, so the receiver gets the converted value.
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<LessonPageDetail> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    public void modifySubjectIntro(long teacherSubject, String introText, final ILoadDataCallback<ModifySubjectIntroRspInfo> callback) {
        // teacherSubject and introText are forwarded as given, and either outcome is relayed only
        // to a non-null callback.
        mScheduleNetSource.modifySubjectIntro(teacherSubject, introText, new ILoadDataCallback<ModifySubjectIntroRspInfo>() {
            @Override
            public void onLoadedSuccess(ModifySubjectIntroRspInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(ModifySubjectIntroRspInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 获取学科页-资源列表
     *
     * @param subject_id
     * @param req_subject
     * @param page
     * @param rn
     * @param callback
     */
    public void getSubjectDocList(long subject_id, String req_subject, int page, int rn,
                                  final ILoadDataCallback<SubjectDocList> callback) {
        // All four paging and subject arguments pass through in order. The repository adds nothing
        // beyond null-safe forwarding.
        mScheduleNetSource.getSubjectDocList(subject_id, req_subject, page, rn, new ILoadDataCallback<SubjectDocList>() {
            @Override
            public void onLoadedSuccess(SubjectDocList data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(SubjectDocList data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 提交教师学科评价信息
     * @param teacherSubjectId
     * @param appraise_id_str
     */
    public void appraiseTeacherSubject(long teacherSubjectId,
                                       String appraise_id_str,
                                       final ILoadDataCallback<SettingSubjectAppraiseRspInfo> callback) {

        // The current user is read from UserContext at call time, not cached. With no user info,
        // the string "-1" is sent in place of a real user id.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        String userId = (userInfo == null ? "-1" : userInfo.userId);
        // userId is placed between the subject id and the appraisal string, in the order the
        // source method takes them.
        mScheduleNetSource.appraiseTeacherSubject(teacherSubjectId, userId,
                appraise_id_str, new ILoadDataCallback<SettingSubjectAppraiseRspInfo>() {
            @Override
            public void onLoadedSuccess(SettingSubjectAppraiseRspInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(SettingSubjectAppraiseRspInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     *  获取学期期数等信息
     * @param callback
     */
    public void termList(final ILoadDataCallback<ArrayList<TermInfo>> callback) {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        // Appending "" turns orgID into its string form, so an orgID of 1024 is sent as "1024".
        // Without user info, "-1" is sent instead.
        String orgId = (userInfo == null ? "-1" : (userInfo.orgID+""));
        mScheduleNetSource.termList(orgId, new ILoadDataCallback<ArrayList<TermInfo>>() {
            @Override
            public void onLoadedSuccess(ArrayList<TermInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(ArrayList<TermInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 获取当前学期内的教学周及起始日期
     * @param termId 学期号
     * @param callback
     */
    public void weekList(String termId, final ILoadDataCallback<ArrayList<WeekInfo>> callback) {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        // Uses the same org id rule as termList and reads it again on each call, so a change of
        // user between calls is picked up.
        String orgId = (userInfo == null ? "-1" : (userInfo.orgID+""));
        mScheduleNetSource.weekList(orgId, termId, new ILoadDataCallback<ArrayList<WeekInfo>>() {
            @Override
            public void onLoadedSuccess(ArrayList<WeekInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(ArrayList<WeekInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * （同步请求）获取当前学期内的教学周及起始日期
     * @param termId
     * @return
     */
    public Response<DataResponseInfo<ArrayList<WeekInfo>>> weekListSync(String termId) {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        // The synchronous counterpart of weekList. It uses the same org id rule and returns the
        // source's Retrofit Response untouched.
        String orgId = (userInfo == null ? "-1" : (userInfo.orgID + ""));
        return mScheduleNetSource.weekListSync(orgId, termId);
    }

    /**
     *  学生签到查询
     * @param lessonId 课程号
     * @param teacherId 老师号
     * @param studentId 学生号
     * @param callback
     */
    public void studentSigninCheck(long lessonId, long teacherId, long studentId,
                                 final ILoadDataCallback<StudentCheckSigninInfo> callback) {
        // lessonId, teacherId and studentId pass through in this order.
        mSigninNetSource.studentSigninCheck(lessonId, teacherId, studentId, new ILoadDataCallback<StudentCheckSigninInfo>() {
            @Override
            public void onLoadedSuccess(StudentCheckSigninInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(StudentCheckSigninInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 学生签到
     * @param signId 签到Id
     * @param axisX 坐标x
     * @param axisY 坐标y
     * @param callback
     */
    public void studentSignin(String signId, double axisX, double axisY,
                                   final ILoadDataCallback<StudentStartSigninInfo> callback) {
        // The coordinates and signId are forwarded unchanged, and this method applies no range
        // check.
        mSigninNetSource.studentSignin(signId, axisX, axisY, new ILoadDataCallback<StudentStartSigninInfo>() {
            @Override
            public void onLoadedSuccess(StudentStartSigninInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(StudentStartSigninInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 查询学生签到详情
     * @param lessonId 课程号
     * @param studentId 学生号
     * @param callback
     */
    public void getStudentSigninDetail(long lessonId, long studentId,
                              final ILoadDataCallback<StudentSigninDetailInfo> callback) {
        // This public method is getStudentSigninDetail, but it calls the source's
        // studentSigninDetail with lessonId and studentId.
        mSigninNetSource.studentSigninDetail(lessonId, studentId, new ILoadDataCallback<StudentSigninDetailInfo>() {
            @Override
            public void onLoadedSuccess(StudentSigninDetailInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(StudentSigninDetailInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 老师发起签到，并获取签到查询信息
     * @param lessionId 课程Id
     * @param timeLength 签到时间长度(分钟)
     * @param axisX 坐标x
     * @param axisY 坐标y
     * @param callback
     */
    public void teacherStartSignin(String lessionId, int timeLength, double axisX, double axisY,
                                   final ILoadDataCallback<TeacherStartSigninInfo> callback) {
        // timeLength and the coordinates reach the source without validation. A zero or negative
        // length is passed on as is.
        mSigninNetSource.teacherStartSignin(lessionId, timeLength, axisX, axisY, new ILoadDataCallback<TeacherStartSigninInfo>() {
            @Override
            public void onLoadedSuccess(TeacherStartSigninInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(TeacherStartSigninInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     *  老师查询签到状态
     * @param lessonId 课程号
     * @param teacherId 老师号
     * @param callback
     */
    public void teacherSigninCheck(long lessonId, long teacherId,
                                   final ILoadDataCallback<TeacherCheckSigninInfo> callback) {
        // Forwards lessonId and teacherId and relays the status object only when a callback is
        // present.
        mSigninNetSource.teacherSigninCheck(lessonId, teacherId, new ILoadDataCallback<TeacherCheckSigninInfo>() {
            @Override
            public void onLoadedSuccess(TeacherCheckSigninInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(TeacherCheckSigninInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }
    /**
     * 查询老师签到详情
     * @param lessonId 课程号
     * @param teacherId 老师号
     * @param callback
     */
    public void teacherSigninDetail(long lessonId, long teacherId,
                                      final ILoadDataCallback<TeacherSigninDetailInfo> callback) {
        // Uses the same argument pair as teacherSigninCheck but calls the detail request instead.
        mSigninNetSource.teacherSigninDetail(lessonId, teacherId, new ILoadDataCallback<TeacherSigninDetailInfo>() {
            @Override
            public void onLoadedSuccess(TeacherSigninDetailInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(TeacherSigninDetailInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 老师帮助学生签到
     * @param studentId 学生号
     * @param signId 签到Id
     * @param callback
     */
    public void teacherSignin(String studentId, String signId,
                              final ILoadDataCallback<TeacherRemedySigninInfo> callback) {
        // Passes the studentId and signId strings, in that order, to the signin source.
        mSigninNetSource.teacherSignin(studentId, signId, new ILoadDataCallback<TeacherRemedySigninInfo>() {
            @Override
            public void onLoadedSuccess(TeacherRemedySigninInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(TeacherRemedySigninInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 根据signId获取签到列表
     * @param signId 签到号
     * @param callback
     */
    public void studentSigninList(long signId, final ILoadDataCallback<TeacherLessonSigninListInfo> callback) {
        // signId is a long here, unlike the String signId taken by studentSignin and
        // teacherSignin.
        mSigninNetSource.studentSigninList(signId, new ILoadDataCallback<TeacherLessonSigninListInfo>() {
            @Override
            public void onLoadedSuccess(TeacherLessonSigninListInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(TeacherLessonSigninListInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }
    /*************************教务课程表End**********************************/

    public void startExam(String teacheSubject, String lessonId, String paperId,
                          String classId, String examTitle, String duration,
                          final ILoadDataCallback<DataResponseInfo<Integer>> callback) {
        // The six string arguments reach the test source in the same order. The result arrives as
        // an Integer wrapped in DataResponseInfo and is relayed unchanged.
        mTestNetSource.startExam(teacheSubject, lessonId, paperId, classId, examTitle, duration, new ILoadDataCallback<DataResponseInfo<Integer>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<Integer> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<Integer> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }



    /**
     * 人脸识别注册
     * @param imgBase64 人的脸部base64 格式图片
     * @param callback
     */
    public void faceReg(String imgBase64,
                              final ILoadDataCallback<Object> callback) {
        // All three face methods pass this identical string literal as their first argument, so
        // registration, status and verification share one value. If it changes, it must change in
        // all three.
        mSigninNetSource.faceReg("educloud_na_face_20180408", imgBase64, new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object data) {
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

    /**
     * 人脸注册状态查询
     * @param callback
     */
    public void faceRegStatus(final ILoadDataCallback<Object> callback) {
        // The status query sends only the shared literal, with no image and no user data from this
        // class.
        mSigninNetSource.faceRegStatus("educloud_na_face_20180408", new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object data) {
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

    /**
     *  人脸识别验证
     * @param imgBase64 人的脸部base64 格式图片
     * @param callback
     */
    public void faceVerify(String imgBase64, final ILoadDataCallback<Object> callback) {
        // Verification sends the shared literal together with the caller's base64 image, in the
        // same form as faceReg.
        mSigninNetSource.faceVerify("educloud_na_face_20180408", imgBase64, new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object data) {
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


    /*************************测验即课堂作业/教学质量分析Begin**********************************/
    public void getStatisticOverViewInfo(boolean isStudent, long subjectId,
                                         final ILoadDataCallback<StatisticOverViewInfo> callback) {
        // The four test-statistics relays from here to getTeacherTestList call the caller's
        // callback without a null check, so a callback must be supplied.
        mTestNetSource.getStatisticOverViewInfo(isStudent, subjectId, new ILoadDataCallback<StatisticOverViewInfo>() {
            @Override
            public void onLoadedSuccess(StatisticOverViewInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(StatisticOverViewInfo data) {
                callback.onLoadedFailed(data);
            }
        });
    }

    public void getStudentTestList(long subject_id, final ILoadDataCallback<StudentTestStatisticInfo> callback) {
        // Forwards subject_id to the test source's getStudntTestList and relays the student
        // statistics.
        mTestNetSource.getStudntTestList(subject_id, new ILoadDataCallback<StudentTestStatisticInfo>() {
            @Override
            public void onLoadedSuccess(StudentTestStatisticInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(StudentTestStatisticInfo data) {
                callback.onLoadedFailed(data);
            }
        });
    }

    public void getTeacherTestList(long subject_id, final ILoadDataCallback<TeacherTestStatisticInfo> callback) {
        // Uses the same pattern as getStudentTestList, but with teacher statistics.
        mTestNetSource.getTeacherTestList(subject_id, new ILoadDataCallback<TeacherTestStatisticInfo>() {
            @Override
            public void onLoadedSuccess(TeacherTestStatisticInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(TeacherTestStatisticInfo data) {
                callback.onLoadedFailed(data);
            }
        });
    }


    public void studentTestList(long signId,
                                final ILoadDataCallback<TeacherLessonSigninListInfo> callback) {
        // Sends the same request that studentSigninList sends, to the signin source rather than
        // the test source, so for a given signId both methods deliver the same
        // TeacherLessonSigninListInfo.
        mSigninNetSource.studentSigninList(signId, new ILoadDataCallback<TeacherLessonSigninListInfo>() {
            @Override
            public void onLoadedSuccess(TeacherLessonSigninListInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(TeacherLessonSigninListInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    public void getTeacherLessonTestList(long examId,
                                         final ILoadDataCallback<TeacherLessonTestStatisticListInfo> callback) {
        // examId is forwarded as a long, and the statistics list is relayed only to a non-null
        // callback.
        mTestNetSource.getTeacherLessonTestList(examId, new ILoadDataCallback<TeacherLessonTestStatisticListInfo>() {
            @Override
            public void onLoadedSuccess(TeacherLessonTestStatisticListInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(TeacherLessonTestStatisticListInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }
    /*************************测验即课堂作业/教学质量分析End**********************************/


    /*************************Exam**********************************/
    public void teacherExamPaperList(long subjectId, long page, long rn,
                                         final ILoadDataCallback<DataResponseInfo<TeacherExamPaperInfo>> callback) {
        // page and rn are longs here and are forwarded as given. The result keeps its
        // DataResponseInfo wrapper.
        mExaminationNetSource.teacherExamPaperList(subjectId, page, rn, new ILoadDataCallback<DataResponseInfo<TeacherExamPaperInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<TeacherExamPaperInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<TeacherExamPaperInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /****************************Student Test Detail********************************/
    /**
     * 获取学生测验详情
     *
     * @param lessionId 获取测验详情，这边的页面在学生端 测验参数为课程id
     * @param callback
     */
    public void studentTestDetailInfo(long lessionId, final ILoadDataCallback<DataResponseInfo<StudentTestDetailInfo>> callback) {

        // lessionId is the lesson id used as the test key on the student side. The
        // DataResponseInfo wrapper is relayed unchanged.
        mTestNetSource.getStudentTestDetail(lessionId, new ILoadDataCallback<DataResponseInfo<StudentTestDetailInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<StudentTestDetailInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<StudentTestDetailInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }


    public void studentExamInfo(String examId,
                                final ILoadDataCallback<DataResponseInfo<StudentExamHeaderInfo>> callback) {
        // examId is a String here, while getTeacherLessonTestList takes a long examId.
        mExaminationNetSource.studentExamInfo(examId, new ILoadDataCallback<DataResponseInfo<StudentExamHeaderInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<StudentExamHeaderInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<StudentExamHeaderInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });

    }


    /******************************获取老师课表课程列表************************************/

    public void getTeacherData(String year, String teacherId, int roleId,
                               final ILoadDataCallback<TimetableTeacherData> callback) {
        // year, teacherId and roleId are forwarded unchanged, and a null callback is tolerated.
        mScheduleNetSource.getTeacherData(year, teacherId, roleId, new ILoadDataCallback<TimetableTeacherData>() {
            @Override
            public void onLoadedSuccess(TimetableTeacherData data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(TimetableTeacherData data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    public void modifyTeacherDesc(String mDesc, final ILoadDataCallback<ModifyTeacherDescRspInfo> callback) {
        // The caller's callback goes straight to the source with no wrapper, so unlike the
        // neighbouring methods, this class does no null check for it. The teacher id is taken from
        // the current user through UserInfoUtil and turned into a String by concatenating it with
        // "".
        mScheduleNetSource.modifyTeacherDesc(""+UserInfoUtil.getTeacherId(UserContext.getUserContext().getUserInfo()),
                mDesc, callback);
    }


    /******************************获取老师课表课程列表************************************/



    /**
     * 帐号绑定
     * @param uid
     * @param orgId
     * @param callback
     */
    public void bindEducationalAccount(String uid, String orgId, final ILoadDataCallback<DataResponseInfo<BindEducationalAccountInfo>> callback) {

        // Here orgId comes from the caller, not from UserContext as in termList and weekList. uid
        // and orgId are forwarded unchanged.
        mLoginNetSource.bindEducationalAccount(uid, orgId, new ILoadDataCallback<DataResponseInfo<BindEducationalAccountInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<BindEducationalAccountInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<BindEducationalAccountInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }
}
