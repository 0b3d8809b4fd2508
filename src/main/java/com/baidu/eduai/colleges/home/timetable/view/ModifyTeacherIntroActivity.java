/*
 * Shows and saves a teacher's introduction on the same ModifyIntroActivity base as the subject
 * screen. startModify passes the current text and a teacher id. initData loads the signed-in
 * user's teacher id, and editable allows editing only when the two ids match. saveIntro skips
 * unchanged text and otherwise sends it through UniversityDataRepository.modifyTeacherDesc under
 * the inherited mUploading flag. finishToResultData returns the teacher id and the text to the
 * caller.
 */
package com.baidu.eduai.colleges.home.timetable.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.ModifyTeacherDescRspInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;

public class ModifyTeacherIntroActivity extends ModifyIntroActivity {
    private String mTeacherIntro;
    private String mTeacherId;
    private long mOneselfId;

    public static final String BUNDLE_KEY_TEACHER_INTRO = "bundle_key_teacher_intro";
    public static final String BUNDLE_KEY_TEACHER_ID = "bundle_key_teacher_id";

    public static void startModify(@NonNull Activity context, int requestCode, @NonNull String intro,
                                   @NonNull String teacherId) {
        Intent intent = new Intent(context, ModifyTeacherIntroActivity.class);
        intent.putExtra(BUNDLE_KEY_TEACHER_INTRO, intro);
        intent.putExtra(BUNDLE_KEY_TEACHER_ID, teacherId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // This is the signed-in user's numeric teacher id, which editable() compares as text.
        mOneselfId = UserInfoUtil.getTeacherId(UserContext.getUserContext().getUserInfo());
        Intent intent = getIntent();
        boolean legal = parseIntent(intent);
        // parseIntent rejects a null or empty teacher id. The screen then shows a long toast and
        // calls finish.
        if(!legal) {
            Toast.makeText(this, "参数非法", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void saveIntro(final String intro, final boolean isUploadedExit) {
        // The comparison is null-safe. Unchanged text, including two nulls, needs no request and
        // either exits with a result or resets mUploading.
        if (TextUtils.equals(mTeacherIntro, intro)) {
            if (isUploadedExit) {
                finishToResultData(intro);
            } else {
                mUploading = false;
            }
        } else {
            // Only one request runs at a time. A changed save that arrives while mUploading is
            // true is ignored.
            if (!mUploading) {
                mUploading = true;
                // The request carries only the new text. mTeacherId is not sent; it is used only
                // in editable() and in the result intent.
                UniversityDataRepository.getInstance().modifyTeacherDesc(intro,
                        new ILoadDataCallback<ModifyTeacherDescRspInfo>() {
                            @Override
                            public void onLoadedSuccess(ModifyTeacherDescRspInfo data) {
                                mUploading = false;
                                // Null data is handled like onLoadedFailed, with the failure toast
                                // and toggleEditing(true).
                                if (data != null) {
                                    ShowToastUtil.showToast(ModifyTeacherIntroActivity.this,
                                            getString(R.string.ea_timetable_tips_modify_success));
                                    if (isUploadedExit) {
                                        finishToResultData(intro);
                                    } else {
                                        refreshOldIntro(intro);
                                    }
                                } else {
                                    ShowToastUtil.showToast(ModifyTeacherIntroActivity.this,
                                            getString(R.string.ea_timetable_tips_modify_failed));
                                    toggleEditing(true);
                                }
                            }

                            @Override
                            public void onLoadedFailed(ModifyTeacherDescRspInfo data) {
                                mUploading = false;
                                ShowToastUtil.showToast(ModifyTeacherIntroActivity.this,
                                        getString(R.string.ea_timetable_tips_modify_failed));
                                toggleEditing(true);
                            }
                        });
            }
        }
    }

    @Override
    public String getHint() {
        return getString(R.string.ea_timetable_teacher_no_desc);
    }

    @Override
    public String intro() {
        return mTeacherIntro;
    }

    @Override
    public boolean editable() {
        // The long id becomes a string by concatenation before the comparison. For example,
        // mOneselfId 42 gives "42", so only a launch with teacher id "42" is editable, and "042"
        // would not match.
        return TextUtils.equals(mTeacherId, mOneselfId + "");
    }

    @Override
    public void finishToResultData(@NonNull String intro) {
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_KEY_TEACHER_ID, mTeacherId);
        intent.putExtra(BUNDLE_KEY_TEACHER_INTRO, intro);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean parseIntent(Intent intent) {
        // The intro may be null. Only the teacher id is required for the launch to count as valid.
        mTeacherIntro = intent.getStringExtra(BUNDLE_KEY_TEACHER_INTRO);
        mTeacherId = intent.getStringExtra(BUNDLE_KEY_TEACHER_ID);
        return !TextUtils.isEmpty(mTeacherId);
    }

}
