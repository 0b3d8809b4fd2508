/*
 * Serializable base type that the response envelopes extend.
 */
package com.baidu.skeleton.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
    public static final long serialVersionUID = -449234165043167361L;

}
