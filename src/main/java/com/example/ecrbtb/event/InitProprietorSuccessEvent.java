/*
 * Posted with a success flag and, presumably on success, the Proprietor that was loaded.
 */
package com.example.ecrbtb.event;

import com.example.ecrbtb.mvp.home.bean.Proprietor;

public class InitProprietorSuccessEvent {

    public boolean isSuccess;

    public Proprietor proprietor;

    public InitProprietorSuccessEvent(boolean isSuccess, Proprietor proprietor) {
        this.isSuccess = isSuccess;
        this.proprietor = proprietor;
    }
}
