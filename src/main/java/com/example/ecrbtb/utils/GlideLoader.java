/*
 * Adapts Glide to the image picker's ImageLoader interface, loading each path center-cropped into
 * the given view.
 */
package com.example.ecrbtb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageLoader;

/**
 * 图片选择器用Glide加载图片
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // Using the application context ties the load to the app rather than to an activity.
        Glide.with(context.getApplicationContext()).load(path).centerCrop().into(imageView);
    }
}
