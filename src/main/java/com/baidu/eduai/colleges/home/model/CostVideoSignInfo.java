/*
 * Serializable holder for one sign string, read under the key "sign" by Gson's default naming.
 */
package com.baidu.eduai.colleges.home.model;

import java.io.Serializable;

/**
 * 收费视频签名字段
 */
public class CostVideoSignInfo implements Serializable {

    public String sign;

}
