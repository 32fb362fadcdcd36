/*
 * Lets a presenter be handed its view and model after construction, with both types fixed by
 * generic parameters.
 */
package com.xm.questionhelper.presenter;

import com.xm.questionhelper.data.mvpmodel.IMvpModel;
import com.xm.questionhelper.mvpview.IMvpView;

/**
 * 功能：中介抽象基类
 */
public interface IMvpPresenter<V extends IMvpView, M extends IMvpModel> {
    void setMvpModel(M model);
    void setMvpView(V view);
}
