/*
 * Product rows for the general product list, built on BaseProductAdapter; the only per-row
 * addition is turning on the supplier text view for every item, whatever the product.
 */
package com.example.ecrbtb.mvp.product_list.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.adapter.BaseProductAdapter;
import com.example.ecrbtb.mvp.category.bean.Product;

import java.util.List;

/**
 * 商品列表的商品行，显示供应商
 */
public class ProductListAdapter extends BaseProductAdapter {

    public ProductListAdapter(Context context, int layoutResId, List<Product> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Product item) {
        helper.setVisible(R.id.tv_supplier, true);
    }
}
