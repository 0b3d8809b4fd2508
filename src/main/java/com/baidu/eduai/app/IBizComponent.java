package com.baidu.eduai.app;

public interface IBizComponent {

    void setBusinessContext(BusinessContext businessContext);

    BusinessContext getBusinessContext();

}
