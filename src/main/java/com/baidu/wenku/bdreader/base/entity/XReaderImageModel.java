/*
 * Holds the data for one slice of a split image: source URL and name, type, matrix, bounds Rect,
 * the originw, originh, originx, originy and originz values, and its screen and file indices.
 */
package com.baidu.wenku.bdreader.base.entity;

import android.graphics.Rect;

/**
 * 图片切分的数据结构
 */
public class XReaderImageModel {
    public String imageURL;
    public int imageType;
    public int[] matrix;
    public String imageName;
    public Rect rect;

    public int originw;
    public int originh;
    public int originx;
    public int originy;
    public int originz;

    public int screenIndex;
    public int fileIndex;
}
