/*
 * String helpers built on Android's TextUtils and Uri, including one that tags a URL with this
 * device's id.
 */
package com.xm.questionhelper.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    // 非空且带scheme的才算uri
    public static boolean isStringUri(String str) {
        return !isEmpty(str) && Uri.parse(str).getScheme() != null;
    }

    public static boolean isStartWithHttp(String str) {
        return str != null && str.startsWith("http");
    }

    // 链接上加入本机的设备id
    public static String appendUUID(String url) {
        if (isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("uuid", UUIDUtils.getUniquePsuedoID()).build().toString();
    }
}
