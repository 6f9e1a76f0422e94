/*
 * Lazily builds one shared executor for the channel workers: 5 core threads, at most 10, and a
 * queue of 30. Under AbortPolicy a task beyond that capacity throws RejectedExecutionException.
 * shutdown interrupts every running task and drops the executor, so the next execute builds a
 * fresh pool.
 */
package com.pelbero.obsbot.biz.connect;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/***
 * 网络相关线程池
 *
 */
public class ConnectThreadPool {
    private static ExecutorService executor = null;

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat("ConnectThreadPool-pool-%d").build();
            // A keep-alive of 0 makes threads beyond the 5 core ones end as soon as they go idle;
            // the three looping channel tasks each hold one thread.
            executor = new ThreadPoolExecutor(5, 10, 0,
                    TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(30),
                    threadFactory, new ThreadPoolExecutor.AbortPolicy());
        }
        return executor;
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
