/*
 * Shows a full-screen dialog that offers to move the user to the next grade for a new term. The
 * next grade's name and id can be preset through setNextPhaseInfo. If either is empty, they are
 * fetched from K12DataRepository using the user's current phase, subject, grade and version, and
 * the name is looked up in the returned grade list. Confirming notifies the listener, pushes the
 * user's editable info with the grade replaced by the next id, and dismisses the dialog. Building
 * the dialog records in app preferences that the guide has been shown, and the back key is
 * swallowed so only the on-screen controls close it.
 */
package com.baidu.eduai.k12.home.k12.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.k12.data.K12DataRepository;
import com.baidu.eduai.k12.home.model.K12PhaseGradeInfo;
import com.baidu.eduai.k12.login.model.EditableUserInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.AppPrefsUtil;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.google.gson.Gson;

public class K12NewTermFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private TextView mNextTerm;
    private String mNextPhaseName;
    private String mNextPhaseId;
    private OnNewTermGuideClickListener mNewTermGuideClickListener;

    /**
     * Obtained lazily on the first fetch.
     */
    K12DataRepository mDataRepository;

    /**
     * Call this before the dialog is created so the label is filled immediately; otherwise a fetch
     * fills it later.
     */
    public void setNextPhaseInfo(String nextPhase, String nextPhaseId){
        mNextPhaseName = nextPhase;
        mNextPhaseId = nextPhaseId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        // Together with onKey consuming the back key, this leaves the close icon and the option
        // buttons as the only ways to leave.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate( R.layout.ea_k12_home_new_term_layout, null, false);

        View closeView = view.findViewById(R.id.ea_new_term_guide_close_icon);

        View nextTerm = view.findViewById(R.id.ea_new_term_set_next_term_container);
        mNextTerm = (TextView) view.findViewById(R.id.ea_new_term_set_next_term_detail);
        mNextTerm.setText(mNextPhaseName);

        View otherTerm = view.findViewById(R.id.ea_new_term_set_other_term);
        nextTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the name or id is still missing, for example after a failed fetch, the tap
                // retries the fetch instead of confirming.
                if(shouldFillPhaseInfo()){
                    requestNextPhaseInfo();
                }else {
                    // syncUserPhaseInfo runs only when a listener is set, so without one this tap
                    // does nothing.
                    if(mNewTermGuideClickListener != null){
                        mNewTermGuideClickListener.onNewTermGuideClick();
                        syncUserPhaseInfo();
                    }
                }
            }
        });

        if(shouldFillPhaseInfo()){
            requestNextPhaseInfo();
        }
        otherTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTraceLog.onK12HomeOtherGradeClick();
                UserContext.getUserContext().openPersonalInfoEditPage();
                // Sets the K12_OPEN_EDIT_USER_PAGE_SOURCE_KEY flag to true. The dialog stays open
                // while the edit page is shown.
                GlobalInfoStore.getInstance().put(K12HomePageFragment.K12_OPEN_EDIT_USER_PAGE_SOURCE_KEY, true);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing notifies the listener but does not update the user's grade.
                if(mNewTermGuideClickListener != null){
                    mNewTermGuideClickListener.onNewTermGuideClick();
                }
                dismiss();
            }
        });
        dialog.setContentView(view);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Recorded on every creation, whichever button is used afterwards.
        AppPrefsUtil.setShowNewTermGuide();

        return dialog;
    }

    private boolean shouldFillPhaseInfo(){
        return TextUtils.isEmpty(mNextPhaseName) || TextUtils.isEmpty(mNextPhaseId);
    }

    void syncUserPhaseInfo(){
        ShowToastUtil.showToast(getContext(), getContext().getString(R.string.ea_k12_new_term_set_success_toast));
        // updateUserInfo reads mNextPhaseId, so it runs before dismiss.
        updateUserInfo();
        EventTraceLog.onK12HomeNextTermClick();
        dismiss();
    }

    private void requestNextPhaseInfo(){

        if(mDataRepository == null) {
            mDataRepository = K12DataRepository.getInstance();
        }

        UserInfo userInfo = UserContext.getUserContext().getUserInfo();

        mDataRepository.getK12PhaseGrade(userInfo.phase, userInfo.subject, userInfo.grade, userInfo.ver, new ILoadDataCallback<K12PhaseGradeInfo>() {
            @Override
            public void onLoadedSuccess(K12PhaseGradeInfo info) {
                mNextPhaseName = paresNextPhaseName(info);
                // The id is kept even when no name matched. An empty name keeps
                // shouldFillPhaseInfo true, so the next tap refetches.
                mNextPhaseId = info.gradeInfoList.next;
                mNextTerm.setText(mNextPhaseName);
            }

            @Override
            public void onLoadedFailed(K12PhaseGradeInfo data) {
                // On failure only a log line is written; the label and fields keep their previous
                // values.
                Logger.d("get phase info fail");
            }
        });
    }

    /**
     * Returns the name of the grade whose id equals gradeInfoList.next, or "" for a null or empty
     * list or no match. Example: next "g7" with entries g6 and g7 returns g7's name.
     */
    private String paresNextPhaseName(K12PhaseGradeInfo info){
        String phase = "";
        if(info.gradeInfoList.gradeList == null || info.gradeInfoList.gradeList.size() == 0){
            return phase;
        }

        for(K12PhaseGradeInfo.Grade grade : info.gradeInfoList.gradeList){
            if(grade.gradeId.equals(info.gradeInfoList.next)){
                phase = grade.gradeName;
                break;
            }
        }

        return phase;
    }

    private void updateUserInfo() {
        String userEditableInfoJson = getEditableUserInfoJson();
        UserInfoUtil.forceUpdateUserInfo(userEditableInfoJson);
    }

    /**
     * Returns "" when there is no user info. Empty school, province and city become null, which
     * Gson leaves out of the JSON by default. Subject, version, phase and the next grade id are
     * sent only when userCid is non-null.
     */
    protected String getEditableUserInfoJson() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        EditableUserInfo editableUserInfo = new EditableUserInfo();

        if (userInfo == null) {
            return "";
        }

        // 学校总是传，如果为""则填充成null
        editableUserInfo.school = TextUtils.isEmpty(userInfo.school)?null:userInfo.school;
        editableUserInfo.province = TextUtils.isEmpty(userInfo.province)?null:userInfo.province;
        editableUserInfo.city = TextUtils.isEmpty(userInfo.city)?null:userInfo.city;

        // userCid有值时才回传以下可编辑内容
        if(userInfo.userCid != null){
            editableUserInfo.subject = userInfo.subject;
            editableUserInfo.ver = userInfo.ver;
            editableUserInfo.grade = mNextPhaseId;
            editableUserInfo.phase = userInfo.phase;
        }

        Gson gson = new Gson();
        String json = gson.toJson(editableUserInfo);

        return json;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key; other keys return false and are handled normally.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void setOnNewTermGuideClickListener(OnNewTermGuideClickListener l){
        mNewTermGuideClickListener = l;
    }

    interface OnNewTermGuideClickListener{
        void onNewTermGuideClick();
    }
}
