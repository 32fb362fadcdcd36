/*
 * Robolectric tests of HttpExec against a local HttpServer, made per test on a free port, that
 * answers every path with status 200 and the request method and path as its body. exec records
 * each callback in order and tags any that ran off the UI thread, so an expected list with no tags
 * shows every callback came back on the main thread. AppUpgradeTest also uses finishRequests to
 * settle requests started elsewhere.
 */
package com.xm.questionhelper.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpExecTest {
    private HttpServer server;
    private String host;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Echoing method and path lets each assertion tell GET from POST and see which
                // path was asked for.
                byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()).getBytes();
                // The body length is sent up front, so the response has a fixed length instead of
                // being chunked.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the request and lists the callbacks in order, each marked with whether it ran on the UI thread. */
    private static List<String> exec(HttpReq req) throws Exception {
        final List<String> calls = new ArrayList<>();
        HttpExec.exec(req, new HttpExec.Callback() {
            private void add(String call) {
                calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the UI thread"));
            }

            @Override
            public void preExec() {
                add("preExec");
            }

            @Override
            public void onSuccess(HttpResp response) {
                add(response.getResponseCode() + " " + response.getData());
            }

            @Override
            public void onFail() {
                add("onFail");
            }

            @Override
            public void onFinal() {
                add("onFinal");
            }
        });
        finishRequests();
        return calls;
    }

    /** Waits for the requests under way, then runs their callbacks on the UI thread. */
    public static void finishRequests() throws Exception {
        // get blocks until this no-op task has run on HttpExec's executor, after the requests
        // queued before it; idling the main looper then runs the callbacks they posted.
        HttpExec.sExecutor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getAndPostCallBackOnTheUiThread() throws Exception {
        assertEquals("[preExec, 200 GET /a, onFinal]", exec(new HttpReq(host, "/a")).toString());
        assertEquals("[preExec, 200 POST /b, onFinal]", exec(new HttpReq(host, "/b", ReqType.POST)).toString());
    }

    @Test
    public void anUnreachableHostFails() throws Exception {
        // Stopping the server first leaves the port closed, so the connection is refused and only
        // preExec, onFail and onFinal run.
        server.stop(0);
        assertEquals("[preExec, onFail, onFinal]", exec(new HttpReq(host, "/a")).toString());
    }
}
