/*
 * Tests the sale order detail screen for supplier and store accounts. Each test calls open with an
 * account and an order number, and may call it again to switch order or account, which replaces
 * activity. Small helpers read texts and views, wait for a dialog of a given type, wait for an
 * expected toast and search a view tree for text. The tests cover the tabs, taps on items, the
 * rules for showing the deliver button, and actions that change orders on the backend: voiding,
 * price changes, the cashier, receiving, booking payment, cancel audits and voucher upload. Some
 * results are checked in backend tables through BackendServer.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.merchant.MerchantWebActivity;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.mvp.saleorder_list.widget.AdjustPriceDialog;
import com.example.ecrbtb.mvp.saleorder_list.widget.AuditCancelDialog;
import com.example.ecrbtb.mvp.saleorder_list.widget.OrderCancelDialog;
import com.example.ecrbtb.mvp.supplier.goods.GoodsDetailActivity;
import com.example.ecrbtb.mvp.supplier.order.SupplierDeliveryActivity;
import com.example.ecrbtb.widget.CustomConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class SaleOrderDetailActivityTest extends AppTestCase {

    private SaleOrderDetailActivity activity;

    /**
     * Logs in again and starts a new activity each time, so several opens in one test each see a
     * fresh order; it waits until the status text is set.
     */
    private void open(String account, String oddNumber) throws Exception {
        login(account);
        activity = start(SaleOrderDetailActivity.class, new Intent(app, SaleOrderDetailActivity.class).putExtra("order_num", oddNumber));
        waitFor(() -> text(R.id.tv_status).length() > 0);
    }

    /** Whether a text view under root shows a text containing part. */
    private static boolean shows(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Waits until the latest dialog is of the requested type, then casts it, so a dialog shown
     * earlier of another type is skipped over.
     */
    private <T extends Dialog> T dialog(Class<T> type) throws Exception {
        assertTrue(waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog())));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private void confirmed(String toast) throws Exception {
        // The expected toast is also the assertion message, so a failure names the toast that
        // never appeared.
        assertTrue(toast, waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void showsASaleOrderWithItsTabs() throws Exception {
        open("supplier", "PO20261201005");
        assertEquals("已完成", text(R.id.tv_status));
        assertEquals("普通发票", text(R.id.tv_invoice_type));
        // the 返修退换货 page lists the order's return requests
        assertTrue(waitFor(() -> shows(view(R.id.invoice_viewpager), "RT20261205001")));
        assertEquals("PO20261201005", text(R.id.order_no));
        // recreated, as after a rotation, the restored pages get the order too
        activity = recreate();
        assertTrue(waitFor(() -> shows(view(R.id.invoice_viewpager), "RT20261205001")));
    }

    @Test
    public void itemOpensTheGoodsForASupplierAndThePageForAStore() throws Exception {
        open("supplier", "PO20261201005");
        RecyclerView items = activity.findViewById(R.id.recycler_product);
        // Child 0 is read without a layout pass, so the item list must already be laid out by the
        // time the status text is set.
        items.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent goods = nextActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        Product product = goods.getParcelableExtra("product_data");
        // The goods page receives a Product parcel with an id and a name.
        assertTrue(product.ProductId > 0 && product.ProductName.length() > 0);
        // The same order opened as a store opens a web page whose merchant_url contains the
        // product path.
        open("store", "PO20261201005");
        ((RecyclerView) activity.findViewById(R.id.recycler_product)).getChildAt(0).findViewById(R.id.item_view).performClick();
        assertTrue(nextActivity().getStringExtra("merchant_url").contains("Store/Product/Product.aspx?pid="));
        // a store sees the completed order's button, none of the supplier's
        assertEquals(View.VISIBLE, view(R.id.btn_audit_order).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_confirm_deliver).getVisibility());
    }

    @Test
    public void deliverButtonNeedsPaymentNoPendingCancelAndTheAuthority() throws Exception {
        open("supplier", "PO20261201013");
        // Order 13 shows the deliver button to the supplier, and the tap passes the order to
        // SupplierDeliveryActivity as order_data.
        assertEquals(View.VISIBLE, view(R.id.btn_confirm_deliver).getVisibility());
        view(R.id.btn_confirm_deliver).performClick();
        Intent deliver = nextActivity();
        assertEquals(SupplierDeliveryActivity.class.getName(), deliver.getComponent().getClassName());
        assertEquals("PO20261201013", ((Order) deliver.getParcelableExtra("order_data")).OddNumber);

        // each load starts with the buttons hidden (requestDetailData) before orderDetailSuccess
        OrderInfo order = new OrderInfo();
        order.Status = 5;
        order.PayStatus = 1;
        order.CancelStatus = 0;
        // Worked cases: Status 5, paid, CancelStatus 0 stays hidden; CancelStatus -1 and unpaid
        // with PayTypeId 2 stays hidden; PayTypeId 1 shows it.
        assertEquals(View.GONE, deliverShownFor(order));
        order.CancelStatus = -1;
        order.PayStatus = 0;
        order.PayTypeId = 2;
        assertEquals(View.GONE, deliverShownFor(order));
        order.PayTypeId = 1;
        assertEquals(View.VISIBLE, deliverShownFor(order));
        // With an empty Authorities list in user_info, the same order hides the button.
        app.getSharedPreferences("user_info", 0).edit().putString("Authorities", "[]").commit();
        assertEquals(View.GONE, deliverShownFor(order));
    }

    /**
     * Hides the button and then calls orderDetailSuccess directly, so the result reflects only
     * that call, as it does after each load.
     */
    private int deliverShownFor(OrderInfo order) {
        view(R.id.btn_confirm_deliver).setVisibility(View.GONE);
        activity.orderDetailSuccess(order);
        return view(R.id.btn_confirm_deliver).getVisibility();
    }

    @Test
    public void voidsAnUnpaidOrder() throws Exception {
        open("supplier", "PO20261201015");
        view(R.id.btn_cancel_order).performClick();
        dialog(OrderCancelDialog.class).findViewById(R.id.btn_confirm).performClick();
        // Confirming the cancel dialog on unpaid order 15 must toast success and then show the
        // voided status.
        confirmed("订单取消成功");
        assertTrue(waitFor(() -> "已作废".equals(text(R.id.tv_status))));
    }

    @Test
    public void adjustsThePrice() throws Exception {
        open("supplier", "PO20261201015");
        view(R.id.btn_adjust_price).performClick();
        AdjustPriceDialog adjust = dialog(AdjustPriceDialog.class);
        ((EditText) adjust.findViewById(R.id.et_price)).setText("45");
        ((EditText) adjust.findViewById(R.id.et_cause)).setText("老客户优惠");
        adjust.findViewById(R.id.btn_confirm).performClick();
        confirmed("调价成功");
        // After the price is adjusted to 45, the amount still to pay shows as ¥45.00.
        assertTrue(waitFor(() -> "还需支付¥45.00".equals(text(R.id.tv_payables))));
        // voided on the server while the detail is open: the refusal shows
        BackendServer.update("UPDATE Orders SET Status = 8 WHERE OddNumber = 'PO20261201015'");
        view(R.id.btn_adjust_price).performClick();
        confirmed("获取数据失败");
    }

    @Test
    public void opensTheCashier() throws Exception {
        open("supplier", "PO20261201015");
        view(R.id.btn_cashier).performClick();
        Intent cashier = nextActivity();
        assertEquals(MerchantWebActivity.class.getName(), cashier.getComponent().getClassName());
        // Only this prefix of the cashier URL is checked, and whatever follows the last separator
        // may vary.
        assertTrue(cashier.getStringExtra("merchant_url").startsWith("http://127.0.0.1:8080/Pay/Cashier.aspx?data=15|PO20261201015|50.00|"));
    }

    @Test
    public void receivesBooksThePaymentAndAuditsACancel() throws Exception {
        // Runs three actions in a row, one per order: receiving order 4, booking payment on order
        // 14, then auditing the cancel of order 16 with two dialogs.
        open("supplier", "PO20261201004");
        view(R.id.btn_receiving).performClick();
        confirmed("收货成功");
        open("supplier", "PO20261201014");
        assertEquals(View.VISIBLE, view(R.id.btn_account).getVisibility());
        view(R.id.btn_account).performClick();
        dialog(CustomConfirmDialog.class).findViewById(R.id.btn_confirm).performClick();
        confirmed("入账成功");
        open("supplier", "PO20261201016");
        view(R.id.btn_audit_cancel).performClick();
        AuditCancelDialog audit = dialog(AuditCancelDialog.class);
        ((EditText) audit.findViewById(R.id.et_opinion)).setText("同意");
        audit.findViewById(R.id.btn_confirm).performClick();
        // Agreeing in the audit dialog opens a second confirm dialog, which also has to be
        // confirmed.
        dialog(CustomConfirmDialog.class).findViewById(R.id.btn_confirm).performClick();
        confirmed("订单取消审核成功");
        assertTrue(waitFor(() -> "已作废".equals(text(R.id.tv_status))));
    }

    @Test
    public void uploadsAVoucher() throws Exception {
        // Writes a small file into the app's pictures folder so the picker's result points to a
        // file that exists.
        java.io.File pictures = app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        java.io.File picture = new java.io.File(pictures, "voucher.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        open("supplier", "PO20261201010");
        assertEquals(View.VISIBLE, view(R.id.tv_upload_voucher).getVisibility());
        // Grants camera and storage permissions before the tap, so the voucher tap starts the
        // picker for a result.
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        view(R.id.tv_upload_voucher).performClick();
        Intent picker = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> selected = new java.util.ArrayList<>();
        selected.add(picture.getPath());
        // Sends the picker result back with the file path in select_result, as the picker would
        // return it.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", selected));
        // The credential section shows once the upload has finished.
        assertTrue(waitFor(() -> view(R.id.credentials_info).getVisibility() == View.VISIBLE));
        // a second tap saves the uploaded credential again
        view(R.id.tv_upload_voucher).performClick();
        // Two log rows with that content are expected, one for each save, and the query is polled
        // until the second appears.
        assertTrue(waitFor(() -> {
            try {
                return BackendServer.query("SELECT * FROM OrderLog WHERE Content = '上传付款凭证'").size() == 2;
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
