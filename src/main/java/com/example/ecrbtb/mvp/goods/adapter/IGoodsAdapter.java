/*
 * Callbacks BaseGoodsAdapter needs for price text, price-rule text and out-of-stock registration.
 */
package com.example.ecrbtb.mvp.goods.adapter;

import com.example.ecrbtb.mvp.goods.bean.Goods;

public interface IGoodsAdapter {
    String getGoodsPrice(Goods goods, int radix);

    String getGoodsPriceRules(Goods goods);

    void startScantyGoods(Goods goods);
}
