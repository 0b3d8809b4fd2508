/*
 * Pre-check shared by local strategies: a book can be opened only if offlinePath is non-empty and
 * contains 1.json. For example, offlinePath "a/b" checks "a/b/1.json".
 */
package com.baidu.eduai.reader.wk.strategy;

import android.text.TextUtils;

import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;

import java.io.File;

public abstract class AbstractOpenBookLocalStrategy extends AbstractOpenBookBaseStrategy {

    public static final String FIRST_JSON_FILE = "1.json";

    @Override
    protected boolean preOpenBook(NewWenkuBook wenkuBook) {

        boolean result = false;
        // A null book or empty path fails without touching the file system.
        if (wenkuBook != null && !TextUtils.isEmpty(wenkuBook.offlinePath)) {
            result = isBookFileExist(wenkuBook);
        }
        return result;
    }

    public boolean isBookFileExist(NewWenkuBook wenkuBook) {
        String path = wenkuBook.offlinePath;
        path = path + File.separator + FIRST_JSON_FILE;
        boolean result = FileUtil.isFileExist(new File(path));
        return  result;
    }
}
