/*
 * Binds one goods row per Goods item in a list: title, price, price rules, a CounterView for the
 * quantity, a row of selectable auxiliary-unit buttons, and stock or out-of-stock states. convert
 * does the full binding and then calls the subclass hook convertItem. Bindings that carry payloads
 * call only convertItem. Prices and rule text come from the IGoodsAdapter listener unless the item
 * matches a flash-sale entry, whose own price is used instead. Quantity edits and unit taps write
 * the new unit, count and rate back into the Goods object, then request a rebind of the row.
 */
package com.example.ecrbtb.mvp.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.listener.IChangeCoutCallback;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.goods.bean.Goods;
import com.example.ecrbtb.mvp.login.bean.ProductConfig;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.CounterView;
import com.example.ecrbtb.widget.FlowLinearlayout;

import java.util.List;

public abstract class BaseGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    /**
     * Flash-sale entries matched to rows by goods id; null or empty means no row is treated as a
     * flash-sale item.
     */
    protected List<PanicBuyGoods> mPanicBuyGoodsList;
    /**
     * Adapter-wide auxiliary units, copied into any item that has none of its own.
     */
    protected List<AuxiliaryUnit> mAuxiliaryUnitList;
    /**
     * Supplies price and rule text and handles out-of-stock registration; convert reads it without
     * a null check, so it must be set before rows bind.
     */
    protected IGoodsAdapter mListener;
    /**
     * Read once at construction, so later changes to the application's config are not seen by this
     * adapter.
     */
    protected ProductConfig productConfig;

    public BaseGoodsAdapter(Context context, int layoutId, List<Goods> goods, List<AuxiliaryUnit> data) {
        super(layoutId, goods);
        mContext = context;
        mAuxiliaryUnitList = data;
        // The config may be null; the out-of-stock branch of convert checks for that.
        productConfig = MyApplication.getInstance().getProductConfig();
    }

    /**
     * 设置抢购列表数据
     */
    public void setPanicGoods(List<PanicBuyGoods> goods) {
        mPanicBuyGoodsList = goods;
    }

    /**
     * 设置辅助单位列表数据
     */
    public void setAuxiliaryUnits(List<AuxiliaryUnit> data) {
        mAuxiliaryUnitList = data;
    }

    public void setOnGoodsAdapterListener(IGoodsAdapter listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Goods item) {
        // Non-null only when the row's goods id appears in mPanicBuyGoodsList; this switches both
        // pricing and quantity limits.
        final PanicBuyGoods panicBuyGoods = isPanicGoods(item);
        //设置商品标题
        String goodsName = StringUtils.isEmpty(item.SpecValue) || item.SpecValue.equals("无")
                || item.SpecValue.equals("-") || item.SpecValue.equals("null") ? "" : item.SpecValue;
        goodsName = (panicBuyGoods != null ? "[特价]" : "") + goodsName;
        SpannableString string = new SpannableString(goodsName);
        string.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_black)), 0,
                goodsName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The red span covers characters 0 to 4, which is exactly the four-character "[特价]" prefix
        // added above.
        if (goodsName.contains("[特价]")) {
            string.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_red)), 0,
                    4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_name, string);

        //设置商品价格
        String unitPrice = panicBuyGoods != null ? "¥"
                + MoneyUtil.convertMoneyFormat(panicBuyGoods.Price) : mListener.getGoodsPrice(item, 1);
        helper.setText(R.id.tv_price, unitPrice);

        //设置商品价格规则
        String priceRules = mListener.getGoodsPriceRules(item);
        if (!StringUtils.isEmpty(priceRules)) {
            helper.setVisible(R.id.tv_rules, true);
            helper.setText(R.id.tv_rules, priceRules);
        } else {
            helper.setVisible(R.id.tv_rules, false);
        }

        final FlowLinearlayout layoutUnit = helper.getView(R.id.layout_unit);
        if (item.AuxiliaryUnits == null || item.AuxiliaryUnits.isEmpty()) {
            // An item without units gets a list built by CommonUtils.listDeepCopy from the shared
            // list rather than the shared list itself, because initGoodsDefaultUnitView writes
            // IsSelected flags per item.
            item.AuxiliaryUnits = CommonUtils.listDeepCopy(mAuxiliaryUnitList);
        }
        final CounterView counterView = helper.getView(R.id.cart_num);
        // The step and minimum is the flash-sale MinQuantity, otherwise BuyLowerLimit when
        // positive, otherwise 1.
        int batchNumber = panicBuyGoods != null ? panicBuyGoods.MinQuantity :
                (item.BuyLowerLimit > 0 ? item.BuyLowerLimit : 1);
        // For flash sales the cap is the smaller of MaxQuantity and what remains unsold. For
        // example, MaxQuantity 10, Quantity 50 and BuyQuantity 45 give 5. Otherwise, when
        // zero-stock buying is off, the cap is BuyUpperLimit if it is positive and below Stock,
        // else Stock; with zero-stock buying on, there is no cap.
        int maxValue = panicBuyGoods != null ? (panicBuyGoods.MaxQuantity < (panicBuyGoods.Quantity
                - panicBuyGoods.BuyQuantity) ? panicBuyGoods.MaxQuantity : (panicBuyGoods.Quantity
                - panicBuyGoods.BuyQuantity)) : (item.ZeroStockBuy == 0 ? (item.BuyUpperLimit > 0
                && item.BuyUpperLimit < item.Stock) ? item.BuyUpperLimit : (int) item.Stock : Integer.MAX_VALUE);
        final int radix = item.Radix > 0 ? item.Radix : 1;
        // Stored counts are in base units, and the counter shows whole units of the current radix.
        // GoodsNumber 24 with radix 12 shows 2, and 25 also shows 2 because integer division
        // truncates.
        int quantity = (item.GoodsNumber > 0 ? item.GoodsNumber : item.CartCount)
                / (radix > 1 ? radix : 1);
        counterView.setMinValue(0);
        counterView.setBatchNumber(batchNumber);
        counterView.setMaxValue(maxValue);
        counterView.setRadixValue(radix);
        counterView.setUnit(!StringUtils.isEmpty(item.DefaultUnit) ? item.DefaultUnit : item.Unit);
        counterView.setBaseUnit(item.Unit);
        counterView.setAuxiliaryUnits(item.AuxiliaryUnits);

        // Each bind replaces the callback so that it always refers to the item now in this row.
        counterView.setCallback(new IChangeCoutCallback() {
            @Override
            public void changeCount(String unit, int number, int translated) {
                // translated is the base units per chosen unit. number 3 with translated 6 stores
                // GoodsNumber and CartCount as 18.
                item.Radix = translated;
                item.AuxUnit = unit;
                item.AuxQty = number;
                item.AuxRate = translated;
                item.GoodsNumber = number * item.Radix;
                item.CartCount = number * item.Radix;
                // A rebind without a payload runs convert again, so the title, prices and unit
                // buttons reflect the new unit and count.
                notifyItemChanged(helper.getAdapterPosition());
            }

            @Override
            public String getUnitPrice(int count, int translated) {
                return getGoodsUnitPrice(item, panicBuyGoods, count, translated);
            }

            @Override
            public boolean checkCanChange() {
                // Changes are never vetoed by this adapter.
                return true;
            }
        });

        //设置商品规格单价
        String multipleUnitPrice = getGoodsUnitPrice(item, panicBuyGoods, item.AuxQty, radix);
        helper.setText(R.id.tv_unitPrice, "整" + item.AuxUnit + "："
                + multipleUnitPrice.replace("\n", ""));

        // This runs after setUnit above, so a unit button whose Translated matches item.Radix
        // overrides the counter's unit name.
        initGoodsDefaultUnitView(helper.getAdapterPosition(), item, counterView, layoutUnit);
        //设置商品单位布局是否可见
        helper.setVisible(R.id.tv_unitPrice, radix > 1 && quantity > 0);

        // A row stays buyable when stock is positive or zero-stock buying is allowed (ZeroStockBuy
        // 1); otherwise the counter is reset to 0 and hidden.
        if (item.Stock > 0 || item.ZeroStockBuy == 1) {
            counterView.setCountValue(quantity);
            helper.setVisible(R.id.tv_unstock, false);
            helper.setVisible(R.id.tv_scanty, false);
            helper.setVisible(R.id.cart_num, true);
            helper.setVisible(R.id.layout_unit_box, item.AuxiliaryUnits != null
                    && !item.AuxiliaryUnits.isEmpty());
        } else {
            counterView.setCountValue(0);
            // The registration prompt is shown only when the product config enables it and a
            // supplier is not logged in; otherwise a plain out-of-stock label is shown.
            if (productConfig != null && productConfig.IsScanty && !Constants.IS_SUPPLIER_LOGIN) {
                helper.setVisible(R.id.tv_unstock, false);
                helper.setVisible(R.id.tv_scanty, true);
            } else {
                helper.setVisible(R.id.tv_scanty, false);
                helper.setVisible(R.id.tv_unstock, true);
            }
            helper.setVisible(R.id.cart_num, false);
            helper.setVisible(R.id.layout_unit_box, false);
        }

        //设置缺货登记点击事件
        helper.setOnClickListener(R.id.tv_scanty, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.startScantyGoods(item);
                }
            }
        });

        // Runs last so that subclass bindings overlay the base ones.
        convertItem(helper, item);
    }

    /**
     * Subclass hook, called at the end of every full bind and alone for payload binds.
     */
    protected abstract void convertItem(BaseViewHolder helper, Goods item);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Without payloads the full path runs, which ends in convert. With payloads only
        // convertItem runs, after checking that the position is still inside the data list.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (mData != null && position < mData.size()) {
                convertItem(holder, mData.get(position));
            }
        }
    }

    /**
     * Totals all rows in base units, preferring GoodsNumber and falling back to CartCount per row.
     */
    public int getGoodsNumber() {
        int result = 0;
        List<Goods> goods = getData();
        for (Goods goodsBean : goods) {
            result += (goodsBean.GoodsNumber > 0 ? goodsBean.GoodsNumber : goodsBean.CartCount);
        }
        return result;
    }

    /**
     * 判断是否是抢购商品
     */
    protected PanicBuyGoods isPanicGoods(Goods item) {
        // Returns the first entry whose GoodsId equals the item's GoodsId, or its Id when GoodsId
        // is 0; it returns null when nothing matches.
        if (mPanicBuyGoodsList != null && !mPanicBuyGoodsList.isEmpty()) {
            for (PanicBuyGoods goods : mPanicBuyGoodsList) {
                if (goods.GoodsId == (item.GoodsId != 0 ? item.GoodsId : item.Id)) {
                    return goods;
                }
            }
        }
        return null;
    }

    /**
     * 获取商品单位价格
     */
    protected String getGoodsUnitPrice(Goods item, PanicBuyGoods panicBuyGoods, int number, int radix) {
        // A radix of 0 or less is treated as 1.
        radix = radix > 0 ? radix : 1;

        // Flash-sale price times radix, so Price 2.5 with radix 6 prices 15. Otherwise the
        // listener prices a Goods built by Goods.cloneGoods from the item and number.
        return panicBuyGoods != null ? "¥" + MoneyUtil.convertMoneyFormat(panicBuyGoods.Price * radix)
                : mListener.getGoodsPrice(Goods.cloneGoods(item, number), radix);
    }

    /**
     * 初始化加入购物车时设置默认单位
     */
    protected void initGoodsDefaultUnitView(final int position, final Goods goods,
                                            final CounterView counterView, FlowLinearlayout flowlayout) {
        if (goods != null) {
            // Cleared first because recycled rows would otherwise accumulate buttons from earlier
            // binds.
            flowlayout.removeAllViews();
            if (goods.AuxiliaryUnits != null && !goods.AuxiliaryUnits.isEmpty()) {
                for (AuxiliaryUnit auxiliaryUnit : goods.AuxiliaryUnits) {
                    // A unit is marked selected when its conversion rate equals the item's current
                    // radix.
                    auxiliaryUnit.IsSelected = auxiliaryUnit.Translated == goods.Radix;
                    TextView auxiliaryUnitBtn = new TextView(mContext);
                    auxiliaryUnitBtn.setId(CommonUtils.generateViewId());
                    // The tag carries the unit Id, which the click handler reads back to find the
                    // tapped unit.
                    auxiliaryUnitBtn.setTag(auxiliaryUnit.Id);
                    auxiliaryUnitBtn.setText(auxiliaryUnit.Name);
                    auxiliaryUnitBtn.setTextSize(12);
                    auxiliaryUnitBtn.setGravity(Gravity.CENTER);
                    auxiliaryUnitBtn.setSingleLine(true);
                    auxiliaryUnitBtn.setMaxLines(1);
                    auxiliaryUnitBtn.setEllipsize(TextUtils.TruncateAt.END);
                    if (auxiliaryUnit.IsSelected) {
                        counterView.setUnit(auxiliaryUnit.Name);
                        auxiliaryUnitBtn.setTextColor(Color.parseColor("#ff4242"));
                        auxiliaryUnitBtn.setBackgroundResource(R.mipmap.ic_button_click_bg);
                    } else {
                        auxiliaryUnitBtn.setTextColor(Color.parseColor("#393939"));
                        auxiliaryUnitBtn.setBackgroundResource(R.mipmap.ic_button_bg);
                    }
                    auxiliaryUnitBtn.setPadding(5, 5, 5, 5);
                    auxiliaryUnitBtn.setLayoutParams(new LinearLayout.LayoutParams(
                            CommonUtils.dip2px(mContext, 60),
                            CommonUtils.dip2px(mContext, 26)));
                    auxiliaryUnitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loop selects exactly the units whose Id matches the tag, then
                            // copies the selected unit's name and rate into the item. AuxQty is
                            // recomputed from the stored base count: 24 base units with a rate of
                            // 6 gives 4.
                            Object tag = v.getTag();
                            if (tag != null) {
                                int unitId = (Integer) tag;
                                for (AuxiliaryUnit auxiliaryUnit : goods.AuxiliaryUnits) {
                                    auxiliaryUnit.IsSelected = (auxiliaryUnit.Id == unitId);
                                    if (auxiliaryUnit.IsSelected) {
                                        goods.DefaultUnit = auxiliaryUnit.Name;
                                        goods.Radix = auxiliaryUnit.Translated;
                                        goods.AuxUnit = auxiliaryUnit.Name;
                                        goods.AuxQty = (goods.GoodsNumber > 0 ? goods.GoodsNumber :
                                                goods.CartCount) / goods.Radix;
                                        goods.AuxRate = auxiliaryUnit.Translated;
                                    }
                                }
                                counterView.setUnit(goods.AuxUnit);
                                counterView.setRadixValue(goods.Radix);
                                counterView.setAuxiliaryUnits(goods.AuxiliaryUnits);
                                // The counter is revalidated after its radix and unit change, so
                                // its count fits the new unit before the row is rebound.
                                counterView.validateCountValue();
                                // position was captured when the row was bound, not when the
                                // button is tapped.
                                notifyItemChanged(position);
                            }
                        }
                    });

                    flowlayout.addView(auxiliaryUnitBtn);
                }
            }
        }
    }
}
