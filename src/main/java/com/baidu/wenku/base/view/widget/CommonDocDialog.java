/*
 * Shows a cancelable AlertDialog whose whole content is a single list of strings from a custom
 * layout. The constructor builds the dialog and inflates the list view without attaching it.
 * setItems fills the list and wires the click listener. show then displays the dialog and swaps in
 * the inflated view. The list lives in mContent, so setItems works whether it is called before or
 * after show. isShowing and dismiss pass straight through to the wrapped dialog.
 */
package com.baidu.wenku.base.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.bdreader.R;

import java.util.ArrayList;

/**
 * 自定义Dialog,区别在于listView中item为1row
 */
public class CommonDocDialog {

    private final Activity mActivity;
    private final Context mContext;
    private final View mContent;
    private final ListView mListView;
    private final AlertDialog mAlertDialog;
    private final AlertDialog.Builder mBuilder;

    public CommonDocDialog(Activity context) {
        this.mActivity = context;
        this.mContext = context;
        mBuilder = new AlertDialog.Builder(this.mContext, R.style.DialogActivityTheme);// 使用AlertDialog.Builder创建Dialog。
        mAlertDialog = mBuilder.create();
        mAlertDialog.setOwnerActivity(mActivity);
        mAlertDialog.setCancelable(true);
        mContent = mActivity.getLayoutInflater().inflate(R.layout.dialog_common_doc, null);
        // The list is looked up once here, and both setItems overloads replace its adapter and
        // listener.
        mListView = (ListView) mContent.findViewById(R.id.alert_list);
    }

    /**
     * 设置Alert内容
     *
     * @param strRes    res文件位置
     */
    public void setItems(int strRes, AdapterView.OnItemClickListener listener) {

        ArrayList<String> items = new ArrayList<String>();
        // Copies each entry of the string-array resource into a list, because the adapter takes
        // Strings.
        CharSequence[] sequenceAry = mContext.getResources().getTextArray(strRes);

        for (int i = 0; i < sequenceAry.length; i++) {
            items.add((String) sequenceAry[i]);
        }

        // Uses the common_doc_menu_list_item row, while the list overload uses
        // context_menu_list_item. Each row layout must hold a TextView with id item.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.common_doc_menu_list_item, R.id.item, items);
        mListView.setAdapter(arrayAdapter);
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 设置Alert内容
     *
     * @param items
     */
    public void setItems(ArrayList<String> items, AdapterView.OnItemClickListener listener) {

        // The caller's list backs the adapter directly, so changing it later needs the adapter
        // notified to show.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.context_menu_list_item, R.id.item, items);
        mListView.setAdapter(arrayAdapter);
        mListView.setOnItemClickListener(listener);
    }

    public void show() {
        try {
            // AlertDialog lays out its own content when first shown, so the custom view is set
            // after show to replace that layout. Any exception is printed and swallowed, so the
            // caller gets no error signal.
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
