/*
 * Reads and writes whole files as UTF-8 text, and answers simple questions about storage, files
 * and URL names. The reader turns IO errors into null plus a log line; the writer passes them on
 * to its caller.
 */
package com.ocean.util;

import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file text reads and writes by absolute path, in UTF-8.
 */
public class FileTool {

    /** The whole text of the file, or null when it is missing or cannot be read. */
    public static String readFile(String path) {
        File file = new File(path);
        // Rules out both missing paths and directories before the file is opened.
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // Decoding once, after all the bytes are in, keeps whole a multi-byte character
                // that is split across two 8192-byte reads.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtils.e("readFile " + path + ": " + e);
            return null;
        }
    }

    /** Replaces the file's text with content, making its directories first. */
    public static void writeFileSdcardFile(String path, String content) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // A bare name such as "a.txt" has no parent, so it is written relative to the working
        // directory and no directory is made.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        // Opening truncates an existing file, so no old text survives past the new end.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** True when external storage is mounted. */
    public static boolean isSDExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExist(String path) {
        // True for directories as well as files.
        return new File(path).exists();
    }

    /** The last segment of the URL's path, such as "app.apk"; null when the path is empty. */
    public static String getFileNameWithType(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
