/*
 * Shows the grading header of a submitted task. setTaskResult picks one of five layouts from the
 * evaluation status string: icon with comment, score with comment, the fixed text "已阅" with
 * comment, or one of two waiting panels. Any other status leaves the current visibility unchanged.
 * In the icon layout, the TaskScoreResource enum maps the icon code to a grade icon and a matching
 * comment background. All three constructors inflate the same layout through init, so the fields
 * are bound before setTaskResult can be called.
 */
package com.baidu.eduai.classroom.task.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_classroom.R;

/**
 * 该View的功能是显示任务评分的结果
 **/
public class TaskResultHeaderView extends RelativeLayout {

    /**
     * Kept only so init can inflate the layout.
     */
    private Context mContext;
    private ImageView mResultIconView;
    private TextView mTaskComment;

    private View mWaittingContainer;//待评阅
    private View mWaittingView;//评阅相关的View
    private View mTeachSettingtView;//等老师课前设置，展现待提交
    private View mCommentContainer;//评语view
    private View mResultContainer;//评语icon view
    private View mScoreContainer;//分数相关的view
    private TextView mTaskScore;//分数

    public TaskResultHeaderView(Context context) {
        super(context);
        this.mContext = context;
        init();

    }

    public TaskResultHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TaskResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below find them.
        inflate(mContext, R.layout.ea_classroom_task_result_header_item_layout, this);
        mResultContainer = findViewById(R.id.ea_cr_task_result_container);
        mResultIconView = (ImageView) findViewById(R.id.ea_cr_result_icon);

        mScoreContainer = findViewById(R.id.ea_cr_task_detail_score_container);
        mTaskScore = (TextView) findViewById(R.id.ea_task_score);

        mWaittingContainer = findViewById(R.id.ea_cr_task_detail_waitting_container);
        mWaittingView = findViewById(R.id.ea_cr_task_waitting);
        mTeachSettingtView = findViewById(R.id.ea_cr_task_teach_setting_container);

        mCommentContainer = findViewById(R.id.ea_cr_task_detail_content_container);

        mTaskComment = (TextView) findViewById(R.id.ea_task_comment);
    }

    /**
     * 提交任务之后的显示状态
     *
     * @param evaluateStatusId 待评分展现的状态
     * @param taskComment      评语
     */
    public void setTaskResult(String evaluateStatusId, String icon, String score, String taskComment) {
        // Each status check puts the constant first, so a null status matches no branch and the
        // header keeps its previous state.
        if ("1".equals(evaluateStatusId)) {  //已评阅
            mResultContainer.setVisibility(VISIBLE);
            mCommentContainer.setVisibility(VISIBLE);

            mWaittingContainer.setVisibility(GONE);
            mScoreContainer.setVisibility(GONE);
            mResultIconView.setVisibility(VISIBLE);

            //设置Icon
            TaskScoreResource resource = TaskScoreResource.getInstanceByName(icon);
            // An icon code with no enum match gives null, and then the icon and comment background
            // keep whatever they showed before.
            if (resource != null) {
                mResultIconView.setImageResource(resource.scoreIcon);
                mTaskComment.setBackgroundResource(resource.bgDrawableId);
            }


            // A null or empty comment hides the comment text instead of showing an empty
            // background.
            if (!TextUtils.isEmpty(taskComment)) {
                mTaskComment.setVisibility(VISIBLE);
                mTaskComment.setText(taskComment);
            } else {  //暂无评语不显示评语
                mTaskComment.setVisibility(GONE);
            }

        } else if ("2".equals(evaluateStatusId)) {  //已评分
            // Score branch: the score container replaces the icon, and the score string is shown
            // as given. The comment background here is always the excellent one, whatever the
            // score.
            mResultContainer.setVisibility(VISIBLE);
            mCommentContainer.setVisibility(VISIBLE);

            mWaittingContainer.setVisibility(GONE);
            mScoreContainer.setVisibility(VISIBLE);
            mResultIconView.setVisibility(GONE);

            //设置分数
            mTaskScore.setText(score);

            //设置评语背景
            mTaskComment.setBackgroundResource(R.drawable.ea_classroom_task_result_excellent_comment_bg);

            //评语
            if (!TextUtils.isEmpty(taskComment)) {
                mTaskComment.setVisibility(VISIBLE);
                mTaskComment.setText(taskComment);
            } else {  //暂无评语不显示评语
                mTaskComment.setVisibility(GONE);
            }

        } else if ("3".equals(evaluateStatusId)) { //已阅
            // Same layout as the score branch, but the score slot shows fixed text and the score
            // argument is not used.
            mResultContainer.setVisibility(VISIBLE);
            mCommentContainer.setVisibility(VISIBLE);

            mWaittingContainer.setVisibility(GONE);
            mScoreContainer.setVisibility(VISIBLE);
            mResultIconView.setVisibility(GONE);

            //设置分数
            mTaskScore.setText("已阅");

            //设置评语背景
            mTaskComment.setBackgroundResource(R.drawable.ea_classroom_task_result_excellent_comment_bg);

            //评语
            if (!TextUtils.isEmpty(taskComment)) {
                mTaskComment.setVisibility(VISIBLE);
                mTaskComment.setText(taskComment);
            } else {  //暂无评语不显示评语
                mTaskComment.setVisibility(GONE);
            }

        } else if ("11".equals(evaluateStatusId)) { //待提交

            // Inside the waiting container only the teacher-setting panel shows; the result and
            // comment areas are hidden.
            mResultContainer.setVisibility(GONE);
            mCommentContainer.setVisibility(GONE);

            mWaittingContainer.setVisibility(VISIBLE);
            mWaittingView.setVisibility(GONE);
            mTeachSettingtView.setVisibility(VISIBLE);
            mScoreContainer.setVisibility(GONE);
            mResultIconView.setVisibility(GONE);
        } else if ("24".equals(evaluateStatusId) || "23".equals(evaluateStatusId)) { //待评阅
            // Both codes share one state: the waiting panel shows and the teacher-setting panel is
            // hidden.
            mResultContainer.setVisibility(GONE);
            mCommentContainer.setVisibility(GONE);

            mWaittingContainer.setVisibility(VISIBLE);
            mWaittingView.setVisibility(VISIBLE);
            mTeachSettingtView.setVisibility(GONE);
            mScoreContainer.setVisibility(GONE);
            mResultIconView.setVisibility(GONE);
        }

    }

    /**
     * Maps a level code (scoreLv) to display text, colour, comment background and icon; scoreType
     * holds values that match setTaskResult's status strings. Lookups scan the entries in
     * declaration order.
     */
    public enum TaskScoreResource {
        VERYPOOR3("1", "10", "差+", R.color.ea_1da1f3, R.drawable.ea_classroom_task_result_bad_comment_bg, R.drawable.ea_classroom_task_score_lv_poor_1),
        VERYPOOR2("1", "11", "差", R.color.ea_1da1f3, R.drawable.ea_classroom_task_result_bad_comment_bg, R.drawable.ea_classroom_task_score_lv_poor_2),
        VERYPOOR1("1", "12", "差-", R.color.ea_1da1f3, R.drawable.ea_classroom_task_result_bad_comment_bg, R.drawable.ea_classroom_task_score_lv_poor_3),
        MEDIUM3("1", "7", "中+", R.color.ea_f9c226, R.drawable.ea_classroom_task_result_medium_comment_bg, R.drawable.ea_classroom_task_score_lv_medium_1),
        MEDIUM2("1", "8", "中", R.color.ea_f9c226, R.drawable.ea_classroom_task_result_medium_comment_bg, R.drawable.ea_classroom_task_score_lv_medium_2),
        MEDIUM1("1", "9", "中-", R.color.ea_f9c226, R.drawable.ea_classroom_task_result_medium_comment_bg, R.drawable.ea_classroom_task_score_lv_medium_3),
        GOOD3("1", "4", "良+", R.color.ea_f3c786, R.drawable.ea_classroom_task_result_good_comment_bg, R.drawable.ea_classroom_task_score_lv_good_1),
        GOOD2("1", "5", "良", R.color.ea_f3c786, R.drawable.ea_classroom_task_result_good_comment_bg, R.drawable.ea_classroom_task_score_lv_good_2),
        GOOD("1", "6", "良-", R.color.ea_f3c786, R.drawable.ea_classroom_task_result_good_comment_bg, R.drawable.ea_classroom_task_score_lv_good_3),
        EXCELLENT3("1", "1", "优+", R.color.ea_ff5151, R.drawable.ea_classroom_task_result_excellent_comment_bg, R.drawable.ea_classroom_task_score_lv_excellent_1),
        EXCELLENT2("1", "2", "优", R.color.ea_ff5151, R.drawable.ea_classroom_task_result_excellent_comment_bg, R.drawable.ea_classroom_task_score_lv_excellent_2),
        EXCELLENT1("1", "3", "优-", R.color.ea_ff5151, R.drawable.ea_classroom_task_result_excellent_comment_bg, R.drawable.ea_classroom_task_score_lv_excellent_3),
        NO_ICON("3", "", "已阅", R.color.ea_ff5151, R.drawable.ea_classroom_task_result_excellent_comment_bg, 0),
        SCORE("2", "", "分", R.color.ea_ff5151, R.drawable.ea_classroom_task_result_excellent_comment_bg, 0),
        SETSUBMIT("2", "", "分", R.color.ea_666666, R.drawable.ea_classroom_task_result_excellent_comment_bg, 0);

        private String scoreType;
        private String scoreLv;
        private String typeName;
        private int textColor;
        private int bgDrawableId;
        private int scoreIcon;

        /**
         * Arguments in order: type, level code, display text, text colour, comment background and
         * icon. The last three entries pass 0 for the icon.
         */
        private TaskScoreResource(String scoreType, String scoreLv, String typeName, int textColor, int bgDrablableId, int scoreIcon) {
            this.scoreType = scoreType;
            this.scoreLv = scoreLv;
            this.typeName = typeName;
            this.textColor = textColor;
            this.bgDrawableId = bgDrablableId;
            this.scoreIcon = scoreIcon;
        }

        /**
         * Linear scan that returns the first entry whose scoreLv equals the argument. For example,
         * "5" returns GOOD2 and "13" returns null; a null argument also returns null, because
         * equals(null) is false.
         */
        public static TaskScoreResource getInstanceByName(String scoreLv) {
            TaskScoreResource[] resources = TaskScoreResource.values();
            TaskScoreResource r = null;
            for (TaskScoreResource resource : resources) {
                if (resource.scoreLv.equals(scoreLv)) {
                    r = resource;
                    break;
                }
            }
            return r;
        }


    }


}
