package com.example.ecrbtb;

/**
 * 所有Presenter的标记接口
 */
public interface BasePresenter {
}
