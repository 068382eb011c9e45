// Stand-in for ImagesPickers' ImageLoader: how the picker shows a picture file in an ImageView.
package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
