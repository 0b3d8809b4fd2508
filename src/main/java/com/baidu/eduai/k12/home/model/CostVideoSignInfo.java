/*
 * Serializable wrapper holding one sign string and nothing else.
 */
package com.baidu.eduai.k12.home.model;

import java.io.Serializable;

public class CostVideoSignInfo implements Serializable {

    public String sign;
}
