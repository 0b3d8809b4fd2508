/*
 * A singleton that forwards major-list requests straight to the UniversityMajorDataNetSource
 * singleton, which it takes once when it is constructed.
 */
package com.baidu.eduai.colleges.login.data;

import com.baidu.eduai.colleges.login.presenter.ILoadDataCallback;

public class UniversityMajorDataRepository {
    private static UniversityMajorDataRepository sInstance = null;
    private UniversityMajorDataNetSource mUniversityMajorNetSource;

    public static UniversityMajorDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (UniversityMajorDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new UniversityMajorDataRepository();
                }
            }
        }
        return sInstance;
    }

    private UniversityMajorDataRepository() {
        mUniversityMajorNetSource = UniversityMajorDataNetSource.getInstance();
    }

    /**
     * The parameter is the raw ILoadDataCallback type and is handed on unchecked, so it always
     * receives an ArrayList<UniversityMajorInfo> from the net source.
     */
    public void getMajorList(final ILoadDataCallback netDataCallBack) {
        mUniversityMajorNetSource.getMajorList(netDataCallBack);
    }
}
