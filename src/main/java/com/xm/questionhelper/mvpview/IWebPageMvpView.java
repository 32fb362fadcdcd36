/*
 * Callbacks a presenter uses to drive a web page screen: loading pages, the share dialog and its
 * outcome, and system notifications.
 */
package com.xm.questionhelper.mvpview;

import com.xm.questionhelper.data.bean.NotificationBean;
import com.xm.questionhelper.data.bean.ShareInfoBean;

public interface IWebPageMvpView<T> extends IMvpView<T>{

    void loadUrl(String url);

    void showShareDialog(ShareInfoBean shareInfoBean);

    void shareAppSuccess();

    void shareAppFail();

    void sendSysNotification(NotificationBean notificationBean);

}
