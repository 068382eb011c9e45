/*
 * Lists a group product's goods, each with its stock and a CounterView for choosing a quantity.
 * The counter's limits come from the goods' group stock and the product's BuyMinQuantity. Each
 * change the counter reports is written straight back into that GroupGoods (Unit, Radix,
 * GoodsNumber), so whoever holds the list reads the chosen quantities from it. setGroupProduct and
 * setAuxiliaryUnits take effect only for rows bound afterwards; with no product, the unit falls
 * back to 件 and the batch number to 1.
 */
package com.example.ecrbtb.mvp.group_list.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.IChangeCoutCallback;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.group_list.bean.GroupGoods;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.CounterView;

import java.util.List;

/**
 * 每个规格一个数量计数器（GroupType 1），数量写回 GroupGoods.GoodsNumber / Radix
 */
public class GroupGoodsAdapter extends BaseQuickAdapter<GroupGoods, BaseViewHolder> {

    private GroupProduct mGroupProduct;
    private List<AuxiliaryUnit> mAuxiliaryUnits;

    public GroupGoodsAdapter(Context context, int layoutResId, List<GroupGoods> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setGroupProduct(GroupProduct groupProduct) {
        this.mGroupProduct = groupProduct;
    }

    public void setAuxiliaryUnits(List<AuxiliaryUnit> auxiliaryUnits) {
        this.mAuxiliaryUnits = auxiliaryUnits;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupGoods item) {
        String unit = mGroupProduct == null || StringUtils.isEmpty(mGroupProduct.Unit) ? "件" : mGroupProduct.Unit;
        // The product name stands in for a missing spec. Stock is cast to int, so 12.7 shows as
        // 12.
        helper.setText(R.id.tv_spec, StringUtils.isEmpty(item.SpecValue) ? item.ProductName : item.SpecValue)
                .setText(R.id.tv_stock, "库存:" + (int) item.GroupStock + unit)
                .setVisible(R.id.tv_unstock, item.GroupStock <= 0);
        CounterView counter = helper.getView(R.id.cart_num);
        // Out-of-stock rows hide the counter and show the tv_unstock label instead.
        counter.setVisibility(item.GroupStock > 0 ? View.VISIBLE : View.GONE);
        counter.setMinValue(0);
        // Uses the product's BuyMinQuantity as the counter's batch number, or 1 when there is no
        // product or the value is not positive.
        counter.setBatchNumber(mGroupProduct != null && mGroupProduct.BuyMinQuantity > 0 ? mGroupProduct.BuyMinQuantity : 1);
        counter.setMaxValue((int) item.GroupStock);
        // A radix of 0 or less is passed as 1.
        counter.setRadixValue(item.Radix > 0 ? item.Radix : 1);
        counter.setUnit(StringUtils.isEmpty(item.Unit) ? unit : item.Unit);
        // The product unit is the base unit, while the goods' own unit, when set, is the one
        // displayed.
        counter.setBaseUnit(unit);
        counter.setAuxiliaryUnits(mAuxiliaryUnits);
        // A new callback is set on every bind because rows are recycled; it must point at the item
        // now shown.
        counter.setCallback(new IChangeCoutCallback() {
            @Override
            public void changeCount(String unit, int count, int radix) {
                item.Unit = unit;
                item.Radix = radix;
                item.GoodsNumber = count;
            }

            @Override
            public String getUnitPrice(int count, int radix) {
                // Supplies no unit price to the counter.
                return null;
            }

            @Override
            public boolean checkCanChange() {
                // Allows every change without any further check.
                return true;
            }
        });
        // Restores this item's stored quantity after its callback is in place.
        counter.setCountValue(item.GoodsNumber);
    }
}
