/*
 * Downloads an update package in the background. startDownloadUpdateService passes the download
 * URL and an update JSON string as extras. onHandleIntent fetches the URL synchronously with
 * OkHttp and, if the response succeeds, streams the body into ecrbtb_ plus versionName plus .apk
 * in the app's files directory, taking versionName from that JSON.
 */
package com.example.ecrbtb.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包到应用的文件目录
 */
public class UpdateService extends IntentService {

    private static final String EXTRA_URL = "download_url";
    private static final String EXTRA_JSON = "update_json";

    public UpdateService() {
        super("UpdateService");
    }

    public static void startDownloadUpdateService(Context context, String downloadUrl, String updateJson) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(EXTRA_URL, downloadUrl);
        intent.putExtra(EXTRA_JSON, updateJson);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        Request request = new Request.Builder().url(url).build();
        // execute blocks, which IntentService allows because this runs off the main thread.
        // try-with-resources closes the response on every path, including the early return.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String versionName = new JSONObject(intent.getStringExtra(EXTRA_JSON)).optString("versionName");
            File apk = new File(getFilesDir(), "ecrbtb_" + versionName + ".apk");
            // Only a 2xx response reaches the copy, so after any other status the output file is
            // never opened for writing.
            if (!response.isSuccessful()) {
                return;
            }
            // Both streams are closed by try-with-resources, even if read or write throws.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int length;
                // The body is copied in 8 KB chunks until read returns -1 at end of stream.
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
        } catch (IOException | JSONException e) {
            // 下载失败时不影响使用，下次启动再提示更新
        }
    }
}
