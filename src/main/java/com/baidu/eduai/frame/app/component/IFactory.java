/*
 * Contract for factories that declare a type string and create view components from a context, a
 * name and a level.
 */
package com.baidu.eduai.frame.app.component;

import com.baidu.eduai.frame.app.BusinessContext;

public interface IFactory<T extends IViewComponent> {
    String type();
    T newComponent(BusinessContext context, String componentName, int level);
}
