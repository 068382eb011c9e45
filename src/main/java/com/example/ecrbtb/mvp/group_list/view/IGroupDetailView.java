/*
 * Declares the screen callbacks GroupDetailPresenter uses: page and dialog states, error reports,
 * and delivery of detail, goods, limit and settled-order results.
 */
package com.example.ecrbtb.mvp.group_list.view;

import android.content.Context;

import com.example.ecrbtb.mvp.group_list.bean.GroupDetailResponse;
import com.example.ecrbtb.mvp.group_list.bean.GroupGoods;
import com.example.ecrbtb.mvp.group_list.bean.GroupOrder;

import java.util.List;

public interface IGroupDetailView {

    /**
     * Supplies the context used to obtain the business singletons.
     */
    Context getGroupDetailContext();

    void showNetError();

    void showServerError();

    void getGroupProductData(GroupDetailResponse detailResponse);

    /**
     * isMultiSpec is true when more than one goods entry was returned.
     */
    void getGroupGoodsData(List<GroupGoods> groupGoods, boolean isMultiSpec);

    void getGroupIsLimit(boolean isLimit);

    void showLoadingPage();

    void showNormalPage();

    void showErrorPage();

    void showNetErrorToast();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void confirmGroupOrder(GroupOrder groupOrder);

    void showResponseError(String error);
}
