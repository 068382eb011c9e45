// Stand-in for the Pgyer update SDK's UpdateManagerListener.
package com.pgyersdk.update;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onNoUpdateAvailable();

    public abstract void onUpdateAvailable(String result);

    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return new AppBean(json.optString("versionName"), json.optString("releaseNote"), json.optString("downloadURL"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
