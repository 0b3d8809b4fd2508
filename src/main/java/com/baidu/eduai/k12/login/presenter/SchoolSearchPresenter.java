/*
 * Searches schools for a chooser view along one of two repository paths, picked by the action
 * string. A by-phase search passes phase, keyword and type through and hands the returned
 * SchoolSearchInfo to the view unchanged. Any other action searches all schools by keyword and
 * converts the SchoolModel list into the same SchoolSearchInfo shape. A failure on either path
 * shows the view's error state.
 */
package com.baidu.eduai.k12.login.presenter;

import android.content.Context;

import com.baidu.eduai.k12.login.data.SchoolSearchDataRepository;
import com.baidu.eduai.k12.login.model.SchoolModel;
import com.baidu.eduai.k12.login.model.SchoolSearchInfo;
import com.baidu.eduai.k12.login.view.ISchoolChooseView;
import com.baidu.eduai.k12.login.view.IntentConstants;

import java.util.ArrayList;

public class SchoolSearchPresenter implements ISchoolSearchPresenter{

    Context mContext;
    ISchoolChooseView mSchoolChooseView;
    SchoolSearchDataRepository mDataRepository;

    /**
     * One result object is reused across all-school searches; each call clears and refills it, so
     * a result handed to the view earlier changes on the next search.
     */
    private SchoolSearchInfo mSchoolModelList;

    public SchoolSearchPresenter(Context context, ISchoolChooseView schoolChooseView) {
        mContext = context;
        mSchoolChooseView = schoolChooseView;
        mDataRepository = SchoolSearchDataRepository.getInstance();
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void searchSchool(String action, String phase, String keyword, String type) {
        // Calling equals on the constant means a null action falls through to the all-schools
        // search instead of throwing.
        if (IntentConstants.INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE.equals(action)) {
            querySchoolListByPhase(phase, keyword, type);
        } else {
            queryAllSchoolList(keyword);
        }
    }

    private void querySchoolListByPhase(String phase, String keyword, String type) {
        mDataRepository.getSchoolList(new ILoadDataCallback<SchoolSearchInfo>() {
            @Override
            public void onLoadedSuccess(SchoolSearchInfo data) {
                mSchoolChooseView.setSchoolList(data);
            }

            @Override
            public void onLoadedFailed(SchoolSearchInfo data) {
                mSchoolChooseView.showErrorView();
            }
        }, phase, keyword, type);
    }

    private void queryAllSchoolList(String keywords) {
        mDataRepository.getAllSchoolList(new ILoadDataCallback<ArrayList<SchoolModel>>() {
            @Override
            public void onLoadedSuccess(ArrayList<SchoolModel> data) {
                mSchoolChooseView.setSchoolList(assembleSchoolList(data));
            }

            @Override
            public void onLoadedFailed(ArrayList<SchoolModel> data) {
                mSchoolChooseView.showErrorView();
            }
        }, keywords);
    }

    private SchoolSearchInfo assembleSchoolList(ArrayList<SchoolModel> schoolList) {
        if (mSchoolModelList == null) {
            mSchoolModelList = new SchoolSearchInfo();
            mSchoolModelList.mSchoolList = new ArrayList<SchoolSearchInfo.SchoolInfo>();
        } else {
            mSchoolModelList.mSchoolList.clear();
        }

        // Copies orgName to school, orgTag to orgType and orgId to schoolId; an empty input yields
        // an empty list, not null.
        for (SchoolModel schoolModel : schoolList) {
            SchoolSearchInfo.SchoolInfo school = new SchoolSearchInfo.SchoolInfo();
            school.school = schoolModel.orgName;
            school.orgType = schoolModel.orgTag;
            school.schoolId = schoolModel.orgId;
            mSchoolModelList.mSchoolList.add(school);
        }
        return mSchoolModelList;
    }

}
