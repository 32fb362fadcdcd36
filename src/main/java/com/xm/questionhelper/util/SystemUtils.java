/*
 * Android system helpers: launching another installed app by explicit component, checking
 * connectivity, getting system services, reading this app's version code, and choosing between
 * opening and downloading an app from a list. openOrDownloadApk builds on
 * startApplicationByPkgAndActName, trying each entry in list order. If none can be started, it
 * downloads the first entry through DownloadUtils and shows a toast if that download fails.
 */
package com.xm.questionhelper.util;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.xm.questionhelper.data.bean.AppBean;

import java.util.List;

/**
 * 系统工具类
 */
public class SystemUtils {

    private SystemUtils() {}

    // 启动已安装应用的指定页面，未安装时不做任何事并返回false
    public static boolean startApplicationByPkgAndActName(Context context, String pkgName, String actName) {
        try {
            // getPackageInfo serves only as an installed check; its NameNotFoundException means
            // not installed, and then no intent is built.
            context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, actName));
        // Starting an activity from a context that is not an Activity requires a new task, and the
        // context here may be any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean checkAllNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    public static DownloadManager getSystemDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 if this app's own package can't be looked up.
            return 0;
        }
    }

    // 打开列表中第一个已安装的应用，都未安装时下载第一个
    public static void openOrDownloadApk(final Context context, List<AppBean> appList) {
        if (appList == null) {
            return;
        }
        // The first installed entry in list order wins, and later entries are not tried.
        for (AppBean app : appList) {
            if (startApplicationByPkgAndActName(context, app.getPkgName(), app.getActivityName())) {
                return;
            }
        }
        AppBean app = appList.get(0);
        // Reached only when no entry could be started; the failure callback shows a toast in the
        // given context.
        DownloadUtils.downloadApk(context, app.getAppName(), app.getDownloadUrl(), new DownloadUtils.DownloadCallback() {
            @Override
            public void onDownloadFail() {
                Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
            }
        }, true);
    }
}
