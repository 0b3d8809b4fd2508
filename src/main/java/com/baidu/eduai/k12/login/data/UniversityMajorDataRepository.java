/*
 * Gives callers the major list by handing their callback straight to the shared
 * UniversityMajorDataNetSource, which the single instance obtains once when it is built.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;

public class UniversityMajorDataRepository {
    private static UniversityMajorDataRepository sInstance = null;
    private UniversityMajorDataNetSource mUniversityMajorNetSource;

    public static UniversityMajorDataRepository getInstance(){
        if (sInstance == null){
            synchronized (UniversityMajorDataRepository.class){
                if (sInstance == null){
                    sInstance = new UniversityMajorDataRepository();
                }
            }
        }
        return sInstance;
    }

    private UniversityMajorDataRepository(){
        mUniversityMajorNetSource = UniversityMajorDataNetSource.getInstance();
    }

    /**
     * The raw callback is passed on without a wrapper. The caller therefore receives the net
     * source's success and failure calls directly, carrying an ArrayList of UniversityMajorInfo or
     * null.
     */
    public void getMajorList(ILoadDataCallback netDataCallBack){
        mUniversityMajorNetSource.getMajorList(netDataCallBack);
    }
}
