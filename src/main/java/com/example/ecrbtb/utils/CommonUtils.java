/*
 * Static helpers for the product screens. They build text for auxiliary-unit conversions and
 * deep-copy lists through a Gson round trip. They find the first gift, group, pre-sale,
 * flash-sale, promotion or coupon entry matching a product, and round quantities to a packing
 * multiple. They also run an add-to-cart dot animation, convert dp to pixels, and load images at a
 * given size.
 */
package com.example.ecrbtb.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.bean.Coupons;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;
import com.example.ecrbtb.widget.SquareDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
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
            // Units worth 1 base unit or less are skipped. If every unit is skipped, the result is
            // an empty string rather than null. Example: box 24 and bag 1 with base piece gives
            // "1box=24piece".
            if (unit.Translated > 1) {
                builder.append("1").append(unit.Name).append("=").append(unit.Translated).append(baseUnit).append(" ");
            }
        }
        // trim removes the trailing space added after the last unit.
        return builder.toString().trim();
    }

    /**
     * 逐个复制列表中的对象，副本与原对象互不影响
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> listDeepCopy(List<T> list) {
        if (list == null) {
            return null;
        }
        Gson gson = new Gson();
        List<T> copy = new ArrayList<>();
        for (T item : list) {
            // Each item is written to JSON and read back as its own runtime class, so subclasses
            // keep their type. Fields that Gson skips, such as transient ones, come back at their
            // defaults. Elements must be non-null, because getClass is called on each one.
            copy.add((T) gson.fromJson(gson.toJson(item), item.getClass()));
        }
        return copy;
    }

    public static Gift getGift(List<Gift> gifts, Product product) {
        if (gifts != null) {
            for (Gift gift : gifts) {
                // The first match on ProductId wins. A null list yields null, and product must be
                // non-null.
                if (gift.ProductId == product.ProductId) {
                    return gift;
                }
            }
        }
        return null;
    }

    public static GroupProduct getGroup(List<GroupProduct> groups, Product product) {
        // getGroup and getPreSale share one matcher and differ only in which list the caller
        // passes.
        return findGroupProduct(groups, product);
    }

    public static GroupProduct getPreSale(List<GroupProduct> preSales, Product product) {
        return findGroupProduct(preSales, product);
    }

    private static GroupProduct findGroupProduct(List<GroupProduct> groups, Product product) {
        if (groups != null) {
            for (GroupProduct group : groups) {
                // Unlike the other lookups, this one also requires FKId to equal the product's
                // SupplierId. The same ProductId from two suppliers therefore matches different
                // entries.
                if (group.ProductId == product.ProductId && group.FKId == product.SupplierId) {
                    return group;
                }
            }
        }
        return null;
    }

    public static PanicBuyProduct getPanicBuy(List<PanicBuyProduct> panicBuys, Product product) {
        if (panicBuys != null) {
            for (PanicBuyProduct panicBuy : panicBuys) {
                // This matches on ProductId alone, like getGift, getPromotion and getCoupons.
                if (panicBuy.ProductId == product.ProductId) {
                    return panicBuy;
                }
            }
        }
        return null;
    }

    public static Promotion getPromotion(List<Promotion> promotions, Product product) {
        if (promotions != null) {
            for (Promotion promotion : promotions) {
                if (promotion.ProductId == product.ProductId) {
                    return promotion;
                }
            }
        }
        return null;
    }

    public static Coupons getCoupons(List<Coupons> coupons, Product product) {
        if (coupons != null) {
            for (Coupons coupon : coupons) {
                if (coupon.ProductId == product.ProductId) {
                    return coupon;
                }
            }
        }
        return null;
    }

    /**
     * 最小起批量向上取整到基数的倍数：起批5、基数6 为 6
     */
    public static int getMinimumBatch(int min, int radix) {
        // Adding radix - 1 before the integer division rounds up: min 13 with radix 6 gives
        // (13+5)/6*6 = 18, and min 12 stays 12. A radix of 1 or less returns min unchanged, which
        // also avoids dividing by zero.
        return radix > 1 ? (min + radix - 1) / radix * radix : min;
    }

    /**
     * 数量向下取整到基数的倍数：13、基数6 为 12
     */
    public static int getMultipleRedix(int quantity, int radix) {
        // Integer division drops the remainder, so with radix 6 a quantity of 5 becomes 0. A radix
        // of 1 or less returns the quantity as it is.
        return radix > 1 ? quantity / radix * radix : quantity;
    }

    /**
     * 加入进货车的动画：一个红点从点击处落到屏幕底部（进货车入口所在处）
     */
    public static void showAddnimation(Activity activity, View startView, int endBottomMargin) {
        // The dot is added to the window's decor view, so it can fly across the whole screen
        // without being clipped by the start view's parent.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] start = new int[2];
        // Window coordinates are used directly as X and Y inside the decor view, which fills the
        // window.
        startView.getLocationInWindow(start);
        final ImageView dot = new ImageView(activity);
        dot.setImageResource(R.drawable.btn_add_normal);
        decor.addView(dot, new ViewGroup.LayoutParams(dip2px(activity, 16), dip2px(activity, 16)));
        dot.setX(start[0]);
        dot.setY(start[1]);
        // The dot falls to 48dp above the decor view's bottom over 500 ms, keeping its horizontal
        // position.
        dot.animate().y(decor.getHeight() - dip2px(activity, 48)).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Removing the dot in the end action stops each call from leaving one behind.
                decor.removeView(dot);
            }
        }).start();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // which becomes 23.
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
        // An empty URI also shows the placeholder. Decoded bitmaps are capped at width by height
        // and cached both in memory and on disk.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), options, new ImageSize(width, height), null, null);
    }
}
