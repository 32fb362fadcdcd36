/*
 * WebChromeClient that refuses JavaScript alert, confirm and prompt dialogs once the WebView's
 * activity is finishing or destroyed, and otherwise uses the default handling. Console messages
 * from the three-argument callback are dropped.
 */
package com.xm.questionhelper;

import android.app.Activity;
import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class VipChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean ret;
        if (isActInvalid(view)) {
            // Cancelling the result and returning true tells the WebView the dialog was handled,
            // so the script continues without any window being shown.
            result.cancel();
            ret = true;
        } else {
            ret = super.onJsAlert(view, url, message, result);
        }
        return ret;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        boolean ret;
        if (isActInvalid(view)) {
            result.cancel();
            ret = true;
        } else {
            ret = super.onJsConfirm(view, url, message, result);
        }
        return ret;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean ret;
        if (isActInvalid(view)) {
            result.cancel();
            ret = true;
        } else {
            ret = super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return ret;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    private boolean isActInvalid(WebView view) {
        // Starts as invalid, so a context that is not an Activity also suppresses the dialogs.
        boolean ret = true;
        Context ctx = view.getContext();
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
            if (!act.isFinishing() && !act.isDestroyed()) {
                ret = false;
            }
        }
        return ret;
    }
}
