/*
 * Declares the presenter and view interfaces for a lesson detail screen. The presenter refreshes
 * data, checks sign-in and test status separately for students and teachers, and adds appraisals.
 * The view receives the loaded LessonPageDetail or a failure, each flagged with whether it is the
 * current lesson. It is also told to open the student face sign-in or test pages, the teacher
 * sign-in or test creation pages, and to show the appraisal labels.
 */
package com.baidu.eduai.colleges.home.timetable;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.LessonPageDetail;
import com.baidu.eduai.colleges.home.timetable.layout.TimetableLableLayout;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;

public class TimetableLessonDeatilContract {

    public interface Presenter extends IPresenter {

        void refresh();         // 刷新

        /**
         * Unlike the other checks, this one hands its result to the supplied callback rather than
         * to the view.
         */
        void checkStatus(ILoadDataCallback<DataResponseInfo<LessonPageDetail>> callback); // 检测签到和测试的状态

        boolean faceIsReg();    // 是否注册人脸

        void checkStudentSignStatus();  // 检测学生端 签到状态

        void checkTeacherSignStatus();  // 检测老师端 签到状态

        void checkStudentTestStatus();  // 检测学生端 测试状态

        /**
         * Takes the test id as an argument, while the student-side check takes none.
         */
        void checkTeacherTestStatus(long testId);    // 检测老师端 测试 状态

        void addAppraise(String content);   // 添加点评

    }

    public interface View extends IView<Presenter> {

        void onLoadedSuccess(LessonPageDetail detail, boolean isCurLesson); // 返回预加载详情数据

        void onLoadFailed(boolean isCurLesson); // 详情加载失败

        void startStudentFaceSignIn(LessonPageDetail.SignStatus status); //  拉起学生端 人脸签到

        void startStudentTestPage(long testId);   //  拉起学生端测试页面

        void startTeacherCreateSignIn();    //  拉起老师端创建 签到

        void startTeacherCreateTest();  //  拉起老师端 创建测试页面

        void setAppraises(ArrayList<TimetableLableLayout.Lable> data);  // 设置点评列表 数据

    }


}
