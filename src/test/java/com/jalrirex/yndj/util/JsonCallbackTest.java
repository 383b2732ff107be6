/*
 * Runs JsonCallback through OkHttpUtils against an in-process HTTP server. Recorder logs each
 * hook, tagging any that ran off the main thread. The server records each request it sees: method,
 * URI, X-OS header, content type and body. The tests then check three things: the hooks run in
 * order on the main thread, the request reaches the server as sent, and a bad body or a refused
 * connection reaches onFailure.
 */
package com.jalrirex.yndj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/** JsonCallback over the okhttputils replacement, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    /**
     * The bean the reply's JSON is parsed into, with fields named to match its keys.
     */
    public static class Reply {
        public int code;
        public String data;
    }

    /** Records each hook, and whether it ran on the main thread. */
    static class Recorder extends JsonCallback<Reply> {
        final List<String> events = new ArrayList<>();

        private void add(String event) {
            // Each event gets "@worker" if it ran off the main looper, so any expected event list
            // also proves which thread the hook ran on.
            events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
        }

        @Override
        public void onBefore(Request request) {
            add("before");
        }

        @Override
        public void onSuccess(Reply response) {
            add("success " + response.code + " " + response.data);
        }

        @Override
        public void onFailure(Call call, Exception e) {
            add("failure " + e.getClass().getSimpleName());
        }

        @Override
        public void onAfter() {
            add("after");
        }
    }

    private HttpServer server;
    /**
     * The server handles requests on its own thread, so the list is synchronized.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            // The loop reads until read returns -1 at the end of the body; a request with no body
            // leaves it empty.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-OS") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8"));
            boolean broken = exchange.getRequestURI().getPath().equals("/broken");
            // /broken answers 500 with plain text, which the JSON parser rejects.
            byte[] reply = (broken ? "Internal Server Error" : "{\"code\":0,\"data\":\"你好\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(broken ? 500 : 200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void awaitAfter(Recorder recorder) throws InterruptedException {
        // Polls for up to 500 × 10 ms, about 5 s, and idles the main looper on each pass, because
        // the hooks are posted there and run only then.
        for (int i = 0; i < 500 && !recorder.events.contains("after"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postAndGetParseTheBodyIntoTheBeanOnTheMainThread() throws Exception {
        Recorder post = new Recorder();
        OkHttpUtils.postString().url(base + "/post?a=1").headers(Collections.singletonMap("X-OS", "Android"))
                .content("{\"id\":7}").build().execute(post);
        // onBefore has already run when execute returns, before any reply arrives.
        assertEquals(Collections.singletonList("before"), post.events);
        awaitAfter(post);
        assertEquals("[before, success 0 你好, after]", post.events.toString());

        Recorder get = new Recorder();
        OkHttpUtils.get().url(base + "/get").headers(Collections.singletonMap("X-OS", "Android")).build().execute(get);
        awaitAfter(get);
        assertEquals("[before, success 0 你好, after]", get.events.toString());

        // postString sends its content as text/plain;charset=utf-8, while the GET has no body and
        // no content type, which is why null and an empty body appear.
        assertEquals("[POST /post?a=1 Android text/plain;charset=utf-8 {\"id\":7}, GET /get Android null ]", seen.toString());
    }

    @Test
    public void unparsableBodyAndRefusedConnectionReachOnFailure() throws Exception {
        Recorder broken = new Recorder();
        OkHttpUtils.postString().url(base + "/broken").content("{}").build().execute(broken);
        awaitAfter(broken);
        // The 500 reply reaches onFailure as a JSONException from parsing its body, and onAfter
        // still runs.
        assertEquals("[before, failure JSONException, after]", broken.events.toString());

        int closedPort;
        // Opening and then closing a server socket gives a port on which nothing listens, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Recorder refused = new Recorder();
        OkHttpUtils.get().url("http://127.0.0.1:" + closedPort + "/").build().execute(refused);
        awaitAfter(refused);
        assertEquals("[before, failure ConnectException, after]", refused.events.toString());
        // The failed post still reached the server, so the failure came from parsing and not from
        // sending.
        assertTrue(seen.get(0).startsWith("POST /broken"));
    }
}
