/*
 * Serializable holder for one package-private boolean flag named ok.
 */
package com.baidu.eduai.k12.login.model;

import java.io.Serializable;

public class BindInfo implements Serializable {

    boolean ok;
}
