/*
 * Concrete goods-list adapter that keeps all of BaseGoodsAdapter's binding; its convertItem hook
 * is empty, so payload-only rebinds change nothing in the row.
 */
package com.example.ecrbtb.mvp.goods.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.goods.bean.Goods;

import java.util.List;

public class GoodsAdapter extends BaseGoodsAdapter {

    public GoodsAdapter(Context context, int layoutId, List<Goods> goods, List<AuxiliaryUnit> data) {
        super(context, layoutId, goods, data);

    }

    @Override
    protected void convertItem(BaseViewHolder helper, Goods item) {

    }
}
