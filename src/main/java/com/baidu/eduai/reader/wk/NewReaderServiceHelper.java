/*
 * Picks and runs the strategy that opens a book in the reader, and keeps a map from each opened
 * book to the ReaderServiceController passed in for it. openBook first closes any reader activity
 * already showing. It then asks checkStrategy for a strategy matching the book's type, data source
 * and reader type, records the book, and starts that strategy. closeBook and getServiceController
 * remove and look up entries in that map.
 */
package com.baidu.eduai.reader.wk;

import android.content.Context;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.strategy.AbstractOpenBookBaseStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenBdefOnlineStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenBdefStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenPptOfflineStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenPptOnlineStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenXReaderOnlineStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenXReaderStrategy;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能简述: 构建文档打开策略
 */

public class NewReaderServiceHelper {
    /**
     * Entries are added only when a strategy exists, before the open runs, and stay until
     * closeBook removes them even if the open fails.
     */
    private Map<NewWenkuBook, ReaderServiceController> mBookMap =
            new HashMap<NewWenkuBook, ReaderServiceController>();

    private NewReaderServiceHelper() {

    }

    public static NewReaderServiceHelper getInstance() {
        // The holder class is loaded on the first call, so the single instance is created lazily
        // and exactly once by the class loader.
        return ReaderServiceHelperHolder.INSTANCE;
    }

    public boolean openBook(Context context, NewWenkuBook book,
            ReaderServiceController base) {
        boolean result = false;
        if (LCAPI.$().ui().isValidateBookManager()) {
            LCAPI.$().ui().mBookManager.toFinisBDBookActivity();
        }

        AbstractOpenBookBaseStrategy mStrategy = checkStrategy(context, book);

        if (mStrategy != null) {
            mBookMap.put(book, base);
            result = mStrategy.openBook(context, book, false, base);
        }

        return result;
    }

    /**
     * 确定具体的策略
     *
     * @param context
     * @param book
     * @return 对应的策略,不满足条件时为null
     */
    public AbstractOpenBookBaseStrategy checkStrategy(Context context, NewWenkuBook book) {
        if (book == null || context == null) {
            return null;
        }
        // A page count below 1 yields no strategy, so openBook returns false without touching the
        // map.
        if (Integer.valueOf(book.page) < 1) {
            return null;
        }

        AbstractOpenBookBaseStrategy st = null;

        // PPT books choose by dataSource alone: 0 gives the offline strategy, anything else the
        // online one. Other books also need recommenedReaderType 1 for XReader or 0 for Bdef, and
        // any other type returns null. Example: a non-PPT book with type 1 and dataSource 2 gets
        // OpenXReaderOnlineStrategy.
        if (book.isPpt()) {
            if (book.dataSource == 0) {
                st = new OpenPptOfflineStrategy();
            } else {
                st = new OpenPptOnlineStrategy();
            }

        } else {

            if (book.recommenedReaderType == 1) {
                if (book.dataSource == 0) {
                    st = new OpenXReaderStrategy();
                } else {
                    st = new OpenXReaderOnlineStrategy();
                }
            } else if (book.recommenedReaderType == 0) {
                if (book.dataSource == 0) {
                    st = new OpenBdefStrategy();
                } else {
                    st = new OpenBdefOnlineStrategy();
                }
            }
        }

        return st;
    }

    public void closeBook(NewWenkuBook book) {
        mBookMap.remove(book);
    }

    public ReaderServiceController getServiceController(NewWenkuBook book) {
        return book == null ? null : mBookMap.get(book);
    }

    private static class ReaderServiceHelperHolder {

        private static final NewReaderServiceHelper INSTANCE = new NewReaderServiceHelper();
    }

}
