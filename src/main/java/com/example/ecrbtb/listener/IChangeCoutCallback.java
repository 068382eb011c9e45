package com.example.ecrbtb.listener;

/**
 * 数量变化回调
 */
public interface IChangeCoutCallback {

    /**
     * @param unit  单位名称
     * @param count 以该单位计的数量
     * @param radix 该单位换算成基本单位的倍数
     */
    void changeCount(String unit, int count, int radix);

    /**
     * Takes count and radix with the same meaning as in changeCount. Example: a count of 2 with
     * radix 12 is 24 base units.
     */
    String getUnitPrice(int count, int radix);

    boolean checkCanChange();
}
