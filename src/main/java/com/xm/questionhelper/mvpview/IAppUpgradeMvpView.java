/*
 * Adds version-upgrade and download-completion callbacks to the web page view contract.
 */
package com.xm.questionhelper.mvpview;

import com.xm.questionhelper.data.bean.ConfigBean;

public interface IAppUpgradeMvpView<T> extends IWebPageMvpView<T> {

    void onVersionUpgrade(ConfigBean configBean);

    void onDownloadCompleted();
}
