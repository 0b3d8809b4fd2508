/*
 * Presenter contract for the profile editor: sync edited detail, load K12 options for a given
 * selection, and request school and major lists.
 */
package com.baidu.presenter;

import com.baidu.eduai.login.ILoginPresenter;
import com.baidu.model.K12Info;

public interface IUserInfoEditPresenter extends ILoginPresenter {

    void syncUserInfo(String detail);

    void getK12ListInfo(K12Info k12Info);

    void getSchoolList(String province, String phase);

    void getMajorList(String version, String subject);
}
