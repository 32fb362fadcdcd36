/*
 * Thin presenter for WebPageActivity that forwards requests coming from the H5 page. Requests to
 * open or download apps go to SystemUtils with the activity's context. Share, share-result and
 * notification requests pass straight to the view.
 */
package com.xm.questionhelper.presenter;

import com.xm.questionhelper.WebPageActivity;
import com.xm.questionhelper.data.bean.AppBean;
import com.xm.questionhelper.data.bean.NotificationBean;
import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.data.mvpmodel.DefaultEmptyMvpModel;
import com.xm.questionhelper.mvpview.IWebPageMvpView;
import com.xm.questionhelper.util.SystemUtils;

import java.util.List;

/**
 * 功能：WebPageActivity主界面业务逻辑
 */
public class WebPagePresenter extends BaseMvpPresenter<IWebPageMvpView, DefaultEmptyMvpModel> {

    public WebPagePresenter(WebPageActivity activity) {
        // Only the context is taken here. setMvpView must be called before any method that
        // forwards to view, or view is null.
        mContext = activity.getContext();
    }
    @Override
    public void setMvpView(IWebPageMvpView view) {
        this.view = view;
    }
    /**
     * The model is ignored and stays null, because no method here uses it.
     */
    @Override
    public void setMvpModel(DefaultEmptyMvpModel model) {
        //do nothing
    }


    //h5中请求打开应用或下载应用
    public void openOrDownloadApk(List<AppBean> appInfo) {
        SystemUtils.openOrDownloadApk(mContext, appInfo);
    }

    //请求app分享
    public void shareApp(ShareInfoBean shareInfoBean) {
        view.showShareDialog(shareInfoBean);
    }

    //请求分享app成功
    public void shareAppSuccess() {
        view.shareAppSuccess();
    }
    //请求分享app失败
    public void shareAppFail() {
        view.shareAppFail();
    }

    //请求发送系统通知
    public void sendSysNotification(NotificationBean notificationBean) {
        view.sendSysNotification(notificationBean);
    }
}
