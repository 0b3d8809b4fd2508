/*
 * Declares a fluent dialog-building contract. Setters for the title, message, list adapter, custom
 * view and the positive, negative and neutral buttons each return the builder, so calls can be
 * chained. create() or show() finishes the chain and returns a Dialog.
 */
package com.baidu.eduai.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

public interface SimpleDialogBuilder {
    Dialog create();

    /**
     * Like create(), this returns the resulting Dialog, so callers can keep a handle to it.
     */
    Dialog show();

    /**
     * List item clicks use the same DialogInterface.OnClickListener type as the buttons.
     */
    SimpleDialogBuilder setAdapter(ListAdapter itemsAdapter, DialogInterface
            .OnClickListener listener);

    SimpleDialogBuilder setMessage(int messageResId);

    SimpleDialogBuilder setMessage(CharSequence message);

    /**
     * Each button and text setter has one overload taking a resource id and one taking a
     * CharSequence.
     */
    SimpleDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener
            listener);

    SimpleDialogBuilder setNeutralButton(int resId, DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener
            listener);

    SimpleDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener
            listener);

    SimpleDialogBuilder setTitle(int titleResId);

    SimpleDialogBuilder setTitle(CharSequence title);

    SimpleDialogBuilder setView(View contentView);
}
