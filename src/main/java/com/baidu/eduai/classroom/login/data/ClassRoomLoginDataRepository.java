/*
 * Serves the classroom login state: session and user records live in an in-memory holder backed by
 * ClassRoomPrefs, and network calls go to ClassRoomLoginNetDataSource. Readers load from
 * preferences lazily on first access, and every save or clear writes both memory and preferences
 * so the two stay in step. The network methods forward results to an optional callback; of these
 * only syncUserInfo stores what it receives, so callers of refreshSessionInfo must save the new
 * session themselves. Two time checks on the stored session decide when a refresh is attempted.
 */
package com.baidu.eduai.classroom.login.data;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.classroom.util.ClassRoomPrefs;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

/**
 * classroom repository
 */
public class ClassRoomLoginDataRepository {

    private static ClassRoomLoginDataRepository sInstance = null;

    private ClassRoomLoginNetDataSource mLoginNetSource;

    /**
     * In-memory copy of the stored session and user; a null field means not yet loaded or cleared,
     * not necessarily absent from preferences.
     */
    private UserInfoHolder mUserHolder;


    public static ClassRoomLoginDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (ClassRoomLoginDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new ClassRoomLoginDataRepository();
                }
            }
        }
        return sInstance;
    }

    private ClassRoomLoginDataRepository() {
        // The net source calls back into this repository only from its request methods, never from
        // its constructor, so building the two singletons does not loop.
        mLoginNetSource = ClassRoomLoginNetDataSource.getInstance();
        mUserHolder = new UserInfoHolder();        
    }

    public void educloudLogin(String accoutId, String pwd, final ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>> callback)
    {
        mLoginNetSource.educloudLogin(accoutId, pwd, new ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomSessionInfo> data) {
                // The callback may be null; the request is still sent and the result is dropped.
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomSessionInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    public void refreshSessionInfo(final ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>> callback)
    {
        mLoginNetSource.refreshSessionInfo(new ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomSessionInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomSessionInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    public void getUserInfo(final ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>> callback) {
        mLoginNetSource.getUserInfo(new ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>> () {

            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomUserInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomUserInfo> errRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errRsp);
                }
            }
        });
    }

    public void saveSessionInfo(ClassRoomSessionInfo info)
    {
        mUserHolder.sessionInfo = info;
        ClassRoomPrefs.saveClassRoomSessionInfo(info);
    }

    public void saveUserInfo(ClassRoomUserInfo info)
    {
        mUserHolder.userInfo = info;
        ClassRoomPrefs.saveClassRoomUserInfo(info);
    }

    public ClassRoomSessionInfo getStoreSessionInfo()
    {
        // Loads from preferences on the first read; if preferences hold nothing, the field stays
        // null and the next call reads preferences again.
        if (mUserHolder.sessionInfo == null) {
            mUserHolder.sessionInfo = ClassRoomPrefs.getClassRoomSessionInfo();
        }
        return mUserHolder.sessionInfo;
    }

    public ClassRoomUserInfo getStoreUserInfo()
    {
        if (mUserHolder.userInfo == null) {
            mUserHolder.userInfo = ClassRoomPrefs.getClassRoomUserInfo();
        }
        return mUserHolder.userInfo;
    }

    public void clearLoginAndUserInfo()
    {
        // Memory and preferences are both cleared, so a later getStore call cannot reload the old
        // values.
        mUserHolder.sessionInfo = null;
        mUserHolder.userInfo = null;
        ClassRoomPrefs.clearClassRoomSessionInfo();
        ClassRoomPrefs.clearClassRoomUserInfo();
    }

    // expires is in seconds; refresh once less than a day is left
    public boolean needRefreshSessionInfo() {
        ClassRoomSessionInfo sessionInfo = getStoreSessionInfo();
        // Both sides are in seconds, and 24 * 60 * 60 = 86400. A session expiring 3600 seconds
        // from now needs refreshing, one expiring in two days does not, and no stored session
        // returns false.
        boolean result = sessionInfo != null && (sessionInfo.expires - (System.currentTimeMillis()/1000)) < 24 * 60 * 60;
        return result;
    }

    public boolean isExpiresSessionInfo() {
        ClassRoomSessionInfo sessionInfo = getStoreSessionInfo();
        // True only once the expiry time has passed; for expires equal to now the difference is 0
        // and the result is false.
        boolean result = sessionInfo != null && (sessionInfo.expires - (System.currentTimeMillis()/1000)) < 0;
        return result;
    }

    public void syncUserInfo(final ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>> callback) {
        getUserInfo(new ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>> () {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomUserInfo> dataRsp) {
                // Stores the fetched user before notifying the caller, so the callback already
                // sees the new value through getStoreUserInfo.
                saveUserInfo(dataRsp.data);

                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomUserInfo> errRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errRsp);
                }
            }
        });
    }

    public void updateUserInfo(String realName, String sex, String qq, final ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>> callback) {
        // Unlike syncUserInfo, this does not save the updated user; the caller gets the raw
        // response.
        mLoginNetSource.updateUserInfo(realName, sex, qq, new ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomUserInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomUserInfo> errRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errRsp);
                }
            }
        });
    }

    /**
     * Mutable pair for the cached session and user, written directly by the save, read and clear
     * methods above.
     */
    class UserInfoHolder
    {
        public ClassRoomSessionInfo sessionInfo;
        public ClassRoomUserInfo userInfo;
    }
}
