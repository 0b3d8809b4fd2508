/*
 * Builds a toast from a custom layout, centers it, shows it at once and returns it so the caller
 * can cancel it. The caller's text goes into the text view. The ToastType picks one of three icons
 * or hides the icon.
 */
package com.baidu.eduai.colleges.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.educloud_colleges.R;

public class ShowToastUtil {
    public static Toast showToast(Context context, String tips) {
        return showToast(context, tips, ToastType.TOAST_TYPE_COMMON);
    }

    /**
     * The layout is inflated with no parent, so the toast supplies its placement.
     * TOAST_TYPE_COMMON sets the icon to GONE rather than INVISIBLE, so it leaves no blank space
     * beside the text.
     */
    public static Toast showToast(Context context, String tips, ToastType toastType) {
        Toast toast = new Toast(context);
        View toastView = LayoutInflater.from(context).inflate(R.layout.ea_colleges_common_toast_layout, null);
        TextView toastTextView = (TextView) toastView.findViewById(R.id.ea_colleges_common_toast_text);
        toastTextView.setText(tips);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ImageView imageView = (ImageView) toastView.findViewById(R.id.ea_colleges_common_toast_icon);
        switch (toastType) {
            case TOAST_TYPE_WRONG:
                imageView.setImageResource(R.drawable.ea_colleges_common_toast_wrong_icon);
                break;
            case TOAST_TYPE_RIGHT:
                imageView.setImageResource(R.drawable.ea_colleges_common_toast_right_icon);
                break;
            case TOAST_TYPE_REMIND:
                imageView.setImageResource(R.drawable.ea_colleges_common_toast_remind_icon);
                break;
            case TOAST_TYPE_COMMON:
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
        toast.show();
        return toast;
    }

    public enum ToastType {
        TOAST_TYPE_COMMON, TOAST_TYPE_WRONG, TOAST_TYPE_RIGHT, TOAST_TYPE_REMIND
    }
}
