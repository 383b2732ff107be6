/*
 * Wraps one shared OkHttpClient for string-returning GET and JSON POST calls. Each comes as a
 * blocking form that returns the body and an enqueued form that reports through ResultCallback. A
 * streamed file download and a multipart image upload run their blocking calls inside
 * TaskExecutor. Every request except the download gets its headers from a map that buildHeaders
 * turns into okhttp3.Headers, and the short overloads pass the lazily built default map. The
 * blocking methods throw IOException to the caller, while the async ones send it to onFailure or
 * onError.
 */
package com.jalrirex.yndj.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.config.TaskExecutor;

import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    /**
     * All methods share this single client, so its connection pool and dispatcher are reused
     * across calls.
     */
    private static okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
    private static HashMap<String, String> defaultHeaders;
    /**
     * Double-checked lazy initialisation: the map is built on first use under the class lock and
     * then shared by every default-header request.
     */
    private static HashMap<String, String> getDefaultHeaders() {
        if (defaultHeaders == null) {
            synchronized (HttpClient.class) {
                if (defaultHeaders == null) {
                    defaultHeaders = new HashMap<>();
                    defaultHeaders.put("Content-Type", "text/plain;charset=UTF-8");
                    defaultHeaders.put("HTTP-Version", "HTTP/1.1");
                }
            }
        }
        return defaultHeaders;
    }

    // 同步GET请求，返回字符串
    public static String get(String url) throws IOException {
        return getWithHeaders(url, getDefaultHeaders());
    }

    // POST JSON请求，返回字符串
    public static String post(String url, String json) throws IOException {
        return postJson(url, json, getDefaultHeaders());
    }

    // POST JSON请求，并返回字符串
    public static String postJson(String url, String json, HashMap<String, String> extraHeaders) throws IOException {
        // The JSON string is encoded with this media type's charset, UTF-8.
        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .headers(buildHeaders(extraHeaders))
                .post(RequestBody.create(JSON, json))
                .build();

        // Blocks the calling thread until the whole body is read. A non-2xx status is not treated
        // as an error: its body is returned like any other.
        return client.newCall(request).execute().body().string();
    }

    // 带额外headers的GET，返回字符串
    public static String getWithHeaders(String url, HashMap<String, String> extraHeaders) throws IOException {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .headers(buildHeaders(extraHeaders))
                .build();

        return client.newCall(request).execute().body().string();
    }

    // 异步GET
    public static void getAsync(String url, final ResultCallback<String> callback) {
        getWithHeadersAsync(url, getDefaultHeaders(), callback);
    }

    // 异步GET，使用回调处理返回的结果
    public static void getWithHeadersAsync(String url, HashMap<String, String> extraHeaders, final ResultCallback<String> callback) {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .headers(buildHeaders(extraHeaders))
                .build();

        // enqueue runs the call on OkHttp's dispatcher threads, so onSuccess and onFailure arrive
        // off the calling thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try {
                    // Reading the body can still fail after the headers have arrived, and that
                    // IOException goes to the same onFailure as a connection error; the HTTP
                    // status is not checked, so error pages reach onSuccess.
                    String data = response.body().string();
                    callback.onSuccess(data);
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    // 异步下载文件，通过回调通知进度、完成和失败
    public static void downloadFile(String url, File file, final DownloadCallback callback) {
        // The work runs through TaskExecutor.execute, and every callback fires on that same
        // thread, so UI updates must be posted by the caller.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 如果目标文件存在，那么删除
                    if (file.exists()) {
                        file.delete();
                    }

                    okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
                    Response response = client.newCall(request).execute();
                    // A non-2xx response is closed and reported through onError before any output
                    // file is created.
                    if (!response.isSuccessful()) {
                        response.close();
                        callback.onError();
                        return;
                    }
                    //获取URL指向的文件大小
                    String content_length = response.header(("Content-Length"));
                    // The Content-Length header is the divisor for the percentage below; when the
                    // header is absent the size is -1.
                    int url_file_size = content_length != null ? Integer.parseInt(content_length) : -1;
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = new FileOutputStream(file);

                    //初始化进度值
                    int percent = 0;
                    //当前下载长度
                    long total_down_len = 0;
                    int temp_percent = 0;
                    // 1 MiB read buffer; each read may return fewer bytes than that, and only len
                    // bytes are written.
                    byte[] buf = new byte[1024 * 1024];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total_down_len += len;
                        // Worked example: with a 5,000,000-byte file, after 1,048,576 bytes this
                        // gives 104,857,600 / 5,000,000 = 20 percent, computed in long arithmetic
                        // before the int cast.
                        temp_percent = (int) (total_down_len * 100 / url_file_size);

                        // Progress is reported only when the whole percentage rises, so a value
                        // that stays the same across several reads produces one callback.
                        if (temp_percent > percent) {
                            percent = temp_percent;
                            callback.onProgress(percent);
                        }
                    }
                    is.close();
                    fos.close();
                    // onComplete fires only after both streams are closed, so the file is fully on
                    // disk when it runs.
                    callback.onComplete();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError();
                }
            }
        });

    }


    // POST 方法，异步
    public static void postAsync(String url, String json, final ResultCallback<String> callback) {
        postJsonAsync(url, json, getDefaultHeaders(), callback);
    }

    // POST JSON，异步
    public static void postJsonAsync(String url, String json, HashMap<String, String> extraHeaders, final ResultCallback<String> callback) {
        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .headers(buildHeaders(extraHeaders))
                .post(RequestBody.create(JSON, json))
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try {
                    String data = response.body().string();
                    callback.onSuccess(data);
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    // 上传文件（多部件表单）
    public static void uploadImage(final String url, final String name, final File file, final String fileName,final UploadCallback callback) {

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every upload is labelled image/jpeg whatever the file's real content type.
                    okhttp3.MediaType MEDIA_TYPE = okhttp3.MediaType.parse("image/jpeg");
                    // Besides the file, the form carries auth and client=app. The file goes under
                    // the caller's field name and fileName.
                    okhttp3.MultipartBody requestBody = new okhttp3.MultipartBody.Builder()
                            .setType(okhttp3.MultipartBody.FORM)
                            .addFormDataPart("auth", UserSession.getAuth())
                            .addFormDataPart("client", "app")
                            .addFormDataPart(name, fileName, RequestBody.create(MEDIA_TYPE, file)) // 使用传入的 name
                            .build();

                    okhttp3.Request request = new okhttp3.Request.Builder()
                            .url(url)
                            .headers(buildHeaders(ApiEndpoints.commonHeaders()))
                            .post(requestBody)
                            .build();

                    Response response = client.newCall(request).execute();
                    // The body goes to onSuccess whatever the HTTP status; only an IOException
                    // reaches onError.
                    callback.onSuccess(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError();
                }
            }
        });
    }


    /**
     * Copies every entry with add, in HashMap iteration order; the map must be non-null because
     * entrySet is called directly.
     */
    private static okhttp3.Headers buildHeaders(HashMap<String, String> headers) {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    // 回调接口
    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onFailure(IOException e);
    }

    /**
     * Used by downloadFile: onProgress gets rising whole percentages, and onError covers both a
     * non-2xx status and any IOException during the transfer.
     */
    public interface DownloadCallback {
        void onComplete();
        void onProgress(int progress);
        void onError();
    }

    /**
     * Used by uploadImage: onSuccess receives the raw response body, and onError means the request
     * or the body read threw IOException.
     */
    public interface UploadCallback {
        void onSuccess(String result);
        void onError();
    }
}
