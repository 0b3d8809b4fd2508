/*
 * Shows a single-column list of options inside a Dialog, either pinned to the bottom of the screen
 * or in the default dialog position. The Builder collects colours, sizes and listeners, and build
 * inflates the caller's layout, styles it and wires cancel, submit and row taps. mSelected is the
 * only selection state. Row taps and setSelectOptions change it and refresh the adapter so the
 * chosen row takes the centre colour, and submit passes it to the select listener before
 * dismissing.
 */
package com.baidu.eduai.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.eduai.pickerview.listener.CustomListener;
import com.baidu.eduai.pickerview.listener.OnDismissListener;
import com.baidu.eduai.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column options picker in a dialog. The layout holds a top bar (android:id/title) with
 * cancel (android:id/button2) and submit (android:id/button1), a line (android:id/summary) and
 * the option list (android:id/list); tapping a row selects it, submit reports the selection.
 */
public class OptionsPickerView {
    /**
     * Kept because rows, submit and dismiss read the text colours, the content size and the
     * listeners from the builder when they run.
     */
    private final Builder mBuilder;
    private final Dialog mDialog;
    private final ListView mListView;
    /**
     * The same list object is handed to the adapter, so setPicker changes its contents in place
     * and the adapter sees the new items.
     */
    private final List<String> mOptions = new ArrayList<>();
    /**
     * Starts at 0 and is never checked against the option count. An index past the end leaves no
     * row highlighted but is still reported on submit.
     */
    private int mSelected;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        // layoutRes stays 0 unless setLayoutRes was called, so that call must come before build.
        // Every view id looked up below must exist in the layout, since the results are used
        // directly.
        View content = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        content.setBackgroundColor(builder.bgColor);
        content.findViewById(android.R.id.title).setBackgroundColor(builder.titleBgColor);
        content.findViewById(android.R.id.summary).setBackgroundColor(builder.topBarBottomLineColor);
        TextView cancel = (TextView) content.findViewById(android.R.id.button2);
        TextView submit = (TextView) content.findViewById(android.R.id.button1);
        cancel.setTextColor(builder.cancelColor);
        submit.setTextColor(builder.submitColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.selectListener != null) {
                    // The second and third indices are always 0 because there is only one column.
                    mBuilder.selectListener.onOptionsSelect(mSelected, 0, 0, v);
                }
                dismiss();
            }
        });

        // A row is twice the content text size in dp, converted with the screen density and
        // truncated; at density 3 and size 18 a row is 108 px.
        final int rowHeight = (int) (context.getResources().getDisplayMetrics().density * builder.contentTextSize * 2);
        mListView = (ListView) content.findViewById(android.R.id.list);
        mListView.setDivider(new ColorDrawable(builder.dividerColor));
        mListView.setDividerHeight(1);
        // The list is sized to visibleItemCount rows: five 108 px rows give 540 px. The 1 px
        // dividers are not counted in that height.
        mListView.getLayoutParams().height = rowHeight * builder.visibleItemCount;
        // Resource 0 is never inflated because getView builds its own TextView for every row.
        mListView.setAdapter(new ArrayAdapter<String>(context, 0, mOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view can be cast safely, because this adapter only ever creates
                // TextViews.
                TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
                row.setGravity(Gravity.CENTER);
                row.setMinHeight(rowHeight);
                // Row text is three quarters of the content size, 13.5 sp for the default 18.
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.contentTextSize * 0.75f);
                // The colour is chosen on every bind, so notifyDataSetChanged after a selection
                // change recolours all visible rows.
                row.setTextColor(position == mSelected ? mBuilder.textColorCenter : mBuilder.textColorOut);
                row.setText(getItem(position));
                return row;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectOptions(position);
            }
        });
        // Runs after the built-in wiring, so the caller can bind extra views in the layout or
        // replace listeners already set on these views.
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }

        mDialog = new Dialog(context);
        mDialog.setContentView(content);
        mDialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        // Without isDialog the window is pinned to the bottom; otherwise the Dialog keeps its
        // default placement.
        if (!builder.isDialog) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The builder's listener gets this picker, not the DialogInterface. It fires for every
        // dismissal: cancel, submit, or a touch outside.
        mDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                if (mBuilder.dismissListener != null) {
                    mBuilder.dismissListener.onDismiss(OptionsPickerView.this);
                }
            }
        });
    }

    /**
     * The items are copied, but mSelected is kept, so after a new list it may point at a different
     * item or past the end.
     */
    public void setPicker(List<String> options) {
        mOptions.clear();
        mOptions.addAll(options);
        ((ArrayAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    public void setSelectOptions(int option) {
        mSelected = option;
        ((ArrayAdapter) mListView.getAdapter()).notifyDataSetChanged();
        // setSelection also scrolls the list so the chosen row comes into view.
        mListView.setSelection(option);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener selectListener;
        private int layoutRes;
        private CustomListener customListener;
        /**
         * Colours here are ARGB int values, not resource ids.
         */
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int subCalSize = 17;
        private int titleBgColor = 0xFFF5F5F5;
        private int topBarBottomLineColor = 0xFFD5D5D5;
        /**
         * Sets the height of the list, not how many options it may hold.
         */
        private int visibleItemCount = 5;
        private int bgColor = 0xFFFFFFFF;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int textColorOut = 0xFFA8A8A8;
        /**
         * Used in sp for row text (times 0.75) and in dp for row height (times 2).
         */
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;
        private boolean isDialog;
        private OnDismissListener dismissListener;

        /**
         * The listener is fixed here and may be null, in which case submit only dismisses.
         */
        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.selectListener = listener;
        }

        /**
         * The layout must provide the android.R.id views title, summary, button1, button2 and
         * list. The listener may be null.
         */
        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /**
         * Text size of cancel and submit, in sp.
         */
        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTopBarBottomLineColor(int color) {
            topBarBottomLineColor = color;
            return this;
        }

        public Builder setVisibleItemCount(int count) {
            visibleItemCount = count;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            textColorOut = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /**
         * True shows the picker centred as a dialog, false at the bottom of the screen.
         */
        public Builder isDialog(boolean dialog) {
            isDialog = dialog;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
