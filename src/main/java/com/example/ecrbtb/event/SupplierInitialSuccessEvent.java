/*
 * Posted when supplier initial data has been loaded, with a success flag and the loaded
 * SupplierInitial.
 */
package com.example.ecrbtb.event;

import com.example.ecrbtb.mvp.supplier.main.bean.SupplierInitial;

public class SupplierInitialSuccessEvent {

    public boolean isSuccess;

    public SupplierInitial supplierInitial;

    public SupplierInitialSuccessEvent(boolean isSuccess, SupplierInitial supplierInitial) {
        this.isSuccess = isSuccess;
        this.supplierInitial = supplierInitial;
    }
}
