/*
 * The public downloadApk can first show a DownloadTipDialog and continues only when the user
 * chooses download. The private overload checks the network, skips the request if the last
 * enqueued download is still running, enqueues the APK, records its id in the shared downloadId
 * and starts a poller. Each poller runs on its own daemon thread every 500 ms and checks the
 * status of the id it captured. It stops on success, on failure or when the record disappears; on
 * failure it also removes the download and calls the callback on the main thread.
 */
package com.xm.questionhelper.util;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.xm.questionhelper.constant.Constants;
import com.xm.questionhelper.factory.BasicThreadFactory;
import com.xm.questionhelper.ui.dialog.DownloadTipDialog;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Starts APK downloads through the system DownloadManager and polls each one for failure.
 */
public class DownloadUtils {

    /**
     * The latest download: -1 until the first enqueue, then overwritten by each new one, so the
     * duplicate check looks at the latest. Each poller keeps the id it was started for.
     */
    private static long downloadId = -1l;

    private DownloadUtils(){}

    /**
     * In both branches the boolean result of the private overload is discarded. Choosing cancel in
     * the dialog does nothing.
     */
    public static void downloadApk(final Context context, final String apkName, final String downloadUrl, final DownloadCallback failCallback, boolean showTip) {
        if (showTip) {
            Dialog downloadTipDialog = new DownloadTipDialog(context, new DownloadTipDialog.DownloadDialogCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onDownload() {
                    downloadApk(context, apkName, downloadUrl, failCallback);
                }
            });
            downloadTipDialog.show();
        } else {
            downloadApk(context, apkName, downloadUrl, failCallback);
        }
    }

    /**
     * Returns true only when a new download was enqueued. It returns false when the device is
     * offline, when the URL is empty, or when the previous download is still running.
     */
    private static boolean downloadApk(Context context, String apkName, String downloadUrl, DownloadCallback failCallback) {
        // 防止重复点击下载操作。
        boolean result = false;

        // A null context skips the network check and falls through to the URL branch.
        if (context != null && !SystemUtils.checkAllNet(context)) {
            Toast.makeText(context, "应用下载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadManager manager = SystemUtils.getSystemDownloadManager(context);

            // Only a RUNNING row with the last id blocks a new download; a pending or paused one
            // does not. While downloadId is still -1 no row matches, so the first call always
            // enqueues.
            DownloadManager.Query query = new DownloadManager.Query();
            //在下载队列中查询这个正在下载的Apk
            query.setFilterById(downloadId);
            //过滤筛选条件，只要正在下载的
            query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
            //从数据库中查询
            Cursor c = manager.query(query);
            // 没有正在进行的下载时才开始新的下载
            if (!c.moveToNext()) {

                DownloadManager.Request down = new DownloadManager.Request(Uri.parse(downloadUrl));

                //设置允许使用的网络类型，这里是移动网络和wifi都可以
                down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                //在系统下载管理界面中可见
                down.setVisibleInDownloadsUi(true);
                //显示的标题
                down.setTitle(apkName + ".apk");

                down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                // 设置下载路径和文件名
                down.setDestinationInExternalFilesDir(context, Constants.APK_PATH, apkName + ".apk");
                // id 为当前下载任务的唯一 ID
                downloadId = manager.enqueue(down);

                startMonitorApkDownload(context, failCallback);
                result = true;
            }
            // The cursor is closed whether or not a download was started.
            c.close();
        }

        return result;
    }


    private static void startMonitorApkDownload(final Context context, final DownloadCallback failCallback) {
        // Each download gets its own single-thread executor. The daemon thread does not keep the
        // process alive.
        final ScheduledExecutorService service =
                new ScheduledThreadPoolExecutor(1,
                        new BasicThreadFactory.Builder().namingPattern("check_apk_download_%d").daemon(true)
                                .build());
        // Captured now because a later enqueue overwrites downloadId, and this poller must keep
        // checking its own download.
        final long monitoredId = downloadId;

        Runnable runnable = new Runnable() {
            private DownloadManager manager;

            @Override
            public void run() {
                // The manager is looked up on the first run and reused on later ticks.
                if (manager == null) {
                    manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                }
                DownloadManager.Query myDownload = new DownloadManager.Query();
                myDownload.setFilterById(monitoredId);
                Cursor c = manager.query(myDownload);
                // FAILED removes the download and runs the callback on the UI thread. PAUSED, which
                // the system retries, and the other statuses keep polling.
                if (c.moveToFirst()) {
                    // PENDING and RUNNING match no case and leave the poller running.
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_FAILED:
                            // The poller runs on the executor thread, so the callback is posted to
                            // the main looper. failCallback must not be null here.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    failCallback.onDownloadFail();
                                }
                            });
                            manager.remove(monitoredId);
                            // shutdown stops future ticks; the current run still finishes and
                            // closes the cursor.
                            service.shutdown();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            service.shutdown();
                            break;
                    }
                } else {
                    // The record is gone, e.g. cancelled from the notification.
                    service.shutdown();
                }
                c.close();
            }
        };

        // The first check runs 500 ms after start, then every 500 ms.
        service.scheduleAtFixedRate(runnable, 500, 500, TimeUnit.MILLISECONDS);
    }

    public interface DownloadCallback {
        void onDownloadFail();
    }
}
