/*
 * Title-less screen that shows one upload queue's items and closes on its title-bar button or the
 * Back key. The caller passes a queue id as a long extra under UPLOADING_QUEUE_ID. onCreate looks
 * that queue up in the UploadingCenter registry and hands it to the UploadingListView, so the
 * queue must be registered before the activity starts. The static ME field holds the live instance
 * from onCreate until onDestroy, so close() can finish it from elsewhere.
 */
package com.baidu.classroom.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.baidu.skeleton.app.BaseActivity;

public class BaseUploadingActivity extends BaseActivity {
    private RelativeLayout mCloseButton;

    public static String UPLOADING_QUEUE_ID = "uploading_queue_id";

    /**
     * Holds the most recently created instance; set in onCreate and cleared in onDestroy, so
     * close() finds null once the screen is gone.
     */
    private static BaseUploadingActivity ME;

    private static String TAG = "BaseUploadingActivity";

    private Context mContext;

    private LayoutInflater mInflater;

    private UploadingListView mUploadingListView;

    private BaseUploadingQueue mUploadingQueue;

    public static void close() {
        if (BaseUploadingActivity.ME != null && !BaseUploadingActivity.ME.isFinishing()) {
            BaseUploadingActivity.ME.finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ME = this;

        mContext = this;

        // Must run before setContentView below, since Android refuses window features once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout view = (RelativeLayout)mInflater.inflate(R.layout.activity_upload_main, null, false);

        mUploadingListView = (UploadingListView) view.findViewById(R.id.upload_list);

        mCloseButton = (RelativeLayout) view.findViewById(R.id.title_left_lv);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!BaseUploadingActivity.this.isFinishing()){
                    BaseUploadingActivity.this.finish();
                }
            }
        });

        setContentView(view);

        Intent itent = this.getIntent();
        if(itent != null) {
            // A missing extra yields 0, which only matches a queue whose hashCode-derived id is 0;
            // otherwise the lookup returns null and the list is left without a queue.
            long queueId = itent.getLongExtra(BaseUploadingActivity.UPLOADING_QUEUE_ID, 0);
            BaseUploadingQueue queue = UploadingCenter.shared().findQueueById(queueId);
            if(queue != null) {
                mUploadingListView.setUploadQueue(queue);
            }
        }

    }

    /**
     * Consumes both the down and the up event of Back so the default handling never sees them, and
     * finishes only on the down event; every other key goes to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean result = false;
        // 确定按下 BACK 按键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                // 截获 BACK 按键动作
                if(!BaseUploadingActivity.this.isFinishing()){
                    BaseUploadingActivity.this.finish();
                }
            }
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("destroy", 0);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ME = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
