/*
 * Lets a component be handed its BusinessContext and return it.
 */
package com.baidu.eduai.frame.app;

public interface IBizComponent {

    void setBusinessContext(BusinessContext businessContext);

    BusinessContext getBusinessContext();

}
