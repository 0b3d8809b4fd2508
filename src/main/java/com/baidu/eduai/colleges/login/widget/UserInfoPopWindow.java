/*
 * Shows the given strings in a full-width popup dropped down below an anchor view and reports the
 * tapped row. Every showPopUpWindow call builds a new layout and PopupWindow and keeps it in pw,
 * which dismiss then closes if it is still showing. A row tap stores the position, forwards the
 * anchor and the position to the listener if one is set, and closes the popup. A tap on the
 * popup's root view just closes it.
 */
package com.baidu.eduai.colleges.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.eduai.colleges.login.UserInfoSpinnerAdapter;
import com.baidu.eduai.university_login.R;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPopWindow extends LinearLayout {

    ArrayList<String> list;
    PopupWindow pw;
    int clickPsition = -1;
    private PopDownClickListener popDownClickListener;
    private Context mContext;

    public UserInfoPopWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    public UserInfoPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public UserInfoPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void showPopUpWindow(final View rootView, Context context, List<String> infoList) {
        View myView = LayoutInflater.from(context).inflate(R.layout.ea_colleges_login_info_pop_layout, null);
        pw = new PopupWindow(myView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a transparent background, only the inflated layout's own drawing is visible around
        // the list.
        pw.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        pw.setFocusable(true);
        // Unlike UserEditInfoPopWindow, this popup is anchored directly below rootView instead of
        // at the bottom of the screen.
        pw.showAsDropDown(rootView);

        ListView lv = (ListView) myView.findViewById(R.id.lv_pop);
        lv.setAdapter(new UserInfoSpinnerAdapter(context, infoList));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored position is only written here; the listener receives the position
                // argument itself.
                if (clickPsition != position) {
                    clickPsition = position;
                }
                if (popDownClickListener != null) {
                    popDownClickListener.onPopInfoClick(rootView, position);
                }
                // Closing after notifying means the listener runs while the popup is still on
                // screen.
                pw.dismiss();
            }
        });

        myView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
    }

    public void setPopDownClickListener(PopDownClickListener popDownClickListener) {
        this.popDownClickListener = popDownClickListener;
    }

    public void dismiss() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    public interface PopDownClickListener {
        void onPopInfoClick(View view, int position);
    }
}
