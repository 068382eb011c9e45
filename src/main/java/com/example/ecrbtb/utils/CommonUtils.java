package com.example.ecrbtb.utils;

import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;

import java.util.List;

public class CommonUtils {

    /**
     * 单位换算文字，如 "1箱=12件 1包=6件"；没有辅助单位时返回 null
     */
    public static String getUnitConversion(List<AuxiliaryUnit> units, String baseUnit) {
        if (units == null || units.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (AuxiliaryUnit unit : units) {
            if (unit.Translated > 1) {
                builder.append("1").append(unit.Name).append("=").append(unit.Translated).append(baseUnit).append(" ");
            }
        }
        return builder.toString().trim();
    }
}
