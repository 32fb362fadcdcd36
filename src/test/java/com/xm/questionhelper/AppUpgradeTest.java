/*
 * Robolectric tests that start WebPageActivity with plain HTTP sent through a local server, then
 * check what the start leaves behind: the page loaded into the WebView, the rows queued in
 * DownloadManager, the toasts shown and the download poller thread. All tests in the class share
 * the server and the proxy system properties, which must be in place before any activity starts.
 * startApp then settles the pending requests, so their callbacks have run before a test looks.
 */
package com.xm.questionhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xm.questionhelper.http.HttpExecTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

import updateserver.UpdateServer;

/** Starts the app against the update server's stand-in, and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
    /**
     * One server for the whole class, created in startServer and stopped in stopServer.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is then read back from the server's address.
        server = UpdateServer.start(new File("stubs/updateserver/files"), 0);
        // With http.proxyHost and http.proxyPort set, java.net HTTP connections to any host go to
        // this server, so the app's own URLs need no change.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("http.proxyHost");
        server.stop(0);
    }

    static WebPageActivity startApp() throws Exception {
        WebPageActivity activity = Robolectric.setupActivity(WebPageActivity.class);
        // Requests fired while the activity is created run on HttpExec's executor; this waits for
        // them and runs their UI callbacks.
        HttpExecTest.finishRequests();
        return activity;
    }

    static DownloadManager downloadManager() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    static Cursor downloads() {
        // An empty Query matches every download, whatever its status.
        return downloadManager().query(new DownloadManager.Query());
    }

    /** The id of the one download that the start enqueued. */
    private static long startedDownloadId() {
        Cursor download = downloads();
        assertTrue(download.moveToFirst());
        return download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    @Test
    public void loadsTheConfigPageAndDownloadsTheNewerVersion() throws Exception {
        WebPageActivity activity = startApp();
        String page = shadowOf(activity.getWebView()).getLastLoadedUrl();
        Cursor download = downloads();
        assertTrue(download.moveToFirst());
        String title = download.getString(download.getColumnIndex(DownloadManager.COLUMN_TITLE));
        System.out.println("page loaded: " + page + "\ndownload enqueued: " + title);
        assertEquals("http://update-server.example/answerhelper/index.html", page);
        assertEquals("百万枪手.apk", title);
        assertTrue(ShadowToast.showedToast("正在下载更新最新版本"));
    }

    @Test
    public void onlyFetchingTheVersionInfoDownloadsNothing() throws Exception {
        WebPageActivity activity = startApp();
        // Clears the toasts from start-up itself, so the count below covers only this call.
        ShadowToast.reset();
        activity.getPresenter().getLatestVersionInfo(false);
        HttpExecTest.finishRequests();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theSameVersionDownloadsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the installed version code to 2 before the activity is created, so the start reads
        // that value.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        startApp();
        assertFalse(downloads().moveToFirst());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedDownloadToastsAndIsRemoved() throws Exception {
        startApp();
        long id = startedDownloadId();
        DownloadManager manager = downloadManager();
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // The failure is picked up asynchronously, so this polls up to 50 times, 100 ms apart
        // (about 5 s), idling the main looper on each pass so posted toasts run.
        for (int i = 0; i < 50 && !ShadowToast.showedToast("下载失败！"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast("下载失败！"));
        assertFalse(downloads().moveToFirst());
    }

    @Test
    public void aPausedDownloadStaysAndACancelledOneEndsItsPoller() throws Exception {
        // Threads already alive before the start, so the new poller can be told apart from them.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        startApp();
        Thread poller = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("check_apk_download") && !before.contains(thread)) {
                poller = thread;
            }
        }
        long id = startedDownloadId();
        DownloadManager manager = downloadManager();
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_PAUSED);
        // Gives the poller time for several passes while paused; a paused row must neither toast
        // nor be removed.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("下载失败！"));
        assertTrue(downloads().moveToFirst());

        // Removing the row should end the poller; join waits up to 3 s before isAlive is checked.
        manager.remove(id);
        poller.join(3000);
        assertFalse(poller.isAlive());
    }

    @Test
    public void withoutANetworkNothingDownloads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is what checkAllNet reads as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startApp();
        assertTrue(ShadowToast.showedToast("应用下载失败，请检查网络连接"));
        assertFalse(downloads().moveToFirst());
    }
}
