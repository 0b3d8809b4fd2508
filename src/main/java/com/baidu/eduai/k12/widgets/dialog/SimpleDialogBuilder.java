/*
 * Declares the smaller builder contract that AlertDialogBuilder extends: title, message, three
 * buttons, an adapter and a custom view. Each setter returns the builder so calls chain, and
 * create or show ends the chain by returning a Dialog.
 */
package com.baidu.eduai.k12.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * 用户构造Dialog的接口
 */
public interface SimpleDialogBuilder {

    SimpleDialogBuilder setTitle(int titleId);

    SimpleDialogBuilder setTitle(CharSequence title);


    SimpleDialogBuilder setMessage(int messageId);

    SimpleDialogBuilder setMessage(CharSequence message);

    /**
     * Each button setter has an int-id overload and a CharSequence overload, both paired with a
     * DialogInterface.OnClickListener.
     */
    SimpleDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setView(View view);

    SimpleDialogBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener);

    SimpleDialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener);

    Dialog create();

    Dialog show();
}
