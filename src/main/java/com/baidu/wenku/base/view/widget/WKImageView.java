package com.baidu.wenku.base.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.wenku.bdreader.image.ImageLoader;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 系统控件的封装
 */
@SuppressLint("AppCompatCustomView")
public class WKImageView extends ImageView{

    private static final String TAG = "WKImageView";

    /**
     * Holds the object given to setTAG. It is not linked to View.setTag or View.getTag.
     */
    protected Object obj = null;

    public WKImageView(Context context) {
        super(context);
    }

    public WKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WKImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    /** 显示图片 */
    public void show(String url){
    	// Passes 0 in the slot where showWithCoverId passes the caller's id.
    	ImageLoader.start().show(getContext(), url, 0, this);
    }

    /**
     *更新控件 bitmap，
     */
    public void show(String url,int defResourceId, BitmapImageViewTarget imageViewTarget){
        // Resolves defResourceId through this view's resources and passes the drawable along. The
        // image goes to the given target, which need not be this view.
        ImageLoader.start().show(url,getContext().getResources().getDrawable(defResourceId),
                imageViewTarget);
    }
    
    public void show(String url, BitmapImageViewTarget wkImageView) {
        ImageLoader.start().show(getContext(), url, wkImageView);
    }

    public void showWithCoverId(String url, int covId) {
        ImageLoader.start().show(getContext(), url, covId, this);              
    }

    public void showWithRotate(String url, int rotate) {
        // Passes 0 for the same slot as in show(String), plus the caller's rotation.
        ImageLoader.start().showWithRotate(getContext(), url, 0, this, rotate);
    }

    public void showWithColorRotate(String url, int defResourceId
            , float rotate) {
        ImageLoader.start().showWithColorRotate(getContext(), url, 0, this, defResourceId, rotate);
    }

    public void setTAG(Object tag) {
        obj = tag;
    }
    public Object getTAG() {
        return obj;
    }

}
