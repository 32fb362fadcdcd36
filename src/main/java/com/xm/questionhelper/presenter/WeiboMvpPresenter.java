/*
 * Builds a Weibo multi-message with text, image and web page parts from a ShareInfoBean, and sends
 * it through the Weibo SDK's WbShareHandler. shareAppInfo stores the bean in mShareData, which the
 * three builder methods and onWbShareSuccess read, so it has to run first. The result comes back
 * when onNewIntent hands the returned intent to doResultIntent with this presenter as the
 * callback. On success the bean is put into the global parameter pool, and WXEntryActivity is
 * started with a Weibo flag so handling continues there.
 */
package com.xm.questionhelper.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.xm.questionhelper.R;
import com.xm.questionhelper.WebPageActivity;
import com.xm.questionhelper.application.TopApplication;
import com.xm.questionhelper.constant.Constants;
import com.xm.questionhelper.constant.ParamConstants;
import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.data.mvpmodel.IMvpModel;
import com.xm.questionhelper.mvpview.IMvpView;
import com.xm.questionhelper.mvpview.WeiboMvpView;
import com.xm.questionhelper.util.BitmapUtils;
import com.xm.questionhelper.util.DecodeBitmapByUrlException;
import com.xm.questionhelper.wxapi.WXEntryActivity;

/**
 * 功能：微博分享逻辑控制
 */
public class WeiboMvpPresenter implements IMvpPresenter, WbShareCallback {
    /**
     * Created and registered with the SDK in the constructor, before any share is sent.
     */
    private WbShareHandler mWbShareHandler;
    private WeiboMvpView mView;
    private ShareInfoBean mShareData;
    private WebPageActivity mActivity;
    private Intent mIntent;

    public WeiboMvpPresenter(WebPageActivity activity) {
        mActivity = activity;
        mWbShareHandler = new WbShareHandler(activity);
        mWbShareHandler.registerApp();
        // Keeps the activity's launch intent; setIntent can replace it later.
        mIntent = activity.getIntent();
    }

    public void shareAppInfo(ShareInfoBean data) {
        mShareData = data;
        // hookWeibo is called on the activity before the message is built and sent.
        mActivity.hookWeibo();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj();
        weiboMessage.mediaObject = getWebpageObj();
        mWbShareHandler.shareMessage(weiboMessage, true);
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mShareData.getDescript();
        textObject.title = mShareData.getTitle();
        textObject.actionUrl = mShareData.getDirectUrl();
        return  textObject;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = null;
        // A local share type uses the bundled R.mipmap.test image, and a web share type downloads
        // shareImgUrl. Any other type leaves bitmap null.
        if(Constants.SHARE_TYPE_LOCAL_IMG.equals(mShareData.getShareType())) {
            bitmap = BitmapFactory.decodeResource(
                    mActivity.getResources(), R.mipmap.test);
        }else if(Constants.SHARE_TYPE_WEB_IMG.equals(mShareData.getShareType())) {
            // On a decode exception the bitmap stays null and the share still goes ahead.
            try {
                bitmap = BitmapUtils.decodeByWebUrl(mShareData.getShareImgUrl());
            } catch (DecodeBitmapByUrlException e) {
            }
        }
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    @Override
    public void setMvpView(IMvpView view) {
        // Throws ClassCastException if the view is not a WeiboMvpView.
        mView =(WeiboMvpView) view;
    }

    @Override
    public void setMvpModel(IMvpModel model) {

    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(mActivity, "分享到微博成功", Toast.LENGTH_SHORT).show();
        // Steps run in order: toast, notify the activity, store the bean, start WXEntryActivity.
        mActivity.shareAppSuccess();
        //把分享数据交给WXEntryActivity继续处理
        TopApplication.getApplication().putParam(
                ParamConstants.SHARE_BEAN_INFO
                , mShareData
        );
        // Only the SHARE_FROM_WEIBO flag travels in the intent. The bean itself goes through the
        // global pool under SHARE_BEAN_INFO.
        Intent it = new Intent(mActivity, WXEntryActivity.class);
        it.putExtra(ParamConstants.SHARE_FROM_WEIBO, true);
        mActivity.startActivity(it);
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(mActivity, "分享到微博取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(mActivity, "分享到微博失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated for every message.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mShareData.getTitle();
        mediaObject.description = mShareData.getDescript();
        // The thumbnail is always the launcher icon, whatever the share type.
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = mShareData.getDirectUrl();
        mediaObject.defaultText = "百万枪手";
        return mediaObject;
    }

    public void onNewIntent(Intent intent) {
        // The onWbShare callbacks fire only through this call, which parses the result intent with
        // this presenter as the receiver.
        mWbShareHandler.doResultIntent(intent, this);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }
}
