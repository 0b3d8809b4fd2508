/*
 * A serializable holder for one package-private boolean, ok, that only this package can read.
 */
package com.baidu.eduai.colleges.login.model;

import java.io.Serializable;

public class BindInfo implements Serializable {
    boolean ok;
}
