/*
 * Tests the favourites list shown on the home screen of MainActivity. Each test goes through
 * openHome, which can log in, starts the activity and waits until the 红富士苹果 row shows a price.
 * Rows are found through list and row, which lay out the RecyclerView and search each child for a
 * product name. The tests cover badges, paging, cart quantities, navigation on taps, the login
 * redirect, restock registration with an SMS code, unfavouriting, and quantity updates that arrive
 * over EventBus. Backend effects are checked through BackendServer.query, and toasts through
 * ShadowToast.
 */
package com.example.ecrbtb.mvp.quick_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.widget.ScantyGoodsDialog;
import com.example.ecrbtb.mvp.goods.GoodsActivity;
import com.example.ecrbtb.mvp.goods.event.UpdateProductEvent;
import com.example.ecrbtb.mvp.group_list.GroupDetailActivity;
import com.example.ecrbtb.mvp.home.MainActivity;
import com.example.ecrbtb.mvp.login.LoginActivity;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.pre_sale.PreSaleDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class CommodityFragmentTest extends AppTestCase {

    /**
     * Set by openHome and used by every row lookup.
     */
    private MainActivity home;

    /**
     * With loggedIn false, login is skipped so a test can set up the session itself before
     * starting the activity.
     */
    private void openHome(boolean loggedIn) throws Exception {
        if (loggedIn) {
            login("store");
        }
        home = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Waits for a non-empty price as well as the row, so prices and other data that load after
        // the list are bound before any test body runs.
        assertTrue(waitFor(() -> row("红富士苹果") != null && ((TextView) row("红富士苹果").findViewById(R.id.tv_price)).length() > 0));
    }

    private RecyclerView list() {
        RecyclerView recycler = home.findViewById(R.id.recycler);
        // An exact 480x6000 measure and layout before each read makes the RecyclerView attach and
        // bind the rows that fit, even though no real window drives layout.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 6000);
        return recycler;
    }

    /** The laid-out row of a product. */
    private View row(String name) {
        // Before the fragment's view exists, the recycler lookup is null, and row returns null
        // instead of throwing, so waitFor can keep polling.
        RecyclerView recycler = home.findViewById(R.id.recycler) == null ? null : list();
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            View found = findText(recycler.getChildAt(i), name);
            if (found != null) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The id must exist in the row, otherwise findViewById returns null and the visibility call
     * throws.
     */
    private boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsFavouritesWithTagsAndLoadsMore() throws Exception {
        openHome(true);
        View apple = row("红富士苹果");
        assertTrue(waitFor(() -> visible(row("红富士苹果"), R.id.ic_gift)));
        // Looked up again after the wait because every row call lays out the list anew, and the
        // earlier view may no longer show this product.
        apple = row("红富士苹果");
        // product 1 has a group buy: its badge wins over the promotion; the coupon is hidden too
        assertTrue(visible(apple, R.id.ic_groupbuy) && !visible(apple, R.id.ic_promotion) && !visible(apple, R.id.ic_couppon));
        // Either badge passes, so the test holds whichever promotion the backend data gives 香蕉.
        assertTrue(visible(row("香蕉"), R.id.ic_preSale) || visible(row("香蕉"), R.id.ic_groupbuy));
        // 22 favourites: the second page brings the last two
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() >= 22));
    }

    @Test
    public void changesACartQuantityAndOpensGoodsForSeveralSpecs() throws Exception {
        openHome(true);
        row("哈密瓜").findViewById(R.id.btn_add).performClick();
        // Polls the cart total kept by UserBiz, which the add on 哈密瓜 brings to 6.
        assertTrue(waitFor(() -> UserBiz.getInstance(app).getShoppingCartNum() == 6));
        row("红富士苹果").findViewById(R.id.btn_add).performClick();
        Intent goods = nextActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
    }

    @Test
    public void opensGroupPreSaleOrTheProductPage() throws Exception {
        openHome(true);
        // the group and pre-sale tags come after the rows
        assertTrue(waitFor(() -> row("红富士苹果").findViewById(R.id.ic_groupbuy).getVisibility() == View.VISIBLE));
        // A product with a group buy opens GroupDetailActivity from its name.
        row("红富士苹果").findViewById(R.id.tv_name).performClick();
        assertEquals(GroupDetailActivity.class.getName(), nextActivity().getComponent().getClassName());
        row("香蕉").findViewById(R.id.tv_name).performClick();
        String next = nextActivity().getComponent().getClassName();
        assertTrue(next, next.equals(PreSaleDetailActivity.class.getName()) || next.equals(GroupDetailActivity.class.getName()));
        row("哈密瓜").findViewById(R.id.tv_name).performClick();
        // A plain product opens a web page whose merchant_url carries pid=7.
        assertTrue(nextActivity().getStringExtra("merchant_url").contains("Product.aspx?pid=7"));
    }

    @Test
    public void loggedOutAddAsksForLogin() throws Exception {
        // Logs in first, then empties the stored Token, so the home screen loads as a logged-in
        // user but the tap finds no token and opens LoginActivity.
        login("store");
        openHome(false);
        app.getSharedPreferences("user_info", 0).edit().putString("Token", "").commit();
        row("哈密瓜").findViewById(R.id.btn_add).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void registersForRestockWithTheSmsCode() throws Exception {
        openHome(true);
        // 榴莲 has no stock, and the product config that the home loads first offers the registration
        assertTrue(visible(row("榴莲"), R.id.tv_scanty));
        row("榴莲").findViewById(R.id.tv_scanty).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScantyGoodsDialog);
        ((EditText) dialog.findViewById(R.id.et_mobile)).setText("13900001111");
        dialog.findViewById(R.id.btn_code).performClick();
        assertTrue(waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) dialog.findViewById(R.id.et_code)).setText("000000");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast())));
        List<Map<String, Object>> codes = BackendServer.query("SELECT Code FROM ScantyCode WHERE Mobile = ?", "13900001111");
        ((EditText) dialog.findViewById(R.id.et_code)).setText(String.valueOf(codes.get(0).get("Code")));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登记成功")));
        // After a successful registration the dialog closes itself.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void removesAFavourite() throws Exception {
        openHome(true);
        // Cancelling a favourite must show the success toast, remove the row from the list and
        // delete the StoreFavorite record.
        row("哈密瓜").findViewById(R.id.btn_cancel_collection).performClick();
        assertTrue(waitFor(() -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(row("哈密瓜"));
        assertTrue(BackendServer.query("SELECT * FROM StoreFavorite WHERE StoreId = 1 AND ProductId = 7").isEmpty());
    }

    @Test
    public void quantitiesFollowOtherScreens() throws Exception {
        openHome(true);
        // Stores quantity 3 in local_cart under key product_1_7, then posts an UpdateProductEvent
        // for ids 1 and 7 with the source other.
        app.getSharedPreferences("local_cart", 0).edit().putInt("product_1_7", 3).commit();
        EventBus.getDefault().post(new UpdateProductEvent("other", 1, 7));
        // Runs the main looper for 100 ms so the event is handled and the row is bound again
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View melon = row("哈密瓜");
        assertTrue(visible(melon, R.id.cart_num));
        assertEquals("3", ((EditText) melon.findViewById(R.id.et_count)).getText().toString());
    }
}
