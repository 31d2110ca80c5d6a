/*
 * Eagerly created singleton that wraps a fixed thread pool sized at twice the processor count.
 * With 4 cores, 8 tasks run at once and later ones queue.
 */
package com.lornera.elementlib.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static final ThreadPoolManager manager = new ThreadPoolManager();
    // 线程数为CPU核数的两倍
    private ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return manager;
    }

    /**
     * 往线程池中添加任务
     */
    public void addTask(Runnable runnable) {
        service.execute(runnable);
    }
}
