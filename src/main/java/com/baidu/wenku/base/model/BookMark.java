/*
 * Bookmark record whose mPosition string encodes four colon-separated integers: page, file,
 * paragraph and word positions. Each getter returns 0 when mPosition is null; otherwise it slices
 * that string and throws NumberFormatException if the selected piece is not an integer. Equality
 * depends on mPosition alone.
 */
package com.baidu.wenku.base.model;

public class BookMark {

    public String mWkId;// 文库ID（文档ID）
    public String mPosition;// 书签位置信息，格式：pagePosition:filePosition:paraPosition:wordPosition
    public String mPercentage;// 页码百分比
    public String mChapterTitle;// 所在章节信息
    public String mChapterId;//章节ID
    public String mChapterHint;//章节导航提示
    public int mType = 0;// 书签类型
    public long mDate;// 时间戳
    public String mPath;// 文档路径
    public int mId = -1;

    @Override
    public boolean equals(Object o) {

        if (o == null || !(o instanceof BookMark)) {
            return false;
        }
        BookMark bookMark = (BookMark) o;
        // Any null position makes the result false; fields other than mPosition are not compared.
        if (bookMark == null || bookMark.mPosition == null || mPosition == null) {
            return false;
        }
        return bookMark.mPosition.equals(mPosition);
    }

    /**
     * 获取pagePosition
     *
     * @return pagePosition
     */
    public int getPagePosition() {
        int pagePosition = 0;
        if (mPosition == null) {
            return pagePosition;
        }
        // pagePosition:filePosition:paragraphIndex:wordIndex
        String[] pstr = mPosition.split(":", 4);
        // Splitting with limit 4 keeps any extra colons in the last part. If fewer than four parts
        // result, the page stays 0; for example, "3:120:7:15" gives 3.
        if (pstr.length == 4) {
            pagePosition = Integer.parseInt(pstr[0]);
        }
        return pagePosition;
    }

    /**
     * 获取 file position
     *
     * @return file position
     */
    public int getFilePosition() {
        int filePositon = 0;
        if (mPosition == null) {
            return filePositon;
        }
        // Takes the text between the first and second colon, so "3:120:7:15" gives 120. Without a
        // second colon, indexOf returns -1 and substring throws.
        String temp = mPosition.substring(mPosition.indexOf(":") + 1, mPosition.length());
        if (temp != null) {
            String pstr = temp.substring(0, temp.indexOf(":"));
            if (pstr != null) {
                filePositon = Integer.parseInt(pstr);
            }
        }
        return filePositon;
    }

    /**
     * 获取 paragraph index
     *
     * @return paragraph index
     */
    public int getParaPosition() {
        int paraPositon = 0;
        if (mPosition == null) {
            return paraPositon;
        }
        // Skips two colons and reads up to the third, so "3:120:7:15" gives 7.
        String temp = mPosition.substring(mPosition.indexOf(":") + 1, mPosition.length());
        if (temp != null) {
            temp = temp.substring(temp.indexOf(":") + 1, temp.length());
            if (temp != null) {
                String pstr = temp.substring(0, temp.indexOf(":"));
                if (pstr != null) {
                    paraPositon = Integer.parseInt(pstr);
                }
            }
        }
        return paraPositon;
    }

    /**
     * 获取 word index
     *
     * @return word index
     */
    public int getWordPosition() {
        int wordPosition = 0;
        if (mPosition == null) {
            return wordPosition;
        }
        // Parses everything after the third colon, giving 15 for "3:120:7:15". If a colon is
        // missing, indexOf returns -1, so that step keeps the whole remainder.
        String temp = mPosition.substring(mPosition.indexOf(":") + 1, mPosition.length());// file
        if (temp != null) {
            temp = temp.substring(temp.indexOf(":") + 1, temp.length());// paragraph
            if (temp != null) {
                temp = temp.substring(temp.indexOf(":") + 1, temp.length());// word
                if (temp != null) {
                    wordPosition = Integer.parseInt(temp);
                }
            }
        }
        return wordPosition;
    }
}
