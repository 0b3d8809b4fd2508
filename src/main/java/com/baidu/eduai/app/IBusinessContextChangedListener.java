package com.baidu.eduai.app;

public interface IBusinessContextChangedListener {
    void onBusinessContextChanged(BusinessContext oldBusinessContext, BusinessContext newBusinessContext);
}
