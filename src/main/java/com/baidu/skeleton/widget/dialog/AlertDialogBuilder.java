/*
 * Declares a fluent dialog-builder contract whose setters share their names and parameter lists
 * with Android's AlertDialog.Builder. It covers title, message, icon, three buttons, plain, cursor
 * and choice lists, custom views, and cancel or key listeners. It extends SimpleDialogBuilder and
 * redeclares that interface's setters with AlertDialogBuilder as the return type, so a chain begun
 * here keeps the richer setters after any shared call. Callers configure through setters, then
 * finish with create or show.
 */
package com.baidu.skeleton.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Each inherited setter redeclared here is a covariant override: the parameters are the same and
 * the return type is narrower, so one implementing class satisfies both interfaces at once.
 */
public interface AlertDialogBuilder extends SimpleDialogBuilder {
    AlertDialogBuilder setTitle(int titleResId);

    AlertDialogBuilder setTitle(CharSequence title);

    AlertDialogBuilder setCustomTitle(View customTitleView);

    AlertDialogBuilder setMessage(int messageResId);

    AlertDialogBuilder setMessage(CharSequence message);

    AlertDialogBuilder setIcon(int iconResId);

    AlertDialogBuilder setIcon(Drawable icon);

    /**
     * Each button comes in two overloads: the int form takes an id rather than literal text, and
     * the CharSequence form takes the text itself.
     */
    AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNegativeButton(CharSequence text,
                                   DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setCancelable(boolean cancelable);

    AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

    AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener);

    AlertDialogBuilder setItems(int itemsId, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener);

    /**
     * Unlike the array and adapter overloads, cursor-backed lists name the column that supplies
     * each row's label.
     */
    AlertDialogBuilder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener,
                                 String labelColumn);

    AlertDialogBuilder setMultiChoiceItems(int itemsId, final boolean[] checkedItems,
                                           final DialogInterface.OnMultiChoiceClickListener listener);

    AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, final boolean[] checkedItems,
                                           final DialogInterface.OnMultiChoiceClickListener listener);

    /**
     * The cursor multi-choice variant takes a column for each row's checked state, where the other
     * multi-choice overloads take a boolean array.
     */
    AlertDialogBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn,
                                           String labelColumn, final DialogInterface.OnMultiChoiceClickListener listener);

    /**
     * checkedItem is a single position into the list, where the multi-choice overloads carry
     * per-row state.
     */
    AlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem,
                                            final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                                            final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                                            final DialogInterface.OnClickListener listener);

    AlertDialogBuilder setView(View view);

    AlertDialogBuilder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener);

    AlertDialogBuilder setInverseBackgroundForced(boolean useInverseBackground);

    @Override
    Dialog create();

    @Override
    Dialog show();
}
