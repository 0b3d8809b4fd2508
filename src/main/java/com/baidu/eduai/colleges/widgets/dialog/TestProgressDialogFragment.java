/*
 * Formats a remaining time given in seconds as minutes and seconds for the dialog message.
 * setMessage(long) sets it ahead of time, and updateRemainTime rewrites the visible text in place,
 * or falls back to setMessage when no dialog exists.
 */
package com.baidu.eduai.colleges.widgets.dialog;

import android.app.Dialog;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.widgets.dialog.CommonDialogFragment;

import java.util.Locale;

/**
 * Continue-test dialog: the title is the answered progress, the message the remaining time
 * (seconds), which can be updated while the dialog shows.
 */
public class TestProgressDialogFragment extends CommonDialogFragment {

    public void setMessage(long remainTime) {
        setMessage(formatRemainTime(remainTime));
    }

    public void updateRemainTime(long remainTime) {
        Dialog dialog = getDialog();
        // When the dialog exists, its dialog_message TextView is written directly.
        if (dialog != null) {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(formatRemainTime(remainTime));
        } else {
            setMessage(remainTime);
        }
    }

    private static String formatRemainTime(long remainTime) {
        // Example: 125 seconds gives 125/60 = 2 and 125%60 = 5, printed as 02:05; minutes are not
        // wrapped, so 3700 seconds prints as 61:40.
        return String.format(Locale.CHINA, "剩余时间 %02d:%02d", remainTime / 60, remainTime % 60);
    }
}
