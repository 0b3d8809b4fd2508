/*
 * Serializable holder for one boolean flag, ok, which is readable only within this package.
 */
package com.baidu.model;

import java.io.Serializable;

public class BindInfo implements Serializable {
    boolean ok;
}
