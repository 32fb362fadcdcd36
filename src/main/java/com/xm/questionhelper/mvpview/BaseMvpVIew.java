/*
 * A base view that holds its presenter and keeps the Context only through a weak reference.
 * Subclasses must set both fields.
 */
package com.xm.questionhelper.mvpview;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * base mvpView超类
 */
public class BaseMvpVIew<T> implements IMvpView<T>{

    protected T presenter;

    protected WeakReference<Context> mContextRef; // 防止内存泄漏

    @Override
    public T getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        // Returns null once the Context has been collected. Throws NullPointerException if
        // mContextRef was never set.
        return mContextRef.get();
    }
}
