/*
 * A dialog with a title, a message and two buttons. The caller fills it through setters before it
 * is shown, and onCreateDialog builds a plain Dialog from a layout. Each part is either filled in
 * or hidden, depending on whether its text is null. All content lives only in instance fields, not
 * in fragment arguments, which is why onCreate closes an instance that the system has recreated.
 */
package com.baidu.eduai.frame.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.eduai.educloud_framework.R;

/**
 * CommonDialogFragment: 含有标题、内容、两个按钮的弹窗
 */
public class CommonDialogFragment extends DialogFragment {

    // 标题
    private String title;

    // 消息内容
    private String message;

    // positive 按钮文字
    private String positiveButtonText;

    // positive 按钮点击事件监听
    private View.OnClickListener positiveButtonClickListener;

    // negative 按钮文字
    private String negativeButtonText;

    // negative 按钮点击事件监听
    private View.OnClickListener negativeButtonClickListener;


    /**
     * Setters only store values; they are read once in onCreateDialog, so calls made after the
     * dialog is built do not change it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A null listener leaves the button with its text but no click handler set here; nothing in
     * this class dismisses the dialog on a click, so the listener has to do that.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveButtonText = text;
        this.positiveButtonClickListener = listener;
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeButtonText = text;
        this.negativeButtonClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts and button listeners come from the caller and do not survive a recreation,
        // so a restored dialog could not be confirmed: it is closed instead of shown empty.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity serves as the context for both the inflater and the dialog, so this runs
        // only while the fragment is attached.
        final Context context = getActivity();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Dialog dialog = new Dialog(context, R.style.FavoriteDialog);

        // The view is inflated without a parent; its layout parameters come from the
        // addContentView call that follows.
        final View view = inflater.inflate(R.layout.ea_colleges_framework_common_dialog_layout, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (positiveButtonText != null) {
            ((Button) view.findViewById(R.id.positiveButton)).setText(positiveButtonText);
            if (positiveButtonClickListener != null) {
                ((Button) view.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(v);
                    }
                });
            }
        } else {
            // The divider is shared, so any missing part hides it. For example, with both buttons
            // set but a null title, the divider is still hidden by the title branch.
            view.findViewById(R.id.button_divider).setVisibility(View.GONE);
            view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }

        if (negativeButtonText != null) {
            ((Button) view.findViewById(R.id.negativeButton)).setText(negativeButtonText);
            if (negativeButtonClickListener != null) {
                ((Button) view.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(v);
                    }
                });
            }
        } else
        {
            view.findViewById(R.id.button_divider).setVisibility(View.GONE);
            view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }

        TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        if (message != null)
            dialogMessage.setText(message);
        else {
            view.findViewById(R.id.button_divider).setVisibility(View.GONE);
            dialogMessage.setVisibility(View.GONE);
        }

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        if (title != null)
        {
            dialogTitle.setText(title);
        }
        else {
            view.findViewById(R.id.button_divider).setVisibility(View.GONE);
            dialogTitle.setVisibility(View.GONE);
        }

        // The same view is set again as the whole content, and the window is then stretched to
        // fill the screen in both directions.
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only outside touches are blocked; the dialog's default cancelable setting still lets the
        // back key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
