/*
 * Implements the raw IMvpView type. Both methods return null, so callers get no presenter or
 * Context.
 */
package com.xm.questionhelper.mvpview;

import android.content.Context;

public class WeiboMvpView implements IMvpView{


    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
