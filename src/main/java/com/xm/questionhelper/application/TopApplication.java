/*
 * Keeps the process-wide application instance and context in static fields set in onCreate, and
 * installs the Weibo SDK with the key, redirect URL and scope from Constants. It also holds a
 * key-to-object map whose values sit behind soft references, so the garbage collector may reclaim
 * them under memory pressure. Callers store with putParam and read with getParam, which returns
 * null both for an unknown key and for a value already reclaimed.
 */
package com.xm.questionhelper.application;

import android.app.Application;
import android.content.Context;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.xm.questionhelper.constant.Constants;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class TopApplication extends Application {
    private static TopApplication mApp = null;
    public static Context mContext;
    private HashMap<String, SoftReference> params;

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this assignment runs.
        mApp = this;
        mContext = getApplicationContext();
        params = new HashMap<String, SoftReference>();

        WbSdk.install(this, new AuthInfo(this, Constants.WEIBO_KEY, Constants.WEIBO_REDIRECT_URL, Constants.WEIBO_SCOPE));
    }

    public static TopApplication getApplication() {
        return mApp;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 存入对象
     */
    public void putParam(String key, Object obj) {
        SoftReference sr = new SoftReference(obj);
        params.put(key, sr);
    }

    /**
     * 根据key得到对象
     */
    public Object getParam(String key) {
        Object obj = null;
        SoftReference sr = params.get(key);
        if (sr != null) {
            obj = sr.get();
        } else {
            params.remove(key);
        }
        return obj;
    }

    /**
     * 根据key移除对象
     */
    public void removeParam(String key) {
        params.remove(key);
    }

}
