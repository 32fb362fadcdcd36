/*
 * View helpers: a blank check for WebViews and dp-to-pixel conversion.
 */
package com.xm.questionhelper.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 界面工具类
 */
public class UiUtils {

    private UiUtils() {}

    // WebView为空或未显示页面
    public static boolean isBlank(WebView webView) {
        return webView == null || TextUtils.isEmpty(webView.getUrl());
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where a bare cast would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
