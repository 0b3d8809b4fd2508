/*
 * Runs reader background tasks on one shared thread pool, which is created on the first
 * executeTask call.
 */
package com.baidu.wenku.bdreader.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文档阅读器使用线程池
 */
public class ReaderTaskExecutor {
    private static ExecutorService mReaderExecutor = null;

    /**
     * 执行任务
     */
    public static void executeTask(Runnable r) {
        ensureThreadPoolExecutor();
        mReaderExecutor.execute(r);
    }

    /**
     * 配置Executor参数
     */
    private static void ensureThreadPoolExecutor() {
        if (mReaderExecutor == null) {
            // The LinkedBlockingQueue is unbounded, so tasks beyond the five core threads wait in
            // the queue and the pool does not grow toward 10 threads. The 60-second keep-alive
            // applies only to threads above the core five.
            mReaderExecutor = new ThreadPoolExecutor(5, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    Executors.defaultThreadFactory());
        }
    }

}
