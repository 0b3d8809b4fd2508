package com.baidu.eduai.colleges.home.exam;

import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

/**
 * Pairs the exam-rule screen's view and presenter: the presenter receives the exam info, the order
 * and duration choices and button clicks, and answers through view callbacks that mark the chosen
 * order or duration option or report a started exam.
 */
public class ChooseExamRulePageContract {

    public interface View extends IView<Presenter> {
        void onSubmitPaperSuccess();

        void onRandomOrderSelected();

        void onNormalOrderSelected();

        void onDuration10Selected();

        void onDuration15Selected();

        void onDuration30Selected();
    }

    public interface Presenter extends IPresenter {
        void setTestInfo(ExamIntentInfo examIntentInfo);

        void onOrderSelected(int orderRule);

        void onSelectDuration(int duration);

        void onConfirmExamRuleClick();

        void onBackViewClick();
    }
}
