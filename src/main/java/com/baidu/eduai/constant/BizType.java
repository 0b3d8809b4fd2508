/*
 * Business lines, each pairing a string id with a display description; for example, UNIVERSITY has
 * id 200.
 */
package com.baidu.eduai.constant;

public enum BizType {
  K12("100", "K12"),
  UNIVERSITY("200", "高校"),
  COMMON("1000", "公共");
  private String mId;
  private String mDesc;

  BizType(String id, String desc) {
    this.mId = id;
    this.mDesc = desc;
  }

  public String getId() {
    return mId;
  }

  public String getDesc() {
    return mDesc;
  }
}
