// Stand-in for the Pgyer update service (not reachable here). The offered version is read from the
// JSON file that the system property "pgyer.update" names: {"versionCode":2,"versionName":"1.1",
// "releaseNote":"…","downloadURL":"http://…"}. No setting, no file, or a version code not above the
// app's own means no update. The answer comes back on the main thread, after register returns.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PgyUpdateManager {

    public static void register(Activity activity, final UpdateManagerListener listener) {
        String result = null;
        try {
            String path = System.getProperty("pgyer.update");
            if (path != null && new File(path).isFile()) {
                String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                long appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
                if (new JSONObject(json).optLong("versionCode") > appVersion) {
                    result = json;
                }
            }
        } catch (Exception e) {
            result = null;
        }
        final String update = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (update == null) {
                    listener.onNoUpdateAvailable();
                } else {
                    listener.onUpdateAvailable(update);
                }
            }
        });
    }
}
