package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for xUtils 2's HttpUtils, written from the project's callers: send (a GET, or a POST of
 * form body parameters; the reply body as a UTF-8 String) and download (the reply saved to a
 * file, its folder created). Each request runs with HttpURLConnection on its own thread; the
 * callback is then called on the main thread. An HTTP status of 300 or more is a failure.
 */
public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;

    /**
     * Returns nothing, so the caller gets no handler to cancel the request with; xUtils returns an
     * HttpHandler.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        request(method, url, params, null, callBack);
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        request(HttpRequest.HttpMethod.GET, url, null, new File(target), callBack);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void request(HttpRequest.HttpMethod method, String url, RequestParams params,
            File target, RequestCallBack callBack) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // onStart and onLoading are never called here, where xUtils calls onStart before it sends.
        new Thread(() -> {
            Runnable done;
            try {
                ResponseInfo info = new ResponseInfo(fetch(method, url, params, target));
                done = () -> callBack.onSuccess(info);
            } catch (HttpException e) {
                done = () -> callBack.onFailure(e, e.getMessage());
            } catch (IOException | RuntimeException e) {
                HttpException error = new HttpException(e);
                done = () -> callBack.onFailure(error, error.getMessage());
            }
            mainHandler.post(done);
        }, "HttpUtils").start();
    }

    private static Object fetch(HttpRequest.HttpMethod method, String url, RequestParams params,
            File target) throws IOException, HttpException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method.name());
            if (params != null) {
                byte[] body = params.toFormBody().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new HttpException(status, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                if (target == null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return target;
            }
        } finally {
            connection.disconnect();
        }
    }
}
