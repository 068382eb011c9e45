/*
 * Callback for an asynchronous data request that receives the data, an error message or a
 * completion result string.
 */
package com.example.ecrbtb.mvp.order.biz;

public interface IDataResponse<T> {

    void getResponseData(T data);

    void onError(String error);

    void onComplete(String result);
}
