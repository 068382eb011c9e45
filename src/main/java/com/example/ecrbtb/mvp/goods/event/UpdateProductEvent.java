/*
 * Names the supplier and product whose cart quantity changed, plus the sending page's class name,
 * all set once through the constructor.
 */
package com.example.ecrbtb.mvp.goods.event;

/**
 * 某商品的进货车数量已变化；className 为发出的页面，自己发出的不必处理
 */
public class UpdateProductEvent {

    public String className;
    public int supplierId;
    public int productId;

    public UpdateProductEvent(String className, int supplierId, int productId) {
        this.className = className;
        this.supplierId = supplierId;
        this.productId = productId;
    }
}
