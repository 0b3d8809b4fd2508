package com.baidu.eduai.app.store;

/**
 * 数据模型管理
 */
public abstract class BaseStore {
}
