/*
 * Turns a task detail from the server (the task, its attachments and the student's submission
 * records) into a flat list of TaskDetailListItemInfo rows for the task detail adapter. The public
 * entry points parseToList, parseResultInfo, parseTaskInfo and parseAttachInfo each append rows in
 * a fixed order. That order is the task header, then the teacher's attachments, then submission or
 * rejection sections, depending on what the submission info holds. They share the private helpers
 * parseTaskHeaderInfo, parseTaskHeadAttachInfo, parseRejectContentInfo and parseAttachType. These
 * map server attachment codes to adapter row types and fold the image attachments of one list into
 * a single grouped row. The class keeps no state: every method is static and builds new lists, and
 * other helpers read ids, status or submission objects back out of built rows or raw info.
 */
package com.baidu.eduai.classroom.task.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.classroom.task.adapter.TaskDetailAdapter;
import com.baidu.eduai.classroom.task.util.TimeFormatUtils;
import com.baidu.eduai.educloud_classroom.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 任务详情列表工具类
 * 负责数据解析，包括服务端数据解析与混合后的学生提交的content与attach数据解析
 */
public class TaskDetailUtil {

    /**
     * 解析转化入口，将数据解析为列表
     */
    public static ArrayList<TaskDetailListItemInfo> parseToList(Context context, TaskDetailInfo detailInfo, int taskType) {
        // A null detailInfo returns null rather than an empty list, so callers must handle null as
        // well as an empty result.
        ArrayList<TaskDetailListItemInfo> detailListInfos = null;
        if (detailInfo == null) {
            return detailListInfos;
        }
        detailListInfos = new ArrayList<>();

        // Student attachment rows are gathered here so they can be sorted among themselves before
        // being appended after the history title and record rows.
        ArrayList<TaskDetailListItemInfo> headAttachListInfos = new ArrayList<>();
        ArrayList<TaskDetailListItemInfo> attachListInfos = new ArrayList<>();

        // ---------------------------------------任务内容-----------------------------------------
        TaskDetailInfo.Task task = detailInfo.task;
        if (task != null) {
            // Header rows get no horizontal padding and a darkened background. The teacher
            // attachments below also get no horizontal padding and are flagged as latest result
            // attachments, but are not darkened.
            ArrayList<TaskDetailListItemInfo> headerInfo = parseTaskHeaderInfo(context, detailInfo,
                    true, true);
            detailListInfos.addAll(headerInfo);

            //老师发的附件
            ArrayList<TaskDetailListItemInfo> taskAttachInfo = parseTaskHeadAttachInfo(task.taskInfoAttachList, task.taskId,
                    true, true, false);
            detailListInfos.addAll(taskAttachInfo);

            // ---------------------------------------任务内容 end-----------------------------------------

            TaskDetailInfo.SubmitInfo alreadySubmit = null;
            // Only the alreadySubmit record is shown here. A missing submitInfo or result leaves
            // alreadySubmit null, which skips the whole submission section.
            if (detailInfo.submitInfo != null && detailInfo.submitInfo.result != null) {
                alreadySubmit = detailInfo.submitInfo.result.alreadySubmit;
            }

            TaskDetailListItemInfo studentImageItemInfo = null;
            // The history section is laid out as: title, the record's tag, time and content rows,
            // an attachment header, then the sorted attachment rows.
            if (alreadySubmit != null) {
                TaskDetailListItemInfo submitTitle = new TaskDetailListItemInfo();
                submitTitle.type = TaskDetailAdapter.TASK_TYPE_TITLE;
                // The title text comes from a string resource, and topPadding separates it from
                // the task rows above.
                submitTitle.describle = context.getResources().getString(R.string.ea_classroom_task_detail_history_title);
                submitTitle.topPadding = true;

                detailListInfos.add(submitTitle);

                // Adds the tag row formatted with the advice, the submit time row and an optional
                // content row for this record.
                parseRejectContentInfo(context, detailListInfos, alreadySubmit);

                //---------------------------------------恢复学生提交内容-----------------------------------------
                ArrayList<TaskDetailInfo.Attach> attaches = alreadySubmit.submitAttachList;
                // The attachment header row goes straight into the main list before the loop,
                // while the attachment rows wait in headAttachListInfos. Nothing else is appended
                // in between, so the header still ends up directly above them.
                if (attaches != null && attaches.size() > 0) {
                    TaskDetailListItemInfo attachTitle = new TaskDetailListItemInfo();
                    attachTitle.type = TaskDetailAdapter.TASK_TYPE_ATTACH_ICON;
                    detailListInfos.add(attachTitle);
                    for (TaskDetailInfo.Attach attach : attaches) {
                        int type = parseAttachType(attach.type, attach.rType);
                        // 图片组合
                        if (type == TaskDetailAdapter.TASK_TYPE_IMAGE) {
                            // All image attachments share one row, created on the first image.
                            // mImagePaths maps resourceUrl to attachment id in insertion order, so
                            // a repeated URL replaces the id but keeps its first position.
                            if (studentImageItemInfo == null) {
                                studentImageItemInfo = new TaskDetailListItemInfo();
                                studentImageItemInfo.type = type;
                                studentImageItemInfo.mImagePaths = new LinkedHashMap<>();
                                studentImageItemInfo.uploadImageStatus = new LinkedHashMap<>();
                            }
                            studentImageItemInfo.mImagePaths.put(attach.resourceUrl, attach.id);
                            // Each restored image is marked with upload status 1, the same value
                            // given to restored audio rows.
                            studentImageItemInfo.uploadImageStatus.put(attach.resourceUrl, 1);
                        } else {
                            TaskDetailListItemInfo attachInfo = new TaskDetailListItemInfo();
                            attachInfo.type = type;
                            // The display name falls back to resourceTitle when title is null or
                            // empty.
                            attachInfo.describle = TextUtils.isEmpty(attach.title) ? attach.resourceTitle : attach.title;
                            attachInfo.path = attach.link;
                            if (type == TaskDetailAdapter.TASK_TYPE_NAOTU) {
                                // NAOTU attachments get a URL built from the attachment id and the
                                // task id, instead of the resource URL.
                                attachInfo.url = "https://study.example/naotu?id=" + attach.id + "&taskid=" + task.taskId;
                            } else {
                                attachInfo.url = attach.resourceUrl;
                            }
                            // For audio rows, the URL set just above is replaced by filePath,
                            // which holds JSON. The size is read from that JSON and becomes 0 when
                            // the path is empty or not valid JSON.
                            if (type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
                                attachInfo.uploadStatus = 1;
                                attachInfo.id = attach.id;
                                attachInfo.url = attach.filePath;
                                attachInfo.size = parseAudioTaskFileSize(attach.filePath);
                            }
                            attachInfo.thumbnailPath = attach.thumbimg;
                            headAttachListInfos.add(attachInfo);
                        }
                    }
                    // The grouped image row is appended after the other rows, and then the sort
                    // places it using the row class's own ordering.
                    if (studentImageItemInfo != null) {
                        headAttachListInfos.add(studentImageItemInfo);
                    }

                    Collections.sort(headAttachListInfos);
                }
                //---------------------------------------恢复学生提交内容 end-----------------------------------------
            }
            // This runs even when alreadySubmit is null, in which case the list is empty and
            // nothing is added.
            detailListInfos.addAll(headAttachListInfos);
        } else {
            // A detail without a task yields null, the same as a null detailInfo.
            detailListInfos = null;
        }
        return detailListInfos;
    }

    /**
     * Returns the index of the first row whose describle equals a fixed string literal, and logs
     * it. When no row matches it returns 0, so 0 means either a match on the first row or no match
     * at all.
     */
    public static int parseLatestSubmitTaskPositon(ArrayList<TaskDetailListItemInfo> taskDetailList) {
        int i = 0;
        for (TaskDetailListItemInfo info : taskDetailList) {
            if ("\u6253\u56de\u8bb0\u5f55".equals(info.describle)) {
                Log.d("detailutil", "latest submit position " + i);
                return i;
            }
            ++i;
        }
        return 0;
    }

    /**
     * Parses filepath as JSON into AudioAttachInfo and returns its size field. A null or empty
     * path, or text that Gson rejects with JsonSyntaxException, yields 0.
     */
    private static long parseAudioTaskFileSize(String filepath) {
        long size = 0;
        if (!TextUtils.isEmpty(filepath)) {
            Gson g = new Gson();
            try {
                TaskDetailInfo.AudioAttachInfo audioAttachInfo = g.fromJson(filepath, TaskDetailInfo.AudioAttachInfo.class);
                size = audioAttachInfo.size;
            } catch (JsonSyntaxException e) {
                //非法数据格式
            }
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * Appends the rows for one submission record in order: a tag formatted with its advice, a
     * submit time row, and a comment row holding the content only when that content is non-empty.
     */
    private static void parseRejectContentInfo(Context context,
                                               ArrayList<TaskDetailListItemInfo> detailListInfos, TaskDetailInfo.SubmitInfo alreadySubmit) {
        TaskDetailListItemInfo rejectInfo = new TaskDetailListItemInfo();
        rejectInfo.type = TaskDetailAdapter.TASK_TYPE_REJECT_TAG;
        rejectInfo.describle = String.format(
                context.getResources().getString(
                        R.string.ea_classroom_task_detail_back_reason_prefix),
                alreadySubmit.advice);
        detailListInfos.add(rejectInfo);

        TaskDetailListItemInfo commitTimeInfo = new TaskDetailListItemInfo();
        commitTimeInfo.type = TaskDetailAdapter.TASK_TYPE_TIME;
        commitTimeInfo.describle = String.format(context.getString(R.string.ea_classroom_task_submit_time_suffix),
                TimeFormatUtils.getDatetime(Long.valueOf(alreadySubmit.submitTime * 1000L)));
        // A submitStatus of 1 wraps the already formatted time string inside the delay string
        // resource. Any other value leaves the plain time row.
        if (alreadySubmit.submitStatus == 1) {
            commitTimeInfo.describle = String.format(context.getString(R.string.ea_classroom_task_submit_time_delay), commitTimeInfo.describle);
        }
        detailListInfos.add(commitTimeInfo);

        if (!TextUtils.isEmpty(alreadySubmit.content)) {
            TaskDetailListItemInfo contentInfo = new TaskDetailListItemInfo();
            contentInfo.type = TaskDetailAdapter.TASK_TYPE_COMMENT;
            contentInfo.describle = alreadySubmit.content;
            detailListInfos.add(contentInfo);
        }
    }

    /**
     * Builds rows for one attachment list: an attachment header row, the non-image rows and at
     * most one grouped image row, all sorted together. The header is inside the sorted list, so
     * its final position follows the row ordering. noHorizontalPadding and isDarkenBg reach every
     * row, while isLatestResultAttch reaches only the image row and audio rows. A null or empty
     * list returns an empty list with no header.
     */
    private static ArrayList<TaskDetailListItemInfo> parseTaskHeadAttachInfo(ArrayList<TaskDetailInfo.Attach> attachList,
                                                                             long taskId, boolean noHorizontalPadding, boolean isLatestResultAttch,
                                                                             boolean isDarkenBg) {

        ArrayList<TaskDetailListItemInfo> attachListInfos = new ArrayList<>();

        TaskDetailListItemInfo attachInfo;
        TaskDetailListItemInfo studentImageItemInfo = null;

        if (attachList != null && attachList.size() > 0) {
            attachInfo = new TaskDetailListItemInfo();
            attachInfo.type = TaskDetailAdapter.TASK_TYPE_ATTACH_ICON;
            attachInfo.noHorizontalPadding = noHorizontalPadding;
            attachInfo.isDarkenBg = isDarkenBg;
            attachListInfos.add(attachInfo);

            for (TaskDetailInfo.Attach attach : attachList) {
                int type = parseAttachType(attach.type, attach.rType);
                if (type == TaskDetailAdapter.TASK_TYPE_IMAGE) {
                    if (studentImageItemInfo == null) {
                        studentImageItemInfo = new TaskDetailListItemInfo();
                        studentImageItemInfo.type = type;
                        studentImageItemInfo.mImagePaths = new LinkedHashMap<>();
                        studentImageItemInfo.uploadImageStatus = new LinkedHashMap<>();
                        studentImageItemInfo.noHorizontalPadding = noHorizontalPadding;
                        studentImageItemInfo.isDarkenBg = isDarkenBg;
                    }
                    studentImageItemInfo.isLatestResultAttach = isLatestResultAttch;
                    studentImageItemInfo.mImagePaths.put(attach.resourceUrl, attach.id);
                    studentImageItemInfo.uploadImageStatus.put(attach.resourceUrl, 1);
                } else {
                    attachInfo = new TaskDetailListItemInfo();
                    attachInfo.isDarkenBg = isDarkenBg;
                    attachInfo.type = type;
                    attachInfo.describle = TextUtils.isEmpty(attach.title) ? attach.resourceTitle:attach.title ;
                    attachInfo.path = attach.link;
                    if (type == TaskDetailAdapter.TASK_TYPE_NAOTU) {
                        // NAOTU rows here put both the attachment id and the passed taskId into
                        // the URL.
                        attachInfo.url = "https://study.example/naotu?id=" + attach.id + "&taskid=" + taskId;
                    } else {
                        attachInfo.url = attach.resourceUrl;
                    }
                    if (type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
                        attachInfo.uploadStatus = 1;
                        attachInfo.id = attach.id;
                        attachInfo.url = attach.filePath;
                        attachInfo.size = parseAudioTaskFileSize(attach.filePath);
                        // Among the non-image rows, only audio rows carry the latest flag, and
                        // parseLatestAttachList later filters on that flag.
                        attachInfo.isLatestResultAttach = isLatestResultAttch;
                    }
                    attachInfo.thumbnailPath = attach.thumbimg;
                    attachInfo.noHorizontalPadding = noHorizontalPadding;
                    attachListInfos.add(attachInfo);
                }
            }
            if (studentImageItemInfo != null) {
                attachListInfos.add(studentImageItemInfo);
            }

            Collections.sort(attachListInfos);
        }
        return attachListInfos;
    }

    /**
     * Builds result-screen rows by branching on submitInfo.status. Status 1 shows the task and,
     * when a rejection exists, that record with the pending attachments. 21 shows the latest
     * submission, and 22 to 24 show it darkened plus the rejection history. 11 adds nothing. Any
     * other status, including null when submitInfo is missing, shows the header and teacher
     * attachments darkened. Every branch except 11 reads detailInfo.task, so it must be set.
     */
    public static ArrayList<TaskDetailListItemInfo> parseResultInfo(Context context,
                                                                    TaskDetailInfo detailInfo) {

        ArrayList<TaskDetailListItemInfo> resultListInfos = null;
        if (detailInfo == null) {
            return resultListInfos;
        }

        String status = parseTaskStatus(detailInfo);

        resultListInfos = new ArrayList<>();

        TaskDetailInfo.SubmitInfo backSubmit = null;
        TaskDetailInfo.SubmitInfo alreadySubmit = null;
        TaskDetailInfo.SubmitInfo backSubmitHistoryInfo = null;
        TaskDetailInfo.Result result = null;

        ArrayList<TaskDetailInfo.Attach> submitAttachList = null;
        if (detailInfo.submitInfo != null) {
            result = detailInfo.submitInfo.result;
            if (result != null) {
                // Status 1 takes the newest rejection (index 0) and the needSubmit attachments.
                // Statuses 11 and 21 to 24 take alreadySubmit, its attachments, and the newest
                // rejection as history. Any other status leaves all of these null.
                switch (status) {
                    // 需要提交
                    case "1":
                        if (result.backSubmit != null && result.backSubmit.list != null &&
                                result.backSubmit.list.size() > 0) {
                            backSubmit = result.backSubmit.list.get(0);
                        }
                        if (result.needSubmit != null) {
                            submitAttachList = result.needSubmit.submitAttachList;
                        }
                        break;
                    case "24":
                    case "23":
                    case "22":
                    case "21":
                    case "11":
                        alreadySubmit = result.alreadySubmit;
                        if (result.backSubmit != null && result.backSubmit.list != null &&
                                result.backSubmit.list.size() > 0) {
                            backSubmitHistoryInfo = result.backSubmit.list.get(0);
                        }
                        if (alreadySubmit != null) {
                            submitAttachList = alreadySubmit.submitAttachList;
                        }
                        break;
                }
            }
        }

        // For status 1, the header rows have no horizontal padding and no darkening. The teacher
        // attachments likewise have no padding, no latest flag and no darkening.
        if ("1".equals(status)) {
            ArrayList<TaskDetailListItemInfo> taskHeaderInfo = parseTaskHeaderInfo(context, detailInfo, true, false);

            resultListInfos.addAll(taskHeaderInfo);

            ArrayList<TaskDetailListItemInfo> taskHeaderAttachInfo = parseTaskHeadAttachInfo(detailInfo.task.taskInfoAttachList,
                    detailInfo.task.taskId, true, false, false);

            resultListInfos.addAll(taskHeaderAttachInfo);

            // The rejection block holds a title, the newest record, and the pending needSubmit
            // attachments flagged latest with horizontal padding. After that come the older
            // records from index 1 onward, without attachments. With three records, index 0 gets
            // its attachments, while indexes 1 and 2 get only their tag, time and content rows.
            if (backSubmit != null) {
                TaskDetailListItemInfo submitTitle = new TaskDetailListItemInfo();
                submitTitle.type = TaskDetailAdapter.TASK_TYPE_TITLE;
                submitTitle.describle = context.getResources().getString(R.string.ea_classroom_task_detail_back_history_title);
                submitTitle.topPadding = true;
                resultListInfos.add(submitTitle);

                parseRejectContentInfo(context, resultListInfos, backSubmit);

                //---------------------------------------恢复学生提交内容-----------------------------------------
                ArrayList<TaskDetailListItemInfo> latestSubmitAttachInfo = parseTaskHeadAttachInfo(submitAttachList,
                        detailInfo.task.taskId, false, true, false);
                resultListInfos.addAll(latestSubmitAttachInfo);
                int backSubmitHistorySize = result.backSubmit.list.size();
                if (result.backSubmit != null && backSubmitHistorySize > 1) {
                    for (int i = 1; i < backSubmitHistorySize; ++i) {
                        parseRejectContentInfo(context, resultListInfos, result.backSubmit.list.get(i));
                    }
                }
                //---------------------------------------恢复学生提交内容 end-----------------------------------------
            }
            // 已提交
        } else if ("21".equals(status)) {
            // Status 21 shows the latest submission without a darkened background and adds no
            // history.
            parseTaskLatestSubmitResult(context, detailInfo, resultListInfos, alreadySubmit, false);
        } else if ("24".equals(status) || "23".equals(status) || "22".equals(status)) {
            // Statuses 22 to 24 show the latest submission darkened. It is followed by the newest
            // rejection record with its own attachments, then the older records, laid out as in
            // the status 1 block.
            parseTaskLatestSubmitResult(context, detailInfo, resultListInfos, alreadySubmit, true);
            if (backSubmitHistoryInfo != null) {
                TaskDetailListItemInfo submitTitle = new TaskDetailListItemInfo();
                submitTitle.type = TaskDetailAdapter.TASK_TYPE_TITLE;
                submitTitle.describle = context.getResources().getString(R.string.ea_classroom_task_detail_back_history_title);
                submitTitle.topPadding = true;
                resultListInfos.add(submitTitle);

                parseRejectContentInfo(context, resultListInfos, backSubmitHistoryInfo);

                //---------------------------------------恢复学生提交内容-----------------------------------------
                ArrayList<TaskDetailListItemInfo> latestSubmitAttachInfo = parseTaskHeadAttachInfo(backSubmitHistoryInfo.submitAttachList,
                        detailInfo.task.taskId, false, true, false);
                resultListInfos.addAll(latestSubmitAttachInfo);
                int backSubmitHistorySize = result.backSubmit.list.size();
                if (result.backSubmit != null && backSubmitHistorySize > 1) {
                    for (int i = 1; i < backSubmitHistorySize; ++i) {
                        parseRejectContentInfo(context, resultListInfos, result.backSubmit.list.get(i));
                    }
                }
                //---------------------------------------恢复学生提交内容 end-----------------------------------------
            }
        } else if ("11".equals(status)) {
        } else {
            // Any status not handled above lands here, showing the task header and teacher
            // attachments. Both are darkened, and the attachment rows are flagged latest.
            ArrayList<TaskDetailListItemInfo> headerInfo = parseTaskHeaderInfo(context, detailInfo, true, true);
            resultListInfos.addAll(headerInfo);

            //老师发的附件
            ArrayList<TaskDetailListItemInfo> taskAttachInfo = parseTaskHeadAttachInfo(detailInfo.task.taskInfoAttachList, detailInfo.task.taskId,
                    true, true, true);
            resultListInfos.addAll(taskAttachInfo);
        }
        return resultListInfos;
    }

    /**
     * Appends one submission's time row and, if non-empty, its content row, both with no
     * horizontal padding and darkened as requested. Then it appends the record's attachments
     * flagged latest. With a null record only the attachment call runs, and it gets a null list,
     * so it returns an empty list.
     */
    private static void parseTaskLatestSubmitResult(Context context, TaskDetailInfo detailInfo, ArrayList<TaskDetailListItemInfo> resultListInfos,
                                                    TaskDetailInfo.SubmitInfo backSubmit, boolean isDarkenBg) {
        if (backSubmit != null) {
            TaskDetailListItemInfo commitTimeInfo = new TaskDetailListItemInfo();
            commitTimeInfo.type = TaskDetailAdapter.TASK_TYPE_TIME;
            commitTimeInfo.describle = String.format(context.getString(R.string.ea_classroom_task_submit_time_suffix),
                    TimeFormatUtils.getDatetime(Long.valueOf(backSubmit.submitTime * 1000L)));
            // A late record (submitStatus 1) has its time wrapped in the delay template, as in
            // parseRejectContentInfo.
            if (backSubmit.submitStatus == 1) {
                commitTimeInfo.describle = String.format(context.getString(R.string.ea_classroom_task_submit_time_delay), commitTimeInfo.describle);
            }
            commitTimeInfo.noHorizontalPadding = true;
            commitTimeInfo.isDarkenBg = isDarkenBg;
            resultListInfos.add(commitTimeInfo);

            if (!TextUtils.isEmpty(backSubmit.content)) {
                TaskDetailListItemInfo alreadySubmitContent = new TaskDetailListItemInfo();
                alreadySubmitContent.type = TaskDetailAdapter.TASK_TYPE_COMMENT;
                alreadySubmitContent.describle = backSubmit.content;
                alreadySubmitContent.topPadding = true;
                alreadySubmitContent.noHorizontalPadding = true;
                alreadySubmitContent.isDarkenBg = isDarkenBg;
                resultListInfos.add(alreadySubmitContent);
            }
        }

        ArrayList<TaskDetailListItemInfo> backSubmitAttachInfo = parseTaskHeadAttachInfo(
                backSubmit != null ? backSubmit.submitAttachList : null,
                detailInfo.task.taskId, true, true, isDarkenBg);

        resultListInfos.addAll(backSubmitAttachInfo);
    }

    /**
     * Builds the task header rows. They are the title, then a row with the task type formatted
     * into a prefix followed by the publish time, then a description row when desc is non-empty,
     * and a deadline row when deadLine is non-zero. Both flags are copied to every row, and
     * detailInfo.task must be non-null.
     */
    private static ArrayList<TaskDetailListItemInfo> parseTaskHeaderInfo(Context context, TaskDetailInfo detailInfo,
                                                                         boolean noHorizontalPadding, boolean isDarkenBg) {
        ArrayList<TaskDetailListItemInfo> resultListInfos = new ArrayList<>();

        TaskDetailInfo.Task task = detailInfo.task;

        TaskDetailListItemInfo titleInfo = new TaskDetailListItemInfo();
        titleInfo.type = TaskDetailAdapter.TASK_TYPE_TITLE;
        titleInfo.describle = task.name;
        titleInfo.noHorizontalPadding = noHorizontalPadding;
        titleInfo.isDarkenBg = isDarkenBg;
        resultListInfos.add(titleInfo);

        TaskDetailListItemInfo baseInfo = new TaskDetailListItemInfo();
        baseInfo.type = TaskDetailAdapter.TASK_TYPE_TIME;
        baseInfo.describle = String.format(context.getString(R.string.ea_classroom_task_task_type_prefix), task.taskType);
        // publishTime is in seconds, so it is scaled by 1000L to milliseconds. The formatted time
        // is appended right after the type prefix, and no separator is added here.
        baseInfo.describle += TimeFormatUtils.getDatetime(task.publishTime * 1000L);
        baseInfo.noHorizontalPadding = noHorizontalPadding;
        baseInfo.isDarkenBg = isDarkenBg;
        resultListInfos.add(baseInfo);

        if (!TextUtils.isEmpty(task.desc)) {
            baseInfo = new TaskDetailListItemInfo();
            baseInfo.type = TaskDetailAdapter.TASK_TYPE_COMMENT;
            baseInfo.describle = task.desc;
            baseInfo.noHorizontalPadding = noHorizontalPadding;
            baseInfo.isDarkenBg = isDarkenBg;
            resultListInfos.add(baseInfo);
        }


        // A deadLine of 0 leaves out the deadline row; any other value is scaled from seconds to
        // milliseconds and formatted.
        if (task.deadLine != 0) {
            baseInfo = new TaskDetailListItemInfo();
            baseInfo.type = TaskDetailAdapter.TASK_TYPE_TIME;
            baseInfo.describle = String.format(context.getString(R.string.ea_classroom_task_deadline_prefix),
                    TimeFormatUtils.getDatetime(Long.valueOf(task.deadLine * 1000L)));
            baseInfo.noHorizontalPadding = noHorizontalPadding;
            baseInfo.isDarkenBg = isDarkenBg;
            resultListInfos.add(baseInfo);
        }
        return resultListInfos;
    }

    /**
     * A null record gives an empty list. Otherwise the record's content becomes a comment row,
     * even when that content is empty.
     */
    public static ArrayList<TaskDetailListItemInfo> parseSubmitHeaderInfo(Context context, TaskDetailInfo.SubmitInfo backSubmit) {
        ArrayList<TaskDetailListItemInfo> submitHeaderList = new ArrayList<>();
        TaskDetailListItemInfo schemeInfo = null;
        if (backSubmit != null) {
            submitHeaderList.add(schemeInfo);
            TaskDetailListItemInfo contentInfo = new TaskDetailListItemInfo();
            contentInfo.type = TaskDetailAdapter.TASK_TYPE_COMMENT;
            contentInfo.describle = backSubmit.content;
            submitHeaderList.add(contentInfo);
        }
        return submitHeaderList;
    }

    /**
     * 解析转化入口，将学生提交的附件解析为列表，列表首项为附件标题
     */
    public static ArrayList<TaskDetailListItemInfo> parseAttachInfo(TaskDetailInfo.SubmitInfo alreadySubmit) {
        // A null record returns null. A record with no attachments returns an empty list with no
        // header row.
        ArrayList<TaskDetailListItemInfo> detailAttachListInfos = null;
        if (alreadySubmit == null) {
            return detailAttachListInfos;
        }
        detailAttachListInfos = new ArrayList<>();
        TaskDetailListItemInfo attachInfo;
        TaskDetailListItemInfo studentImageItemInfo = null;

        ArrayList<TaskDetailInfo.Attach> submitAttachList = alreadySubmit.submitAttachList;
        if (submitAttachList != null && submitAttachList.size() > 0) {
            for (TaskDetailInfo.Attach attach : submitAttachList) {
                int type = parseAttachType(attach.type, attach.rType);

                // 图片组合
                if (type == TaskDetailAdapter.TASK_TYPE_IMAGE) {
                    // The images again collapse into one row keyed by resourceUrl, here always
                    // without horizontal padding.
                    if (studentImageItemInfo == null) {
                        studentImageItemInfo = new TaskDetailListItemInfo();
                        studentImageItemInfo.type = type;
                        studentImageItemInfo.mImagePaths = new LinkedHashMap<>();
                        studentImageItemInfo.uploadImageStatus = new LinkedHashMap<>();
                        studentImageItemInfo.noHorizontalPadding = true;
                    }
                    studentImageItemInfo.mImagePaths.put(attach.resourceUrl, attach.id);
                    studentImageItemInfo.uploadImageStatus.put(attach.resourceUrl, 1);
                } else {
                    attachInfo = new TaskDetailListItemInfo();
                    attachInfo.type = type;
                    attachInfo.describle = TextUtils.isEmpty(attach.title) ? attach.resourceTitle:attach.title;
                    attachInfo.path = attach.link;
                    attachInfo.url = attach.resourceUrl;
                    if (type == TaskDetailAdapter.TASK_TYPE_NAOTU) {
                        // NAOTU rows in this method build the URL from the attachment id only,
                        // without a task id.
                        attachInfo.url = "https://study.example/naotu?id=" + attach.id;
                    } else {
                        attachInfo.url = attach.resourceUrl;
                    }
                    if (type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
                        attachInfo.id = attach.id;

                        attachInfo.uploadStatus = 1;
                        attachInfo.url = attach.filePath;
                        attachInfo.size = parseAudioTaskFileSize(attach.filePath);
                    }
                    attachInfo.noHorizontalPadding = true;
                    attachInfo.thumbnailPath = attach.thumbimg;
                    detailAttachListInfos.add(attachInfo);
                }
            }
            if (studentImageItemInfo != null) {
                detailAttachListInfos.add(studentImageItemInfo);
            }
            // Sorting runs before the header is inserted at index 0, so the header stays first
            // whatever order the other rows take.
            Collections.sort(detailAttachListInfos);

            attachInfo = new TaskDetailListItemInfo();
            attachInfo.type = TaskDetailAdapter.TASK_TYPE_ATTACH_ICON;
            attachInfo.noHorizontalPadding = true;
            detailAttachListInfos.add(0, attachInfo);
        }
        return detailAttachListInfos;
    }

    /**
     * Collects attachment ids: each audio row's id and every id in an image row's mImagePaths, in
     * map order. Other row types add nothing, and null or empty input gives an empty list.
     */
    public static ArrayList<Long> parseAttachIds(ArrayList<TaskDetailListItemInfo> taskRequestInfos) {
        ArrayList<Long> integers = new ArrayList<>();
        if (taskRequestInfos == null || taskRequestInfos.isEmpty()) {
            return integers;
        }
        for (TaskDetailListItemInfo listItemInfo : taskRequestInfos) {
            if (listItemInfo.type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
                integers.add(listItemInfo.id);
            } else if (listItemInfo.type == TaskDetailAdapter.TASK_TYPE_IMAGE) {
                if (listItemInfo.mImagePaths != null) {
                    integers.addAll(listItemInfo.mImagePaths.values());
                }
            }
        }
        return integers;
    }

    /**
     * Lays out the same header as parseTaskHeaderInfo, with no horizontal padding and a darkened
     * background, followed by the teacher attachments, not darkened. Unlike
     * parseTaskHeadAttachInfo, the attachment header goes straight into the result and only the
     * attachment rows are sorted, so it stays above them. No row is flagged latest. Returns null
     * for a null detail or a detail without a task.
     */
    public static ArrayList<TaskDetailListItemInfo> parseTaskInfo(Context context, TaskDetailInfo detailInfo) {
        ArrayList<TaskDetailListItemInfo> resultListInfos = null;
        if (detailInfo == null) {
            return resultListInfos;
        }
        resultListInfos = new ArrayList<>();

        ArrayList<TaskDetailListItemInfo> attachListInfos = new ArrayList<>();
        TaskDetailListItemInfo attachInfo;
        TaskDetailListItemInfo studentImageItemInfo = null;

        TaskDetailInfo.Task task = detailInfo.task;
        if (task != null) {
            TaskDetailListItemInfo titleInfo = new TaskDetailListItemInfo();
            titleInfo.type = TaskDetailAdapter.TASK_TYPE_TITLE;
            titleInfo.describle = task.name;
            titleInfo.noHorizontalPadding = true;
            titleInfo.isDarkenBg = true;
            resultListInfos.add(titleInfo);

            TaskDetailListItemInfo baseInfo = new TaskDetailListItemInfo();
            baseInfo.type = TaskDetailAdapter.TASK_TYPE_TIME;
            baseInfo.describle = String.format(context.getString(R.string.ea_classroom_task_task_type_prefix), task.taskType);
            baseInfo.describle += TimeFormatUtils.getDatetime(task.publishTime * 1000L);
            baseInfo.noHorizontalPadding = true;
            baseInfo.isDarkenBg = true;
            resultListInfos.add(baseInfo);

            if (!TextUtils.isEmpty(task.desc)) {
                baseInfo = new TaskDetailListItemInfo();
                baseInfo.type = TaskDetailAdapter.TASK_TYPE_COMMENT;
                baseInfo.describle = task.desc;
                baseInfo.noHorizontalPadding = true;
                baseInfo.isDarkenBg = true;
                resultListInfos.add(baseInfo);
            }

            if (task.deadLine != 0) {
                baseInfo = new TaskDetailListItemInfo();
                baseInfo.type = TaskDetailAdapter.TASK_TYPE_TIME;
                baseInfo.describle = String.format(context.getString(R.string.ea_classroom_task_deadline_prefix),
                        TimeFormatUtils.getDatetime(Long.valueOf(task.deadLine * 1000L)));
                baseInfo.noHorizontalPadding = true;
                baseInfo.isDarkenBg = true;
                resultListInfos.add(baseInfo);
            }


            if (task.taskInfoAttachList != null && task.taskInfoAttachList.size() > 0) {
                attachInfo = new TaskDetailListItemInfo();
                attachInfo.type = TaskDetailAdapter.TASK_TYPE_ATTACH_ICON;
                attachInfo.noHorizontalPadding = true;
                attachInfo.isDarkenBg = false;
                resultListInfos.add(attachInfo);
                for (TaskDetailInfo.Attach attach : task.taskInfoAttachList) {
                    int type = parseAttachType(attach.type, attach.rType);
                    if (type == TaskDetailAdapter.TASK_TYPE_IMAGE) {
                        if (studentImageItemInfo == null) {
                            studentImageItemInfo = new TaskDetailListItemInfo();
                            studentImageItemInfo.type = type;
                            studentImageItemInfo.mImagePaths = new LinkedHashMap<>();
                            studentImageItemInfo.noHorizontalPadding = true;
                            studentImageItemInfo.uploadImageStatus = new LinkedHashMap<>();
                            studentImageItemInfo.isDarkenBg = false;
                        }
                        studentImageItemInfo.mImagePaths.put(attach.resourceUrl, attach.id);
                        studentImageItemInfo.uploadImageStatus.put(attach.resourceUrl, 1);
                    } else {
                        attachInfo = new TaskDetailListItemInfo();
                        attachInfo.type = type;
                        attachInfo.describle = TextUtils.isEmpty(attach.title) ? attach.resourceTitle:attach.title;
                        attachInfo.path = attach.link;
                        if (type == TaskDetailAdapter.TASK_TYPE_NAOTU) {
                            // The NAOTU URL is built from the attachment id only, matching
                            // parseAttachInfo.
                            attachInfo.url = "https://study.example/naotu?id=" + attach.id;
                        } else {
                            attachInfo.url = attach.resourceUrl;
                        }
                        if (type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
                            attachInfo.id = attach.id;
                            attachInfo.uploadStatus = 1;
                            attachInfo.url = attach.filePath;
                            attachInfo.size = parseAudioTaskFileSize(attach.filePath);
                        }
                        attachInfo.thumbnailPath = attach.thumbimg;
                        attachInfo.noHorizontalPadding = true;
                        attachInfo.isDarkenBg = false;
                        attachListInfos.add(attachInfo);
                    }
                }
                if (studentImageItemInfo != null) {
                    attachListInfos.add(studentImageItemInfo);
                }
                // Only the attachment rows are sorted, and they are appended after the header row
                // already placed above.
                Collections.sort(attachListInfos);
            }
            resultListInfos.addAll(attachListInfos);
        } else {
            resultListInfos = null;
        }
        return resultListInfos;
    }

    /**
     * Returns needSubmit from the result, or null when submitInfo or result is missing.
     */
    public static TaskDetailInfo.SubmitInfo parseBackSubmitScoreInfo(TaskDetailInfo detailInfo) {
        TaskDetailInfo.SubmitInfo result = null;
        if (detailInfo != null && detailInfo.submitInfo != null
                && detailInfo.submitInfo.result != null) {
            result = detailInfo.submitInfo.result.needSubmit;
        }
        return result;
    }

    /**
     * Returns alreadySubmit, or null when it or any object that holds it is missing.
     */
    public static TaskDetailInfo.SubmitInfo parseNormalSubmitScoreInfo(TaskDetailInfo detailInfo) {
        TaskDetailInfo.SubmitInfo result = null;
        if (detailInfo != null && detailInfo.submitInfo != null
                && detailInfo.submitInfo.result != null) {
            TaskDetailInfo.SubmitInfo info = detailInfo.submitInfo.result.alreadySubmit;
            if (info != null) {
                result = detailInfo.submitInfo.result.alreadySubmit;
            }
        }
        return result;
    }

    /**
     * Returns the raw status string, or null when detailInfo or submitInfo is missing.
     * parseResultInfo branches on values such as 1, 11 and 21 to 24.
     */
    public static String parseTaskStatus(TaskDetailInfo detailInfo) {
        String status = null;
        if (detailInfo != null) {
            if (detailInfo.submitInfo != null) {
                status = detailInfo.submitInfo.status;
            }
        }
        return status;
    }


    /**
     * Keeps rows flagged as latest result attachments whose type is attachment header, audio or
     * image, and leaves the input list unchanged. Within this class the flag is set only on image
     * and audio rows, by parseTaskHeadAttachInfo, and carried over by copyNoAudioInfoList. The
     * input must not be null.
     */
    public static ArrayList<TaskDetailListItemInfo> parseLatestAttachList(ArrayList<TaskDetailListItemInfo> detailListInfo) {
        ArrayList<TaskDetailListItemInfo> taskDetailListItemInfos = new ArrayList<>();
        for (TaskDetailListItemInfo detailListItemInfo : detailListInfo) {
            if (detailListItemInfo.isLatestResultAttach && (detailListItemInfo.type == TaskDetailAdapter.TASK_TYPE_ATTACH_ICON
                    || detailListItemInfo.type == TaskDetailAdapter.TASK_TYPE_AUDIO
                    || detailListItemInfo.type == TaskDetailAdapter.TASK_TYPE_IMAGE)) {
                taskDetailListItemInfos.add(detailListItemInfo);
            }

        }
        return taskDetailListItemInfos;
    }

    // 将服务端附件类型映射为列表项类型，未知类型返回-1
    private static int parseAttachType(int type, int rType) {
        // Codes 0 to 3 map straight to a row type and ignore rType, while code 4 is resolved by
        // rType. For code 4, rType 1, 2, 3, 7 and 8 give a document, 41 an image, 51 audio and 61
        // video. So type 4 with rType 51 yields TASK_TYPE_AUDIO, the same as type 3. Type 4 with
        // rType 5, or any type above 4, stays unknown.
        int infoType = TaskDetailAdapter.TASK_TYPE_UNKNOWN;
        switch (type) {
            case 0:
                infoType = TaskDetailAdapter.TASK_TYPE_NAOTU; // 百度脑图
                break;
            case 1:
                infoType = TaskDetailAdapter.TASK_TYPE_LINK;
                break;
            case 2:
                infoType = TaskDetailAdapter.TASK_TYPE_VIDEO;
                break;
            case 3:
                infoType = TaskDetailAdapter.TASK_TYPE_AUDIO; // 语音
                break;
            case 4:
                switch (rType) {
                    case 1:
                    case 3:
                    case 2:
                    case 7:
                    case 8:
                        infoType = TaskDetailAdapter.TASK_TYPE_DOCUMENT;
                        break;
                    case 41: // 照片
                        infoType = TaskDetailAdapter.TASK_TYPE_IMAGE;
                        break;
                    case 51:
                        infoType = TaskDetailAdapter.TASK_TYPE_AUDIO;
                        break;
                    case 61:
                        infoType = TaskDetailAdapter.TASK_TYPE_VIDEO;
                        break;
                }
                break;
        }
        return infoType;
    }

    /**
     * Builds a new list of new row objects, copying every listed field of every row whatever its
     * type. mImagePaths and uploadImageStatus are assigned by reference, so both lists share the
     * same maps. Null input gives an empty list.
     */
    public static ArrayList<TaskDetailListItemInfo> copyNoAudioInfoList(ArrayList<TaskDetailListItemInfo> allList) {
            ArrayList<TaskDetailListItemInfo> allNoAudioDetailListInfo = new ArrayList<>();
            if (allList != null) {
                for (TaskDetailListItemInfo listItemInfo : allList) {
                        TaskDetailListItemInfo detailListItemInfo = new TaskDetailListItemInfo();
                        detailListItemInfo.id = listItemInfo.id;
                        detailListItemInfo.type = listItemInfo.type;
                        detailListItemInfo.describle = listItemInfo.describle;
                        detailListItemInfo.path = listItemInfo.path;
                        detailListItemInfo.thumbnailPath = listItemInfo.thumbnailPath;
                        detailListItemInfo.url = listItemInfo.url;
                        detailListItemInfo.size = listItemInfo.size;
                        detailListItemInfo.duration = listItemInfo.duration;
                        detailListItemInfo.noHorizontalPadding = listItemInfo.noHorizontalPadding;
                        detailListItemInfo.topPadding = listItemInfo.topPadding;
                        detailListItemInfo.isLatestResultAttach = listItemInfo.isLatestResultAttach;
                        detailListItemInfo.uploadStatus = listItemInfo.uploadStatus;
                        detailListItemInfo.isDarkenBg = listItemInfo.isDarkenBg;
                        detailListItemInfo.mImagePaths = listItemInfo.mImagePaths;
                        detailListItemInfo.uploadImageStatus = listItemInfo.uploadImageStatus;
                        allNoAudioDetailListInfo.add(detailListItemInfo);
                }
            }
            return allNoAudioDetailListInfo;
    }
}
