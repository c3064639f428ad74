/*
 * Builds a thread pool from a queue size, core and maximum thread counts, an idle timeout in
 * seconds and a name. SerialExecutor, an inner class, runs its tasks one at a time on that pool,
 * in the order they were offered, with each finished task starting the next.
 */
package com.selrano.portal.views.thumbnail;

import com.selrano.portal.AppConfig;
import java.util.ArrayDeque;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncTask-like thread pool executor.
 */
public class TaskExecutor {

    static {
        // With these arguments the pool keeps 5 threads, and further tasks wait in the 10-slot
        // queue. Only when the queue is full are extra threads started, up to 128, and those stop
        // after 1 second idle.
        new TaskExecutor(10, 5, 128, 1L, "AsyncTask");
        boolean debug = AppConfig.debug;
    }

    /**
     * The thread factory for the executor.
     */
    private final ThreadFactory threadFactory;

    /**
     * The work queue for the executor.
     */
    private final BlockingQueue<Runnable> workQueue;

    /**
     * The working executor.
     */
    private final Executor executor;

    /**
     * Serial executor.
     */
    private class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

        Runnable active;

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }

        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        // Placed in finally so that a task which throws still lets the next one
                        // start.
                        scheduleNext();
                    }
                }
            });
            // Only an idle chain needs a kick; a running chain picks up the new task when its
            // current one finishes.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    /**
     * Constructor.
     */
    public TaskExecutor(int maxQueueSize, int minPoolSize, int maxPoolSize, long maxWaitTime, String name) {
        threadFactory = new NamedThreadFactory(name);
        workQueue = new ArrayBlockingQueue<Runnable>(maxQueueSize);
        // When both the queue and the maximum thread count are full, ThreadPoolExecutor's default
        // policy rejects new tasks with RejectedExecutionException.
        executor = new ThreadPoolExecutor(minPoolSize, maxPoolSize, maxWaitTime, TimeUnit.SECONDS, workQueue,
                threadFactory);
        new SerialExecutor();
    }

    /**
     * This class encapsulates the details of naming threads in the pool.
     */
    private static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named like AsyncTask-1, AsyncTask-2, counting from 1 for each factory.
            String name = namePrefix + "-" + threadNumber.getAndIncrement();
            Thread thread = new Thread(runnable, name);
            return thread;
        }

        private NamedThreadFactory(final String name) {
            this.namePrefix = name;
        }
    }
}
