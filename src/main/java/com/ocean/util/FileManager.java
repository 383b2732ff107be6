/*
 * Streams an HTTP resource into a file under external storage, on a Task's own thread.
 * downLoadFileToUrl builds the target path and a Task whose run() calls download(). The caller
 * gets back a task that has already started and adds its listener to it, which Task still serves
 * even after the end.
 */
package com.ocean.util;

import android.content.Context;
import android.os.Environment;

import com.ocean.net.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads of files to external storage.
 */
public class FileManager {

    private static final FileManager INSTANCE = new FileManager();

    public static FileManager instance() {
        return INSTANCE;
    }

    /**
     * Starts downloading url to savePath, a path under the external storage root (as
     * "/yndj/imge/a.jpg"). The task's success carries the saved File, its failure the exception.
     * Returns null, and starts nothing, when url is empty.
     */
    public Task downLoadFileToUrl(Context context, final String url, String savePath) {
        if (!ObjTool.isNotNull(url)) {
            return null;
        }
        // File(parent, child) joins the two, so a leading slash in savePath still stays under the
        // storage root.
        final File target = new File(Environment.getExternalStorageDirectory(), savePath);
        Task task = new Task() {
            @Override
            protected Object[] run() throws Exception {
                download(url, target);
                return new Object[]{target};
            }
        };
        task.start();
        return task;
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails the task, with the status code in the exception's
            // message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            File dir = target.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop. The output is
                // closed before the input, and the connection is dropped even on failure.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
