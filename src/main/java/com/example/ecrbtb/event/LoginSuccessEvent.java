/*
 * Posted when a login attempt finishes, carrying whether it succeeded.
 */
package com.example.ecrbtb.event;

public class LoginSuccessEvent {

    public boolean isSuccess;

    public LoginSuccessEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
