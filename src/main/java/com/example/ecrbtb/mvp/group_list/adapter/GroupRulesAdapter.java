/*
 * Binds each group-buy price tier to a row showing its price and quantity range, and colors the
 * price of the tier whose price equals the product's current price. Set the product with
 * setGroupProduct before rows bind; without it, rows use the default unit and mark no tier.
 */
package com.example.ecrbtb.mvp.group_list.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.group_list.bean.GroupPriceRule;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;

import java.util.List;

/**
 * 拼团阶梯价，当前拼团数量所在的阶梯高亮
 */
public class GroupRulesAdapter extends BaseQuickAdapter<GroupPriceRule, BaseViewHolder> {

    private GroupProduct mGroupProduct;

    public GroupRulesAdapter(Context context, int layoutResId, int transLayoutResId, List<GroupPriceRule> data) {
        super(layoutResId, transLayoutResId, data);
        mContext = context;
    }

    /**
     * 1 用第二个布局，其余用第一个
     */
    public void setLayoutType(int layoutType) {
        // Only 1 switches to the second layout. Any other value leaves the current one, so the
        // switch can't be undone.
        if (layoutType == 1) {
            mLayoutResId = mTransLayoutResId;
        }
    }

    public void setGroupProduct(GroupProduct groupProduct) {
        this.mGroupProduct = groupProduct;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupPriceRule item) {
        String unit = mGroupProduct == null || StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit;
        boolean current = mGroupProduct != null && mGroupProduct.NowPrice == item.Price;
        // A tier with MaxQuantity 0 is open-ended: Min 10 and Max 49 show 10-49件, while Min 50 and
        // Max 0 show ≥50件.
        helper.setText(R.id.tv_rule_price, "¥" + MoneyUtil.convertMoneyFormat(item.Price))
                .setText(R.id.tv_rule_quantity, item.MaxQuantity > 0 ? item.MinQuantity + "-" + item.MaxQuantity + unit : "≥" + item.MinQuantity + unit)
                .setTextColor(R.id.tv_rule_price, current ? Color.parseColor("#ff4242") : Color.parseColor("#393939"));
    }
}
