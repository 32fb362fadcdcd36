/*
 * A thread factory, set up through its Builder, that names each new thread from a format pattern
 * and a running counter and applies one daemon flag to every thread it creates.
 */
package com.xm.questionhelper.factory;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BasicThreadFactory implements ThreadFactory {

    private String namePattern;

    private boolean daemon;

    /**
     * Shared across all newThread calls; the atomic increment gives concurrent callers distinct
     * numbers.
     */
    private AtomicInteger num = new AtomicInteger();

    private BasicThreadFactory(Builder builder) {
        this.namePattern = builder.namePattern;
        this.daemon = builder.daemon;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread t =  new Thread(r);
        // A blank or null pattern falls back to "Thread-N". Otherwise the counter fills the
        // pattern, so "worker-%d" yields "worker-0", then "worker-1". Each thread takes exactly
        // one counter value.
        String name = (namePattern != null && !"".equals(namePattern.trim()))
                ? String.format(namePattern, num.getAndIncrement())
                : "Thread-" + num.getAndIncrement();
        t.setName(name);
        t.setDaemon(daemon);
        return t;
    }

    public static class Builder {

        private String namePattern;

        /**
         * Defaults to false when daemon() is never called.
         */
        private boolean daemon;

        public Builder namingPattern(String namePattern) {
            this.namePattern = namePattern;
            return this;
        }

        public Builder daemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public ThreadFactory build() {
            return new BasicThreadFactory(this);
        }

    }



}
