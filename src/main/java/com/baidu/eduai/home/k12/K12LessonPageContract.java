/*
 * Declares the view and presenter interfaces for the K12 lecture playback page. The view shows the
 * lecture list with loading, loaded and failed states, plus a tip naming the current default
 * lecture. The presenter handles reset, opening lesson settings, opening lecture items and the
 * settings page's result.
 */
package com.baidu.eduai.home.k12;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.home.model.K12LectureInfo;

/**
 * 功能：K12章节播放页
 */
public class K12LessonPageContract {

    /**
     * onRefreshLessonTipView takes the subject code, course name, a hyphen-joined default path and
     * the lecture name as separate strings. onLessonInfoChanged only reports whether the selection
     * differs from the original.
     */
    public interface View extends IView<Presenter> {

        /**
         * 加载中回调
         */
        void onLessonListLoading();

        /**
         * 加载成功回调
         */
        void onLessonListLoaded();

        /**
         * 数据获取失败或者为空
         */
        void onLessonListFailed();

        /**
         * 刷新当前讲次列表数据.
         *
         * @param lectureInfo
         */
        void onRefreshLessonListView(K12LectureInfo lectureInfo);

        /**
         * 初始化当前科目的默认当前讲次.
         *
         * @param code          科目code
         * @param apiCourseName 课程名
         * @param defaultPath   "咖啡-数学-7081-7082"
         * @param defaultName   讲次名称
         */
        void onRefreshLessonTipView(String code, String apiCourseName,
                                    String defaultPath, String defaultName);

        /**
         * 当前选择的课程是否已经修改
         *
         * @param isLessonInfoChanged
         */
        void onLessonInfoChanged(boolean isLessonInfoChanged);
    }

    /**
     * onSettingLessonClick receives the hosting Fragment, and onActivityResult mirrors the
     * standard Android result signature, so the host forwards the settings page's result to the
     * presenter through it.
     */
    public interface Presenter extends IPresenter {

        /**
         * 恢复原始课程信息.
         */
        void onResetLessonClick();

        /**
         * 打开设置四门课页面.
         */
        void onSettingLessonClick(Fragment fragment);

        /**
         * 打开当前讲次的其他讲次列表.
         */
        void onLessonItemClick(String courseName, String chapterSequence, String lectureSequence, String lectureLabel);

        /**
         * 获取当前选择讲次的原始数据，用于视图显示.
         */
        String onGetOriginalLessonInfo();

        /**
         * 四段课设置页面回掉.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
