/*
 * AlertDialog configured through a builder that wraps a single instance. Each setter writes
 * straight into that dialog, and create hands back the same object, so setters called after create
 * still change it.
 */
package com.baidu.eduai.k12.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Reminder with a message and two buttons, built through the Builder.
 */
public class LoginReminderDialog extends AlertDialog {

    protected LoginReminderDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final LoginReminderDialog mDialog;

        public Builder(Context context) {
            mDialog = new LoginReminderDialog(context);
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            // The listener receives the dialog and BUTTON_POSITIVE when this button is tapped.
            mDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            mDialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public LoginReminderDialog create() {
            return mDialog;
        }
    }
}
