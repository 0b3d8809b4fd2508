/*
 * Shows a list of strings in a full-screen, focusable PopupWindow placed at the bottom of
 * rootView's root view. An item tap reports rootView and the tapped position to the
 * PopDownClickListener, then closes the popup. A tap on the background view closes it without
 * notifying anyone. The popup is kept in pw so dismiss() can close it from outside.
 */
package com.baidu.eduai.k12.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.eduai.k12.login.adapter.UserInfoSpinnerAdapter;
import com.baidu.eduai.k12_login.R;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPopWindow extends LinearLayout {
    /**
     * -1 until the first item tap; afterwards it holds the last tapped position.
     */
    int clickPsition = -1;
    PopupWindow pw;
    ArrayList<String> list;
    private Context mContext;
    private PopDownClickListener popDownClickListener;

    public interface PopDownClickListener {
        void onPopInfoClick(View view, int position);
    }

    public UserInfoPopWindow(Context context) {
        super(context);
        mContext = context;
    }

    public UserInfoPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserInfoPopWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void showPopUpWindow(final View rootView, Context context, List<String> infoList) {

        View myView = LayoutInflater.from(context).inflate(R.layout.ea_k12_login_info_pop_layout, null);

        // Each call creates a new PopupWindow and overwrites pw, so dismiss() reaches only the
        // most recent one.
        pw = new PopupWindow(myView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(context.getResources().getDrawable(R.color.user_info_pop_window_bg_color));
        pw.setFocusable(true);
        // The popup is shown before the adapter is attached; the list fills on its next layout
        // pass.
        pw.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);
        ListView lv = (ListView) myView.findViewById(R.id.lv_pop);
        lv.setAdapter(new UserInfoSpinnerAdapter(context, infoList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickPsition != position) {
                    clickPsition = position;

                }
                if (popDownClickListener != null) {
                    // The callback receives rootView rather than the tapped row, along with the
                    // ListView position.
                    popDownClickListener.onPopInfoClick(rootView, position);
                }
                // The popup closes after every item tap, whether or not a listener is set.
                pw.dismiss();
            }

        });
        View bgView =myView.findViewById(R.id.pop_bg_view);
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling popDownClickListener.
                pw.dismiss();
            }
        });

    }

    public void setPopDownClickListener(PopDownClickListener listener) {
        popDownClickListener = listener;
    }

    /**
     * Does nothing if no popup has been shown yet or the last one is already closed.
     */
    public void dismiss() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }


}
