package com.baidu.eduai.app.component;

import com.baidu.eduai.app.BusinessContext;

/**
 * 页面 Component 子组件注册工厂，创建相关的组件
 *
 * @param <T> 组件类型
 */
public interface IFactory<T extends IViewComponent> {
  String type();

  /**
   * Builds one component for a page, given its request code and list position.
   */
  T newComponent(BusinessContext context, String requestCode, int position);
}
