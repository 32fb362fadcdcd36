/*
 * Robolectric tests that create WebPageActivity fresh for each test, take the JavaScript bridge it
 * registers as "CWInterface", and call its methods with JSON strings as the H5 page would. Results
 * are read from Robolectric's shadows: the latest dialog, the next started intent, DownloadManager
 * rows, scheduled alarms, notifications, toasts and the WebView's last loaded URL. Sharing spans
 * two activities: the share parsed from JSON is kept in TopApplication's params under
 * SHARE_BEAN_INFO, and WXEntryActivity reads it back when WeChat or Weibo reports a result.
 */
package com.xm.questionhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xm.questionhelper.application.TopApplication;
import com.xm.questionhelper.constant.Constants;
import com.xm.questionhelper.constant.ParamConstants;
import com.xm.questionhelper.data.bean.AppBean;
import com.xm.questionhelper.data.bean.NotificationBean;
import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.jsinterf.WebJsInterf;
import com.xm.questionhelper.ui.dialog.DownloadTipDialog;
import com.xm.questionhelper.ui.dialog.ShareDialog;
import com.xm.questionhelper.ui.dialog.ShareReturnDialog;
import com.xm.questionhelper.util.UUIDUtils;
import com.xm.questionhelper.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/** The jobs that the launcher and its H5 page start, driven as Android and the page would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageActivityTest {
    /**
     * A local PNG as a file: URI, so icon and thumbnail loading read real image bytes with no
     * network; native graphics mode makes BitmapFactory decode them for real, which the width
     * checks rely on.
     */
    static final String ICON = new File("stubs/updateserver/files/answerhelper/share.png").toURI().toString();
    /**
     * One app whose scheme field holds the activity class the launch test expects; its appName
     * game gives the download title game.apk.
     */
    static final String APPS = "[{packageName:'com.example.game', scheme:'com.example.game.Main',"
            + " downloadUrl:'http://h/game.apk', appUrl:'', appName:'game'}]";
    /**
     * Share JSON with shareType 1 and an empty shareImgUrl; tests swap single fields with
     * String.replace to build the other cases.
     */
    static final String SHARE = "{title:'标题', descript:'描述', shareType:'1', shareImgUrl:'', directUrl:'http://h/p?a=1',"
            + " iconUrl:'" + ICON + "', extInfo:{name:'答题', group:'8', androidApps:" + APPS + "}}";
    /**
     * directUrl as the tests expect it after sharing: the same link with this device's id appended
     * as a uuid parameter, the form StringUtils.appendUUID builds.
     */
    static final String LINK = "http://h/p?a=1&uuid=" + UUIDUtils.getUniquePsuedoID();
    /**
     * The URL the page is expected to load after a successful WeChat or Weibo share.
     */
    static final String SHARE_SUCCESS = "javascript: appUtils.shareSuccess()";

    private Context context = RuntimeEnvironment.getApplication();
    private ActivityController<WebPageActivity> controller;
    private WebPageActivity activity;
    private ShadowWebView web;
    private WebJsInterf page;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(WebPageActivity.class).setup();
        activity = controller.get();
        web = shadowOf(activity.getWebView());
        // The bridge is fetched by the name it was registered under, and tests call it directly
        // instead of through JavaScript.
        page = (WebJsInterf) web.getJavascriptInterface("CWInterface");
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering a PackageInfo makes getPackageInfo succeed for that name, which is how
        // startApplicationByPkgAndActName decides a package is installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private Intent nextStarted() {
        // Activity starts may be posted to the main looper, so it is drained first.
        // getNextStartedActivity also removes the intent it returns, so each call sees the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Dialog click(int id) {
        // Acts on the most recently shown dialog and returns it, so callers can check isShowing
        // after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private SendMessageToWX.Req shareToWeChat(String share, int id) {
        page.shareApp(share);
        click(id);
        // The SDK's request reaches WeChat as an activity intent, and the Req is rebuilt from its
        // extras to inspect what was sent.
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return new SendMessageToWX.Req(sent.getExtras());
    }

    @Test
    public void startsWithItsLayoutTheBridgeAndTheWeiboSdk() {
        FrameLayout container = activity.findViewById(R.id.web_content);
        assertTrue(container.getChildAt(0) instanceof WebView);
        assertNotNull(page);
        assertNotNull(activity.findViewById(R.id.regist));
        assertNotNull(activity.findViewById(R.id.download_dialog));
        // The Weibo SDK is set up with the app's key during start.
        assertEquals(Constants.WEIBO_KEY, WbSdk.getAuthInfo().getAppKey());
        // The WebView must keep universal access from file URLs turned off.
        assertFalse(activity.getWebView().getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void shareAppShowsTheShareDialogAtTheBottomAndCancelClosesIt() {
        page.shareApp(SHARE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        // The share dialog sits at the bottom of its window, and the cancel button must dismiss
        // it.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertFalse(click(R.id.cancel_tv).isShowing());
    }

    @Test
    public void wechatChatSharesTheWebPageAndMomentsTheImage() throws Exception {
        // WeChat's package must look installed for the share to go out.
        install("com.tencent.mm");
        SendMessageToWX.Req chat = shareToWeChat(SHARE, R.id.wx_im_tv);
        // shareType 1 sent to chat gives a web page object pointing at LINK, with a thumbnail 150
        // pixels wide.
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals(LINK, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        byte[] thumb = chat.message.thumbData;
        assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        // Sharing also stores the share, with directUrl already carrying the uuid, for
        // WXEntryActivity to read.
        assertEquals(LINK, ((ShareInfoBean) TopApplication.getApplication().getParam(ParamConstants.SHARE_BEAN_INFO)).getDirectUrl());

        // shareType 0 sent to moments gives an image object instead.
        SendMessageToWX.Req moments = shareToWeChat(SHARE.replace("shareType:'1'", "shareType:'0'"), R.id.wx_circle_tv);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertTrue(moments.message.mediaObject instanceof WXImageObject);

        // A 150x150 PNG written to a temp file and used as shareImgUrl must also give a 150-wide
        // thumbnail.
        File square = File.createTempFile("square", ".png");
        try (FileOutputStream out = new FileOutputStream(square)) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        thumb = shareToWeChat(SHARE.replace("shareImgUrl:''", "shareImgUrl:'" + square.toURI() + "'"), R.id.wx_im_tv).message.thumbData;
        assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    @Test
    public void wechatsOkReachesThePageAndEnterOffersTheApp() throws InterruptedException {
        // WXEntryActivity reads the stored share on start, so it goes in before the activity is
        // created; without it the screen closes, as wxEntryWithoutAStoredShare shows.
        TopApplication.getApplication().putParam(ParamConstants.SHARE_BEAN_INFO, ShareInfoBean.createByJson(SHARE));
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        TextView tip = entry.findViewById(R.id.share_info_tv);
        // The tip is filled with extInfo's name and group joined by a colon.
        assertEquals(entry.getString(R.string.share_return_tip, "答题:8"), tip.getText().toString());
        ImageView icon = entry.findViewById(R.id.share_icon);
        // The icon arrives asynchronously, so this polls up to 50 times, 100 ms apart, idling the
        // main looper each time so posted work runs.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // An OK response toasts, loads SHARE_SUCCESS into WebPageActivity's WebView and keeps the
        // entry screen open for its enter button.
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("分享到微信成功"));
        assertEquals(SHARE_SUCCESS, web.getLastLoadedUrl());
        assertFalse(entry.isFinishing());

        // Enter then offers the app download through DownloadTipDialog.
        entry.findViewById(R.id.enter_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadTipDialog);
    }

    @Test
    public void wechatsCancelToastsAndCloses() {
        TopApplication.getApplication().putParam(ParamConstants.SHARE_BEAN_INFO, ShareInfoBean.createByJson(SHARE));
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled response toasts and closes the entry screen at once.
        entry.onResp(resp);
        assertTrue(ShadowToast.showedToast("分享失败，请重试!"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wxEntryWithoutAStoredShareCloses() {
        assertTrue(Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void weiboGetsTheMessageAndItsSuccessReachesThePageAndWXEntry() {
        page.shareApp(SHARE);
        // Weibo gets an activity intent aimed at its package, carrying descript as text, LINK as
        // the media URL and a thumbnail.
        click(R.id.weibo_tv);
        Intent sent = nextStarted();
        assertEquals(WbShareHandler.WEIBO_PACKAGE, sent.getPackage());
        assertEquals("描述", sent.getStringExtra("text"));
        assertEquals(LINK, sent.getStringExtra("media_url"));
        assertNotNull(sent.getByteArrayExtra("media_thumb"));

        // Weibo's answer comes back as a new intent to the activity, with the result code in its
        // extras.
        controller.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_SUCCESS));
        // A success also starts WXEntryActivity flagged as coming from Weibo, so one return screen
        // serves both services.
        Intent entry = nextStarted();
        assertTrue(ShadowToast.showedToast("分享到微博成功"));
        assertEquals(SHARE_SUCCESS, web.getLastLoadedUrl());
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        assertTrue(entry.getBooleanExtra(ParamConstants.SHARE_FROM_WEIBO, false));
        assertEquals(LINK, ((ShareInfoBean) TopApplication.getApplication().getParam(ParamConstants.SHARE_BEAN_INFO)).getDirectUrl());
    }

    @Test
    public void weiboCancelAndFailToast() {
        page.shareApp(SHARE);
        click(R.id.weibo_tv);
        // A share is started again before each result is delivered, so every result follows its
        // own share.
        controller.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_CANCEL));
        assertTrue(ShadowToast.showedToast("分享到微博取消"));
        page.shareApp(SHARE);
        click(R.id.weibo_tv);
        controller.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_FAIL));
        assertTrue(ShadowToast.showedToast("分享到微博失败"));
    }

    @Test
    public void openOrDownloadApkStartsAnInstalledApp() {
        // With the app installed, its scheme field is used as the activity class to launch.
        install("com.example.game");
        page.openOrDownloadApk(APPS);
        assertEquals("com.example.game.Main", nextStarted().getComponent().getClassName());
    }

    @Test
    public void openOrDownloadApkOffersTheDownloadOfAMissingApp() {
        // A missing app brings up DownloadTipDialog first; only its download button queues the
        // APK, titled after appName.
        page.openOrDownloadApk(APPS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadTipDialog);
        click(R.id.download);
        Cursor download = AppUpgradeTest.downloads();
        assertTrue(download.moveToFirst());
        assertEquals("game.apk", download.getString(download.getColumnIndex(DownloadManager.COLUMN_TITLE)));
    }

    @Test
    public void sendSysNotificationPostsTheNotificationAfterTheDelay() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // delay is in milliseconds: 5000 puts the alarm 5000 ms after elapsedRealtime, on
        // Robolectric's clock, which doesn't advance between scheduling and this check.
        page.sendSysNotification("{title:'标题', msg:'内容', ticker:'提示', icon:'', delay:5000}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(SystemClock.elapsedRealtime() + 5000, alarm.triggerAtTime);
        // Firing the alarm's PendingIntent by hand and draining the main looper delivers it and
        // posts the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is posted under id 124, and its tap intent opens WebPageActivity.
        Notification notification = notifications.getNotification(124);
        assertEquals("标题", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("内容", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("提示", notification.tickerText.toString());
        assertEquals(WebPageActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A second notification uses the same id, so it replaces the first instead of adding one.
        page.sendSysNotification("{title:'Final', msg:'Now', ticker:'Go', icon:'', delay:1000}");
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        notification = notifications.getNotification(124);
        assertEquals("Final", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void clearWebViewHistoryClearsIt() {
        page.clearWebViewHistory();
        assertTrue(web.wasClearHistoryCalled());
    }

    @Test
    public void backGoesBackThroughTheHistoryBeforeClosing() {
        MainActivityTest.assertBackGoesThroughTheHistoryBeforeClosing(activity, web);
    }

    @Test
    public void registStartsGameVoiceAndLogsTheDeviceId() {
        install("com.duowan.gamevoice");
        // The regist button launches an installed package's home activity and logs a line
        // containing the device id.
        activity.findViewById(R.id.regist).performClick();
        assertEquals("com.yy.mobile.ui.home.MainActivity", nextStarted().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("MIUI-TEST").get(0).msg.contains(UUIDUtils.getUniquePsuedoID()));
    }

    @Test
    public void downloadTipButtonsToastAndClose() {
        // Each button of the download tip dialog toasts and dismisses it.
        activity.findViewById(R.id.download_dialog).performClick();
        assertFalse(click(R.id.cancel).isShowing());
        assertTrue(ShadowToast.showedToast("on cancel click"));
        activity.findViewById(R.id.download_dialog).performClick();
        assertFalse(click(R.id.download).isShowing());
        assertTrue(ShadowToast.showedToast("on download click"));
    }

    @Test
    public void jsDialogsAreTakenWhileTheScreenIsFinishing() {
        WebChromeClient client = web.getWebChromeClient();
        JsPromptResult result = new JsPromptResult(null);
        WebView view = activity.getWebView();
        // While the screen is live, alerts are left to the default handling.
        assertFalse(client.onJsAlert(view, "", "", result));
        activity.finish();
        // Once the screen is finishing, every JS dialog is claimed and its result cancelled, so
        // nothing shows on a closing window; confirm and prompt take the same path.
        assertTrue(client.onJsAlert(view, "", "", result));
        assertTrue(shadowOf(result).wasCancelled());
        assertTrue(client.onJsConfirm(view, "", "", result));
        assertTrue(client.onJsPrompt(view, "", "", "", result));
    }

    @Test
    public void shareReturnDialogOpensCentredAndATapClosesIt() {
        // This dialog centres itself, and a tap on its QR image dismisses it.
        Dialog dialog = new ShareReturnDialog(activity);
        dialog.show();
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        assertFalse(click(R.id.qr_img_iv).isShowing());
    }

    @Test
    public void parsersRejectAMissingKey() {
        // Each string renames one key its parser needs; the notification JSON leaves out delay.
        String[] broken = {SHARE.replace("title:", "name:"), SHARE.replace("group:", "team:"),
                APPS.replace("appName:", "name:"), "{title:'', msg:'', ticker:'', icon:''}"};
        for (String json : broken) {
            try {
                // The parser is picked by the JSON's shape: an array is an app list, msg marks a
                // notification, and anything else is a share.
                if (json.startsWith("[")) {
                    AppBean.listByJsonStr(json);
                } else if (json.contains("msg")) {
                    NotificationBean.createByJsonStr(json);
                } else {
                    ShareInfoBean.createByJson(json);
                }
                // AssertionError is an Error, not a RuntimeException, so if a parser accepts the
                // input it escapes the catch below and fails the test.
                throw new AssertionError(json);
            } catch (RuntimeException expected) {
                // A missing key must come back as a RuntimeException whose message mentions JSON.
                assertTrue(expected.getMessage().contains("JSON") || expected.getMessage().contains("json"));
            }
        }
    }
}
