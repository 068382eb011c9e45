package com.example.ecrbtb.utils;

import android.content.Context;

import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.widget.SquareDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class CommonUtils {

    /**
     * 单位换算文字，如 "1箱=12件 1包=6件"；没有辅助单位时返回 null
     */
    public static String getUnitConversion(List<AuxiliaryUnit> units, String baseUnit) {
        if (units == null || units.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (AuxiliaryUnit unit : units) {
            if (unit.Translated > 1) {
                builder.append("1").append(unit.Name).append("=").append(unit.Translated).append(baseUnit).append(" ");
            }
        }
        return builder.toString().trim();
    }

    public static int generateViewId() {
        return android.view.View.generateViewId();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按给定大小加载图片，加载中和失败时显示占位图
     */
    public static void setDraweeViewImage(SquareDraweeView view, String url, int width, int height) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_image_placeholder)
                .showImageForEmptyUri(R.drawable.ic_image_placeholder)
                .showImageOnFail(R.drawable.ic_image_placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), options, new ImageSize(width, height), null, null);
    }
}
