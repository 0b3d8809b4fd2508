/*
 * Empty abstract supertype, extended by BizConfigStore.
 */
package com.baidu.eduai.frame.app.store;

public abstract class BaseStore {
}
