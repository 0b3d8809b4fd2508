/*
 * Declares the full set of chainable setters for building an alert-style Dialog, adding icon,
 * custom title, cursor, list-choice, cancel and key options to those of SimpleDialogBuilder. Every
 * setter returns an AlertDialogBuilder, so calls can be chained and then finished with create or
 * show, each of which returns a Dialog.
 */
package com.baidu.eduai.k12.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 用户构造Dialog的接口
 */
public interface AlertDialogBuilder extends SimpleDialogBuilder {

    /**
     * Redeclares the inherited setter with the narrower AlertDialogBuilder return type, so a chain
     * that starts with an inherited method can still reach setters declared only here; the other
     * inherited methods below do the same.
     */
    AlertDialogBuilder setTitle(int titleId);

    AlertDialogBuilder setTitle(CharSequence title);

    AlertDialogBuilder setCustomTitle(View customTitleView);

    AlertDialogBuilder setMessage(int messageId);

    AlertDialogBuilder setMessage(CharSequence message);

    AlertDialogBuilder setIcon(int iconId);

    AlertDialogBuilder setIcon(Drawable icon);

    AlertDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener);

    AlertDialogBuilder setCursor(Cursor cursor, final DialogInterface.OnClickListener listener, String labelColumn);

    /**
     * The cursor form takes two column names, isCheckedColumn then labelColumn, where the array
     * forms below take a checkedItems boolean array instead.
     */
    AlertDialogBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener);

    AlertDialogBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setCancelable(boolean cancelable);

    AlertDialogBuilder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener);

    AlertDialogBuilder setView(View view);

    AlertDialogBuilder setInverseBackgroundForced(boolean useInverseBackground);

    AlertDialogBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener);

    AlertDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener);

    /**
     * The single-choice forms take one int checkedItem where the multi-choice forms take an array
     * or a column; the cursor form adds labelColumn after it.
     */
    AlertDialogBuilder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setItems(int itemsId, final DialogInterface.OnClickListener listener);

    Dialog create();

    Dialog show();
}
