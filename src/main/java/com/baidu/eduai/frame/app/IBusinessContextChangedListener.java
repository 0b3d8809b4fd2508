/*
 * Called when the current context changes; the old one may be null.
 */
package com.baidu.eduai.frame.app;

public interface IBusinessContextChangedListener {
    void onBusinessContextChanged(BusinessContext oldBusinessContext, BusinessContext newBusinessContext);
}
