/*
 * Gson-mapped model of a student task detail response. The top level holds the classroom, the
 * student's submission state and the task itself. @SerializedName binds snake_case JSON keys to
 * differently named Java fields, so renaming such a field is safe while its annotation stays. The
 * student part nests a Result holding need, already and not-submitted SubmitInfo entries, plus a
 * BackSubmit list of SubmitInfo. Attachments on both the task and a submission use the Attach
 * type.
 */
package com.baidu.eduai.classroom.task.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDetailInfo implements Serializable {

    public static final int SUBMIT_LATER_FLAG = 1;

    @SerializedName("classroom")
    public ClassRoom classroom;

    /**
     * Typed as Student, not SubmitInfo; the per-state SubmitInfo objects sit under student.result.
     */
    @SerializedName("student")
    public Student submitInfo;

    public Task task;

    public class SubmitInfo implements Serializable {
        @SerializedName("task_result_id")
        public long taskResultId;

        @SerializedName("submited_at")
        public long submitTime;

        @SerializedName("evaluate_type")
        public String evaluateType;

        /**
         * The evaluate_value key lands in a String named score, separate from Task's numeric
         * total_score.
         */
        @SerializedName("evaluate_value")
        public String score;

        public String advice;

        public String content;

        /**
         * Bound to the last_sorry JSON key; the int is kept as received, with no mapping in this
         * class.
         */
        @SerializedName("last_sorry")
        public int submitStatus;

        @SerializedName("attach")
        public ArrayList<Attach> submitAttachList;

        public int retractable;

    }

    public class BackSubmit implements Serializable {
        @SerializedName("list")
        public ArrayList<SubmitInfo> list;
    }

    public class Result implements Serializable {
        @SerializedName("need_submit")
        public SubmitInfo needSubmit;

        @SerializedName("already_submit")
        public SubmitInfo alreadySubmit;

        @SerializedName("not_submit")
        public SubmitInfo notSubmit;

        @SerializedName("back_submit")
        public BackSubmit backSubmit;
    }

    public class Student implements Serializable {
        public String status;
        public Result result;
    }

    public class ClassRoom implements Serializable {
        public long id;

        public String name;

        public String subject;
    }

    public class Task implements Serializable {
        @SerializedName("task_id")
        public long taskId;

        /**
         * Like publishTime and SubmitInfo's submitTime, a plain long; this class fixes no time
         * unit.
         */
        @SerializedName("deadline_at")
        public long deadLine;

        public String desc;

        public String name;

        @SerializedName("publish_at")
        public long publishTime;

        @SerializedName("total_score")
        public long score;

        @SerializedName("task_type")
        public String taskType;

        /**
         * The JSON key is spelled attch, but its elements deserialize as Attach, not as the
         * separate Attch class.
         */
        @SerializedName("attch")
        public ArrayList<Attach> taskInfoAttachList;

        @SerializedName("miss_task")
        public int missTask;

    }

    /**
     * Differs from Attach: it carries hash, size and int extension, type and category instead of
     * link and resource fields.
     */
    public class Attch implements Serializable {
        public long id;

        @SerializedName("file_name")
        public String fileName;

        public String url;

        public String hash;

        public int size;

        public int extension;

        public int type;

        public int category;
    }

    /**
     * Unlike Attch, extension here is a String and size is a long.
     */
    public class AudioAttachInfo implements Serializable {
        @SerializedName("original_name")
        public String name;

        public String hash;

        public long size;

        public String extension;
    }

    /**
     * Element type for both Task.taskInfoAttachList and SubmitInfo.submitAttachList; the filepath,
     * rtype and resource_* keys map to camel-case fields.
     */
    public class Attach implements Serializable {

        public long id;

        public String url;

        @SerializedName("filepath")
        public String filePath;

        public int type;

        public String title;

        @SerializedName("rtype")
        public int rType;

        @SerializedName("resource_title")
        public String resourceTitle;

        @SerializedName("resource_url")
        public String resourceUrl;

        public String link;

        public String thumbimg;
    }
}
