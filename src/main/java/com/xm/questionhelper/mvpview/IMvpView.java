/*
 * The base view contract. T is the presenter type returned by getPresenter.
 */
package com.xm.questionhelper.mvpview;

import android.content.Context;

/**
 * Mvp的View接口
 */
public interface IMvpView<T> {

    T getPresenter();

    Context getContext();

}
