/*
 * Pre-check shared by online strategies: the book itself is not inspected, and opening proceeds
 * only when ConnectivityManager reports an active network that is both connected and available.
 */
package com.baidu.eduai.reader.wk.strategy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.wenku.bdreader.ReaderConfig;

public abstract class AbstractOpenBookOnlineStrategy extends AbstractOpenBookBaseStrategy {

    @Override
    protected boolean preOpenBook(NewWenkuBook wenkuBook) {
        // Relies on openBook having already set ReaderConfig.mApplicationContext.
        return isNetworkAvailable(ReaderConfig.mApplicationContext);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return isNetworkActive(info);
    }

    private boolean isNetworkActive(NetworkInfo info) {
        // With no active network, getActiveNetworkInfo gives null, which counts as offline.
        return (info != null && info.isConnected() && info.isAvailable());
    }
}
