// Stand-in for the Weibo SDK's share handler: hands a message to the Weibo app by an intent and
// reads the answer that the Weibo app puts in the intent that comes back.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    /** The stand-in's own extra for the answer: one of the RESULT_ codes. */
    public static final String EXTRA_RESULT = "weibo_share_result";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity mActivity;
    private boolean mRegistered;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        mRegistered = WbSdk.getAuthInfo() != null;
        return mRegistered;
    }

    /**
     * This stub ignores clientOnly and always sends the intent to the Weibo app, whereas in the
     * Weibo SDK false lets the share fall back to the web when the app is missing.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                .putExtra("app_key", mRegistered ? WbSdk.getAuthInfo().getAppKey() : null)
                .putExtra("caller", mActivity.getPackageName());
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text)
                    .putExtra("title", message.textObject.title)
                    .putExtra("action_url", message.textObject.actionUrl);
        }
        if (message.imageObject != null) {
            intent.putExtra("image", message.imageObject.imageData);
        }
        if (message.mediaObject != null) {
            intent.putExtra("media_identify", message.mediaObject.identify)
                    .putExtra("media_title", message.mediaObject.title)
                    .putExtra("media_description", message.mediaObject.description)
                    .putExtra("media_url", message.mediaObject.actionUrl);
            if (message.mediaObject instanceof WebpageObject) {
                intent.putExtra("media_default_text", ((WebpageObject) message.mediaObject).defaultText)
                        .putExtra("media_thumb", ((WebpageObject) message.mediaObject).thumbData);
            }
        }
        mActivity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL)) {
            case RESULT_SUCCESS:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
