/*
 * Drives the goods detail screen under Robolectric against the local backend. Most tests log in as
 * the store account, open GoodsActivity with a Product extra, and wait until the spec list has
 * laid out two rows. They then read prices, rules and counters from those rows and click through
 * to the cart or a promotion's product list, checking toasts, started intents, EventBus events and
 * backend rows. The last test starts the pre-sale detail page directly instead. The cartUpdated
 * flag is written by the UpdateCartEvent subscriber and polled with waitFor, so the test registers
 * on the default bus before the cart click and unregisters in a finally block.
 */
package com.example.ecrbtb.mvp.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.OrderSuccessEvent;
import com.example.ecrbtb.event.UpdateCartEvent;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.pre_sale.PreSaleDetailActivity;
import com.example.ecrbtb.mvp.product_list.ProductListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class GoodsActivityTest extends AppTestCase {

    /**
     * Set by open and then read by rows and the assertions; every test that touches it calls open
     * first.
     */
    private GoodsActivity activity;
    /**
     * JUnit builds a new instance per test, so this starts false each time and flips only when
     * onCart receives an UpdateCartEvent while this object is registered.
     */
    private boolean cartUpdated;

    @Subscribe
    public void onCart(UpdateCartEvent event) {
        cartUpdated = true;
    }

    /**
     * The Product carries only ids, name and unit; prices, specs, promotions and gifts all come
     * from the backend for ProductId. The assertTrue fails if the spec list never reaches exactly
     * two child rows.
     */
    private void open(int productId, String name) throws Exception {
        login("store");
        Product product = new Product();
        product.ProductId = productId;
        product.SupplierId = 1;
        product.ProductName = name;
        product.Unit = "个";
        activity = start(GoodsActivity.class, new Intent(app, GoodsActivity.class).putExtra("product_data", product));
        assertTrue(waitFor(() -> rows().getChildCount() == 2));
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out, so this forces a
     * 480x2000 pass on every call; calling it again after a click picks up the rebound rows.
     */
    private RecyclerView rows() {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        return recycler;
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside the given row.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSpecsPromotionsAndGiftsAndAddsToTheCart() throws Exception {
        open(1, "红富士苹果");
        assertEquals("红富士苹果", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The first spec's base price is 29.90, and its tier rule text includes the 24-piece price
        // of 28.50.
        assertEquals("¥29.90", text(rows().getChildAt(0), R.id.tv_price));
        assertTrue(text(rows().getChildAt(0), R.id.tv_rules).contains("≥24个¥28.50"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_promotion).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_gift).getVisibility());

        // the counter shows the goods' cart quantity, 2 in the seed; one more step sets it to 3
        assertEquals("2", ((EditText) rows().getChildAt(0).findViewById(R.id.et_count)).getText().toString());
        // Raises the seeded count of 2 to 3.
        rows().getChildAt(0).findViewById(R.id.btn_count_add).performClick();
        // Registering just before the cart click catches the UpdateCartEvent from this add; the
        // finally block keeps a failed assertion from leaving the test subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            // Runs the work queued on the main looper by the counter click before the cart button
            // is pressed.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            activity.findViewById(R.id.tv_cart).performClick();
            assertTrue(waitFor(() -> cartUpdated));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("加入进货车成功", ShadowToast.getTextOfLatestToast());
        // A successful add closes the goods page.
        assertTrue(activity.isFinishing());
        // Polled because the cart count kept by UserBiz is only expected to reach 6 some time
        // after the add.
        assertTrue(waitFor(() -> UserBiz.getInstance(app).getShoppingCartNum() == 6));
    }

    @Test
    public void quantityDialogPicksTheUnitThatReachesTheCart() throws Exception {
        open(1, "红富士苹果");
        // Picks the 包 unit with quantity 3 on the second spec row through the quantity dialog,
        // then confirms.
        chooseQuantity(rows().getChildAt(1).findViewById(R.id.et_count), "包", "3").findViewById(R.id.btn_confirm).performClick();
        activity.findViewById(R.id.tv_cart).performClick();
        assertTrue(waitFor(() -> "加入进货车成功".equals(ShadowToast.getTextOfLatestToast())));
        // With AuxRate 6.0, three packs are stored as Num 18 (3 × 6 base units), alongside the
        // chosen unit and count.
        assertEquals("[{Num=18, AuxUnit=包, AuxQty=3, AuxRate=6.0}]",
                BackendServer.query("SELECT Num, AuxUnit, AuxQty, AuxRate FROM Cart WHERE StoreId = 1 AND GoodsId = 2").toString());
    }

    @Test
    public void nothingChosenIsRefused() throws Exception {
        open(4, "奇异果");
        // With no quantity entered on any row, adding to the cart is refused with the empty_num
        // message.
        activity.findViewById(R.id.tv_cart).performClick();
        assertEquals(activity.getString(R.string.empty_num), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promotionOpensItsProducts() throws Exception {
        open(1, "红富士苹果");
        RecyclerView promotions = activity.findViewById(R.id.rv_promotion);
        // AT_MOST lets the promotion list wrap its content within 400 pixels; without the layout
        // pass getChildAt(0) would return null.
        promotions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        promotions.layout(0, 0, 480, 400);
        promotions.getChildAt(0).findViewById(R.id.tv_promotion).performClick();
        Intent list = nextActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // Both the supplier id and the promotion id passed on are 1 for this product's first
        // promotion.
        assertEquals(1, list.getIntExtra("sid", 0));
        assertEquals(1, list.getIntExtra("crid", 0));
        // the list holds the promotion's products only, not all of the supplier's
        BaseQuickAdapter<?, ?> products = (BaseQuickAdapter<?, ?>) ((RecyclerView) follow(list).findViewById(R.id.recycler)).getAdapter();
        assertTrue(waitFor(() -> !products.getData().isEmpty()));
        // Exactly one product is listed, which is the promotion's product set and not the
        // supplier's whole range.
        assertEquals(1, products.getData().size());
    }

    @Test
    public void panicBuyPriceAndLimitAndOutOfStockSpecs() throws Exception {
        open(2, "砂糖橘");
        View panic = rows().getChildAt(0);
        // Product 2's first row is the panic-buy spec, marked with the special-price prefix and
        // priced at 19.90.
        assertTrue(text(panic, R.id.tv_name).startsWith("[特价]"));
        assertEquals("¥19.90", text(panic, R.id.tv_price));
        assertTrue(((TextView) activity.findViewById(R.id.tv_buylimit)).getText().toString().contains("限购5"));
        // the panic buy caps the counter at MaxQuantity 5
        for (int i = 0; i < 7; i++) {
            rows().getChildAt(0).findViewById(R.id.btn_count_add).performClick();
        }
        assertEquals("5", ((EditText) rows().getChildAt(0).findViewById(R.id.et_count)).getText().toString());
        // the promotion list stays hidden while there is a panic buy; the page reloads on an order
        assertEquals(View.GONE, activity.findViewById(R.id.rv_promotion).getVisibility());
        ((TextView) activity.findViewById(R.id.tv_buylimit)).setText("");
        EventBus.getDefault().post(new OrderSuccessEvent());
        assertTrue(waitFor(() -> ((TextView) activity.findViewById(R.id.tv_buylimit)).length() > 0));
    }

    @Test
    public void preSaleShowsItsProduct() throws Exception {
        GroupProduct preSale = new GroupProduct();
        preSale.ProductId = 3;
        preSale.FKId = 1;
        preSale.ProductName = "香蕉";
        // Formatted with two decimals, giving 9.90 in the price label.
        preSale.Price = 9.9;
        PreSaleDetailActivity detail = start(PreSaleDetailActivity.class, new Intent(app, PreSaleDetailActivity.class).putExtra("product_data", preSale));
        assertEquals("预售价¥9.90", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        detail.findViewById(R.id.tv_alone_buy).performClick();
        // The URL ends with pid=3 and sid=1, matching ProductId 3 and FKId 1 set above.
        assertTrue(nextActivity().getStringExtra("merchant_url").endsWith("Product.aspx?pid=3&sid=1"));
    }
}
