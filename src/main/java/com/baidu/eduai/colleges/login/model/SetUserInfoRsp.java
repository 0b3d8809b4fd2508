/*
 * An empty serializable type with only a public no-argument constructor, so it carries no fields.
 */
package com.baidu.eduai.colleges.login.model;

import java.io.Serializable;

public class SetUserInfoRsp implements Serializable {
    public SetUserInfoRsp(){

    }
}
