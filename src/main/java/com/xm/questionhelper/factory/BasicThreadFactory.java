package com.xm.questionhelper.factory;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BasicThreadFactory implements ThreadFactory {

    private String nPattern;

    private boolean tDeamon;

    private AtomicInteger num = new AtomicInteger();

    private BasicThreadFactory(Builder builder) {
        this.nPattern = builder.namePattern;
        this.tDeamon = builder.deamon;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread t =  new Thread(r);
        String name = (nPattern != null && !"".equals(nPattern.trim()))
                ? String.format(nPattern, num.getAndIncrement())
                : "Thread-" + num.getAndIncrement();
        t.setName(name);
        t.setDaemon(tDeamon);
        return t;
    }

    public static class Builder {

        private String namePattern;

        private boolean deamon;

        public Builder namingPattern(String namePattern) {
            this.namePattern = namePattern;
            return this;
        }

        public Builder deamon(boolean deamon) {
            this.deamon = deamon;
            return this;
        }

        public ThreadFactory build() {
            return new BasicThreadFactory(this);
        }

    }



}
