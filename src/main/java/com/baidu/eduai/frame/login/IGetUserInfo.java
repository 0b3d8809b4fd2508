/*
 * Contracts that per-product login modules implement so the shared login layer can read their
 * token, BDUSS, user id and extra fields.
 */
package com.baidu.eduai.frame.login;

public interface IGetUserInfo {
    String getUserToken();

    String getUserBDUSS();

    String getUserId();

    //教务部分
    interface IGetCollegesUserInfo extends IGetUserInfo {
        boolean hasSchedule();

        boolean hasServiceExpired();
    }

    interface IGetClassRoomUserInfo extends IGetUserInfo {
        String getDefaultPageId();
    }
}
