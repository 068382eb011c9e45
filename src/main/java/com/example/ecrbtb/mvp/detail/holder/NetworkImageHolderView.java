/*
 * Builds one banner page as a center-cropped ImageView and loads a URL into it through the shared
 * Universal Image Loader instance.
 */
package com.example.ecrbtb.mvp.detail.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的一页：网络图片
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Writes into the view built by createView, so createView must have run on this holder
        // first.
        ImageLoader.getInstance().displayImage(data, mImageView);
    }
}
