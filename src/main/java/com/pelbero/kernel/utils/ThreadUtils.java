package com.pelbero.kernel.utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池：
 *
 * <p>
 * 用的是ScheduledThreadPoolExecutor
 */
public class ThreadUtils {

    /**
     * 核心线程数，限制在2到4之间
     */
    private static final int CORE_POOL_SIZE;
    /**
     * Read and cleared only while holding the class lock.
     */
    private static volatile ScheduledExecutorService executorService;
    private static final ThreadFactory S_THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Numbering starts at 1 and keeps counting across pools, since the factory outlives
            // each pool.
            return new Thread(r, "ThreadUtils #" + mCount.getAndIncrement());
        }
    };

    static {
        int CPU_COUNT = Runtime.getRuntime().availableProcessors() * 2 - 1;
        // Clamped to 2..4: 1 CPU gives 1*2-1-1 = 0, so 2; 2 CPUs give 2; 4 CPUs give 6, so 4.
        CORE_POOL_SIZE = (Math.max(2, Math.min(CPU_COUNT - 1, 4)));
    }


    public static synchronized void execute(Runnable runnable) {
        getCachedThreadPool().execute(runnable);
    }


    /**
     * 拿一个创建好的线程池
     *
     * @return ScheduledExecutorService
     */
    private static ScheduledExecutorService getCachedThreadPool() {
        // The whole method holds the class lock, so only one pool exists until shutdownPool
        // clears it.
        synchronized (ThreadUtils.class) {
            if (executorService == null) {
                synchronized (ThreadUtils.class) {
                    if (executorService == null) {
                        // Core size is fixed; extra tasks wait in the queue instead of starting
                        // more threads.
                        executorService = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, S_THREAD_FACTORY);
                    }
                }
            }
            return executorService;
        }

    }


    /**
     * 周期延迟执行方法 // 相对定时器而言。取决于Run方法执行完成之后开始计时
     *
     * @param command      Runnable
     * @param initialDelay 初始延时
     * @param delay        间隔
     */
    public static synchronized ScheduledFuture<?> runCycleDelayTask(Runnable command, int initialDelay, int delay) {

        // The next run starts delay ms after the previous one finishes; all times in milliseconds.
        return getCachedThreadPool().scheduleWithFixedDelay(command, initialDelay, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 周期执行方法
     *
     * @param command      Runnable
     * @param initialDelay 初始延时
     * @param period       间隔时间
     */
    public static synchronized ScheduledFuture<?> runCycleTask(Runnable command, int initialDelay, int period) {

        // Runs are planned every period ms from the start; a slow run delays the next one, and
        // runs never overlap.
        return getCachedThreadPool().scheduleAtFixedRate(command, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * @param command 要执行的方法
     * @param delay   延时多长时间才执行
     * @return ScheduledFuture 可以控制是否取消
     */
    public static synchronized ScheduledFuture<?> runDelayTask(Runnable command, int delay) {

        return getCachedThreadPool().schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 拿线程池执行任务
     *
     * @param task runnable
     */
    public static synchronized void runInThreadPool(Runnable task) {
        getCachedThreadPool().execute(task);

    }

    public static synchronized void shutdownPool() {
        if (executorService != null) {
            // Interrupts running tasks and drops queued and scheduled ones; their futures never
            // complete normally.
            executorService.shutdownNow();
            // The next execute or schedule call creates a fresh pool.
            executorService = null;
        }


    }

}
