/*
 * Base screen for viewing and editing an intro. Subclasses load data in initData and supply the
 * text, the hint and whether editing is allowed; they also do the save and hand back the result.
 * The edit button toggles the field between read-only and editable, and its selected state doubles
 * as the editing flag. mOldIntro holds the last saved text so back can detect unsaved changes.
 * Only refreshOldIntro moves that baseline; until it is called after a save, back still treats the
 * saved text as a change.
 */
package com.baidu.eduai.colleges.home.timetable.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.timetable.TimetableConfig;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.educloud_colleges.R;

/**
 * Editor of an intro text. The edit button turns editing on; pressed again it saves. Back with
 * unsaved changes asks whether to save first.
 */
public abstract class ModifyIntroActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * True while a save request is pending.
     */
    protected boolean mUploading;
    private EditText mIntroEdit;
    private TextView mEditButton;
    /**
     * Never null after onCreate, because refreshOldIntro maps null to "".
     */
    private String mOldIntro;

    public abstract void initData();

    /**
     * isUploadedExit is true when called from the back dialog's save choice and false from the
     * edit button.
     */
    public abstract void saveIntro(String intro, boolean isUploadedExit);

    public abstract String getHint();

    public abstract String intro();

    public abstract boolean editable();

    /**
     * Called on back when nothing needs saving, with the last saved text.
     */
    public abstract void finishToResultData(@NonNull String intro);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_timetable_modify_intro_layout);
        findViewById(R.id.ea_timetable_title_top_back).setOnClickListener(this);
        mEditButton = (TextView) findViewById(R.id.ea_timetable_intro_edit);
        mEditButton.setOnClickListener(this);
        mIntroEdit = (EditText) findViewById(R.id.ea_timetable_intro_text);
        // The length filter caps typed and pasted text at TimetableConfig.INTRO_MAX_LENGTH
        // characters, and it also applies to setText below.
        mIntroEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TimetableConfig.INTRO_MAX_LENGTH)});
        // initData may finish the activity; the rest is then skipped, since the getters may rely
        // on its data.
        initData();
        if (isFinishing()) {
            return;
        }
        mIntroEdit.setHint(getHint());
        refreshOldIntro(intro());
        mIntroEdit.setText(mOldIntro);
        mEditButton.setVisibility(editable() ? View.VISIBLE : View.GONE);
        // Starts read-only, with the button showing the edit label.
        toggleEditing(false);
    }

    /**
     * The text saved last, which later edits are compared with.
     */
    protected void refreshOldIntro(String intro) {
        mOldIntro = intro == null ? "" : intro;
    }

    protected void toggleEditing(boolean editing) {
        mIntroEdit.setEnabled(editing);
        // onClick reads this selected state as the editing flag.
        mEditButton.setSelected(editing);
        mEditButton.setText(editing ? R.string.ea_timetable_intro_save : R.string.ea_timetable_intro_edit);
    }

    @Override
    public void onBackPressed() {
        final String intro = mIntroEdit.getText().toString();
        // Only editable screens with changed text ask. TextUtils.equals treats the "" baseline and
        // an empty field as equal.
        if (editable() && !TextUtils.equals(intro, mOldIntro)) {
            ShowDialogUtil.showIntroSaveDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the text captured when back was pressed.
                    saveIntro(intro, true);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discards the edit: finishes without calling finishToResultData.
                    finish();
                }
            });
        } else {
            // Hands back the saved baseline rather than the field's content.
            finishToResultData(mOldIntro);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ea_timetable_title_top_back) {
            // The title's back arrow takes the same path as the system back key.
            onBackPressed();
        } else if (v.getId() == R.id.ea_timetable_intro_edit) {
            // Selected means editing, so this press saves: editing is switched off first, then the
            // field's text goes to saveIntro.
            if (mEditButton.isSelected()) {
                toggleEditing(false);
                saveIntro(mIntroEdit.getText().toString(), false);
            } else {
                toggleEditing(true);
            }
        }
    }
}
