/*
 * Singleton pass-through to the major-list network source with no caching, so every getMajorList
 * call issues a new request.
 */
package com.baidu.data;

import com.baidu.presenter.ILoadDataCallback;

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
     * The callback is a raw ILoadDataCallback handed straight through, so its element type is
     * unchecked here, and it receives a list of major info objects or null.
     */
    public void getMajorList(final ILoadDataCallback netDataCallBack) {
        mUniversityMajorNetSource.getMajorList(netDataCallBack);
    }
}
