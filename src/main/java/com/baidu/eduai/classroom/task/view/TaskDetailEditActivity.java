/*
 * Shows one task's detail page and hands every user action to a TaskDetailEditPagePresenter, which
 * answers through the contract's View methods. onCreate looks up the views, adapts the status bar,
 * then loadData reads the intent extras into static task and classroom ids, chooses the layout by
 * status and creates the presenter, seeding it with any passed attachments and text before
 * start(). In the normal status the editor is enabled and a keyboard monitor lifts the bottom tool
 * bar; in other statuses a title is shown and the scroll area sits above the submit button
 * container. Editor text reaches the presenter through a TextWatcher that trims it and caps it at
 * 2000 characters, and the attachment adapter reports deletes and retries back through
 * onAttachDelete and onAttachReUpload.
 */
package com.baidu.eduai.classroom.task.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.classroom.home.view.ClassRoomDetailPageActivity;
import com.baidu.eduai.classroom.task.TaskDetailEditPageContract;
import com.baidu.eduai.classroom.task.adapter.TaskDetailAdapter;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.task.presenter.TaskDetailEditPagePresenter;
import com.baidu.eduai.classroom.task.upload.UploadManager;
import com.baidu.eduai.classroom.task.util.KeyBoardMonitor;
import com.baidu.eduai.classroom.task.widget.StopAutoScrollView;
import com.baidu.eduai.classroom.trace.EventTraceLog;
import com.baidu.eduai.classroom.util.ShowTipsUtil;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

import java.util.ArrayList;

/**
 *
 * 作业详情:编辑状态及其它状态下的作业详情
 */
public class TaskDetailEditActivity extends BizActivity implements TaskDetailEditPageContract.View, View.OnClickListener,
        TaskDetailAdapter.OnAttachListener, KeyBoardMonitor.KeyBoardStateListener {

    /**
     * Intent extra keys written by both startSelf variants and read by loadData and
     * initKeyboardListener; a key that differs between the two sides reads back as null or the
     * default status.
     */
    private static final String INTENT_KEY_TASK_ID = "task_id";
    private static final String INTENT_KEY_CLASSROOM_ID = "classroom_id";
    private static final String INTENT_KEY_TASK_STATUS = "task_status";
    private static final String INTENT_KEY_TASK_CONTENT = "task_content";
    private static final String INTENT_KEY_TASK_ATTACH = "task_attach";


    private TaskDetailEditPageContract.Presenter mPresenter;
    /**
     * Static, so these ids are shared by every instance of this activity and outlive it; loadData
     * writes them and the tip dialog callbacks read them when reopening or closing pages.
     */
    private static String mTaskId;
    private static String mClassroomId;

    private View mTopPlaceHolderView;

    private EditText mTaskEditor;

    private ListView mAttachmentList;
    private TaskDetailAdapter mAttachmentAdapter;

    private View mTaskEditLinearContainer;

    private View mBackView;

    private ImageView mVoiceRecord;

    private ImageView mChoosePicture;

    private ImageView mTakenPicture;

    private Button mSubmitButton;

    private ViewStub mTopStub;

    private View mSubmitContainer;
    private Button mConfirmSubmit;
    private View mBottomContainer;
    private TextView mTitleView;

    private StopAutoScrollView mEditScrollView;

    /**
     * Cap in characters on the trimmed editor text handed to the presenter; see mTextWatcher.
     */
    private static final int MAX_CONTENT_LETTERS = 2000;

    /**
     * Opens the page without content or attachments; loadData then gets a null content extra,
     * which TextUtils.isEmpty treats as empty, so the editor text is left untouched.
     */
    public static void startSelf(Context context, String taskId, String classroom, int status) {
        Intent intent = new Intent(context, TaskDetailEditActivity.class);
        intent.putExtra(INTENT_KEY_TASK_ID, taskId);
        intent.putExtra(INTENT_KEY_CLASSROOM_ID, classroom);
        intent.putExtra(INTENT_KEY_TASK_STATUS, status);
        context.startActivity(intent);
    }

    /**
     * The list travels as a Serializable extra; a null or empty list leaves both the presenter and
     * the adapter unseeded.
     */
    public static void startSelf(Context context, String taskId, String classroom, String content,
                                 ArrayList<TaskDetailListItemInfo> list, int status) {
        Intent intent = new Intent(context, TaskDetailEditActivity.class);
        intent.putExtra(INTENT_KEY_TASK_ID, taskId);
        intent.putExtra(INTENT_KEY_CLASSROOM_ID, classroom);
        intent.putExtra(INTENT_KEY_TASK_CONTENT, content);
        intent.putExtra(INTENT_KEY_TASK_STATUS, status);
        intent.putExtra(INTENT_KEY_TASK_ATTACH, list);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_classroom_task_detail_edit_layout);

        // initView must run first because loadData and the status bar code use the views it looks
        // up.
        initView();
        compatStatusBar();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAttachmentAdapter != null) {
            // Tells the adapter the page is visible again; onPause sends false.
            mAttachmentAdapter.onPageVisibleChange(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAttachmentAdapter != null) {
            mAttachmentAdapter.onPageVisibleChange(false);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the page leaves the screen; the editor takes focus
        // first so its window token is the one used.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mTaskEditor.requestFocus();
            imm.hideSoftInputFromWindow(mTaskEditor.getWindowToken(), 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAttachmentAdapter != null) {
            mAttachmentAdapter.onPageDestroy();
        }
        // mPresenter is created unconditionally in loadData, so it is set once onCreate has
        // completed.
        mPresenter.destroy();
    }

    private void initView() {
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);

        mAttachmentList = (ListView) findViewById(R.id.ea_classroom_attachment_list);
        mAttachmentAdapter = new TaskDetailAdapter(this);
        mAttachmentList.setAdapter(mAttachmentAdapter);

        mTaskEditLinearContainer = findViewById(R.id.ea_cr_task_edit_container);
        mTaskEditor = (EditText) findViewById(R.id.task_input_edit);
        // The watcher calls mPresenter, which exists only after loadData; no text is set before
        // then, so it cannot fire early.
        mTaskEditor.addTextChangedListener(mTextWatcher);
        mBackView = findViewById(R.id.ea_task_top_back);

        mVoiceRecord = (ImageView) findViewById(R.id.voice_record);
        mChoosePicture = (ImageView) findViewById(R.id.choose_picture);
        mTakenPicture = (ImageView) findViewById(R.id.take_picture);
        mSubmitButton = (Button) findViewById(R.id.ea_classroom_doing_task_button);
        mTopStub = (ViewStub) findViewById(R.id.top_toast_viewstub);
        mSubmitContainer = findViewById(R.id.ea_classroom_doing_task_button_container);
        mConfirmSubmit = (Button) findViewById(R.id.ea_classroom_submit_task_button);
        mBottomContainer = findViewById(R.id.bottom_container);
        mTitleView = (TextView) findViewById(R.id.ea_cr_task_detail_title);
        mEditScrollView = (StopAutoScrollView) findViewById(R.id.ea_cr_edit_scroll);
        // Together with the touch listener below, lets the scroll view itself take focus ahead of
        // its children, such as the editor, when it is touched.
        mEditScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mEditScrollView.setFocusable(true);
        mEditScrollView.setFocusableInTouchMode(true);

        mEditScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the scroll view still handles
                // scrolling.
                v.requestFocusFromTouch();
                return false;
            }
        });


        mVoiceRecord.setOnClickListener(this);
        mChoosePicture.setOnClickListener(this);
        mTakenPicture.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mConfirmSubmit.setOnClickListener(this);
        mAttachmentAdapter.setAttachListener(this);
        mTaskEditLinearContainer.setOnClickListener(this);

        initKeyboardListener();
    }

    private void initKeyboardListener() {
        // The keyboard monitor is attached only in normal status, so in any other status the
        // bottom container never moves with the keyboard.
        if (getIntent().getIntExtra(INTENT_KEY_TASK_STATUS, TaskDetailEditPagePresenter.TASK_STATUS_NORMAL) == TaskDetailEditPagePresenter.TASK_STATUS_NORMAL) {
            KeyBoardMonitor keyBoardMonitor = new KeyBoardMonitor(this, getWindow().getDecorView());
            keyBoardMonitor.monitorKeyBoard(this);
        }
    }

    /**
     * Sets the bottom margin to the keyboard height so the tool bar sits on top of the keyboard,
     * e.g. 800 px while it is shown and 0 after onKeyboardHidden.
     */
    private void updateBottomContainerPosition(int currentKeyboardHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
        params.bottomMargin = currentKeyboardHeight;
        mBottomContainer.setLayoutParams(params);
    }

    private void compatStatusBar() {
        // Below API 21 the placeholder that reserves the status bar height is removed.
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // Lays content out under a transparent status bar, with the placeholder view keeping
            // content below it; from API 23 the light status bar flag is added, while on 21 and 22
            // the placeholder gets a tinted background instead.
            int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= 23) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(ui);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            if (Build.VERSION.SDK_INT < 23) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        int status = TaskDetailEditPagePresenter.TASK_STATUS_NORMAL;
        String content = "";
        if (intent != null) {
            mTaskId = intent.getStringExtra(INTENT_KEY_TASK_ID);
            String classroomIdTemp = intent.getStringExtra(INTENT_KEY_CLASSROOM_ID);
            // The classroom id is replaced only by a non-empty extra, so a missing or empty one
            // keeps the static value from an earlier launch.
            if (!TextUtils.isEmpty(classroomIdTemp)) {
                mClassroomId = intent.getStringExtra(INTENT_KEY_CLASSROOM_ID);
            }
            content = intent.getStringExtra(INTENT_KEY_TASK_CONTENT);
            status = intent.getIntExtra(INTENT_KEY_TASK_STATUS, TaskDetailEditPagePresenter.TASK_STATUS_NORMAL);
            // Only the normal status enables the editor here; other statuses keep the layout's
            // setting until setEditable is called.
            if (status == TaskDetailEditPagePresenter.TASK_STATUS_NORMAL) {
                mTaskEditor.setFocusable(true);
                mTaskEditor.setEnabled(true);
            }
        }
        // The scroll area is anchored above the tool bar in normal status and above the submit
        // button container otherwise, matching the bar that onShowSubmitButton makes visible.
        if (status == TaskDetailEditPagePresenter.TASK_STATUS_NORMAL) {
            mTitleView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditScrollView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditScrollView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.ea_classroom_doing_task_button_container);
            mTitleView.setVisibility(View.VISIBLE);
        }
        // The presenter must exist before setText below, because the text watcher forwards every
        // change to it.
        mPresenter = new TaskDetailEditPagePresenter(this, this, mTaskId, mClassroomId, status);
        if (intent != null) {
            ArrayList<TaskDetailListItemInfo> list = (ArrayList<TaskDetailListItemInfo>) intent.getSerializableExtra(INTENT_KEY_TASK_ATTACH);
            if (list != null && list.size() > 0) {
                // The presenter and the adapter receive the same list instance.
                mPresenter.setAttachInfo(list);
                mAttachmentAdapter.setTaskDetailInfo(list);
            }
        }

        if (!TextUtils.isEmpty(content)) {
            // setText already forwards the trimmed, capped text to the presenter through
            // mTextWatcher; the next call then stores content exactly as passed.
            mTaskEditor.setText(content);
            mPresenter.setTaskContent(content);
        }
        // start() runs only after the ids, status, attachments and content are all in place.
        mPresenter.start();
    }


    @Override
    public void setPresenter(TaskDetailEditPageContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 17 is handled: the camera starts only if every result is
        // PERMISSION_GRANTED, otherwise a dialog offers the app's settings page.
        if (permissions.length > 0 && requestCode == 17) {
            boolean isAllPermissonGranted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissonGranted = false;
                }
            }
            if (isAllPermissonGranted) {
                mPresenter.onStartCamera();
            } else {
                showOpenPermissionSettingDialog();
            }
        }
    }

    private void showOpenPermissionSettingDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ShowTipsUtil.showOpenCameraPermissionSettingDialog(fm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details screen in system settings, where the user can grant the
                // permission.
                Intent localIntent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
            }
        }, null);
    }

    @Override
    public void onShowRemindView() {
        // Inflates the stub into the top reminder and posts a hide on the main looper 3000 ms
        // later.
        final View remindContainer = mTopStub.inflate();
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() || isDestroyed()) {
                    remindContainer.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity; the preview button and the confirm button both lead to
        // onClickDoingTask.
        if (v == mVoiceRecord) {
            mPresenter.onClickVoiceRecord();
            EventTraceLog.onCr200070Click();
        } else if (v == mChoosePicture) {
            mPresenter.onClickChoosePicture();
            EventTraceLog.onCr200071Click();
        } else if (v == mTakenPicture) {
            //拍照
            mPresenter.onStartCamera();
            EventTraceLog.onCr200072Click();
        } else if (v == mSubmitButton || v == mConfirmSubmit) {
            //做作业操作
            mPresenter.onClickDoingTask();
        } else if (v == mBackView) {
            mPresenter.onBackPressed();
        } else if (v == mTaskEditLinearContainer) {
            // Tapping the edit area opens the keyboard only when no attachments are listed and the
            // presenter is in normal status; SHOW_FORCED shows it even though the editor itself
            // was not tapped.
            if (mAttachmentAdapter == null || mAttachmentAdapter.getCount() == 0) {
                if (mPresenter.getViewStatus() == TaskDetailEditPagePresenter.TASK_STATUS_NORMAL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        mTaskEditor.requestFocus();
                        imm.showSoftInput(mTaskEditor, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the top back view; super.onBackPressed is
        // not called, so the activity does not finish by itself here.
        mPresenter.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter after the base class has handled them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRecordSuccess(TaskDetailListItemInfo itemInfo) {

    }

    @Override
    public void onTakenPictureSuccess(TaskDetailListItemInfo itemInfo) {

    }

    @Override
    public void onAlbumPictureSelected(ArrayList<TaskDetailListItemInfo> itemInfoList) {

    }

    @Override
    public void onNotifyDateSetChanged(ArrayList<TaskDetailListItemInfo> infoList) {
        // Replaces the adapter's list, whereas notifyDataSetChanged below only refreshes after
        // changes made in place.
        mAttachmentAdapter.setTaskDetailInfo(infoList);
    }

    @Override
    public void notifyDataSetChanged() {
        mAttachmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowSubmitButton(boolean show) {
        // The tool bar and the submit container are exclusive: show=true makes the submit
        // container visible and hides the tool bar, false does the reverse.
        mBottomContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        mSubmitContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateSureButton(String str) {
        mConfirmSubmit.setText(str);
    }

    @Override
    public void onUploadFailure(String info) {
        mAttachmentAdapter.onUploadFail(info);
    }

    @Override
    public void onUploadSuccess(String filePath, long id) {
        mAttachmentAdapter.onUploadSuccess(filePath, id);

    }

    @Override
    public void setEditable(boolean editable) {
        mAttachmentAdapter.setEditable(editable);
        mTaskEditor.setEnabled(editable);
        // A disabled editor shows no hint.
        mTaskEditor.setHint(editable ? getResources().getString(R.string.ea_classroom_task_content_hint_text) : "");
    }

    @Override
    public void onShowTaskClosedTip(final String content, final int errorno) {
        FragmentManager fm = getSupportFragmentManager();
        // The button action branches on errorno: 3217 clears UploadManager info and reopens the
        // task detail page with true; any other value closes TaskDetailActivity and finishes this
        // page, and 3210 also closes the classroom detail page first.
        ShowTipsUtil.showTaskOpFailedTipsView(fm, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新打开作业详情，刷新数据
                if (3217 == errorno) {
                    UploadManager.getInstance().clearInfo();
                    TaskDetailActivity.startSelf(TaskDetailEditActivity.this, mTaskId, mClassroomId, true);
                } else {
                    if (3210 == errorno) {
                        ClassRoomDetailPageActivity.closeSelf(TaskDetailEditActivity.this, mClassroomId);
                    }
                    TaskDetailActivity.closeSelf(TaskDetailEditActivity.this);
                    TaskDetailEditActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onShowTaskSubmitSuccessTip() {
        final SubmitTaskSuccessTipsFragment fragment = ShowTipsUtil.showSubmitTaskSuccessTipsView
                (getSupportFragmentManager(), null);
        // Not cancelable, so the tip stays until the delayed runnable below removes it.
        fragment.setCancelable(false);
        // Created lazily on first use and reused for later tips; it is bound to the looper of the
        // calling thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // After 2000 ms, if the page is neither finishing nor destroyed and the tip is still
        // showing, dismisses it, finishes this page, clears upload info and opens the task detail
        // page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (isDestroyed()) {
                    return;
                }
                if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.dismiss();
                    TaskDetailEditActivity.this.finish();
                    UploadManager.getInstance().clearInfo();
                    TaskDetailActivity.startSelf(TaskDetailEditActivity.this, mTaskId, mClassroomId, true);
                }
            }
        }, 2000);
    }

    @Override
    public void setContent(String content) {
        mTaskEditor.setText(content);
        // Places the cursor after the last character; content must not be null because its length
        // is read, and setText also feeds the presenter through mTextWatcher.
        mTaskEditor.setSelection(content.length());
    }

    @Override
    public void setPreviewButtonEnable(boolean enable) {
        mSubmitButton.setEnabled(enable);
    }

    /**
     * Adapter callbacks for delete and retry are passed straight to the presenter.
     */
    @Override
    public void onAttachDelete(String attachLocalId) {
        mPresenter.onDeleteAttach(attachLocalId);
    }

    @Override
    public void onAttachReUpload(TaskDetailListItemInfo item) {
        mPresenter.onRetryUploadAttach(item);
    }

    private Handler mHandler;

    @Override
    public void onKeyboardShown(int keyBoardHeight) {
        updateBottomContainerPosition(keyBoardHeight);
    }

    /**
     * Runs after every edit, including the setText calls in loadData and setContent.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares the trimmed length: at 2000 or more the presenter stores only the first
            // 2000 characters, e.g. 2005 trimmed characters store 2000, while the editor keeps its
            // full text; the toast appears only in normal status, even at exactly 2000.
            if (s.toString().trim().length() >= MAX_CONTENT_LETTERS) {
                mPresenter.setTaskContent(s.toString().trim().substring(0, MAX_CONTENT_LETTERS));
                if (mPresenter.getViewStatus() == TaskDetailEditPagePresenter.TASK_STATUS_NORMAL) {
                    ShowToastUtil.showToast(TaskDetailEditActivity.this, getString(R.string.ea_classroom_task_content_overlimit));
                }
            } else {
                mPresenter.setTaskContent(s.toString().trim());
            }
        }
    };

    @Override
    public void onKeyboardHidden() {
        // A zero margin returns the tool bar to the bottom edge.
        updateBottomContainerPosition(0);
    }
}
