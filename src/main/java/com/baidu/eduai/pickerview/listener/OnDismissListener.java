/*
 * Callback run when the picker's dialog closes; it receives the picker itself as an Object.
 */
package com.baidu.eduai.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
