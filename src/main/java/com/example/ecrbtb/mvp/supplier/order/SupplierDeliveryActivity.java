package com.example.ecrbtb.mvp.supplier.order;

import com.example.ecrbtb.mvp.saleorder_list.OrderDeliveryActivity;

/**
 * 供应商发货：与 OrderDeliveryActivity 是同一个发货表单
 */
public class SupplierDeliveryActivity extends OrderDeliveryActivity {
}
