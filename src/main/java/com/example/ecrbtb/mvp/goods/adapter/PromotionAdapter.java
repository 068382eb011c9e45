/*
 * Lists the promotions on a goods item. Each row shows a short badge derived from the discount
 * mode and the promotion name followed by a "详情>>" link, which opens details through
 * IPromotionListener. When a supplier is logged in, the plain name is shown and taps do nothing.
 * The styled text is built on every bind even when it will not be shown.
 */
package com.example.ecrbtb.mvp.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;

import java.util.List;

/**
 * 描述：商品促销列表适配器
 */
public class PromotionAdapter extends BaseQuickAdapter<Promotion, BaseViewHolder> {
    /**
     * Optional; taps are ignored while it is unset.
     */
    private IPromotionListener mListener;

    public PromotionAdapter(Context context, int layoutId, List<Promotion> promotions) {
        super(layoutId, promotions);
        mContext = context;
    }

    public void setPromotionListener(IPromotionListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Promotion item) {
        helper.setText(R.id.ic_promotion, getPromotionName(item));
        SpannableString string = new SpannableString(item.Name + "  详情>>");
        string.setSpan(new AbsoluteSizeSpan(12, true), 0, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
                string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last four characters are exactly the "详情>>" suffix, so only the link text takes the
        // second colour.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                string.length() - 4, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_promotion, Constants.IS_SUPPLIER_LOGIN ? item.Name : string);
        helper.setOnClickListener(R.id.tv_promotion, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The supplier check is repeated here because the click listener is attached in
                // both login modes.
                if (mListener != null && !Constants.IS_SUPPLIER_LOGIN) {
                    mListener.startPromotionDetail(item);
                }
            }
        });
    }

    /**
     * Discount modes pair up: 1 or 4 gives 满减, 2 or 5 gives 打折, 3 or 6 gives 满赠, and any other
     * mode, including 0, falls back to 促销.
     */
    private String getPromotionName(Promotion item) {
        return item.DiscountMode == 1 || item.DiscountMode == 4 ? "满减"
                : (item.DiscountMode == 2 || item.DiscountMode == 5 ? "打折"
                : (item.DiscountMode == 3 || item.DiscountMode == 6 ? "满赠"
                : "促销"));
    }

    /**
     * Implemented by the host screen to open a promotion's detail view.
     */
    public interface IPromotionListener {
        void startPromotionDetail(Promotion item);
    }
}
