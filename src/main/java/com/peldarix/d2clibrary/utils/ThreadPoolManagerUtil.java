/*
 * Gives the process one shared fixed-size thread pool, created on the first getInstance call,
 * through which callers run Runnables and withdraw queued ones.
 */
package com.peldarix.d2clibrary.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManagerUtil {
    /**
     * Keep-alive only affects threads above the core size, and the maximum equals the core size.
     */
    private long keepAliveTime = 1;
    private TimeUnit unit = TimeUnit.HOURS;
    /**
     * On a 4-core device this is 4 * 2 + 1 = 9 threads.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maximumPoolSize = corePoolSize;
    /**
     * The queue is unbounded, so once every core thread is busy, new tasks wait instead of being
     * rejected. AbortPolicy then throws only after shutdown.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ThreadPoolManagerUtil INSTANCE;

    private ThreadPoolManagerUtil() {

    }

    public static ThreadPoolManagerUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (ThreadPoolManagerUtil.class) {
                if (INSTANCE == null)
                    INSTANCE = new ThreadPoolManagerUtil();
            }
        }

        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }

    /**
     * Only a task still waiting in the queue is taken out; a task already running carries on, and
     * the boolean result is dropped.
     */
    public void remove(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.remove(runnable);
    }
}
