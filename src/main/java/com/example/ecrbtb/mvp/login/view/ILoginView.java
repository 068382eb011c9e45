/*
 * Callbacks through which the login screen receives the login result; isSupplier carries the flag
 * returned on success.
 */
package com.example.ecrbtb.mvp.login.view;

public interface ILoginView {

    void loginSuccess(boolean isSupplier);

    void loginFailed(String message);
}
