/*
 * Reports whether all requested runtime permissions were granted.
 */
package com.example.ecrbtb.listener;

public interface PermissionsResultListener {

    void onSuccessful(int[] grantResults);

    void onFailure();
}
