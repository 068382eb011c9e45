/*
 * Drives order confirmation and its dialogs under Robolectric. A settlement JSON is saved through
 * ShoppingBiz and OrderActivity is started to render it. Tests then pick an address and a coupon
 * from dialogs, submit, and check the saved Orders or StoreAddress rows. Separate tests check
 * ModifyAddressDialog's input checks and region picking, and the rule text
 * SelectCouponsDialog.calculateCoupon builds for each discount mode. click(Dialog, text) finds a
 * view by its text inside the dialog and clicks its nearest clickable ancestor.
 */
package com.example.ecrbtb.mvp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.OrderSuccessEvent;
import com.example.ecrbtb.mvp.buyorder_list.BuyOrderDetailActivity;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.order.widget.ModifyAddressDialog;
import com.example.ecrbtb.mvp.order.widget.SelectCouponsDialog;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.mvp.shopping.biz.ShoppingBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

public class OrderActivityTest extends AppTestCase {

    /**
     * Header totals are 3 items (2 + 1) and 110.80 (54.80 + 56.00); two coupons belong to supplier
     * FKId 1 and one to FKId 3.
     */
    static final String SETTLEMENT = "{\"Quantity\":3,\"Amount\":110.80,\"Lines\":["
            + "{\"GoodsId\":1,\"ProductId\":1,\"FKId\":1,\"SupplierName\":\"鲜果供应商\",\"ProductName\":\"红富士苹果\",\"SpecValue\":\"5斤装\","
            + "\"Unit\":\"箱\",\"Quantity\":2,\"Price\":29.90,\"Amount\":54.80},"
            + "{\"GoodsId\":27,\"ProductId\":24,\"FKId\":3,\"SupplierName\":\"优选粮油供应商\",\"ProductName\":\"东北大米\",\"SpecValue\":\"10kg\","
            + "\"Unit\":\"袋\",\"Quantity\":1,\"Price\":56.00,\"Amount\":56.00}],\"Coupons\":["
            + "{\"Id\":1,\"FKId\":\"1\",\"Name\":\"满50减5元\",\"DiscountMode\":1,\"BaseAmount\":50,\"DiscountValue\":5,\"DiscountAmount\":5},"
            + "{\"Id\":3,\"FKId\":\"1\",\"Name\":\"满3件减6元\",\"DiscountMode\":4,\"BaseAmount\":3,\"DiscountValue\":6,\"DiscountAmount\":0},"
            + "{\"Id\":5,\"FKId\":\"3\",\"Name\":\"满50打9折\",\"DiscountMode\":2,\"BaseAmount\":50,\"DiscountRate\":9,\"DiscountAmount\":5.6}]}";

    /**
     * Counts OrderSuccessEvents delivered while the test is registered.
     */
    private int events;

    @Subscribe
    public void onOrderSuccess(OrderSuccessEvent event) {
        events++;
    }

    /**
     * Idles the looper so the dialog's content is filled, then climbs from the matched view to the
     * first clickable ancestor, since the text often sits inside a clickable row.
     */
    private static void click(Dialog dialog, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = findText(dialog.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void confirmsTheSettlementWithAddressAndCoupon() throws Exception {
        login("store");
        ShoppingBiz.getInstance(app).saveOrderJson(SETTLEMENT);
        OrderActivity activity = start(OrderActivity.class, new Intent(app, OrderActivity.class));
        TextView total = activity.findViewById(R.id.tv_total);
        TextView addressee = activity.findViewById(R.id.tv_addressee);
        assertTrue(findText(activity.findViewById(R.id.linear_lines), "东北大米") != null);
        assertEquals("共3件  合计¥110.80", total.getText().toString());
        // Polled because the default address appears only after the page has loaded it.
        assertTrue(waitFor(() -> addressee.getText().toString().contains("张店长")));

        activity.findViewById(R.id.linear_address).performClick();
        click(ShadowDialog.getLatestDialog(), "李仓管  13800000002");
        assertEquals("收货人：李仓管  13800000002", addressee.getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.linear_coupon).performClick();
        click(ShadowDialog.getLatestDialog(), "满50减5元");
        // The 5-off coupon brings 110.80 down to 105.80.
        assertEquals("共3件  合计¥105.80", total.getText().toString());

        EventBus.getDefault().register(this);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // Registered before submitting, so the single OrderSuccessEvent from this submit is
            // counted.
            activity.findViewById(R.id.btn_submit).performClick();
            Intent next = nextActivity();
            assertEquals(BuyOrderDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, events);
            Map<String, Object> order = BackendServer.query("SELECT RealName, CouponDiscount FROM Orders WHERE OddNumber = ?",
                    next.getStringExtra("order_num")).get(0);
            // The stored order records the chosen addressee and a coupon discount of 5.0.
            assertEquals("李仓管 5.0", order.get("RealName") + " " + ((Number) order.get("CouponDiscount")).doubleValue());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void anAddressEditedFromTheAddressDialogIsSavedAndChosen() throws Exception {
        login("store");
        ShoppingBiz.getInstance(app).saveOrderJson(SETTLEMENT);
        OrderActivity activity = start(OrderActivity.class, new Intent(app, OrderActivity.class));
        TextView addressee = activity.findViewById(R.id.tv_addressee);
        assertTrue(waitFor(() -> addressee.getText().toString().contains("张店长")));
        activity.findViewById(R.id.linear_address).performClick();
        // The edit action inside the address dialog opens ModifyAddressDialog, which becomes the
        // latest dialog.
        click(ShadowDialog.getLatestDialog(), "编辑");
        Dialog modify = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) modify.findViewById(R.id.et_name)).setText("张经理");
        modify.findViewById(R.id.btn_update).performClick();
        assertTrue(waitFor(() -> addressee.getText().toString().startsWith("收货人：张经理")));
        // The rename is saved to the store's first address row by Id and also becomes the chosen
        // address.
        assertEquals("张经理", BackendServer.query("SELECT Name FROM StoreAddress WHERE StoreId = 1 ORDER BY Id").get(0).get("Name"));
    }

    @Test
    public void modifyAddressRefusesIncompleteInputAndSavesThePickedRegion() {
        ModifyAddressDialog dialog = new ModifyAddressDialog(Robolectric.setupActivity(Activity.class), null);
        Address[] saved = new Address[1];
        dialog.setOnModifyAddressListener(address -> saved[0] = address);
        dialog.show();
        // Each case fills every field before the one that should fail, so the toasts trace the
        // checks in order: name, phone present, phone format, street, region.
        String[][] cases = {{"", "13800000009", "中山路1号", "收货人姓名不能为空"}, {"王五", "", "中山路1号", "收货人电话不能为空"},
                {"王五", "12345", "中山路1号", "电话号码格式不对"}, {"王五", "0571-88886666", "", "详细地址不能为空"},
                {"王五", "0571-88886666", "中山路1号", "请选择所在地区"}};
        for (String[] c : cases) {
            ((TextView) dialog.findViewById(R.id.et_name)).setText(c[0]);
            ((TextView) dialog.findViewById(R.id.et_phone)).setText(c[1]);
            ((TextView) dialog.findViewById(R.id.et_street)).setText(c[2]);
            dialog.findViewById(R.id.btn_update).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The listener is never called while any check fails.
        assertNull(saved[0]);

        dialog.findViewById(R.id.linear_select_address).performClick();
        // Confirming the region picker without moving it keeps its first choice.
        click(dialog, "确定");
        assertEquals("北京市 东城区", ((TextView) dialog.findViewById(R.id.tv_address)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
        // Province and City are both 北京市, so the saved address repeats it.
        assertEquals("王五 0571-88886666 北京市 北京市 东城区 中山路1号", saved[0].Name + " " + saved[0].Mobile + " " + saved[0].Province
                + " " + saved[0].City + " " + saved[0].Area + " " + saved[0].Address);
    }

    @Test
    public void couponRuleTextFollowsTheDiscountMode() {
        SelectCouponsDialog dialog = new SelectCouponsDialog(app, "箱", new ArrayList<>(), null);
        Coupon coupon = new Coupon();
        coupon.BaseAmount = 100;
        coupon.DiscountValue = 10;
        coupon.DiscountRate = 8.5;
        // Modes 1 and 2 count by money, modes 4 and 5 count by quantity in the given unit, and
        // modes 3 and 6 give empty text.
        String[] texts = {"满减，金额满100.00元，立减10.00元", "满折，金额满100.00元，打8.5折", "", "满减，数量满100箱，立减10.00元", "满折，数量满100箱，打8.5折", ""};
        for (int mode = 1; mode <= 6; mode++) {
            coupon.DiscountMode = mode;
            assertEquals(texts[mode - 1], dialog.calculateCoupon(coupon, "箱"));
        }
    }
}
