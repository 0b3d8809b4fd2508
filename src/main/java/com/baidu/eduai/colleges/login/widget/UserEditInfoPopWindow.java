/*
 * Opens a full-width popup anchored at the bottom that lists the given strings and reports which
 * row the user picked. Each showPopUpWindow call inflates a fresh layout and PopupWindow and
 * stores it in pw, so dismiss only closes the most recently shown popup. A row tap records the
 * position, passes the anchor view and the position to the registered listener, then closes the
 * popup. Tapping the popup's root view also closes it.
 */
package com.baidu.eduai.colleges.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.eduai.colleges.login.UserEditInfoSpinnerAdapter;
import com.baidu.eduai.university_login.R;

import java.util.ArrayList;
import java.util.List;

public class UserEditInfoPopWindow extends LinearLayout {

    ArrayList<String> list;
    PopupWindow pw;
    int clickPsition = -1;
    private PopDownClickListener popDownClickListener;
    private Context mContext;

    public UserEditInfoPopWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    public UserEditInfoPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public UserEditInfoPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void showPopUpWindow(final View rootView, Context context, List<String> infoList) {
        View myView = LayoutInflater.from(context).inflate(R.layout.ea_colleges_login_edit_info_pop_layout, null);
        // The true argument makes the window focusable, so it takes key and touch focus while
        // shown.
        pw = new PopupWindow(myView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(context.getResources().getDrawable(R.color.user_info_pop_window_bg_color));
        pw.setFocusable(true);
        // The window is placed against the anchor's root view at the bottom edge, not next to the
        // anchor itself.
        pw.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);

        ListView lv = (ListView) myView.findViewById(R.id.lv_pop);
        lv.setAdapter(new UserEditInfoSpinnerAdapter(context, infoList));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickPsition != position) {
                    clickPsition = position;
                }
                if (popDownClickListener != null) {
                    // The anchor passed to showPopUpWindow is returned with the position, which
                    // lets a listener shared by several anchors tell which one was used.
                    popDownClickListener.onPopInfoClick(rootView, position);
                }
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

    /**
     * Does nothing when no popup has been shown yet or the latest one is already closed.
     */
    public void dismiss() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    public interface PopDownClickListener {
        void onPopInfoClick(View view, int position);
    }

}
