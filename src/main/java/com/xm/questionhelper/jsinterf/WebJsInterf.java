/*
 * Connects a WebView page to native code. Page JavaScript calls the annotated methods with JSON
 * strings, which are parsed into beans and handed to the presenter. postShareSuccess goes the
 * other way: native code calls back into the page on the main thread.
 */
package com.xm.questionhelper.jsinterf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.xm.questionhelper.WebPageActivity;
import com.xm.questionhelper.data.bean.AppBean;
import com.xm.questionhelper.data.bean.NotificationBean;
import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.presenter.WebPagePresenter;

import java.util.List;

/**
 * js接口类
 */
public class WebJsInterf {

    private Handler mHandler = new Handler(Looper.getMainLooper()); // js接口里通过WebView.loadUrl需要在主线程执行
    private WebPageActivity mContext;
    private WebPagePresenter mWebPagePresenter;

    public WebJsInterf(WebPageActivity context, WebPagePresenter webPagePresenter) {
        mContext = context;
        mWebPagePresenter = webPagePresenter;
    }


    // 分享
    @JavascriptInterface
    public void shareApp(String jsonStr) {
        ShareInfoBean shareInfoBean = ShareInfoBean.createByJson(jsonStr);
        mWebPagePresenter.shareApp(shareInfoBean);
    }

    @JavascriptInterface
    public void openOrDownloadApk(String jsonStr) {
        List<AppBean> appInfo = AppBean.listByJsonStr(jsonStr);
        mWebPagePresenter.openOrDownloadApk(appInfo);
    }

    @JavascriptInterface
    public void sendSysNotification(String jsonStr) {
        NotificationBean notificationBean = NotificationBean.createByJsonStr(jsonStr);
        mWebPagePresenter.sendSysNotification(notificationBean);
    }

    @JavascriptInterface
    public void clearWebViewHistory() {
        mContext.clearWebViewHistory();
    }

    public void postShareSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.getWebView().loadUrl("javascript: appUtils.shareSuccess()");
            }
        });
    }


    /**
     * Callers may be on a background thread, such as the WebView's JavaScript bridge thread.
     * Posting to the main-looper Handler moves the work onto the UI thread.
     */
    public void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

}
