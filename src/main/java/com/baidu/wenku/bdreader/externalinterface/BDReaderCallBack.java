/*
 * Callback reporting one result, success or error, with an index and payload.
 */
package com.baidu.wenku.bdreader.externalinterface;

public interface BDReaderCallBack {
    public void onSuccess(int index, Object o);

    public void onError(int index, Object o);

}
