/*
 * Shows a toast centred on screen, with a custom view inflated from the wenku toast layout and the
 * text placed in its TextView.
 */
package com.baidu.eduai.reader.wk.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.wenkumanager.R;

public class ShowToastUtil {

    public static void showToast(Context activity,String tips){
        // The Toast is built by hand and given its view with setView. No duration is set, so the
        // Toast's default applies.
        Toast toast = new Toast(activity);
        View view = LayoutInflater.from(activity)
                .inflate( R.layout.wenku_toast_layout, null);
        final TextView toastTextView = (TextView) view.findViewById(R.id.wenku_toast_text);
        toastTextView.setText(tips);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        toast.show();
    }
}
