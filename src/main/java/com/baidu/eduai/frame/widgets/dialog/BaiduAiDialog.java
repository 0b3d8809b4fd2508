/*
 * AlertDialog subclass built through its nested Builder, which creates the dialog up front and
 * applies the message and both buttons to it directly.
 */
package com.baidu.eduai.frame.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 带消息和两个按钮的提示框, 通过 Builder 创建
 */
public class BaiduAiDialog extends AlertDialog {

    protected BaiduAiDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Every setter acts on this one instance, so create returns the same dialog each time, and
         * setter calls made after create still change it.
         */
        private final BaiduAiDialog mDialog;

        public Builder(Context context) {
            mDialog = new BaiduAiDialog(context);
        }

        public Builder setMessage(int messageId) {
            mDialog.setMessage(mDialog.getContext().getText(messageId));
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            mDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            mDialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /**
         * The resource-id overloads resolve their text through the dialog's context and delegate
         * to the String versions.
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(mDialog.getContext().getString(textId), listener);
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(mDialog.getContext().getString(textId), listener);
        }

        public BaiduAiDialog create() {
            return mDialog;
        }
    }
}
