/*
 * Lists the gifts that come with a goods item, one line per gift: its name, "X" and quantity, then
 * a parenthesised note. The whole line is 12dp text in one grey, and the trailing note is set in a
 * second colour.
 */
package com.example.ecrbtb.mvp.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.shopping.bean.Gift;

import java.util.List;

/**
 * 描述：商品赠品列表适配器
 */
public class GiftsAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {
    public GiftsAdapter(Context context, int layoutId, List<Gift> gifts) {
        super(layoutId, gifts);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Gift item) {
        SpannableString string = new SpannableString(item.Name + " X" + item.Quantity
                + "  （赠完为止）");
        // The true flag makes 12 a dip size rather than pixels.
        string.setSpan(new AbsoluteSizeSpan(12, true), 0, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
                string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last six characters are exactly the full-width bracketed note appended above, so
        // only that suffix takes the second colour.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                string.length() - 6, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_gift, string);
    }
}
