/*
 * Collects a name prefix, daemon flag and priority, and builds a ThreadFactory that applies them
 * to each new thread. Settings are copied when build is called, so later changes to the builder do
 * not affect a factory already built.
 */
package net.jalvovia;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 修改线程相关的信息
 */
public final class ThreadFactoryBuilder {
    public String nameFormat = null;
    public boolean daemon = false;
    public int priority = Thread.NORM_PRIORITY;

    public ThreadFactoryBuilder() {
    }

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        if (nameFormat == null) {
            // throw null raises a NullPointerException.
            throw null;
        } else {
            this.nameFormat = nameFormat;
            return this;
        }
    }

    public ThreadFactoryBuilder setDaemon(boolean daemon) {
        this.daemon = daemon;
        return this;
    }

    public ThreadFactoryBuilder setPriority(int priority) {
        // Accepts 1 to 10, the range Thread.setPriority allows.
        if (priority < 1) {
            throw new IllegalArgumentException(String.format("Thread priority (%s) must be >= %s", priority, 1));
        } else if (priority > 10) {
            throw new IllegalArgumentException(String.format("Thread priority (%s) must be <= %s", priority, 10));
        } else {
            this.priority = priority;
            return this;
        }
    }

    public ThreadFactory build() {
        return build(this);
    }

    public static ThreadFactory build(ThreadFactoryBuilder builder) {
        final String nameFormat = builder.nameFormat;
        final Boolean daemon = builder.daemon;
        final Integer priority = builder.priority;
        final AtomicLong count = new AtomicLong(0L);
        return new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                if (nameFormat != null) {
                    // The prefix is not formatted, only suffixed with a per-factory counter
                    // starting at 0. So the pool's thread-pool-%d prefix yields thread-pool-%d-0,
                    // thread-pool-%d-1 and so on.
                    thread.setName(nameFormat + "-" + count.getAndIncrement());
                }

                if (daemon != null) {
                    thread.setDaemon(daemon);
                }

                if (priority != null) {
                    thread.setPriority(priority);
                }

                return thread;
            }
        };
    }
}
