/*
 * Wraps the WeChat OpenSDK API to send image or web-page shares. The constructor creates the API
 * instance and registers the app ID at once, so getWxApi can be used as soon as the helper is
 * built. shareToWeiXin first stores the share bean in the application's parameter map, which
 * WXEntryActivity reads when WeChat returns. It then chooses the image path or the web-page path
 * from the bean's share type. Both paths build a 150x150 thumbnail from the bean's image URL,
 * falling back to the launcher icon. Each request is tagged with its type plus the current time.
 */
package com.xm.questionhelper.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xm.questionhelper.R;
import com.xm.questionhelper.application.TopApplication;
import com.xm.questionhelper.constant.Constants;
import com.xm.questionhelper.constant.ParamConstants;
import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.util.BitmapUtils;
import com.xm.questionhelper.util.DecodeBitmapByUrlException;

public class WxApiHelper {

    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created once per helper in initWxApi; WXEntryActivity reads it through getWxApi to handle
     * returning intents.
     */
    private IWXAPI mIWXAPI;

    /**
     * Used to create the SDK instance, to decode the fallback icon and to show toasts.
     */
    private Context mContext;

    private static final int THUMB_SIZE = 150;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private static final String SHARE_TYPE_IMG = "image";
    private static final String SHARE_TYPE_WEB = "webpage";


    /**
     * shareGroup is passed as the third argument to WXAPIFactory.createWXAPI.
     */
    public WxApiHelper(Context context, boolean shareGroup) {
        this.mContext = context;
        initWxApi(shareGroup);
    }

    /**
     * 初始化 并 注册
     * @param shareGroup 判断是否为分享到群
     */
    private void initWxApi(boolean shareGroup) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mIWXAPI = WXAPIFactory.createWXAPI(mContext, APP_ID, shareGroup);
        // 将该app注册到微信
        registerApp();
    }

    public IWXAPI getWxApi() {
        return mIWXAPI;
    }

    /**
     * 注册到微信
     */
    public void registerApp() {
        mIWXAPI.registerApp(APP_ID);
    }

    /**
     * 取消注册到微信
     */
    public void unregisterApp() {
        mIWXAPI.unregisterApp();
    }

    /**
     * 图片/网页 分享到微信
     * @param shareInfo 分享bean信息
     * @param wxScene WXSceneSession (分享到聊天页) or WXSceneTimeline (分享到朋友圈) or WXSceneFavorite (分享到收藏)
     */
    public void shareToWeiXin(ShareInfoBean shareInfo, int wxScene) {
        // The bean is stored before any request is sent, so it is there when WeChat returns. A
        // share type matching neither constant still stores the bean but sends nothing.
        TopApplication.getApplication().putParam(ParamConstants.SHARE_BEAN_INFO, shareInfo);

        if (Constants.SHARE_TYPE_LOCAL_IMG.equals(shareInfo.getShareType())) {
            shareResPicToWx(shareInfo.getShareImgUrl(), wxScene);
        } else if (Constants.SHARE_TYPE_WEB_IMG.equals(shareInfo.getShareType())) {
            shareWebPageWithPicToWx(shareInfo, wxScene);
        }
    }

    /**
     * 分享加载的图片到微信
     */
    private void shareResPicToWx(String url, int wxScene) {
        Bitmap bmp = getOrLoadBitmapScaled(url);
        // The image object and the thumbnail come from the same 150x150 bitmap, so the shared
        // image itself is thumbnail-sized.
        WXImageObject imageObject = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        msg.thumbData = BitmapUtils.bmpToByteArr(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(SHARE_TYPE_IMG);
        req.message = msg;
        req.scene = wxScene;

        mIWXAPI.sendReq(req);
    }

    /**
     * 分享带图片的网页到微信
     */
    private void shareWebPageWithPicToWx(ShareInfoBean shareInfo, int wxScene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        // Opening the shared card in WeChat leads to this direct URL, while title and description
        // only label the card.
        webpageObject.webpageUrl = shareInfo.getDirectUrl();

        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = shareInfo.getTitle();
        mediaMessage.description = shareInfo.getDescript();

        // 缩放图片
        Bitmap bmp = getOrLoadBitmapScaled(shareInfo.getShareImgUrl());
        mediaMessage.thumbData = BitmapUtils.bmpToByteArr(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(SHARE_TYPE_WEB);
        req.message = mediaMessage;
        // 聊天界面   || 朋友圈   || 收藏
        req.scene = wxScene;

        mIWXAPI.sendReq(req);
    }

    /**
     * 压缩网络路径图片和本地图片
     */
    private Bitmap getOrLoadBitmapScaled(String url) {
        Bitmap bmp;
        // Both a null or empty URL and a failed download or decode give the launcher icon, so
        // scaling always gets a bitmap.
        if (TextUtils.isEmpty(url)) {
            bmp = getShareBitmapRes();
        } else {
            try {
                bmp = BitmapUtils.decodeByWebUrl(url);
            } catch (DecodeBitmapByUrlException e) {
                bmp = getShareBitmapRes();
            }
        }

        // Aspect ratio is not kept: a 300x600 source becomes 150x150. The source is recycled once
        // scaled, unless it already was 150x150 and so is the thumbnail itself.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != bmp) {
            bmp.recycle();
        }

        return thumbBmp;
    }

    public void toastNotOk() {
        Toast.makeText(mContext, "微信分享暂时不能使用", Toast.LENGTH_SHORT).show();
    }

    private Bitmap getShareBitmapRes() {
        return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
    }

    private String buildTransaction(String type) {
        // For example, the type "webpage" at 12345 ms gives "webpage12345"; a null type gives just
        // "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
