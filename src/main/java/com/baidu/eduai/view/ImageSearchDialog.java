/*
 * Builds a themed dialog that shows an example image with close, camera and image-tap actions. The
 * Builder stores an optional image URL and three optional click listeners. create inflates the
 * layout, loads the image with Glide when a URL was set, wires a handler only for each listener
 * provided, and returns the dialog without showing it.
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
import android.widget.ImageView;

import com.baidu.eduai.R;
import com.bumptech.glide.Glide;

/**
 *    Image search dialog with an example image and a camera button
 */
public class ImageSearchDialog extends Dialog {

    /**
     * These constructors pass through to Dialog; create uses the themed one.
     */
    public ImageSearchDialog(@NonNull Context context) {
        super(context);
    }

    public ImageSearchDialog(@NonNull Context context, @StyleRes int themeId) {
        super(context, themeId);
    }

    protected ImageSearchDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        /**
         * Image to load into the example view; null leaves the view as the layout defines it.
         */
        private String imageUrl;
        private DialogInterface.OnClickListener closeClickListener;
        private DialogInterface.OnClickListener imageClickListener;
        private DialogInterface.OnClickListener cameraClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns this so setters chain before create.
         */
        public Builder setImageUrl(String url) {
            this.imageUrl = url;
            return this;
        }

        public Builder setCloseClickListener(DialogInterface.OnClickListener listener) {
            this.closeClickListener = listener;
            return this;
        }

        public Builder setImageClickListener(DialogInterface.OnClickListener listener) {
            this.imageClickListener = listener;
            return this;
        }

        public Builder setCameraClickListener(DialogInterface.OnClickListener listener) {
            this.cameraClickListener = listener;
            return this;
        }


        public ImageSearchDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the same FavoriteDialog style as the action sheet.
            final ImageSearchDialog dialog = new ImageSearchDialog(context, R.style.FavoriteDialog);
            // Inflated with no parent, so the params passed to addContentView set full width and
            // content height.
            View layout = inflater.inflate(R.layout.image_search_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (imageUrl != null) {
                ImageView imageView = (ImageView) layout.findViewById(R.id.image_search_example_layout_image);
                // Glide loads asynchronously, so the image may appear after the dialog is shown.
                Glide.with(context).load(imageUrl).into(imageView);
            }

            // Each handler passes the dialog plus a which code naming the source: 0 for close, 1
            // for camera, 2 for an image tap.
            if (closeClickListener != null) {
                layout.findViewById(R.id.image_search_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Even the close handler does not dismiss the dialog; the listener must do
                        // it.
                        closeClickListener.onClick(dialog, 0);
                    }
                });
            }

            if (cameraClickListener != null) {
                layout.findViewById(R.id.image_search_camera_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraClickListener.onClick(dialog, 1);
                    }
                });
            }

            // The tap target is the same view the URL is loaded into, so tapping works whether or
            // not an image was loaded.
            if (imageClickListener != null) {
                layout.findViewById(R.id.image_search_example_layout_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClickListener.onClick(dialog, 2);
                    }
                });
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
