/*
 * Runs HttpReq requests one at a time on a single background thread and reports each result on the
 * main thread. exec queues the request. doRequest picks the path by request type, and both types
 * end in doGet, which opens the connection and reads the body. doGet then drives the callback
 * through doPre, doSucc or doFail, and doFinal. Every callback is posted to one main-looper
 * Handler, so preExec runs before onSuccess or onFail, and onFinal runs last. Any exception
 * becomes onFail, and onFinal is posted in every case.
 */
package com.xm.questionhelper.http;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// Http执行
public class HttpExec {

    private static final String CHARSET = "utf-8";
    /**
     * These are 5000 ms to read and 10000 ms to connect.
     */
    private static final int TIMEOUT_SOCKET = (int) TimeUnit.SECONDS.toMillis(5); // 读取数据timeout
    private static final int TIMEOUT_CONNECTION = (int) TimeUnit.SECONDS.toMillis(10); // 连接timeout

    /**
     * With one worker thread, queued requests run strictly in submission order, and a slow request
     * delays every later one.
     */
    public static ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    public static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void exec(final HttpReq req, final Callback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doRequest(req, callback);
            }
        });
    }

    // 请求
    public static void doRequest(HttpReq req, Callback callback) {
        // Only GET and POST exist, so every request reaches doGet.
        switch (req.getReqType()) {
            case GET:
                doGet(req, callback);
                break;
            case POST:
                doPost(req, callback);
                break;
        }
    }

    // Get请求
    private static void doGet(HttpReq req, Callback callback) {

        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            // This is posted before any network work, so preExec is queued ahead of the other
            // callbacks.
            doPre(callback);

            URL url = new URL(req.buildUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIMEOUT_SOCKET);  // By default 0
            conn.setConnectTimeout(TIMEOUT_CONNECTION);  // By default 0

            conn.setRequestMethod(req.getReqType().getValue());
            conn.setRequestProperty("Charset", CHARSET);

            StringBuilder sb = new StringBuilder();
            int responseCode = conn.getResponseCode();
            // Any other status code still counts as success, with empty data. The caller must
            // check the response code.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine removes line terminators, so a multi-line body arrives joined into
                    // one string.
                    sb.append(line);
                }
            }

            final HttpResp httpResp = new HttpResp();
            httpResp.setResponseCode(responseCode);
            httpResp.setData(sb.toString());

            doSucc(callback, httpResp);
        } catch (Exception e) {
            doFail(callback);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) { }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // This sits in finally, so onFinal follows both success and failure. It is queued
            // after them on the same Handler.
            doFinal(callback);
        }
    }

    // Post请求，与Get相同，请求方法取自req
    private static void doPost(HttpReq req, Callback callback) {
        // The HTTP method still comes from req.getReqType(), so the connection is sent as "POST".
        // No request body is written.
        doGet(req, callback);
    }

    // 异步请求前调用
    private static void doPre(final Callback callback) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.preExec();
                }
            });
        }
    }

    // 异步请求成功调用
    private static void doSucc(final Callback callback, final HttpResp res) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(res);
                }
            });
        }
    }

    // 异步请求失败调用
    private static void doFail(final Callback callback) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFail();
                }
            });
        }
    }

    // 异步请求最终步骤调用
    private static void doFinal(final Callback callback) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFinal();
                }
            });
        }
    }

    private static void runOnUiThread(Runnable task) {
        sHandler.post(task);
    }

    // Http请求回调接口
    public interface Callback {
        void preExec();
        void onSuccess(HttpResp response);
        void onFail();
        void onFinal();
    }

    /**
     * An adapter with empty methods, so callers override only the callbacks they need.
     */
    public static class DefaultCallback implements Callback {

        @Override
        public void preExec() {

        }

        @Override
        public void onSuccess(HttpResp response) {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onFinal() {

        }
    }
}
