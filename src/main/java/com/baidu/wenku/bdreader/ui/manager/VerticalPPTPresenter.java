/*
 * Shows a slide deck as a vertical list of images, one row per path in mDataList. The constructor
 * stores the caller's path list and registers DataListAdapter with the view. init posts
 * notifyDataSetChanged to the UI thread so the list draws its rows. Each row loads its image
 * through ImageLoader and toggles the menu on a tap. A long press opens a save dialog, which calls
 * save with the row index kept in the image's tag.
 */
package com.baidu.wenku.bdreader.ui.manager;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdreader.R;
import com.baidu.wenku.base.utils.ThreadUtils;
import com.baidu.wenku.base.model.WenkuBook;
import com.baidu.wenku.base.view.widget.CommonDocDialog;
import com.baidu.wenku.base.view.widget.WKImageView;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.imageloader.ImageLoader;
import com.baidu.wenku.bdreader.ui.listener.PPTReaderContract;

import java.util.ArrayList;
import java.util.List;

public class VerticalPPTPresenter extends PPTBasePresenter {
    private static final String TAG = "VerticalPPTPresenter";
    /**
     * The constructor replaces this list with the caller's. The adapter reads this field on each
     * call, so it serves that list, not this empty initial one.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * These touch-down coordinates are shared by every row's touch listener. Each ACTION_DOWN
     * overwrites them before the matching ACTION_UP compares against them.
     */
    float xAxisFlag;
    float yAxisFlag;
    /**
     * Created on the first long press and reused afterwards. Its item listener is replaced on each
     * press, so it saves the image that was just pressed.
     */
    CommonDocDialog mDialog;

    private View.OnLongClickListener mPicLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            // No dialog opens while the view reports that it is intercepting events.
            if (!iView.getInterceptEvent()) {
                if (mDialog == null) {
                    mDialog = new CommonDocDialog(iView.getActivity());
                }
                mDialog.setItems(R.array.ppt_down_cancel, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                            long id) {
                        switch (position) {
                            case 0:
                                if (view instanceof WKImageView) {
                                    // The tag holds the row position set in getView, and save uses
                                    // it to pick the path.
                                    save((Integer) ((WKImageView) view).getTAG());
                                }
                                break;

                            default:
                                break;
                        }
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                });
                mDialog.show();
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };

    class DataListAdapter extends BaseAdapter {

        private DataListAdapter() {}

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
            // Builds a new image view on each call and gives it a tag, touch and long-press
            // listeners, and a 275dp row height.
            WKImageView imageView = new WKImageView(mContext);
            String path = mDataList.get(position);

            ImageLoader.start().show(mContext, path, imageView, false);

            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        xAxisFlag = event.getX();
                        yAxisFlag = event.getY();
                    }

                    // A tap is an ACTION_UP within 1 pixel of the touch-down point on both axes.
                    // For example, down at (100, 200) and up at (100.6, 200.9) toggles the menu,
                    // while up at (102, 200) does not.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && !(Math.abs(event.getX() - xAxisFlag) > 1)
                            && !(Math.abs(event.getY() - yAxisFlag) > 1)) {
                        iView.autoCtrMenuState();
                    }
                    // Returning false lets the image view handle the event itself, which keeps
                    // long-press detection working.
                    return false;
                }
            });
            imageView.setTAG(position);
            imageView.setOnLongClickListener(mPicLongListener);

            int itemHeight = (int) DeviceUtils.dip2px(mContext, 275f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));

            return imageView;
        }
    }

    /**
     * Instance initializers run before the constructor body, so this adapter exists when the
     * constructor hands it to the view.
     */
    BaseAdapter baseAdapter = new DataListAdapter();

    public VerticalPPTPresenter(WenkuBook book, PPTReaderContract.View view, ArrayList<String> dataList) {
        super(book, view);
        mDataList = dataList;
        view.setListViewAdapter(baseAdapter);
    }

    @Override
    public void init() {
        refresh();
    }

    private void refresh() {
        // Posting to the UI thread keeps the adapter notification there, whichever thread calls
        // init.
        ThreadUtils.runTaskOnUiThread(new Runnable() {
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

    final void save(int position) {
        // A null list or an index past the end is ignored. The path reaches the reader interface
        // only when one is registered.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }
        if (null != ReaderController.getInstance().getBDReaderInterface()) {
            ReaderController.getInstance().getBDReaderInterface().onImageSave(mDataList.get(position));
        }
    }
}
