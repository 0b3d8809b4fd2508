package com.baidu.wenku.bdreader.imagegetonline;

import java.util.ArrayList;

/**
 * Block
 */
public abstract class BdBlock {
    /**
     * Alignment values are distinct powers of two, so they can be OR-ed as bit flags, e.g.
     * ALIGN_LEFT | ALIGN_TOP = 18.
     */
    public static final int ALIGN_DEFAULT = 1;
    public static final int ALIGN_LEFT = 2;// 居左,对齐
    public static final int ALIGN_CENTER = 4;// 居中
    public static final int ALIGN_RIGHT = 8;// 居右
    public static final int ALIGN_TOP = 16;// 居上
    public static final int ALIGN_BOTTOM = 32;// 居下

    public float mHeight;
    public float mWidth;
    public float mX;
    public float mY;
    public int mAlignType = ALIGN_DEFAULT;

    protected BdBlock mParent;
    /**
     * Created lazily by add(); null means no children, and release() sets it back to null.
     */
    protected ArrayList<BdBlock> mBlockLst;

    public BdBlock(BdBlock parent) {
        this.mParent = parent;
    }

    /**
     * release resource function
     */
    public void release() {
        // Children are released depth-first before the list is dropped; null entries are skipped.
        if (mBlockLst != null && mBlockLst.size() > 0) {
            for (BdBlock block : mBlockLst) {
                if (block != null) {
                    block.release();
                }
            }
        }
        mBlockLst = null;
    }

    /**
     * get all image blocks
     *
     * @param imlst list that receives the image blocks
     */
    public void getAllImageBlocks(ArrayList<BdBlock> imlst) {
        // An image block is collected itself, and its own children are not searched.
        if (this instanceof BdImageBlock) {
            imlst.add(this);
        } else if (mBlockLst != null && mBlockLst.size() > 0) {
            for (BdBlock block : mBlockLst) {
                if (block != null) {
                    block.getAllImageBlocks(imlst);
                }
            }
        }
    }

    /**
     * get the count of block
     *
     * @return the count of block
     */
    public int getChildrenCount() {
        return (mBlockLst == null) ? 0 : mBlockLst.size();
    }

    /**
     * get the child of specify index
     *
     * @param index
     * @return the child of specify index
     */
    public BdBlock getChild(int index) {
        BdBlock block = null;

        // A negative or out-of-range index returns null instead of throwing.
        if (mBlockLst != null && mBlockLst.size() > 0 && index >= 0 && index < mBlockLst.size()) {
            block = mBlockLst.get(index);
        }

        return block;
    }

    /**
     * add block object to block list
     *
     * @param block the object need add
     */
    public void add(BdBlock block) {
        // Null is accepted here; such entries count in getChildrenCount but are skipped by release
        // and getAllImageBlocks.
        if (mBlockLst == null) {
            mBlockLst = new ArrayList<BdBlock>();
        }

        mBlockLst.add(block);
    }

}
