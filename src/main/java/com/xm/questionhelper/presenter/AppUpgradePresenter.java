/*
 * Fetches the server configuration through the model, loads its HTML URL into the view and, when
 * asked, compares the installed version code with the server's to show an upgrade notice and start
 * an APK download. getLatestVersionInfo is the entry point. Its callback stores the parsed config
 * in mConfig and chains into doUpgrade, which runs needUpgrade and then downloadAndInstallApk. The
 * first presenter to call it is also stored in the application's global parameter pool under a
 * fixed key. A polling routine asks DownloadManager every 500 ms for the status of downloadId and
 * shuts its own executor down on success, failure or pause.
 */
package com.xm.questionhelper.presenter;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.xm.questionhelper.application.TopApplication;
import com.xm.questionhelper.constant.ParamConstants;
import com.xm.questionhelper.data.bean.ConfigBean;
import com.xm.questionhelper.data.mvpmodel.VersionUpgradeMvpModel;
import com.xm.questionhelper.factory.BasicThreadFactory;
import com.xm.questionhelper.http.HttpExec;
import com.xm.questionhelper.http.HttpResp;
import com.xm.questionhelper.mvpview.IAppUpgradeMvpView;
import com.xm.questionhelper.util.DownloadUtils;
import com.xm.questionhelper.util.SystemUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 功能：app升级业务逻辑
 */
public class AppUpgradePresenter extends BaseMvpPresenter<IAppUpgradeMvpView,
        VersionUpgradeMvpModel> {

    /**
     * DownloadManager id that the polling query in startMonitorApkDownload filters on.
     */
    private long downloadId;
    private ConfigBean mConfig;
    /**
     * This field hides BaseMvpPresenter's mContext, so code in this class reads and writes its own
     * copy.
     */
    private Context mContext;

    public AppUpgradePresenter(IAppUpgradeMvpView view) {
        this.view = view;
        // With a null view the context is null too, and every later use of mContext receives null.
        mContext = view==null ? null : view.getContext();
        model = new VersionUpgradeMvpModel();
    }


    /**
     * With isToUpgrade false only the HTML URL is loaded. When model is null nothing happens at
     * all.
     */
    public void getLatestVersionInfo(boolean isToUpgrade) {
        if (model != null) {
            //将当前presenter存入全局参数池
            if (TopApplication.getApplication()
                    .getParam(ParamConstants.VERSION_UPGRADE_PRESENTER)==null) {
                // Stored only when the key is empty, so a later presenter never replaces the first
                // one registered.
                TopApplication.getApplication()
                        .putParam(ParamConstants.VERSION_UPGRADE_PRESENTER, this);
            }
            model.getServerConfig(new HttpExec.DefaultCallback() {
                @Override
                public void onSuccess(HttpResp response) {
                    // Each successful response replaces mConfig with a freshly parsed bean.
                    mConfig = ConfigBean.buidByJson(response.getData());
                    if (view != null) {
                        view.loadUrl(mConfig.getHtmlUrl());
                    }
                    if (isToUpgrade) {
                        doUpgrade(mConfig);
                    }
                }
            });
        }
    }

    private void doUpgrade(final ConfigBean config) {
        if(needUpgrade(config)) {
            // The view is told about the new version before the download is started.
            view.onVersionUpgrade(config);
            downloadAndInstallApk(config);
        }
    }

    //判断是否达到升级条件
    private boolean needUpgrade(ConfigBean config) {
        // Example: installed code 5 and server code 6 gives true. Codes 6 and 6 give false. A null
        // config gives false.
        return config!=null && SystemUtils.getVersionCode(mContext)<config.getVersionCode();
    }

    public void downloadAndInstallApk(ConfigBean config) {
        // Only download failure is handled here, as a short toast on mContext.
        DownloadUtils.downloadApk(
                mContext
                , "百万枪手"
                , config.getApkAddr()
                ,new DownloadUtils.DownloadCallback() {
                    @Override
                    public void onDownloadFail() {
                        Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }

    public void onDownloadFail() {

    }

    /**
     * Forwards completion straight to the view.
     */
    public void onDownloadCompleted() {
        view.onDownloadCompleted();
    }

    private void startMonitorApkDownload() {
        // Single daemon thread named like check_apk_download_1. Being a daemon, it does not keep
        // the process alive.
        final ScheduledExecutorService service = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern("check_apk_download_%d")
                        .daemon(true).build());
        Runnable checkRunnable = new Runnable() {
            private DownloadManager manager;
            @Override
            public void run() {
                // The DownloadManager is looked up on the first run and reused on later runs.
                if(manager == null)
                    manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = manager.query(query);
                // If no row matches the id, nothing is done and polling continues at the next
                // tick.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        // A paused download is treated like a failed one: it is reported, removed
                        // from DownloadManager, and polling stops.
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_FAILED:
                            onDownloadFail();
                            manager.remove(downloadId);
                            // After shutdown the periodic task is not run again, because periodic
                            // tasks are cancelled on shutdown by default.
                            service.shutdown();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            //当apk安装包已下载完成，即可停止检查
                            service.shutdown();
                            break;
                    }
                }
            }
        };
        // The first check runs after 500 ms, then every 500 ms. An exception thrown by run
        // suppresses all later runs.
        service.scheduleAtFixedRate(checkRunnable, 500, 500, TimeUnit.MILLISECONDS);
    }

}
