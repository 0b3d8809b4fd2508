/*
 * A generic one-method predicate that returns true or false for a value of type T.
 */
package com.baidu.classroom;

public interface Filter<T> {

    public boolean filter(T t);
}
