package com.example.ecrbtb.mvp.goods;

import com.example.ecrbtb.mvp.supplier.genorder.GenGoodsActivity;

/**
 * 门店选择商品规格和数量加入进货车：与代客下单的 GenGoodsActivity 是同一个页面
 */
public class GoodsActivity extends GenGoodsActivity {
}
