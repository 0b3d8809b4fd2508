/*
 * Shows and saves a course subject's introduction on top of the ModifyIntroActivity base.
 * startModify launches the screen for a result, passing the subject id and the current text.
 * initData reads them back and checks whether the user is a teacher, and the base then calls
 * intro, editable, getHint and saveIntro. A save with unchanged text makes no request. A changed
 * text goes through UniversityDataRepository.modifySubjectIntro, guarded by the inherited
 * mUploading flag, and a successful exit returns the id and new text through finishToResultData.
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
import android.view.View;
import android.widget.Toast;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.ModifySubjectIntroRspInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;

public class ModifySubjectIntroActivity extends ModifyIntroActivity implements View.OnClickListener {
    private long mSubjectId;
    private String mSubjectIntro;
    private boolean mIsTeacher;

    public static final String BUNDLE_KEY_SUBJECT_ID = "bundle_key_subject_id";
    public static final String BUNDLE_KEY_SUBJECT_INTRO = "bundle_key_subject_intro";

    /**
     * The caller must be an Activity because the answer comes back through startActivityForResult.
     * requestCode reaches that caller's onActivityResult when finishToResultData sets RESULT_OK.
     */
    public static void startModify(@NonNull Activity context, int requestCode,
                                   long subjectId, @NonNull String intro) {
        Intent intent = new Intent(context, ModifySubjectIntroActivity.class);
        intent.putExtra(BUNDLE_KEY_SUBJECT_ID, subjectId);
        intent.putExtra(BUNDLE_KEY_SUBJECT_INTRO, intro);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Only teacher accounts may edit. The flag is read once here and returned later by
        // editable().
        mIsTeacher = UserInfoUtil.isTeacherAccount(UserContext.getUserContext().getUserInfo());
        Intent intent = getIntent();
        boolean legal = parseIntent(intent);
        // A failed parse means a missing or non-positive subject id. The screen then shows a long
        // toast and calls finish instead of editing an unknown subject.
        if(!legal) {
            Toast.makeText(this, "参数非法", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public String intro() {
        return mSubjectIntro;
    }

    @Override
    public boolean editable() {
        return mIsTeacher;
    }

    @Override
    public void finishToResultData(@NonNull String intro) {
        Intent intent = new Intent();
        // The result uses the same two keys as the launch intent, so the caller reads the id and
        // the saved text back with BUNDLE_KEY_SUBJECT_ID and BUNDLE_KEY_SUBJECT_INTRO.
        intent.putExtra(BUNDLE_KEY_SUBJECT_ID, mSubjectId);
        intent.putExtra(BUNDLE_KEY_SUBJECT_INTRO, intro);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void saveIntro(final String intro, final boolean isUploadedExit) {
        final String id = intro;
        // TextUtils.equals treats two nulls as equal, so unchanged text never reaches the server.
        // It either exits with a result or only clears the inherited upload flag.
        if (TextUtils.equals(mSubjectIntro, id)) {
            if (isUploadedExit) {
                finishToResultData(intro);
            } else {
                mUploading = false;
            }
        } else {
            // While a request is pending mUploading is true, and any further changed save is
            // dropped rather than queued.
            if (!mUploading) {
                mUploading = true;
                UniversityDataRepository.getInstance().modifySubjectIntro(mSubjectId, id,
                        new ILoadDataCallback<ModifySubjectIntroRspInfo>() {
                            @Override
                            public void onLoadedSuccess(ModifySubjectIntroRspInfo data) {
                                // The flag is cleared first on every callback path so that a later
                                // save can start again.
                                mUploading = false;
                                // A null response counts as failure. It shows the failed toast and
                                // calls toggleEditing(true), the same as onLoadedFailed.
                                if (data != null) {
                                    ShowToastUtil.showToast(ModifySubjectIntroActivity.this,
                                            getString(R.string.ea_timetable_tips_modify_success));
                                    if (isUploadedExit) {
                                        finishToResultData(intro);
                                    } else {
                                        // When the user stays on screen, the saved text goes to
                                        // the base through refreshOldIntro. mSubjectIntro itself
                                        // is never changed in this class.
                                        refreshOldIntro(id);
                                    }
                                } else {
                                    ShowToastUtil.showToast(ModifySubjectIntroActivity.this,
                                            getString(R.string.ea_timetable_tips_modify_failed));
                                    toggleEditing(true);
                                }
                            }

                            @Override
                            public void onLoadedFailed(ModifySubjectIntroRspInfo data) {
                                mUploading = false;
                                ShowToastUtil.showToast(ModifySubjectIntroActivity.this,
                                        getString(R.string.ea_timetable_tips_modify_failed));
                                toggleEditing(true);
                            }
                        });
            }
        }

    }

    @Override
    public String getHint() {
        return getString(R.string.ea_timetable_detail_no_have_desc);
    }

    private boolean parseIntent(Intent intent) {
        // A missing extra yields the default 0, which the check rejects along with negatives. For
        // example, ids 0 and -5 fail and 1024 passes. The intro is read only once the id is valid,
        // and it may be null.
        mSubjectId = intent.getLongExtra(BUNDLE_KEY_SUBJECT_ID, 0);
        if (mSubjectId <= 0) {
            return false;
        }
        mSubjectIntro = intent.getStringExtra(BUNDLE_KEY_SUBJECT_INTRO);
        return true;
    }
}
