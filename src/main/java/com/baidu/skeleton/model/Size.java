/*
 * Mutable pair of an integer width and height. The second constructor copies another Size's
 * values.
 */
package com.baidu.skeleton.model;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(Size size) {
        this(size.width, size.height);
    }
}
