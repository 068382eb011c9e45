/*
 * Receives either the parsed data or an error message from a request.
 */
package com.example.ecrbtb.listener;

public interface MyResponseListener<T> {

    void onResponse(T data);

    void onError(String error);
}
