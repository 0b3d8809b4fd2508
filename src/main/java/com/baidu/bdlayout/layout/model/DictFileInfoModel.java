/*
 * Holds the identifiers and link of one traditional dictionary file entry as public mutable
 * fields, with an equality test that compares every field.
 */
package com.baidu.bdlayout.layout.model;

/** 传统Dict对应的FileInfo模型对象，提供比较方法*/
public class DictFileInfoModel {
    public int id = 0;
    public int chapterId = -1;
    public int originFileID = -1;
    public int paraID = 1;
    public int catalogBeginID = -1;
    public int catalogEndID = -1;
    public int freePage = 1;
    public String href = "";

    @Override
    public boolean equals(Object object) {
        boolean flag = false;
        if (object != null && object instanceof DictFileInfoModel) {
            DictFileInfoModel model = (DictFileInfoModel) object;
            // Equal only when all seven int fields match and the href strings are equal; null or
            // any other type yields false, and href is compared through this object's value.
            if (model.id == this.id
                    && model.chapterId == this.chapterId
                    && model.originFileID == this.originFileID
                    && model.paraID == this.paraID
                    && model.catalogBeginID == this.catalogBeginID
                    && model.catalogEndID == this.catalogEndID
                    && model.freePage == this.freePage
                    && href.equals(((DictFileInfoModel)object).href)) {
                flag = true;
            }
        }

        return flag;
    }
}
