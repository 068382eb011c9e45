/*
 * Drives the cart screen under Robolectric against the seeded backend. Each test logs in as the
 * store and opens the cart, either from the store home or directly. It then waits until the total
 * and the settle button show the seeded figures, acts on recycler rows, and checks both the screen
 * and the Cart table. row() forces a layout so that rows are bound before lookup. shows() and
 * number() are polled through waitFor because screen and table updates arrive asynchronously.
 */
package com.example.ecrbtb.mvp.supplier.genorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.home.MainActivity;
import com.example.ecrbtb.mvp.order.OrderActivity;
import com.example.ecrbtb.mvp.shopping.biz.ShoppingBiz;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class GenShoppingActivityTest extends AppTestCase {

    /**
     * The cart screen under test. row() and shows() read from it, so each test must assign it
     * before calling them.
     */
    private GenShoppingActivity activity;

    /**
     * Returns the first bound child of the recycler whose view tree contains the given text, or
     * null when no child does.
     */
    private View row(String text) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Measuring and laying out at a fixed 480×8000 size makes the recycler bind children,
        // since nothing is drawn in a test. The tall height leaves room for all the seeded rows at
        // once.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 8000);
        // The scan stops at the first match, so a text found in two rows returns the upper one.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (findText(recycler.getChildAt(i), text) != null) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Polls until the total text and the settle button text both equal the expected strings in the
     * same check. It returns false if they never match together.
     */
    private boolean shows(String total, String settle) throws Exception {
        return waitFor(() -> total.equals(((TextView) activity.findViewById(R.id.tv_total)).getText().toString())
                && settle.equals(((TextView) activity.findViewById(R.id.btn_settle)).getText().toString()));
    }

    /**
     * Returns the first value of the first result row as an int, so the query must return at least
     * one row with a numeric first value. SQLException is rethrown unchecked so the method can sit
     * inside waitFor lambdas.
     */
    private int number(String sql) {
        try {
            return ((Number) BackendServer.query(sql).get(0).values().iterator().next()).intValue();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void storeHomeOpensTheCartWhichSettlesTheCheckedRows() throws Exception {
        login("store");
        // The cart is reached through the store home's cart button, so the intent that the button
        // fires is followed instead of starting the cart directly.
        start(MainActivity.class, new Intent()).findViewById(R.id.btn_cart).performClick();
        activity = follow(nextActivity());
        // 2 × 29.90 less 5 (满50减5) + 25.00 + 56.00; the off-shelf 车厘子 is left out
        assertTrue(shows("合计：¥135.80", "结算(4)"));
        assertTrue(findText(row("优选粮油供应商"), "优选粮油供应商") != null);
        // The off-shelf row stays listed with its invalid label, although it adds nothing to the
        // total or the count.
        assertEquals("已下架", ((TextView) row("车厘子").findViewById(R.id.tv_invalid)).getText().toString());
        View apple = row("红富士苹果");
        // The apple row carries both its gift text and the full-reduction promotion line.
        assertEquals("赠送环保袋×1", ((TextView) apple.findViewById(R.id.product_gift)).getText().toString());
        assertTrue(findText(apple, "▪满50.00元减5.00元") != null);

        // Settling the checked rows opens the order screen and stores order JSON whose Amount
        // equals the shown 135.80.
        activity.findViewById(R.id.btn_settle).performClick();
        assertEquals(OrderActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(ShoppingBiz.getInstance(app).getOrderJson().contains("\"Amount\":135.8"));
    }

    @Test
    public void quantityDialogChangesARowsUnit() throws Exception {
        login("store");
        activity = start(GenShoppingActivity.class, new Intent());
        assertTrue(shows("合计：¥135.80", "结算(4)"));
        // chooseQuantity opens the quantity dialog from the apple row's count field, picking unit
        // 包 and entering 3. The dialog lists the unit conversions before confirming.
        Dialog dialog = chooseQuantity(row("红富士苹果").findViewById(R.id.et_count), "包", "3");
        assertEquals("单位换算：1包=6个 1箱=12个", ((TextView) dialog.findViewById(R.id.tv_unit)).getText().toString());
        // Confirming turns 3 包 at rate 6 into 18 个: 18 × 29.90 = 538.20, less 10 is 528.20, and
        // adding 81.00 gives 609.20. The count 20 is 18 + 1 + 1.
        dialog.findViewById(R.id.btn_confirm).performClick();
        // 3 包 = 18 个 at 29.90 less 10 (满100减10) + 25.00 + 56.00
        assertTrue(shows("合计：¥609.20", "结算(20)"));
        // The Cart row keeps the base quantity 18 and, separately, the chosen unit, its quantity 3
        // and its rate 6.
        assertTrue(waitFor(() -> number("SELECT Num FROM Cart WHERE StoreId = 1 AND GoodsId = 1") == 18));
        assertEquals("[{AuxUnit=包, AuxQty=3, AuxRate=6.0}]", BackendServer.query("SELECT AuxUnit, AuxQty, AuxRate FROM Cart WHERE StoreId = 1 AND GoodsId = 1").toString());
    }

    @Test
    public void rowsAndSellersAreCheckedChangedDeletedAndCouponsClaimed() throws Exception {
        login("store");
        activity = start(GenShoppingActivity.class, new Intent());
        assertTrue(shows("合计：¥135.80", "结算(4)"));

        // Unchecking the fruit supplier header unchecks its rows: apples at 54.80 and 砂糖橘 at
        // 25.00. That leaves only the rice at 56.00, one piece.
        row("鲜果供应商").findViewById(R.id.seller_check).performClick();
        assertTrue(shows("合计：¥56.00", "结算(1)"));
        assertTrue(waitFor(() -> number("SELECT COUNT(*) FROM Cart WHERE StoreId = 1 AND IsChecked = 1") == 1));
        // Select-all restores the first totals, so every row that counts is checked again.
        activity.findViewById(R.id.cb_all).performClick();
        assertTrue(shows("合计：¥135.80", "结算(4)"));
        // Unchecking the rice gives 135.80 − 56.00 = 79.80 and three pieces. IsChecked for goods
        // 27 drops to 0.
        row("东北大米").findViewById(R.id.cb_check).performClick();
        assertTrue(shows("合计：¥79.80", "结算(3)"));
        assertTrue(waitFor(() -> number("SELECT IsChecked FROM Cart WHERE StoreId = 1 AND GoodsId = 27") == 0));

        // One more 砂糖橘 at 25.00 gives 79.80 + 25.00 = 104.80 and four pieces. Num is already 2
        // once the total shows.
        row("砂糖橘").findViewById(R.id.btn_count_add).performClick();
        assertTrue(shows("合计：¥104.80", "结算(4)"));
        assertEquals(2, number("SELECT Num FROM Cart WHERE StoreId = 1 AND GoodsId = 3"));
        // Deleting asks for confirmation in a dialog. Confirming removes the row and its Cart
        // record, leaving the apples' 54.80 and two pieces.
        row("砂糖橘").findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(shows("合计：¥54.80", "结算(2)"));
        assertEquals(0, number("SELECT COUNT(*) FROM Cart WHERE StoreId = 1 AND GoodsId = 3"));
        // taken off the shelf meanwhile: the refused change shows and the row comes back as it is
        BackendServer.update("UPDATE Product SET Shelved = 0 WHERE Id = (SELECT ProductId FROM Goods WHERE Id = 27)");
        row("东北大米").findViewById(R.id.btn_count_add).performClick();
        assertTrue(waitFor(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> findText(row("东北大米"), "已下架") != null));

        // Tapping the grain supplier's coupon label claims one coupon, shows a toast, and then
        // hides the label.
        row("优选粮油供应商").findViewById(R.id.tv_coupon).performClick();
        assertTrue(waitFor(() -> "成功领取1张优惠券".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> row("优选粮油供应商").findViewById(R.id.tv_coupon).getVisibility() != View.VISIBLE));
    }
}
