/*
 * Holds the view and model shared by every presenter. Subclasses fill these protected fields
 * either directly or through the IMvpPresenter setters, and read them back through plain getters.
 */
package com.xm.questionhelper.presenter;

import android.content.Context;

import com.xm.questionhelper.data.mvpmodel.IMvpModel;
import com.xm.questionhelper.mvpview.IMvpView;

/**
 * 功能：基础presenter
 */
public class BaseMvpPresenter<V extends IMvpView, M extends IMvpModel>
        implements IMvpPresenter<V, M>{

    protected V view;
    protected M model;
    /**
     * Nothing in this class assigns it, so subclasses must set it themselves.
     */
    protected Context mContext;

    @Override
    public void setMvpView(V view) {
        this.view = view;
    }


    @Override
    public void setMvpModel(M model) {
        this.model = model;
    }

    public V getMvpView() {
        return view;
    }

    public M getMvpModel() {
        return model;
    }
}
