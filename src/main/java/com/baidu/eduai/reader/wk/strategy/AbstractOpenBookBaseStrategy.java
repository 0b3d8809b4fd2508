/*
 * Template for opening a book. openBook stores the application context and the controller's online
 * and local directories in the global ReaderConfig, then runs the subclass's preOpenBook check
 * and, only if that passes, its open step. It returns true only when both succeed.
 */
package com.baidu.eduai.reader.wk.strategy;

import android.content.Context;

import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;

public abstract class AbstractOpenBookBaseStrategy {

    public boolean openBook(Context context, NewWenkuBook wenkuBook, boolean needRecommendPage, ReaderServiceController controller) {
        // These globals must be set before preOpenBook, because the online check reads
        // ReaderConfig.mApplicationContext and the open steps read the directories.
        ReaderConfig.mApplicationContext = context.getApplicationContext();
        ReaderConfig.fileOnlineDir = controller.getOnlineDir();
        ReaderConfig.fileLocalDir = controller.getLocalDir();

        boolean result = false;
        // Short-circuits: if preOpenBook fails, open is never called and the result stays false.
        if (preOpenBook(wenkuBook)) {
            if (open(context, wenkuBook, needRecommendPage, controller)) {
                result = true;
            }
        }
        return result;
    }

    protected abstract boolean preOpenBook(NewWenkuBook wenkuBook);

    protected abstract boolean open(Context context, NewWenkuBook wenkuBook, boolean needRecommendPage, ReaderServiceController controller);
}
