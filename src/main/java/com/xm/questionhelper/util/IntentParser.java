/*
 * Parses a URL's query, or a bare argument string, into a key/value map. The input is
 * UTF-8-decoded first. If it starts with http, only the part after the first '?' is kept. Pairs
 * are then split on '&' and '='. One special case applies: when the key equals Constants.KEY_URL
 * and its value starts with http and contains '?' or '#', that value takes the rest of the string.
 * Results go into the caller's map, or into a new one when that map is null.
 */
package com.xm.questionhelper.util;

import android.text.TextUtils;

import com.xm.questionhelper.constant.Constants;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 *
 *  让我们的APP具备相应url的处理能力
 *
 */

public class IntentParser {
    //分割标记s
    static final char MARK_SHARP = '#';
    static final char AMPERSAND = '&';
    static final char MARK_EQUAL = '=';
    public static final String MARK_QUESTION = "?";

    private IntentParser(){}

    /**
     * Returns argMap unchanged, possibly null, for empty input or a decoding error. Because
     * decoding happens before splitting, an encoded '&' or '=' inside a value becomes a separator.
     */
    public static Map<String, String> parseUrlArgs(String urlOrArgs, Map<String, String> argMap){
        if (TextUtils.isEmpty(urlOrArgs)) {
            return argMap;
        }
        String args;
        //decode解码url
        try {
            args = URLDecoder.decode(urlOrArgs, StandardCharsets.UTF_8.name());
        } catch (Exception ex) {
            return argMap;
        }
        if (StringUtils.isStartWithHttp(args)) {
            //查询?号
            int questionMarkIndex = args.indexOf(MARK_QUESTION);
            //取问号后面的参数部分，问号在末尾时参数为空
            if (questionMarkIndex >= 0) {
                args = questionMarkIndex < (args.length() - 1) ? args.substring(questionMarkIndex + 1) : "";
            }

        }
        Map<String, String> outMap = argMap;
        if (outMap == null) {
            outMap = ContainerUtil.createMap(1000);
        }
        //url args是否为空
        if (!TextUtils.isEmpty(args)) {
            // key-value对
            int i, keyIndex;
            int k = 0;
            do {
                // With no further '=', any trailing text without one is dropped.
                keyIndex = args.indexOf(MARK_EQUAL, k);
                if (keyIndex == -1) {
                    break;
                }
                // A bare flag before this pair is skipped, so "a=1&f&b=2" yields a and b.
                k = Math.max(k, args.lastIndexOf(AMPERSAND, keyIndex) + 1);
                String key = args.substring(k, keyIndex);
                String value;
                // value值可能会有分割符号 &
                if (StringUtils.equals(key, Constants.KEY_URL) && args.startsWith("http", keyIndex + 1)
                        && containQuestionOrSharpMark(args, keyIndex + 1)) {

                    i = args.length();

                } else {
                    // For "a=1&f&b=2": key a, '&' at 3, value "1", k = 4. The next '=' is at 7 and
                    // the last '&' before it is at 5, so k = 6, key b, i = 9, value "2", and the
                    // loop ends.
                    i = args.indexOf(AMPERSAND, k);
                    if (i == -1) {
                        i = args.length();
                    }
                }
                value = args.substring(keyIndex + 1, i);
                if (value == null) {
                    value = "";
                }
                outMap.put(key, value);
                // Setting k past the separator makes the loop stop once i reaches the end of the
                // string.
                k = i + 1;
            } while (i < args.length());
        }

        return outMap;


    }

    /**
     * k is always keyIndex + 1, which is at least 1, so "> 0" here simply means the mark was
     * found.
     */
    private static boolean containQuestionOrSharpMark(String args, int k){
        return args.indexOf(MARK_QUESTION, k) > 0 || args.indexOf(MARK_SHARP, k) > 0;
    }

}
