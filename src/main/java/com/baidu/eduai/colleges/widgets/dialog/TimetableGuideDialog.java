/*
 * Themed Dialog that inflates the timetable guide layout in onCreate and closes itself when the
 * layout's container view is clicked.
 */
package com.baidu.eduai.colleges.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.eduai.educloud_colleges.R;

/**
 * One-time guide over the timetable pointing at the statistics entry; a tap anywhere closes it.
 */
public class TimetableGuideDialog extends Dialog {

    public TimetableGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_timetable_guide_dialog_layout);
        // The listener sits on the layout's container, so a click on that container dismisses the
        // dialog.
        findViewById(R.id.ea_timetable_guide_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
