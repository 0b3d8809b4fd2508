/*
 * Builds a themed dialog offering a camera choice and a photo-album choice. The Builder collects
 * optional click listeners. create inflates the layout, attaches a click handler to each button
 * whose listener was set, and returns the dialog without showing it, so the caller shows and
 * dismisses it.
 */
package com.baidu.eduai.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.eduai.R;

/**
 *    Image search source chooser (camera or photo album)
 */
public class ImageSearchActionSheet extends Dialog {
    /**
     * The three constructors pass straight through to Dialog; create uses the one that takes a
     * theme.
     */
    public ImageSearchActionSheet(@NonNull Context context) {
        super(context);
    }

    public ImageSearchActionSheet(@NonNull Context context, @StyleRes int themeId) {
        super(context, themeId);
    }

    protected ImageSearchActionSheet(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener cameraClickListener;
        private DialogInterface.OnClickListener photoClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Listener for the camera button; it receives the dialog and which equal to 0.
         */
        public Builder setCameraLister(DialogInterface.OnClickListener listener) {
            this.cameraClickListener = listener;
            return this;
        }

        public Builder setPhotoLister(DialogInterface.OnClickListener listener) {
            this.photoClickListener = listener;
            return this;
        }

        public ImageSearchActionSheet create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ImageSearchActionSheet dialog =
                    new ImageSearchActionSheet(context, R.style.FavoriteDialog);
            // Inflated without a parent, so its size comes from the layout params given next: full
            // width, content height.
            View layout = inflater.inflate(R.layout.image_search_actionsheet_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // A button without a listener gets no click handler and does nothing; neither handler
            // dismisses the dialog, leaving that to the listener.
            if (cameraClickListener != null) {
                layout.findViewById(R.id.cameraButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraClickListener.onClick(dialog, 0);
                    }
                });
            }

            if (photoClickListener != null) {
                layout.findViewById(R.id.photoButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Photo clicks report which equal to 1, letting one shared listener tell
                        // the two buttons apart.
                        photoClickListener.onClick(dialog, 1);
                    }
                });
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
