/*
 * Builds a white two-button message dialog. The nested Builder collects a title, a message, button
 * labels with their listeners and a highlight spec. create() inflates one layout, fills only the
 * views whose values were set, hides each button that has no label, and returns a dialog that
 * ignores touches outside it. Setters may be called in any order before create(), and each
 * create() call makes a new dialog from the builder's current state.
 */
package com.baidu.eduai.k12.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.util.FontUtils;

public class SimpleWhiteDialog extends Dialog {

    public SimpleWhiteDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * create() uses this constructor and passes the FavoriteDialog style as the theme.
     */
    public SimpleWhiteDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected SimpleWhiteDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Fluent builder: each setter stores a value and returns this so calls chain. No view is
     * touched until create().
     */
    public static class Builder {

        private Context context;

        private String title;

        private String message;

        private String positiveButtonText;

        /**
         * Called with the dialog and BUTTON_POSITIVE on click. create() adds no dismiss call, so
         * the listener must close the dialog itself.
         */
        private OnClickListener positiveButtonClickListener;

        private String negativeButtonText;

        private OnClickListener negativeButtonClickListener;

        /**
         * Text to color inside the message. It is used only when highLightColor is also non-null.
         */
        private String highLightMessage;

        private String highLightColor;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from String.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog title from resource.
         */
        public Builder setTitle(int title) {
            // getText returns a CharSequence, so this cast, like the ones in the other resource-id
            // overloads, needs the resource to hold plain, unstyled text.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog message from String.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the positive button resource and it's listener.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button String and it's listener.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button String and it's listener.
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置对话框信息中部分字符的颜色
         */
        public Builder setHighLightMessage(String message, String color) {
            this.highLightMessage = message;
            this.highLightColor = color;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public SimpleWhiteDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final SimpleWhiteDialog dialog = new SimpleWhiteDialog(context, R.style.FavoriteDialog);
            // The view is inflated with no parent, so its size comes from the LayoutParams passed
            // next: full width and content height.
            View layout = inflater.inflate(R.layout.ea_simple_white_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            //set title
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            }

            //set button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                // A label with no listener shows the button, but no click handler is installed
                // here.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The callback gets the dialog and the standard positive id,
                                    // so one listener can serve both buttons by checking the id.
                                    positiveButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // The negative button follows the same rules: no label hides it, a label without a
            // listener leaves it with no handler here, and a click reports BUTTON_NEGATIVE.
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // set the content message
            TextView contentMessage = (TextView)layout.findViewById(R.id.dialog_message);
            // With no message set, the layout's own text stays in place.
            if (message != null) {
                contentMessage.setText(message);
            }

            // This runs after the message is set, so the highlight acts on the final text. Both
            // values must be non-null, otherwise nothing is colored.
            if (highLightMessage != null && highLightColor != null) {
                FontUtils.highLightKeyWord(contentMessage, highLightMessage, highLightColor);
            }

            dialog.setContentView(layout);
            // Outside touches never dismiss the dialog. The Back key can still cancel it, because
            // cancelable keeps the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
