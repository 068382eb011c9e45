/*
 * Drives an order's detail screen. Each network method checks connectivity through the application
 * singleton, then shows a loading page or dialog and calls an order-list, order or user business
 * object with a listener. It updates the view only from a runnable scheduled on the Android main
 * thread. The view passed in supplies the context for all three business singletons and receives
 * every result and error. commitOrderData chains a submit call into an immediate-pay call for the
 * same order, keeping one loading dialog open across both.
 */
package com.example.ecrbtb.mvp.buyorder_list.presenter;

import android.text.TextUtils;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.buyorder_list.biz.OrderListBiz;
import com.example.ecrbtb.mvp.buyorder_list.view.IOrderDetailView;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.order.biz.OrderBiz;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no request state of its own. The view and the three business objects are fixed at
 * construction and shared by every request.
 */
public class OrderDetailPresenter implements BasePresenter {
    /**
     * Receives every callback. The offline branches, the empty-path branch and the calls that show
     * a loading indicator run on the caller's thread. Every listener result is delivered through a
     * main-thread runnable.
     */
    private IOrderDetailView mOrderDetailView;
    private OrderListBiz mOrderListBiz;
    private OrderBiz mOrderBiz;
    private UserBiz mUserBiz;

    public OrderDetailPresenter(IOrderDetailView orderDetailView) {
        this.mOrderDetailView = orderDetailView;
        // All three business objects come from getInstance with the view's context, so the view
        // must already answer getOrderDetailContext when the presenter is built.
        this.mOrderListBiz = OrderListBiz.getInstance(mOrderDetailView.getOrderDetailContext());
        this.mOrderBiz = OrderBiz.getInstance(mOrderDetailView.getOrderDetailContext());
        this.mUserBiz = UserBiz.getInstance(mOrderDetailView.getOrderDetailContext());
    }

    /**
     * Offline, only showNetError is called and the loading page never appears. Online, both
     * success and error end with showNormalPage, so the loading page is replaced once the request
     * answers either way.
     */
    public void requestOrderDetailData(String oddNumber) {
        if (MyApplication.getInstance().isNetWork()) {
            mOrderDetailView.showLoadingPage();
            mOrderListBiz.requestDetailData(oddNumber, new MyResponseListener<OrderInfo>() {
                @Override
                public void onResponse(final OrderInfo data) {
                    // Whatever thread the listener is called on, the view is touched only inside
                    // this runnable on a main-thread worker. The data is declared final so the
                    // anonymous Runnable can capture it.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The detail is handed to the view before showNormalPage, so the
                            // content is filled in before the loading page is swapped out.
                            mOrderDetailView.orderDetailSuccess(data);
                            mOrderDetailView.showNormalPage();
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.showMessage(error);
                            mOrderDetailView.showNormalPage();
                        }
                    });
                }
            });
        } else {
            mOrderDetailView.showNetError();
        }
    }

    /**
     * Fetches the payment deadline string for an order id without any loading indicator. Offline
     * it does nothing at all, and errors reach no view method, so the view hears back only on
     * success.
     */
    public void requestOrderPayEndTime(int orderId) {
        if (MyApplication.getInstance().isNetWork()) {
            mOrderListBiz.requestOrderPayEndTime(orderId, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String payEndTime) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.requestPayEndTimeSuucess(payEndTime);
                        }
                    });
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * 获取地址列表
     */
    public void getAddressListData() {
        // Uses the modal loading dialog rather than the loading page. Each outcome dismisses the
        // dialog first, then hands over either the address list or the error text.
        if (MyApplication.getInstance().isNetWork()) {
            mOrderDetailView.showLoadingDialog();

            mOrderBiz.getAddressListData(new MyResponseListener<List<Address>>() {
                @Override
                public void onResponse(final List<Address> datas) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.getAddressListData(datas);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.showMessage(error);
                        }
                    });
                }
            });
        } else {
            mOrderDetailView.showNetError();
        }
    }

    /**
     * 确认订单
     * @param orderId
     * @param addressId
     * @param payTypeId
     */
    public void commitOrderData(final int orderId, final int addressId, final int payTypeId) {
        // Submits the order with the chosen address and pay type, and on success at once requests
        // payment for the same order id. The loading dialog is dismissed only when the pay request
        // answers or when the submit itself fails.
        if (MyApplication.getInstance().isNetWork()) {
            mOrderDetailView.showLoadingDialog();

            mOrderListBiz.requestSubmitOrder(orderId, addressId, payTypeId, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The submit result reaches the view before the pay request starts, so
                            // the view always sees the submit result first, then the pay result or
                            // pay error.
                            mOrderDetailView.commitOrderSuccess(result);
                            // Started from inside the main-thread runnable, reusing the final
                            // orderId parameter. Its own callbacks are again scheduled back to the
                            // main thread.
                            mOrderListBiz.requestOrderImmediatelyPay(orderId, new MyResponseListener<String>() {
                                @Override
                                public void onResponse(final String result) {
                                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                        @Override
                                        public void run() {
                                            mOrderDetailView.dismissLoadingDialog();
                                            mOrderDetailView.immediatelyPaySuccess(result);
                                        }
                                    });
                                }

                                // A pay failure after a successful submit only closes the dialog
                                // and shows the message. The submit already reported through
                                // commitOrderSuccess is not reversed here.
                                @Override
                                public void onError(final String error) {
                                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                        @Override
                                        public void run() {
                                            mOrderDetailView.dismissLoadingDialog();
                                            mOrderDetailView.showMessage(error);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }

                // A submit failure ends the whole chain: no pay request is made.
                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.showMessage(error);
                        }
                    });
                }
            });
        } else {
            mOrderDetailView.showNetError();
        }
    }

    /**
     * 上传图片
     *
     * @param imagePath
     */
    public void uploadImage(final String imagePath) {
        // Uploads one local image by wrapping its path in a single-item list for the user business
        // object. The loading dialog is shown before the path is checked, so the empty-path branch
        // has to dismiss it itself.
        if (MyApplication.getInstance().isNetWork()) {
            mOrderDetailView.showLoadingDialog();

            if (!TextUtils.isEmpty(imagePath)) {
                List<String> images = new ArrayList<>();
                images.add(imagePath);

                mUserBiz.requestUploadImages(images,
                        new MyResponseListener<String>() {
                            @Override
                            public void onResponse(final String data) {
                                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOrderDetailView.dismissLoadingDialog();
                                        // The response is read as a comma-separated list and only
                                        // the first entry is passed on. For example, "a.jpg,b.jpg"
                                        // gives "a.jpg", while a null or empty response gives "".
                                        mOrderDetailView.uploadImageSuccess(TextUtils.isEmpty(data) ? "" : data.split(",")[0]);
                                    }
                                });
                            }

                            @Override
                            public void onError(String error) {
                                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOrderDetailView.dismissLoadingDialog();
                                        // The error text from the listener is not shown. A fixed
                                        // upload-failed message is used instead.
                                        mOrderDetailView.showMessage("图片上传失败");
                                    }
                                });
                            }
                        });
            } else {
                // A null or empty path makes no request: the dialog just opened is closed and a
                // prompt to choose an image is shown.
                mOrderDetailView.dismissLoadingDialog();
                mOrderDetailView.showMessage("请选择上传图片");
            }

        } else {
            mOrderDetailView.showNetError();
        }
    }

    /**
     * 保存线下付款凭证
     * @param orderId
     * @param image
     */
    public void uploadVoucher(int orderId, String image) {
        // Saves an offline payment voucher image reference against the order id. The image string
        // is passed through unchanged, and the save result string goes to uploadVoucherSuccess.
        if (MyApplication.getInstance().isNetWork()) {
            mOrderDetailView.showLoadingDialog();

            mOrderBiz.saveOrderVoucher(orderId, image, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.uploadVoucherSuccess(result);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.showMessage(error);
                        }
                    });
                }
            });
        } else {
            mOrderDetailView.showNetError();
        }
    }

    /**
     * 获取价格规则
     * @param item
     * @return
     */
    public String getOrderItemPrice(OrderItem item){
        // Formats the item's unit price together with its sales and deduction integrals through
        // the order-list business object's price-rules helper. The last argument is passed as true
        // for every item. A null item throws here.
        return mOrderListBiz.getOrderPriceRules(item.Price,item.SalesIntegral,item.DeductionIntegral,true);
    }
}
