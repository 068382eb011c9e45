/*
 * Robolectric tests of the purchase order detail screen, run against the BackendServer that
 * AppTestCase resets before each test. Each test logs in as the store account and opens one seeded
 * order by number through open, chosen for its state: completed, refused, unpaid, or awaiting a
 * voucher. Some tests then drive the dialogs, the started activities and EventBus, and check what
 * the screen shows afterwards. statusTextBranches also feeds hand-built orders straight into
 * orderDetailSuccess.
 */
package com.example.ecrbtb.mvp.buyorder_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.OrderUpdateSuccessEvent;
import com.example.ecrbtb.mvp.buyorder_list.widget.AddressSelectDialog;
import com.example.ecrbtb.mvp.merchant.MerchantWebActivity;
import com.example.ecrbtb.mvp.order.widget.SelectPayTypeDialog;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.jaiky.imagespickers.ImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

public class BuyOrderDetailActivityTest extends AppTestCase {

    private BuyOrderDetailActivity activity;

    /**
     * Loads the order in the order_num extra and waits until tv_status has text, the sign that the
     * detail answer was shown. The wait's result is not asserted, so a load that never finishes
     * shows up later as a failing check in the test.
     */
    private void open(String oddNumber) throws Exception {
        login("store");
        Intent intent = new Intent(app, BuyOrderDetailActivity.class).putExtra("order_num", oddNumber);
        activity = start(BuyOrderDetailActivity.class, intent);
        waitFor(() -> text(R.id.tv_status).length() > 0);
    }

    /**
     * Reads the current text of a TextView by id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsTheOrderItsItemsAndAddress() throws Exception {
        // A completed order: its status reads 已完成 and the submit button is hidden.
        open("PO20261201005");
        assertEquals("已完成", text(R.id.tv_status));
        assertEquals(View.GONE, view(R.id.btn_commit_order).getVisibility());
        assertTrue(text(R.id.tv_addressee).length() > 0);
        RecyclerView items = activity.findViewById(R.id.recycler_product);
        assertTrue(items.getAdapter().getItemCount() > 0);
        // the 订单信息 tab shows the loaded order
        assertEquals("PO20261201005", text(R.id.order_no));
        // The amount and promotion are checked exactly as the order-info tab formats them.
        assertEquals("¥110.00", text(R.id.order_amount));
        assertEquals("满100减10", text(R.id.order_promotion));
    }

    @Test
    public void refusedOrderShowsNoRightAndCloses() throws Exception {
        // This order belongs to another store, so the detail request is refused with a toast.
        open("PO20261201012");
        assertTrue(waitFor(() -> "您没有权限查看此订单信息！".equals(ShadowToast.getTextOfLatestToast())));
        // Advances the looper's clock 3 s so a close that runs after a delay has taken place
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidOrderCountsDownThePaymentTime() throws Exception {
        // An unpaid order: the status and the amount still due are shown.
        open("PO20261201002");
        assertEquals("待付款", text(R.id.tv_status));
        assertEquals("还需支付¥50.00", text(R.id.tv_payables));
        // The countdown view appears only once its first tick runs, so it is waited for before the
        // text is read.
        assertTrue(waitFor(() -> view(R.id.tv_payendtime).getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the day, hour and minute prefix is compared, so seconds spent during the test don't
        // break it.
        assertTrue(text(R.id.tv_payendtime), text(R.id.tv_payendtime).startsWith("付款倒计时：0天22小时59分"));
    }

    /**
     * Calls orderDetailSuccess directly with one OrderInfo whose fields are changed between calls.
     * Fields set for an earlier case therefore carry over into the later ones.
     */
    @Test
    public void statusTextBranches() throws Exception {
        open("PO20261201005");
        OrderInfo order = new OrderInfo();
        // Status 4 paid by type 1 reads 待打印.
        order.Status = 4;
        order.PayTypeId = 1;
        activity.orderDetailSuccess(order);
        assertEquals("待打印", text(R.id.tv_status));
        order.Status = 5;
        order.PayStatus = 3;
        order.PayTypeId = 2;
        activity.orderDetailSuccess(order);
        // an unpaid order shows 待付款 before any Status branch
        assertEquals("待付款", text(R.id.tv_status));
        // A paid order with Status 0, CancelStatus 0 and a reason shows both the submit button and
        // the cancel reason.
        order.Status = 0;
        order.PayStatus = 1;
        order.CancelStatus = 0;
        order.CancelReason = "不要了";
        activity.orderDetailSuccess(order);
        assertEquals(View.VISIBLE, view(R.id.btn_commit_order).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_cancelreason).getVisibility());
        // Status 10 with the same paid fields reads 部分发货.
        order.Status = 10;
        activity.orderDetailSuccess(order);
        assertEquals("部分发货", text(R.id.tv_status));
    }

    @Test
    public void changeRecipientPayTypeAndSubmitOpensTheCashier() throws Exception {
        // An order that can still be edited: address and pay mode can be changed before it is
        // submitted.
        open("PO20261201001");
        view(R.id.btn_edit_recipient).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddressSelectDialog));
        ListView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Picks the second address in the dialog's list.
        shadowOf(addresses).performItemClick(1);
        // Kept so the reload after submit can be shown to keep the chosen recipient.
        String recipient = text(R.id.tv_recipient);
        // the 订单信息 tab shows the order with its pay-mode change, which posts the PayType that the submit sends
        assertEquals("PO20261201001", text(R.id.order_no));
        assertEquals(View.VISIBLE, view(R.id.btn_edit_paymode).getVisibility());
        view(R.id.btn_edit_paymode).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectPayTypeDialog));
        // The fourth pay type in the list is 转账汇款.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(3);
        assertEquals("转账汇款", text(R.id.order_paymode));

        view(R.id.btn_commit_order).performClick();
        // Submitting opens a confirm dialog; its confirm button sends the order.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        Intent cashier = nextActivity();
        assertEquals(MerchantWebActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier URL joins the values in its data parameter with | and carries the order's
        // number and amount.
        assertEquals("http://127.0.0.1:8080/Pay/Cashier.aspx?data=1|PO20261201001|109.80", cashier.getStringExtra("merchant_url"));
        // After submit the order is loaded again; the status and the chosen pay mode must both
        // come back from the server.
        assertTrue(waitFor(() -> "待付款".equals(text(R.id.tv_status)) && text(R.id.order_paymode).equals("转账汇款")));
        assertEquals(recipient, text(R.id.tv_recipient));
    }

    @Test
    public void uploadsAnOfflinePaymentVoucher() throws Exception {
        // A small file starting with a PNG header is written to the app's pictures folder, so the
        // picker result points to a real file.
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "voucher.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // An order that offers an offline payment voucher upload.
        open("PO20261201010");
        assertEquals(View.VISIBLE, view(R.id.tv_upload_voucher).getVisibility());
        // Permissions are granted first so the tap can go on to start the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        view(R.id.tv_upload_voucher).performClick();
        // The picker is started for a result; it is answered by hand with the file path in
        // select_result, as the picker library returns it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> selected = new ArrayList<>();
        selected.add(picture.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        // After the upload the voucher section shows and the upload link hides.
        assertTrue(waitFor(() -> view(R.id.credentials_info).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view(R.id.tv_upload_voucher).getVisibility());
    }

    @Test
    public void itemOpensTheProductPageAndUpdatesReload() throws Exception {
        // Tapping an item opens its product page; any numeric pid is accepted, with sid=1.
        open("PO20261201005");
        RecyclerView items = activity.findViewById(R.id.recycler_product);
        items.getChildAt(0).findViewById(R.id.item_view).performClick();
        String url = nextActivity().getStringExtra("merchant_url");
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8080/Store/Product/Product\\.aspx\\?pid=\\d+&sid=1"));
        ((TextView) view(R.id.tv_status)).setText("");
        // Posting OrderUpdateSuccessEvent makes the open detail screen load the order again.
        EventBus.getDefault().post(new OrderUpdateSuccessEvent());
        assertTrue(waitFor(() -> "已完成".equals(text(R.id.tv_status))));
    }
}
