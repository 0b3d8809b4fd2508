/*
 * Callback pair that reports either a result or an error, each tagged with an int code.
 */
package com.baidu.bdlayout.base.thread;

public interface ICallback {
	public void onSuccess(int what, Object result);

	public void onFail(int what, Object error);
}
