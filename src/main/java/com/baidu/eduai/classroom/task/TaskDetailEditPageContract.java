/*
 * Defines the view–presenter contract for editing a homework answer. The presenter takes user
 * actions and activity results: text, camera, voice recording, album picking, retrying or deleting
 * attachments, and back presses. The view receives what follows from them: list refreshes, new
 * attachments, upload outcomes, tips, and changes to buttons or editability. Attachments pass
 * between the two as TaskDetailListItemInfo items, singly or in lists.
 */
package com.baidu.eduai.classroom.task;

import android.content.Intent;

import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

import java.util.ArrayList;

/**
 * 课后作业页契约类。
 */
public class TaskDetailEditPageContract {
    public interface View extends IView<Presenter> {

        void notifyDataSetChanged();

        void onShowTaskSubmitSuccessTip();

        void onUpdateSureButton(String submitButtonText);

        void setPreviewButtonEnable(boolean enable);

        void onNotifyDateSetChanged(ArrayList<TaskDetailListItemInfo> taskDetailListItemInfos);

        void onTakenPictureSuccess(TaskDetailListItemInfo taskDetailListItemInfo);

        void onRecordSuccess(TaskDetailListItemInfo taskDetailListItemInfo);

        void onShowTaskClosedTip(String message, int retractType);

        /**
         * An upload success carries the stored content's hash and a duration, not a list item, so
         * the view must match it to the attachment it belongs to.
         */
        void onUploadSuccess(String hashValue, long duration);

        void onUploadFailure(String errmsg);

        void onAlbumPictureSelected(ArrayList<TaskDetailListItemInfo> sizes);

        void setEditable(boolean isEditable);

        void setContent(String content);

        void onShowSubmitButton(boolean show);

        void onShowRemindView();
    }

    public interface Presenter extends IPresenter {

        /**
         * Takes the hosting screen's activity result with the same three arguments the platform
         * delivers.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void setTaskContent(String content);

        void setAttachInfo(ArrayList<TaskDetailListItemInfo> attachInfo);

        void onBackPressed();

        void onStartCamera();

        void onClickVoiceRecord();

        void onClickDoingTask();

        int getViewStatus();

        void onRetryUploadAttach(TaskDetailListItemInfo taskDetailListItemInfo);

        /**
         * Attachments are deleted by file path, while a retry passes the whole item.
         */
        void onDeleteAttach(String path);

        void onClickChoosePicture();
    }
}
