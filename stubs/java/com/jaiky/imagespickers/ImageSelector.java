// Stand-in for ImagesPickers' ImageSelector, which opens the device's gallery picker: here it opens
// ImageSelectorActivity, which offers the picture files of the app's pictures folder. The result
// comes back to the calling activity's onActivityResult under the config's request code.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    /** The config of the picker last opened; ImageSelectorActivity reads it. */
    static ImageConfig sConfig;

    public static void open(Activity activity, ImageConfig config) {
        sConfig = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.requestCode);
    }
}
