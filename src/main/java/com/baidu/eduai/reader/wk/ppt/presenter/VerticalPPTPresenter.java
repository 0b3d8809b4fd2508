/*
 * Shows PPT pages as a vertical list of rows of equal height. The constructor registers
 * DataListAdapter with the view, then init() takes pptUrlList from the book and posts the adapter
 * refresh to the main thread. Each row is a WKImageView that Glide loads and that is tagged with
 * its position. A tap with at most one pixel of movement toggles the menu. A long press, unless
 * the view is intercepting events, opens a dialog whose first item saves that page's image through
 * the reader service controller. The touch coordinates live in two fields that every row shares.
 */
package com.baidu.eduai.reader.wk.ppt.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.eduai.reader.wk.NewReaderServiceHelper;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.ppt.view.CommonDocDialog;
import com.baidu.eduai.reader.wk.ppt.view.WKImageView;
import com.baidu.eduai.wenkumanager.R;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class VerticalPPTPresenter extends PPTBasePresenter {

    private static final String PAY_TAG = "pay";
    private static final String TAG = "VerticalPPTPresenter";

    /*
     * 默认数据集合
     */
    private List<String> mDataList = new ArrayList<>();

    /**
     * 防止 图片移动时 录入
     */
    private float xAxisFlag;
    /**
     * Written on ACTION_DOWN and compared with the ACTION_UP position, so a tap can be told apart
     * from a drag.
     */
    private float yAxisFlag;

    /**
     * Created when the field is initialised, so it already exists when the constructor passes it
     * to the view.
     */
    private BaseAdapter baseAdapter = new DataListAdapter();
    /**
     * Created on the first long press, then reused for every later one.
     */
    private CommonDocDialog mDialog;

    private View.OnLongClickListener mPicLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            // While getInterceptEvent returns true, a long press opens no dialog.
            if (!iView.getInterceptEvent()) {
                if (mDialog == null) {
                    mDialog =
                            new CommonDocDialog(iView.getActivity());
                }
                // The items and listener are set again on each long press, so the listener refers
                // to the row v that was just pressed.
                mDialog.setItems(R.array.ppt_down_cancel, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            // Position 0 is the first entry of R.array.ppt_down_cancel, and every
                            // other position only closes the dialog.
                            case 0: //保存图片
                                if (v instanceof WKImageView) {
                                    // The tag is the row position that getView stored with setTAG,
                                    // unboxed from Integer.
                                    int index = (Integer) ((WKImageView) v).getTAG();
                                    save(index);
                                }
                                break;
                            default:
                                break;
                        }
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
                mDialog.show();
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    public VerticalPPTPresenter(NewWenkuBook wenkuBook, PPTReaderContract.View iView) {
        super(wenkuBook, iView);
        iView.setListViewAdapter(baseAdapter);
    }

    /**
     * 流程2：初始化Activity布局信息
     */
    @Override
    public void init() {
        // Replaces the empty default list with the book's own list, without copying it.
        mDataList = mWenkuBook.pptUrlList;
        refresh();
    }

    private void refresh() {
        // Posting to the main looper keeps the adapter notification on the UI thread even when
        // init runs on another thread.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        baseAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getDataSize() {
        return mDataList.size();
    }

    @Override
    public List<String> getDataList() {
        return mDataList;
    }

    private void save(int tag) {
        // Skips a missing list and any index at or past its end, for example tag 5 when the list
        // holds 5 URLs.
        if (mDataList == null || mDataList.size() <= tag) {
            return;
        }
        // The controller is looked up again here, not read from mServiceController.
        ReaderServiceController serviceController =
                NewReaderServiceHelper.getInstance().getServiceController(mWenkuBook);
        if(serviceController != null) {
            // Passes the page URL, not bitmap data, to the controller.
            serviceController.onImageSave(mDataList.get(tag));
        }
    }

    private class DataListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled convertView is cast to WKImageView, so every row in this list must be
            // one.
            WKImageView imghead =
                    null == convertView ? new WKImageView(mContext) : (WKImageView) convertView;

            String needLoadUrl = mDataList.get(position);
            // Loading into a recycled view makes Glide replace that view's previous request.
            Glide.with(mContext)
                    .load(needLoadUrl)
                    .asBitmap()
                    .placeholder(R.drawable.default_bg)
                    .error(R.drawable.default_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imghead);

            // A new listener is attached on every bind, replacing the one set the last time the
            // view was used.
            imghead.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        xAxisFlag = event.getX();
                        yAxisFlag = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap counts only if both axes moved at most 1 pixel. Down at (100, 200)
                        // and up at (100.5, 200.8) toggles the menu, while an up at (103, 200)
                        // does not.
                        if (!(Math.abs(event.getX() - xAxisFlag) > 1) && !(Math.abs(event.getY()
                                - yAxisFlag) > 1)) {
                            iView.autoCtrMenuState();
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // long-click handling still runs.
                    return false;
                }
            });
            // The long-click handler reads this tag to know which page to save.
            imghead.setTAG(position);
            imghead.setOnLongClickListener(mPicLongListener);

            // Every row gets the same height, 275 run through DeviceUtils.dip2px, and the full
            // width of the list.
            int heights = (int) DeviceUtils.dip2px(mContext, 275.0F);
            AbsListView.LayoutParams layoutParams =
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights);
            imghead.setLayoutParams(layoutParams);
            return imghead;
        }
    }
}
