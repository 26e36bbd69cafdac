/*
 * Builds thread factories that give each new thread a numbered name, a daemon flag and a priority.
 * Setters store values on the builder and return it for chaining; build copies the current values
 * into a new factory, so later setter calls do not change factories already built.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class ThreadFactoryBuilder {
   private String name = null;
   private boolean daemon = false;
   private int priority = 5;

    private static ThreadFactory createFactory(ThreadFactoryBuilder builder) {
        final String namePrefix = builder.name;
        final Boolean isDaemon = Boolean.valueOf(builder.daemon);
        final Integer threadPriority = Integer.valueOf(builder.priority);
        // Each built factory has its own counter, so threads are named DemoPool-Thread-0,
        // DemoPool-Thread-1 and so on, restarting at 0 for every new factory.
        final AtomicLong counter = new AtomicLong(0L);
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                if(namePrefix != null) {
                    thread.setName(namePrefix + "-" + counter.getAndIncrement());
                }

                if(isDaemon != null) {
                    thread.setDaemon(isDaemon.booleanValue());
                }

                if(threadPriority != null) {
                    thread.setPriority(threadPriority.intValue());
                }

                return thread;
            }
        };
    }

    public ThreadFactory build() {
        return createFactory(this);
    }

    public ThreadFactoryBuilder setDaemon(boolean daemon) {
        this.daemon = daemon;
        return this;
    }


    public ThreadFactoryBuilder setNameFormat(String name) {
        // Throwing null raises a NullPointerException, so a null name fails here.
        if(name == null)
            throw (null);
        else {
            this.name = name;
            return this;
        }
    }
    public ThreadFactoryBuilder setPriority(int priority) {
        // Accepts only 1 to 10, the range from Thread.MIN_PRIORITY to Thread.MAX_PRIORITY; for
        // example 0 fails with "Thread priority (0) must be >= 1".
        if(priority < 1) {
            throw new IllegalArgumentException(String.format("Thread priority (%s) must be >= %s", new Object[]{Integer.valueOf(priority), Integer.valueOf(1)}));
        } else if(priority > 10) {
            throw new IllegalArgumentException(String.format("Thread priority (%s) must be <= %s", new Object[]{Integer.valueOf(priority), Integer.valueOf(10)}));
        } else {
            this.priority = priority;
            return this;
        }
    }
}
