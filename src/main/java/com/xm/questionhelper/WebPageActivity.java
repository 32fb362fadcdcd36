/*
 * WebView activity laid out over the whole screen that hosts web pages and links them to native
 * features. doInit builds the upgrade, web page, Weibo and share presenters. It also registers a
 * JavaScript interface named CWInterface, backed by the web page presenter, and wires two test
 * buttons. The presenters call back into this view to show a share dialog, report share results or
 * schedule a notification through AlarmManager. The isGoBacking flag links onBackPressed with the
 * WebViewClient so that back navigation skips pages on the account host.
 */
package com.xm.questionhelper;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.xm.questionhelper.application.TopApplication;
import com.xm.questionhelper.constant.ParamConstants;
import com.xm.questionhelper.data.bean.ConfigBean;
import com.xm.questionhelper.data.bean.NotificationBean;
import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.jsinterf.WebJsInterf;
import com.xm.questionhelper.mvpview.IAppUpgradeMvpView;
import com.xm.questionhelper.presenter.AppUpgradePresenter;
import com.xm.questionhelper.presenter.ShareMvpPresenter;
import com.xm.questionhelper.presenter.WebPagePresenter;
import com.xm.questionhelper.presenter.WeiboMvpPresenter;
import com.xm.questionhelper.recerver.NotificationRecerver;
import com.xm.questionhelper.ui.dialog.DownloadTipDialog;
import com.xm.questionhelper.ui.dialog.ShareDialog;
import com.xm.questionhelper.util.SystemUtils;
import com.xm.questionhelper.util.UUIDUtils;
import com.xm.questionhelper.util.UiUtils;
import com.xm.questionhelper.wxapi.WxApiHelper;

public class WebPageActivity extends BaseActivity implements IAppUpgradeMvpView<AppUpgradePresenter> {

    /**
     * One-shot switch, set by hookWeibo and consumed by the next onNewIntent.
     */
    private boolean needHookWeibo = false;

    private WeiboMvpPresenter mWeiboMvpPresenter;

    private FrameLayout mContainer;
    private WebJsInterf mJsInterf;

    private Button mRegistButton;
    private Button mDownButton;

    private WebPagePresenter mWebPagePresenter;

    private ShareMvpPresenter mShareMvpPresenter;
    private AppUpgradePresenter upgradePresenter;

    private WebView mWebView;
    private WxApiHelper mWxApiHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the flags are in place before doInit sets the content
        // view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
    }

    // 显示状态栏
    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit, leaving the layout flags from onCreate in place.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    // 隐藏状态栏
    @SuppressWarnings("unused")
    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    @Override
    protected void doInit() {
        setContentView(R.layout.activity_web_page);
        upgradePresenter = new AppUpgradePresenter(this);
        upgradePresenter.getLatestVersionInfo(true);

        mWxApiHelper = new WxApiHelper(this, false);
        // Stored in the application's params so code outside this activity can reach the same
        // helper; onDestroy unregisters it.
        TopApplication.getApplication().putParam(ParamConstants.WX_API_HELPER,mWxApiHelper);

        // The presenter is cached in the application and reused by later instances of this
        // activity. setMvpView below rebinds it to the current instance.
        mWebPagePresenter = (WebPagePresenter) ((TopApplication) getApplication())
                .getParam(ParamConstants.WEB_PAGE_PRESENTER);
        if (mWebPagePresenter == null) {
            mWebPagePresenter = new WebPagePresenter(this);
            TopApplication.getApplication().putParam(ParamConstants.WEB_PAGE_PRESENTER,mWebPagePresenter);
        }
        mWebPagePresenter.setMvpView(WebPageActivity.this);

        mWeiboMvpPresenter = new WeiboMvpPresenter(this);

        // Created after mWxApiHelper and mWeiboMvpPresenter because it takes both.
        mShareMvpPresenter = new ShareMvpPresenter(mWxApiHelper, mWeiboMvpPresenter);

        // mWebView is null on a fresh instance, so each new activity builds and configures its own
        // WebView here.
        if (mWebView == null) {
            mWebView = new WebView(this);
            WebSettings settings = mWebView.getSettings();
            settings.setTextZoom(100);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptEnabled(true);
            settings.setUserAgentString("");
            settings.setDefaultTextEncodingName("UTF-8");

            //DOM存储与应用缓存设置
            settings.setDomStorageEnabled(true);
            // App cache is capped at 1048576 bytes, that is 1 MiB, and is stored under the app's
            // cache directory.
            settings.setAppCacheMaxSize(1048576L);
            String appCachPath = getApplicationContext().getCacheDir().getAbsolutePath();
            settings.setAppCachePath(appCachPath);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);

            mWebView.setWebChromeClient(new VipChromeClient());
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true means the WebView does not load the URL itself. The first two
                    // branches load it explicitly, and every other URL gets the default decision
                    // from super.
                    boolean overrideResult = true;
                    final WebView.HitTestResult hitTestResult = view.getHitTestResult();

                    // A non-empty URL is loaded in this same WebView when there is no hit-test
                    // result, or when it contains the account host.
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        view.loadUrl(url);
                    } else if (!TextUtils.isEmpty(url) && (url.contains("account.xiaomi.com"))) {
                        view.loadUrl(url);
                    } else {
                        overrideResult = super.shouldOverrideUrlLoading(view, url);
                    }
                    return overrideResult;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // When a back navigation lands on an account-host page, back is pressed again
                    // to skip that page. For example, with history A, account page, B, pressing
                    // back from B reaches the account page and goes straight on to A. Any other
                    // page start clears the flag.
                    if (url != null && url.contains("account.xiaomi.com")
                            && WebPageActivity.this.isGoBacking) {
                        onBackPressed();
                    } else {
                        WebPageActivity.this.isGoBacking = false;
                        super.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancels the load on every SSL error instead of proceeding.
                    handler.cancel();
                }
            });
            mJsInterf = new WebJsInterf(this,mWebPagePresenter);

            // Page scripts reach mJsInterf under the global name CWInterface.
            mWebView.addJavascriptInterface(mJsInterf,"CWInterface");

        }

        mContainer = findViewById(R.id.web_content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mWebView, lp);

        mRegistButton = findViewById(R.id.regist);
        mRegistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches another app by package and activity name, then logs the pseudo ID from
                // UUIDUtils.
                SystemUtils.startApplicationByPkgAndActName(WebPageActivity.this, "com.duowan.gamevoice", "com.yy" +
                        ".mobile.ui.home.MainActivity");
                String androidId = UUIDUtils.getUniquePsuedoID();
                Log.i("MIUI-TEST","Android ID--->" + androidId);
            }
        });

        mDownButton = findViewById(R.id.download_dialog);
        mDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog callbacks only show toasts for cancel and download.
                Dialog tipDialog = new DownloadTipDialog(WebPageActivity.this, new DownloadTipDialog
                        .DownloadDialogCallback() {
                    @Override
                    public void onCancel() {
                        Toast.makeText(getContext(), "on cancel click", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDownload() {
                        Toast.makeText(getContext(), "on download click", Toast.LENGTH_SHORT).show();
                    }
                });
                tipDialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        showStatusBar();
    }

    @Override
    public AppUpgradePresenter getPresenter() {
        return upgradePresenter;
    }

    @Override
    public void onVersionUpgrade(ConfigBean configBean) {
        Toast.makeText(this, "正在下载更新最新版本", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadCompleted() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the first new intent after hookWeibo is forwarded to the Weibo presenter, and the
        // flag is cleared before forwarding.
        if (this.needHookWeibo) {
            this.needHookWeibo = false;
            mWeiboMvpPresenter.onNewIntent(intent);
        }
    }

    public void loadUrl(String url) {
        // Valid only while the WebView exists; after onDestroy, mWebView is null.
        mWebView.loadUrl(url);
    }

    public Context getContext() {
        return this;
    }

    //设定页面跳出来时开启微博Hook
    public void hookWeibo() {
        this.needHookWeibo = true;
    }

    public WebView getWebView() {
        return mWebView;
    }

    boolean isGoBacking;

    @Override
    public void onBackPressed() {
        // Set before goBack so onPageStarted knows the next page comes from a back navigation.
        isGoBacking = true;
        // With WebView history the page goes back; otherwise both remaining branches use the
        // activity's default back handling.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (UiUtils.isBlank(mWebView)) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its container first and destroyed after super.onDestroy, and
        // the helper is unregistered last.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        super.onDestroy();
        clearWebView();
        if(mWxApiHelper != null){
            mWxApiHelper.unregisterApp();
        }
    }

    public void clearWebViewHistory() {
        mWebView.clearHistory();
    }


    public void clearWebView() {
        if (mWebView != null) {
            // Clients are detached before destroy so no callbacks reach the activity afterwards.
            // mWebView is set to null so a second call does nothing.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void showShareDialog(ShareInfoBean shareInfo) {
        ShareDialog shareDialog = new ShareDialog(this, shareInfo);
        shareDialog.setSharePresenter(mShareMvpPresenter);
        shareDialog.show();
    }

    @Override
    public void shareAppSuccess() {
        // Reports success back to the page script through the JavaScript interface.
        mJsInterf.postShareSuccess();
    }

    @Override
    public void shareAppFail() {
        Toast.makeText(this, "分享失败，请重试!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendSysNotification(NotificationBean notificationBean) {
        sendNotification(notificationBean);
    }

    public void sendNotification(NotificationBean notificationBean) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //SystemClock.elapsedRealtime()获得系统自启动到现在的毫秒数
        long triggerAtTime = SystemClock.elapsedRealtime() + notificationBean.getDelayMillis();
        Intent i = new Intent(NotificationRecerver.ACTION);
        Bundle bundle = new Bundle();
        // The bean is stored as a Serializable inside a nested Bundle under EXTRA_DATA, so
        // NotificationRecerver must read it back the same way.
        bundle.putSerializable(ParamConstants.NOTIFICATION_BEAN, notificationBean);
        i.putExtra(ParamConstants.EXTRA_DATA, bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
        // notification replaces the extras. AlarmManager.set then cancels any earlier alarm for
        // that same PendingIntent. FLAG_IMMUTABLE keeps the receiver from changing it.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Example: if elapsedRealtime is 100000 and the delay is 5000, the alarm fires at 105000
        // ms. Both values use the same clock, which keeps counting during sleep.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        //ELAPSED_REALTIME_WAKEUP表示让定时任务的出发时间从系统开机算起, 并且会唤醒CPU
    }
}
