/*
 * Shows a full-screen, focusable list popup anchored to the bottom of a view's root and reports
 * which item was picked. showPopUpWindow builds a new PopupWindow on each call and stores it in
 * pw. Picking an item hands the anchor view and the position to the registered listener, then
 * closes the popup. Tapping the background closes it without a callback.
 */
package com.baidu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.UserInfoSpinnerAdapter;
import com.baidu.eduai.login.R;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPopWindow extends LinearLayout {
    PopupWindow pw;
    private PopDownClickListener popDownClickListener;
    ArrayList<String> list;
    /**
     * Last picked position, -1 until an item is chosen; new popups do not reset it.
     */
    int clickPsition = -1;
    private Context mContext;

    public UserInfoPopWindow(Context context) {
        super(context);
        mContext = context;
    }

    public UserInfoPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserInfoPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void showPopUpWindow(final View rootView, final Context context, List<String> infoList) {
        View myView = LayoutInflater.from(context).inflate(R.layout.info_pop_layout, null);
        pw = new PopupWindow(myView, LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(context.getResources().getDrawable(R.color.user_info_pop_window_bg_color));
        pw.setFocusable(true);
        pw.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);

        ListView lv = (ListView) myView.findViewById(R.id.lv_pop);
        //加载数据
        lv.setAdapter(new UserInfoSpinnerAdapter(context, infoList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(clickPsition!=position){
                    clickPsition = position;
                }
                if (popDownClickListener != null) {
                    // Passes the view given to showPopUpWindow, not the tapped row, together with
                    // the row position.
                    popDownClickListener.onPopInfoClick(rootView,position);
                }
                pw.dismiss();
            }
        });

        View bgView = myView.findViewById(R.id.pop_bg_view);
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    public void setPopDownClickListener(PopDownClickListener pdcListener) {
        this.popDownClickListener = pdcListener;
    }

    public void dismiss() {
        // Does nothing when no popup has been shown yet or the last one is already closed.
        if (pw!=null&&pw.isShowing()) {
            pw.dismiss();
        }
    }

    public interface PopDownClickListener {

        void onPopInfoClick(View view,int position);
    }

}
