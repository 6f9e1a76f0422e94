/*
 * Runs Runnables on one static cached pool, which starts threads as jobs arrive and reuses idle
 * ones. The threads are daemons named "TransformThread #n", with n counting up from 1 across the
 * whole process.
 */
package com.pelbero.obsbot.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background jobs (media scans, download bookkeeping) on a shared cached pool.
 */
public class TransformThreadUtils {

    private static final AtomicInteger COUNT = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TransformThread #" + COUNT.getAndIncrement());
            // Daemon threads do not keep the process alive when the pool still holds idle workers.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TransformThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
