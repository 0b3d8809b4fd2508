package com.baidu.eduai.colleges.sdk.jsbridge.na;

/**
 * 试卷拍照H5页面桥接
 *
 */

public interface IExamWebCallBack {

    /**
     * 更新剩余作答时间
     *
     * @param totalTime
     */
    void onExamDueTimeUpdate(int totalTime);

    /**
     * 点击拍照作答
     */
    void onStartAnswerClick();

    /**
     * 点击我的试卷已拍照作答
     */
    void onConfirmMyPaperClick();


    /**
     * 做题超时提交
     */
    void onTimeOut();


    /**
     * 作答情况告知
     *
     * @param answeredCount  已作答数
     * @param unansweredCount 未答数
     * @param totalTime      总时间
     */
    void onGetPreviousExamProgress(int answeredCount, int unansweredCount, long totalTime);

    /**
     * 用户手动提交
     */
    void onManualSubmitExam(int answeredCount);

    /**
     * 提交答案成功
     *
     * @param score 提交答案成功时返回得分
     */
    void submitSuccess(int score);

    /**
     * 加载页面数据失败
     */
    void onLoadExamError();

    /**
     * 再次确认提交
     */
    void confirmSubmitExam();

}
