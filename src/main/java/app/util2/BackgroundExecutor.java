/*
 * Runs background work on one shared thread pool built when the class loads. The pool keeps 5 core
 * threads and adds threads, up to 50, only once its 300-slot queue is full; threads above the core
 * count end after 5 idle seconds.
 */
package app.util2;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundExecutor {

    private static final ThreadPoolExecutor executor;

    static {
        // Example: with 5 busy threads, tasks 6 to 305 wait in the queue and task 306 starts a
        // sixth thread.
        ArrayBlockingQueue<Runnable> arrayBlockingQueue = new ArrayBlockingQueue<>(300);
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger();

            @Override
            public final Thread newThread(Runnable runnable) {
                // Names run L-Pools-0, L-Pools-1 and so on, one number per thread this factory
                // creates.
                Thread thread = new Thread(runnable, "L-Pools-" + this.counter.getAndIncrement());
                thread.getName();
                return thread;
            }
        };
        // When all 50 threads are busy and the queue is full, the oldest queued task is dropped
        // and the new one is retried, so execute does not throw because of saturation.
        executor = new ThreadPoolExecutor(5, 50, 5L, TimeUnit.SECONDS, arrayBlockingQueue, threadFactory, new RejectedTaskPolicy());
    }

    public static void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }

    static final class RejectedTaskPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
        @Override
        public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            super.rejectedExecution(runnable, threadPoolExecutor);
        }
    }
}
