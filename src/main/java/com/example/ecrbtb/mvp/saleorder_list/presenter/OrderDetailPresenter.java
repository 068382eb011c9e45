/*
 * Backs the order-detail screen. It loads the detail and performs order actions: cancel, adjust,
 * confirm receipt, confirm account, audit a cancellation, and upload an image and voucher. Most
 * actions read Constants.IS_SUPPLIER_LOGIN on every call to choose between the supplier and the
 * sale-side business object, and hand the same listener to either. Network-backed methods follow
 * one pattern: a network check, a loading page or dialog, then a listener that hops to the main
 * thread to dismiss the loading state and report. It also formats item prices and builds a signed
 * order string locally.
 */
package com.example.ecrbtb.mvp.saleorder_list.presenter;

import android.text.TextUtils;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.order.biz.OrderBiz;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderAdjust;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.mvp.saleorder_list.biz.SaleOrderListBiz;
import com.example.ecrbtb.mvp.saleorder_list.view.IOrderDetailView;
import com.example.ecrbtb.mvp.supplier.main.biz.SupplierMainBiz;
import com.example.ecrbtb.mvp.supplier.order.biz.SupplierOrderListBiz;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.MD5;

/**
 * Keeps five business objects, each obtained from the view's context in the constructor, so the
 * view must provide a context before the presenter is created.
 */
public class OrderDetailPresenter implements BasePresenter {
    private IOrderDetailView mOrderDetailView;
    private SaleOrderListBiz mSaleOrderListBiz;
    private SupplierMainBiz supplierMainBiz;
    private OrderBiz mOrderBiz;
    private UserBiz mUserBiz;
    private SupplierOrderListBiz mSupplierOrderListBiz;

    public OrderDetailPresenter(IOrderDetailView orderDetailView) {
        this.mOrderDetailView = orderDetailView;
        this.mSaleOrderListBiz = SaleOrderListBiz.getInstance(orderDetailView.getOrderDetailContext());
        this.supplierMainBiz = SupplierMainBiz.getInstance(orderDetailView.getOrderDetailContext());
        this.mOrderBiz = OrderBiz.getInstance(orderDetailView.getOrderDetailContext());
        this.mUserBiz = UserBiz.getInstance(orderDetailView.getOrderDetailContext());
        this.mSupplierOrderListBiz = SupplierOrderListBiz.getInstance(orderDetailView.getOrderDetailContext());
    }

    /**
     * 验证供应商登录账户是否有没该详情权限
     * @param modName
     * @param authCode
     * @return
     */
    public boolean checkAuthority(String modName, String authCode) {
        // Only supplier logins are checked against operation authority. Every other login is
        // granted access without asking the business object.
        if (Constants.IS_SUPPLIER_LOGIN) {
            return this.supplierMainBiz.hasOperatAuthority(modName, authCode);
        }
        return true;
    }

    public void requestOrderDetailData(String oddNumber) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDetailView.showLoadingPage();

            // One listener is built first and then passed to whichever business object the login
            // type selects, so both paths update the view the same way.
            MyResponseListener<OrderInfo> responseListener = new MyResponseListener<OrderInfo>() {
                @Override
                public void onResponse(final OrderInfo data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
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
            };
            // The flag is read when the request is made, not when the presenter is built, so a
            // login change between calls changes which backend is used.
            if (Constants.IS_SUPPLIER_LOGIN) {
                this.mSupplierOrderListBiz.requestDetailData(oddNumber, responseListener);
            } else {
                this.mSaleOrderListBiz.requestDetailData(oddNumber, responseListener);
            }
        } else {
            this.mOrderDetailView.showNetError();
        }
    }

    /**
     * 订单作废
     * @param orderID
     * @param cause
     * @param descript
     */
    public void cancelOrder(int orderID, String cause, String descript) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDetailView.showLoadingDialog();

            MyResponseListener<String> responseListener = new MyResponseListener<String>() {
                @Override
                public void onResponse(String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.cancelOrderSuccess();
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
            };
            if (Constants.IS_SUPPLIER_LOGIN) {
                this.mSupplierOrderListBiz.cancelOrder(orderID, cause, descript, responseListener);
            } else {
                this.mSaleOrderListBiz.cancelOrder(orderID, cause, descript, responseListener);
            }
        } else {
            this.mOrderDetailView.showNetError();
        }
    }

    /**
     * 获取订单调整页面数据
     * @param orderID
     */
    public void getAdjustInitData(int orderID) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDetailView.showLoadingDialog();
            // Opens the adjustment form with a dialog, since it runs over an already loaded detail
            // page.
            MyResponseListener<OrderAdjust> responseListener = new MyResponseListener<OrderAdjust>() {
                @Override
                public void onResponse(final OrderAdjust adjust) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.adjustInitSuccess(adjust);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            // The server's error text is dropped here and a fixed message is shown
                            // instead, unlike the other actions, which pass the error through.
                            mOrderDetailView.showMessage("获取数据失败");
                        }
                    });
                }
            };
            if (Constants.IS_SUPPLIER_LOGIN) {
                this.mSupplierOrderListBiz.requestAdjustInitData(orderID, responseListener);
            } else {
                this.mSaleOrderListBiz.requestAdjustInitData(orderID, responseListener);
            }
        } else {
            this.mOrderDetailView.showNetError();
        }
    }

    /**
     * 订单调整
     * @param orderAdjust
     * @param adjustAmount
     * @param cause
     */
    public void adjustOrder(OrderAdjust orderAdjust, String adjustAmount, String cause) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDetailView.showLoadingDialog();
            MyResponseListener<String> responseListener = new MyResponseListener<String>() {
                @Override
                public void onResponse(String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.adjustOrderSuccess();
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
            };
            if (Constants.IS_SUPPLIER_LOGIN) {
                this.mSupplierOrderListBiz.adjustOrder(orderAdjust, adjustAmount, cause, responseListener);
            } else {
                this.mSaleOrderListBiz.adjustOrder(orderAdjust, adjustAmount, cause, responseListener);
            }
        } else {
            this.mOrderDetailView.showNetError();
        }
    }

    /**
     * 确认收货
     * @param oddNumber
     */
    public void confirmReceive(String oddNumber) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDetailView.showLoadingDialog();
            MyResponseListener<Integer> responseListener = new MyResponseListener<Integer>() {
                @Override
                public void onResponse(Integer result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.confirmReceiveSuccess();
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
            };
            if (Constants.IS_SUPPLIER_LOGIN) {
                this.mSupplierOrderListBiz.requestConfirmReceive(oddNumber, responseListener);
            } else {
                this.mSaleOrderListBiz.requestConfirmReceive(oddNumber, responseListener);
            }
        } else {
            this.mOrderDetailView.showNetError();
        }
    }

    /**
     * 确认对账
     * @param orderID
     */
    public void confirmAccount(int orderID) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDetailView.showLoadingDialog();

            // Account confirmation always goes through the supplier business object, whatever the
            // login flag says.
            this.mSupplierOrderListBiz.confirmAccount(orderID, new MyResponseListener<String>() {
                @Override
                public void onResponse(String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.confirmAccountSuccess();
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
            this.mOrderDetailView.showNetError();
        }
    }

    /**
     * 订单取消审核
     * @param orderID
     * @param isPass
     * @param rejectReason
     */
    public void auditCancel(int orderID, boolean isPass, String rejectReason) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDetailView.showLoadingDialog();
            MyResponseListener<String> responseListener = new MyResponseListener<String>() {
                @Override
                public void onResponse(String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            mOrderDetailView.auditCancelSuccess();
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
            };
            if (Constants.IS_SUPPLIER_LOGIN) {
                // The pass/reject choice is sent as 1 for pass and -1 for reject, and the reject
                // reason is sent in both cases.
                this.mSupplierOrderListBiz.auditCancel(orderID, isPass ? 1 : -1, rejectReason, responseListener);
            } else {
                this.mSaleOrderListBiz.auditCancel(orderID, isPass ? 1 : -1, rejectReason, responseListener);
            }
        } else {
            this.mOrderDetailView.showNetError();
        }
    }

    /**
     * 上传图片
     * @param imagePath
     */
    public void uploadImage(final String imagePath) {
        // 检查网络状态
        if (!MyApplication.getInstance().isNetWork()) {
            // The network is checked before any dialog appears, so there is no dialog to dismiss
            // on this early return.
            this.mOrderDetailView.showNetError();
            return;
        }
        this.mOrderDetailView.showLoadingDialog();

        // With a null or empty path, no upload starts. The dialog just opened is closed at once
        // and a prompt is shown.
        if (!TextUtils.isEmpty(imagePath)) {
            // 上传图片
            List<String> images = new ArrayList<>();
            // The upload call takes a list, so the single path is wrapped in a one-element list.
            images.add(imagePath);
            this.mUserBiz.requestUploadImages(images, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            // The response may list several comma-separated addresses, and only
                            // the first is kept. A null or empty response becomes an empty string,
                            // so the view always receives a non-null value. For example, "a,b"
                            // gives "a".
                            String image = TextUtils.isEmpty(data) ? "" : data.split(",")[0];
                            mOrderDetailView.uploadImageSuccess(image);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailView.dismissLoadingDialog();
                            // Upload failures show a fixed message and do not pass the server
                            // error through.
                            mOrderDetailView.showMessage("图片上传失败");
                        }
                    });
                }
            });
        } else {
            this.mOrderDetailView.dismissLoadingDialog();
            this.mOrderDetailView.showMessage("请选择上传图片");
        }
    }

    /**
     * 上传凭证
     * @param orderID
     * @param credentials
     */
    public void uploadVoucher(int orderID, String credentials) {
        if (MyApplication.getInstance().isNetWork()) {
            this.mOrderDetailView.showLoadingDialog();
            // Voucher saving always goes through the order business object, without the
            // supplier/sale split. The result string is passed on unchanged.
            this.mOrderBiz.saveOrderVoucher(orderID, credentials, new MyResponseListener<String>() {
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
            this.mOrderDetailView.showNetError();
        }
    }

    public String getOrderItemPrice(OrderItem item) {
        // Uses the sale-side price rules even for supplier logins, with the same true flag as the
        // shipping presenter.
        return this.mSaleOrderListBiz.getOrderPriceRules(item.Price, item.SalesIntegral, item.DeductionIntegral, true);
    }

    public String getOrderSignStr(Order order) {
        String signStr;
        if (Constants.IS_SUPPLIER_LOGIN) {
            signStr = this.mSupplierOrderListBiz.getOrderSignStr(order);
        } else {
            signStr = this.mSaleOrderListBiz.getOrderSignStr(order);
        }

        // The business object builds the base string. The hash input is that string, a "|"
        // separator, and the fixed literal "ecplus".
        String md5Str = signStr + "|" + "ecplus";
        // The result is the base string, "|", then the MD5 of the salted input. For example, base
        // "A" gives "A|" followed by md5("A|ecplus"), so the string stays readable and carries its
        // own check value.
        md5Str = signStr + "|" + MD5.md5(md5Str);
        return md5Str;
    }

}
