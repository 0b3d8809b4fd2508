/*
 * Declares the smaller dialog-builder contract: title, message, three buttons, a custom view and
 * an adapter-backed list, with create or show to get the Dialog. Setters return the builder type
 * so calls can be chained.
 */
package com.baidu.skeleton.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * AlertDialogBuilder extends this and narrows each setter's return type, so code written against
 * this interface also works with those builders.
 */
public interface SimpleDialogBuilder {
    SimpleDialogBuilder setTitle(int titleResId);

    SimpleDialogBuilder setTitle(CharSequence title);

    SimpleDialogBuilder setMessage(int messageResId);

    SimpleDialogBuilder setMessage(CharSequence message);

    SimpleDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNegativeButton(CharSequence text,
                                          DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setView(View view);

    SimpleDialogBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener);

    Dialog create();

    Dialog show();
}
