/*
 * Screen where the user types a classroom code and submits it to join that classroom. A text
 * watcher and the clear button move mInputStatus between four states. refreshInputStatus turns
 * each state into the submit button's enabled flag, the clear button's visibility and the status
 * icon. Submit checks the text, shows a shared progress dialog and calls the data repository's
 * joinClassRoom. The success callback closes the screen, while the failure callback keeps it open
 * so the user can edit and retry.
 */
package com.baidu.eduai.classroom.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.home.common.view.ClassRoomCommonNaviBar;
import com.baidu.eduai.classroom.home.data.ClassRoomDataRepository;
import com.baidu.eduai.classroom.home.model.JoinClassRoomRspInfo;
import com.baidu.eduai.classroom.util.ProgressShowUtil;
import com.baidu.eduai.classroom.view.ProgressDialogFragment;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class ClassRoomJoinPageActivity extends BizActivity {
    /**
     * Input states kept in mInputStatus. refreshInputStatus gives READY a disabled submit button,
     * gives PROCESS and FINISH one shared look, and gives FAIL the same controls with a different
     * icon.
     */
    private static final int INPUT_READY = 0;
    private static final int INPUT_PROCESS = 1;
    private static final int INPUT_FINISH = 2;
    private static final int INPUT_FAIL = 3;
    private ClassRoomCommonNaviBar mJoinNavibar;
    private ImageView mInputStatusView;
    private EditText mInputView;
    private ImageView mInputClearView;
    private TextView mJoinSubmitView;
    private ProgressDialogFragment mProgressView;
    /**
     * Starts at READY so the first refreshInputStatus call from initData disables submit and hides
     * the clear button before any text is typed.
     */
    private int mInputStatus = INPUT_READY;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, ClassRoomJoinPageActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which refreshes those views.
        setContentView(R.layout.ea_classroom_join_page_layout);
        initView();
        initData();
    }

    private void initView() {
        mJoinNavibar = (ClassRoomCommonNaviBar) findViewById(R.id.ea_cr_join_navi_bar);
        mInputStatusView = (ImageView) findViewById(R.id.ea_cr_join_status_imgview);
        mInputView = (EditText) findViewById(R.id.ea_cr_join_edit);
        mInputClearView = (ImageView) findViewById(R.id.ea_cr_join_edt_clear);
        mJoinSubmitView = (TextView) findViewById(R.id.ea_cr_join_submit);

        mJoinNavibar.setOnLeftClickListener(new ClassRoomCommonNaviBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        mProgressView = new ProgressDialogFragment();
        mProgressView.setContent(getString(R.string.ea_cr_join_classroom_loading), false);

        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The UI is refreshed only when the state changes, so typing more characters while
                // in PROCESS does no extra work. Any edit after FINISH or FAIL moves back to
                // PROCESS; for example, typing one character after a failed join swaps the icon
                // back to the mid-status image.
                if (s.length() == 0) {
                    if (mInputStatus != INPUT_READY) {
                        mInputStatus = INPUT_READY;
                        refreshInputStatus(mInputStatus);
                    }
                } else {
                    if (mInputStatus != INPUT_PROCESS) {
                        mInputStatus = INPUT_PROCESS;
                        refreshInputStatus(mInputStatus);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged with length 0. The state is then set
                // to READY and refreshed here regardless of what the watcher already did.
                mInputView.setText("");
                mInputStatus = INPUT_READY;
                refreshInputStatus(mInputStatus);
            }
        });

        mJoinSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputContent = mInputView.getText().toString();
                // Submit is disabled for empty text, but text of only spaces, such as three
                // blanks, enables it and is caught here by the trim check, which shows an
                // empty-code toast.
                if (TextUtils.isEmpty(inputContent) || inputContent.trim().length() <= 0) {
                    ShowToastUtil.showToast(ClassRoomJoinPageActivity.this, "课堂代码不能为空");
                    return;
                }

                // The same dialog instance, built once in initView, is shown for every submit and
                // dismissed in both callbacks.
                ProgressShowUtil.showProgress(mProgressView, getSupportFragmentManager());
                // The text is sent exactly as typed, without trimming, so leading or trailing
                // spaces reach the repository.
                ClassRoomDataRepository.getInstance().joinClassRoom(inputContent, new ILoadDataCallback<DataResponseInfo<JoinClassRoomRspInfo>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<JoinClassRoomRspInfo> dataRsp) {
                        // Status and progress dialog are updated and a success toast is shown
                        // before finish() closes the screen.
                        mInputStatus = INPUT_FINISH;
                        refreshInputStatus(mInputStatus);
                        ProgressShowUtil.dismissProgress(mProgressView);
                        ShowToastUtil.showToast(ClassRoomJoinPageActivity.this, "加入课堂成功");
                        finish();

                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<JoinClassRoomRspInfo> errRsp) {
                        // On failure the screen stays open with the FAIL icon and submit still
                        // enabled. The toast appends the response's errmsg to the failure text.
                        mInputStatus = INPUT_FAIL;
                        refreshInputStatus(mInputStatus);
                        ProgressShowUtil.dismissProgress(mProgressView);
                        ShowToastUtil.showToast(ClassRoomJoinPageActivity.this, "加入课堂失败," + errRsp.errmsg);
                    }
                });

            }
        });
    }

    private void initData() {
        mJoinNavibar.setNaviTitle(getString(R.string.ea_cr_classroom_join_content));
        // Applies the initial READY look right after the views are found, so submit starts
        // disabled.
        refreshInputStatus(mInputStatus);
    }

    /**
     * 根据输入状态，显示或隐藏模块
     */
    private void refreshInputStatus(int inputStatus) {
        switch (inputStatus) {
            case INPUT_READY:
                mJoinSubmitView.setEnabled(false);
                mInputClearView.setVisibility(View.GONE);
                mInputStatusView.setImageResource(R.drawable.ea_classroom_join_edit_begin_status_img);
                break;
            case INPUT_PROCESS:
            // FINISH has no look of its own and reuses the mid-status icon of PROCESS.
            case INPUT_FINISH:
                mJoinSubmitView.setEnabled(true);
                mInputClearView.setVisibility(View.VISIBLE);
                mInputStatusView.setImageResource(R.drawable.ea_classroom_join_edit_mid_status_img);
                break;
            case INPUT_FAIL:
                mJoinSubmitView.setEnabled(true);
                mInputClearView.setVisibility(View.VISIBLE);
                mInputStatusView.setImageResource(R.drawable.ea_classroom_join_edit_end_status_img);
                break;
            default:
                break;
        }
    }


}
