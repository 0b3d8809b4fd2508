/*
 * Splits a document into fixed slices of 11 pages, creates one XReaderCacheTask per slice and
 * merges their callbacks into a single listener. Started and Loading are forwarded only for the
 * first task that reports them. Completed is forwarded only after every task has completed with no
 * failure. The first failure cancels all tasks and is forwarded once.
 */
package com.baidu.eduai.reader.wk.task;

import android.content.Context;

import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.task.XReaderCacheTask.IXReaderCacheCallback;

import java.util.ArrayList;
import java.util.List;

public class XReaderCacheTaskWrapper implements XReaderCacheTask.IXReaderCacheCallback {

    private List<XReaderCacheTask> mTaskList;
    private IXReaderCacheCallback mCallback;
    private boolean isStarted;
    private boolean isFailed;
    private boolean isLoading;
    private int mDefaultPageCount = 11; // 每个Task加载的页数
    private DocLocalInfo mDocInfo;
    private int mFinishedCount;

    public XReaderCacheTaskWrapper(Context context, DocLocalInfo docInfo) {
        this.mDocInfo = docInfo;
        init(context);
    }

    private void init(Context context) {
        // page must parse as an integer or the constructor throws NumberFormatException. Ceiling
        // division: 25 pages give 25/11 = 2, plus 1 for the remainder, so three tasks start at
        // indexes 0, 11 and 22.
        int totalPageCount = Integer.parseInt(mDocInfo.page);
        int reqCount = totalPageCount / mDefaultPageCount;

        if (totalPageCount % mDefaultPageCount != 0) {
            reqCount += 1;
        }

        mTaskList = new ArrayList<>(reqCount);

        for (int i = 0; i < reqCount; i++) {
            XReaderCacheTask task = new XReaderCacheTask(context, mDocInfo.docId, i * mDefaultPageCount,
                    mDefaultPageCount, mDocInfo.offlinePath);
            task.setIXReaderCacheCallback(this);
            mTaskList.add(task);
        }
    }

    public void setCallback(IXReaderCacheCallback callback) {
        this.mCallback = callback;
    }

    private int indexOf(int fileIndex) {
        int index = fileIndex / mDefaultPageCount;
        if (fileIndex % mDefaultPageCount != 0) {
            index += 1;
        }
        return index - 1;
    }

    public void execute() {
        // A zero page count yields no tasks, which is reported as a failure at index 0.
        if (mTaskList == null || mTaskList.isEmpty()) {
            if (mCallback != null) {
                mCallback.onXReaderCacheFailed(0);
            }
        } else {
            for (XReaderCacheTask task : mTaskList) {
                // Each AsyncTask can be executed only once, so calling execute again on this
                // wrapper throws IllegalStateException.
                task.execute();
            }
        }
    }

    @Override
    public void onXReaderCacheStarted(int fileIndex) {
        if (!isFailed && !isStarted) {
            isStarted = true;
            if (mCallback != null) {
                mCallback.onXReaderCacheStarted(fileIndex);
            }
        }
    }

    @Override
    public void onXReaderCacheLoading(int fileIndex) {
        if (!isFailed && !isLoading) {
            isLoading = true;
            if (mCallback != null) {
                mCallback.onXReaderCacheLoading(fileIndex);
            }
        }
    }

    @Override
    public void onXReaderCacheCompleted(int fileIndex) {
        mFinishedCount++;
        // Every completion is counted, and the index passed on is the one from the last task to
        // finish.
        if (!isFailed && mFinishedCount == mTaskList.size() && mCallback != null) {
            mCallback.onXReaderCacheCompleted(fileIndex);
        }
    }

    @Override
    public void onXReaderCacheFailed(int fileIndex) {
        if (!isFailed) {
            isFailed = true;
            stopAll();
            if (mCallback != null) {
                mCallback.onXReaderCacheFailed(fileIndex);
            }
        }
    }

    private void stopAll() {
        if (mTaskList != null) {
            for (XReaderCacheTask task : mTaskList) {
                // cancel(true) also interrupts a worker that is in the middle of a request, and
                // cancelled tasks deliver no further completion or failure.
                task.cancel(true);
            }
        }
    }

    public void stop() {
        stopAll();
    }
}
