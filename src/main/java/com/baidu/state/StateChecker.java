/*
 * Link in a chain of checks on a context, with a settable next checker.
 */
package com.baidu.state;

import android.content.Context;

public interface StateChecker {

    abstract boolean checkState(Context context);

    void setNextChecker(StateChecker nextChecker);
}
