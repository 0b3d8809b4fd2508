/*
 * Holds one picture's URL and its caption text in two public mutable fields.
 */
package com.baidu.wenku.bdreader.ui.widget.album;

/**
 * 图片的实体类
 */
public class PictureEntity {
  // 图片URL
  public String mPicUrl;
  // 图片文字
  public String mPicText;

  public PictureEntity(String mPicUrl, String mPicText) {
    this.mPicUrl = mPicUrl;
    this.mPicText = mPicText;
  }
}
