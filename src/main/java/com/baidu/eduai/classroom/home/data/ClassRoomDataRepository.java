/*
 * Singleton entry point for classroom-home data that sends task queries to TaskHomeNetDataSource
 * and classroom list and join requests to ClassRoomHomeNetDataSource. Each public method wraps the
 * caller's callback in an adapter that forwards success and failure unchanged and silently drops
 * them when the caller passed null, so the sources always receive a non-null callback. getTaskList
 * chooses between the two task queries from a numeric type and a parameter map. Nothing is cached
 * here: every call is forwarded straight to a source, which answers asynchronously.
 */
package com.baidu.eduai.classroom.home.data;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.home.model.ClassRoomListRspInfo;
import com.baidu.eduai.classroom.home.model.ClassRoomTaskRspInfo;
import com.baidu.eduai.classroom.home.model.JoinClassRoomRspInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

public class ClassRoomDataRepository {

    private static ClassRoomDataRepository sInstance = null;

    private TaskHomeNetDataSource mTaskHomeNetSource;
    private ClassRoomHomeNetDataSource mClassRoomHomeNetSource;

    /**
     * Lazy, double-checked creation. The first call also creates both data-source singletons
     * through the constructor.
     */
    public static ClassRoomDataRepository getInstance() {
        if (sInstance == null) {
            synchronized(ClassRoomDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new ClassRoomDataRepository();
                }
            }
        }

        return sInstance;
    }

    /**
     * Private, so instances only come from getInstance. It holds the same source instances that
     * any other getInstance caller of those classes receives.
     */
    private ClassRoomDataRepository() {
        mTaskHomeNetSource = TaskHomeNetDataSource.getInstance();
        mClassRoomHomeNetSource = ClassRoomHomeNetDataSource.getInstance();
    }

    /**
     * pn and rn pass through unchanged; the source sends them as the "pn" and "rn" request
     * parameters.
     */
    public void getPendingTaskList(String pn,
                                   String rn,
                                   final ILoadDataCallback<DataResponseInfo<ClassRoomTaskRspInfo>> callback) {
        // The adapter lets a null caller callback be ignored instead of causing a
        // NullPointerException inside the network response handling.
        mTaskHomeNetSource.getPendingTaskList(pn, rn, new ILoadDataCallback<DataResponseInfo<ClassRoomTaskRspInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomTaskRspInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomTaskRspInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * classId is sent by the source as the "clr_id" parameter, next to pn and rn.
     */
    public void getClassRoomTaskList(String classId,
                                     String pn,
                                     String rn,
                                     final ILoadDataCallback<DataResponseInfo<ClassRoomTaskRspInfo>> callback) {
        mTaskHomeNetSource.getClassRoomTaskList(classId, pn, rn, new ILoadDataCallback<DataResponseInfo<ClassRoomTaskRspInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomTaskRspInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomTaskRspInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    // taskType 1: pending tasks, 2: tasks of the class given by "clr_id"
    public void getTaskList(int taskType,
                            String pn,
                            String rn,
                            Map<String, String> featureParamsMap,
                            ILoadDataCallback<DataResponseInfo<ClassRoomTaskRspInfo>> callback) {
        // For example, getTaskList(2, "1", "20", {clr_id=42}, cb) becomes
        // getClassRoomTaskList("42", "1", "20", cb). Any other taskType starts no request and
        // never invokes the callback. featureParamsMap is only read for type 2, where a null map
        // throws and a missing "clr_id" key passes a null classId on.
        if (taskType == 1) {
            getPendingTaskList(pn, rn, callback);
        } else if (taskType == 2) {
            String classId = featureParamsMap.get("clr_id");
            getClassRoomTaskList(classId, pn, rn, callback);
        }
    }

    /**
     * Forwards to the classroom source. Its failure callback may carry either the server's error
     * response or one built from a network exception.
     */
    public void getClassRoomList(String pn,
                                 String rn,
                                 final ILoadDataCallback<DataResponseInfo<ClassRoomListRspInfo>> callback) {
        mClassRoomHomeNetSource.getClassRoomList(pn, rn, new ILoadDataCallback<DataResponseInfo<ClassRoomListRspInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomListRspInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomListRspInfo> errRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errRsp);
                }
            }
        });
    }

    /**
     * code is sent as the "code" parameter of the join request. Result handling follows the same
     * forwarding pattern as the other methods.
     */
    public void joinClassRoom(String code, final ILoadDataCallback<DataResponseInfo<JoinClassRoomRspInfo>> callback) {
        mClassRoomHomeNetSource.joinClassRoom(code, new ILoadDataCallback<DataResponseInfo<JoinClassRoomRspInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<JoinClassRoomRspInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<JoinClassRoomRspInfo> errRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errRsp);
                }
            }
        });
    }
}
