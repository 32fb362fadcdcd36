/*
 * Routes a share request either to WeChat through WxApiHelper or to Weibo through
 * WeiboMvpPresenter. Both paths first rewrite the bean's direct URL with StringUtils.appendUUID.
 */
package com.xm.questionhelper.presenter;

import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.util.StringUtils;
import com.xm.questionhelper.wxapi.WxApiHelper;

/**
 * 功能：分享中介
 */
public class ShareMvpPresenter {

    private WxApiHelper mWxApiHelper;
    private WeiboMvpPresenter mPresenter;

    public ShareMvpPresenter(WxApiHelper wxApiHelper, WeiboMvpPresenter presenter) {
        this.mWxApiHelper = wxApiHelper;
        mPresenter = presenter;
    }

    /**
     * 分享到微信
     *
     * @param scene 分享场景（会话、朋友圈）
     * @param shareInfo 分享数据集
     * @param isOk 是否可分享
     */
    public void shareToWeiXin(int scene, ShareInfoBean shareInfo, boolean isOk) {
        // The bean is changed in place, so the caller sees the new URL. Sharing the same bean
        // twice runs appendUUID on the already rewritten URL.
        shareInfo.setDirectUrl(StringUtils.appendUUID(shareInfo.getDirectUrl()));
        // When isOk is false only toastNotOk runs, but the URL has already been rewritten.
        if (isOk) {
            mWxApiHelper.shareToWeiXin(shareInfo, scene);
        } else {
            mWxApiHelper.toastNotOk();
        }
    }

    /**
     * 分享到新浪微博
     * @param shareInfo 分享数据集
     */
    public void shareToWeibo(ShareInfoBean shareInfo) {
        shareInfo.setDirectUrl(StringUtils.appendUUID(shareInfo.getDirectUrl()));
        mPresenter.shareAppInfo(shareInfo);
    }

}
