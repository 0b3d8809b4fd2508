/*
 * Runs school searches for a school-choosing view. searchSchool picks either a phase-filtered
 * search or a full list from the SchoolSearchDataRepository singleton. Each asynchronous callback
 * then pushes a SchoolSearchInfo or an error state to the view. The full list arrives as
 * SchoolModel entries, so it is rewritten into the SchoolSearchInfo shape the view expects,
 * reusing one cached instance across searches.
 */
package com.baidu.presenter;

import android.content.Context;

import com.baidu.data.SchoolSearchDataRepository;
import com.baidu.model.SchoolModel;
import com.baidu.model.SchoolSearchInfo;
import com.baidu.view.ISchoolChooseView;

import java.util.ArrayList;

public class SchoolSearchPresenter implements ISchoolSearchPresenter {

    Context mContext;
    ISchoolChooseView mSchoolChooseView;
    SchoolSearchDataRepository mDataRepository ;
    /**
     * Result container for full-list searches; it is created on first use and emptied rather than
     * replaced later, so the view receives the same object every time.
     */
    private SchoolSearchInfo mSchoolModelList;

    public SchoolSearchPresenter(Context context, ISchoolChooseView view) {
        mContext = context;
        mSchoolChooseView = view;
        mDataRepository = SchoolSearchDataRepository.getInstance();
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void searchSchool(String action, String schoolPhase, String query, String orgTagFilter) {
        // Only this exact action string selects the phase search. Any other value, null included,
        // falls back to the full list, which ignores schoolPhase and orgTagFilter.
        if ("ACTION_SEARCH_SCHOOL_BY_PHASE".equals(action)) {
            querySchoolListByPhase(schoolPhase, query, orgTagFilter);
        } else {
            queryAllSchoolList(query);
        }

    }

    //根据学段搜索学校
    private void querySchoolListByPhase(String schoolPhase, String query, String orgTagFilter) {
        mDataRepository.getSchoolList(new ILoadDataCallback<SchoolSearchInfo>() {
            @Override
            public void onLoadedSuccess(SchoolSearchInfo result) {
                mSchoolChooseView.setSchoolList(result);
            }

            @Override
            public void onLoadedFailed(SchoolSearchInfo result) {
                mSchoolChooseView.showErrorView();
            }
        },schoolPhase,query,orgTagFilter);
    }

    //全量搜索学校
    private void queryAllSchoolList(String query) {
        mDataRepository.getAllSchoolList(new ILoadDataCallback<ArrayList<SchoolModel>>() {
            @Override
            public void onLoadedSuccess(ArrayList<SchoolModel> result) {
                mSchoolChooseView.setSchoolList(assembleSchoolList(result));
            }

            @Override
            public void onLoadedFailed(ArrayList<SchoolModel> result) {
                mSchoolChooseView.showErrorView();
            }
        },query);
    }

    /**
     * Copies orgName, orgTag and orgId into school, orgType and schoolId for each entry, in input
     * order. An empty input yields an empty list, never null.
     */
    private SchoolSearchInfo assembleSchoolList(ArrayList<SchoolModel> schoolModels) {
        if (mSchoolModelList == null) {
            mSchoolModelList = new SchoolSearchInfo();
            mSchoolModelList.mSchoolList = new ArrayList<>();
        } else {
            mSchoolModelList.mSchoolList.clear();
        }
        SchoolSearchInfo.SchoolInfo schoolInfo;
        for(SchoolModel schoolModel : schoolModels) {
            schoolInfo = new SchoolSearchInfo.SchoolInfo();
            schoolInfo.school =  schoolModel.orgName;
            schoolInfo.orgType = schoolModel.orgTag;
            schoolInfo.schoolId = schoolModel.orgId;
            mSchoolModelList.mSchoolList.add(schoolInfo);
        }
        return mSchoolModelList;
    }
}
