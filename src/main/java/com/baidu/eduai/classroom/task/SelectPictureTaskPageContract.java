/*
 * Pairs an empty View and Presenter for the picture-selection task page, binding the view to its
 * presenter through IView's type parameter.
 */
package com.baidu.eduai.classroom.task;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

/**
 * 选择图片作业页契约类。
 */
public class SelectPictureTaskPageContract {
    public interface View extends IView<Presenter> {}

    public interface Presenter extends IPresenter {}
}
