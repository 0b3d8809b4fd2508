/*
 * Wraps an AlertDialog whose only content is a ListView inflated from dialog_common_doc, giving
 * callers a cancelable menu. The constructor builds the dialog and the view once. setItems fills
 * the list, either from a string-array resource or from a ready list, and its click listener
 * receives the row position. show() opens the dialog and puts that view in place, and dismiss()
 * closes it, so one instance can be shown again with its items kept.
 */
package com.baidu.eduai.reader.wk.ppt.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.eduai.wenkumanager.R;

import java.util.ArrayList;

/**
 * Dialog通用对话框
 */
public class CommonDocDialog {

    private final Activity mActivity;
    private final Context mContext;
    private final AlertDialog.Builder mBuilder;
    private final AlertDialog mAlertDialog;
    private final View mContent;
    private final ListView mListView;

    /**
     * The Activity serves as both owner and Context; the dialog is created here but not shown.
     */
    public CommonDocDialog(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;

        mBuilder = new AlertDialog.Builder(mContext, R.style.DialogActivityTheme);
        mAlertDialog = mBuilder.create();
        mAlertDialog.setOwnerActivity(mActivity);
        // 设置可以通过外部点击或者返回键关闭Dialog
        mAlertDialog.setCancelable(true);
        mContent = activity.getLayoutInflater().inflate(R.layout.dialog_common_doc, null);
        mListView = (ListView) mContent.findViewById(R.id.alert_list);
    }

    /**
     * @param items    菜单栏数字内容
     * @param listener 菜单栏点击事件
     */
    public void setItems(int items, AdapterView.OnItemClickListener listener) {
        ArrayList<String> arrayListItems = new ArrayList<String>();
        // Each array entry becomes one row, in array order, using the common_doc_menu_list_item
        // layout; the list overload uses context_menu_list_item instead.
        CharSequence[] itemsToShow = mContext.getResources().getTextArray(items);
        for (int i = 0; i < itemsToShow.length; i++) {
            arrayListItems.add((String) itemsToShow[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.common_doc_menu_list_item, R.id.item,
                arrayListItems);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(listener);
    }

    public void setItems(ArrayList<String> items, AdapterView.OnItemClickListener listener) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.context_menu_list_item, R.id.item, items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(listener);
    }

    public void show() {
        try {
            // The content view is set only after show(), once the dialog has built its own layout,
            // so mContent replaces that layout; an exception from either call is printed and not
            // rethrown.
            mAlertDialog.show();
            mAlertDialog.setContentView(mContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }

    public void dismiss() {
        mAlertDialog.dismiss();

    }
}
