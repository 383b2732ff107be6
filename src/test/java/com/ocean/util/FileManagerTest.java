package com.ocean.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.Task;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An image download reports to the listener added after the call, as PicsWatchGalleryActivity adds it. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void downloadReportsSuccessWithTheFileAndFailureOnMissingUrl() throws Exception {
        final byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                boolean found = ex.getRequestURI().getPath().equals("/a.png");
                ex.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
                if (found) {
                    ex.getResponseBody().write(png);
                }
                ex.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            Object[] ok = await(FileManager.instance().downLoadFileToUrl(app, base + "/a.png", "/yndj/imge/a.png"));
            assertEquals("success", ok[0]);
            assertArrayEquals(png, Files.readAllBytes(((File) ok[1]).toPath()));

            Object[] fail = await(FileManager.instance().downLoadFileToUrl(app, base + "/gone.png", "/yndj/imge/b.png"));
            assertEquals("fail", fail[0]);
            assertTrue(fail[1] instanceof IOException);
        } finally {
            server.stop(0);
        }
    }

    private static Object[] await(Task task) throws InterruptedException {
        final BlockingQueue<Object[]> ends = new ArrayBlockingQueue<Object[]>(2);
        task.addListener(new ITaskListener<ITask>() {
            @Override
            public void onStarted(ITask task, Object o) {}

            @Override
            public void onCanceled(ITask task, Object o) {}

            @Override
            public void onFail(ITask task, Object[] args) {
                ends.add(new Object[]{"fail", args[0]});
            }

            @Override
            public void onSuccess(ITask task, Object[] args) {
                ends.add(new Object[]{"success", args[0]});
            }
        });
        return ends.poll(10, TimeUnit.SECONDS);
    }
}
