/*
 * Image leaf of the block tree. It keeps the position, size and alignment given to the
 * constructor, plus a page count, width-to-height ratio, file and screen index, image type,
 * ImageView and Rect that callers set later. BdBlock.getAllImageBlocks collects any BdImageBlock
 * without looking at its children, so these are the blocks that traversal returns.
 */
package com.baidu.wenku.bdreader.imagegetonline;

import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Image Block
 */
public class BdImageBlock extends BdBlock {

    public int mPageNums;
    public float w_h;

    private boolean mShouldScale = true;
    private ImageView mImageView;
    private Rect mRect;

    private int margin = 7;
    private int mFileIndex;
    private int mImageType;
    private int mScreenIndex;

    public BdImageBlock(BdBlock parent, float x, float y, float width, float height, int align, boolean shouldScale) {
        super(parent);
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mAlignType = align;
        // A block shorter than twice the margin (under 14 with margin 7) never scales, whatever
        // shouldScale says; for example, height 10 forces mShouldScale to false.
        if (mHeight < margin * 2) {
            mShouldScale = false;
        } else {
            mShouldScale = shouldScale;
        }
    }

    /**
     * Always false here, so a plain image block is never treated as an album.
     */
    public boolean isAlbum() {
        return false;
    }

    public void setScreenIndex(int screenIndex) {
        this.mScreenIndex = screenIndex;
    }

    public int getScreenIndex() {
        return mScreenIndex;
    }

    public void setFileIndex(int index) {
        this.mFileIndex = index;
    }

    public int getFileIndex() {
        return mFileIndex;
    }

    public void setRect(Rect rect) {
        this.mRect = rect;
    }

    public Rect getRect() {
        return this.mRect;
    }

    public void setImageType(int imageType) {
        this.mImageType = imageType;
    }

    public int getImageType() {
        return mImageType;
    }

    public void setImageView(ImageView imageView) {
        this.mImageView = imageView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    @Override
    public void release() {
        super.release();
    }
}
