/*
 * Robolectric tests of the purchase order list, run against the reset BackendServer. Before each
 * test the store account logs in and the list opens; setup waits until order PO20261201010 shows.
 * recycler lays the list out by hand so rows exist as child views, and orderRow finds a row by its
 * 订单号 text. Through it the tests tap the status tabs, search, paging, and the cancel, receive,
 * buy-again and pay buttons, and check the toasts, started activities and refreshed rows. Further
 * tests cover the tab list built by the presenter, a lost network, and a supplier's view.
 */
package com.example.ecrbtb.mvp.buyorder_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.login.bean.CoreConfig;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.merchant.MerchantWebActivity;
import com.example.ecrbtb.mvp.buyorder_list.presenter.OrderListPresenter;
import com.example.ecrbtb.mvp.home.MainActivity;
import com.example.ecrbtb.mvp.merchant.bean.OrderCount;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderStatus;
import com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OrderListActivityTest extends AppTestCase {

    private OrderListActivity activity;

    @Before
    public void openList() throws Exception {
        login("store");
        activity = start(OrderListActivity.class, new Intent(app, OrderListActivity.class));
        // Waiting for a row, not for a set time, means every test begins with the first page
        // loaded.
        assertTrue(waitFor(() -> orderRow("PO20261201010") != null));
    }

    /**
     * Measures and lays out the list at exactly 480 by 20000 px, so it binds as many rows as that
     * height holds. Each call lays it out again, so the rows reflect the latest data.
     */
    private RecyclerView recycler() {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 20000);
        return recycler;
    }

    /** The header row of an order, laid out. */
    private View orderRow(String oddNumber) {
        // Returns the top-level row that contains the text, not the text view itself, so callers
        // can find the row's buttons in it; null when no row matches.
        RecyclerView recycler = recycler();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = findText(recycler.getChildAt(i), "订单号：" + oddNumber);
            if (row != null) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Joins every tab's label with single spaces, for example 全部订单(11) 取消中(1).
     */
    private String tabs() {
        StringBuilder text = new StringBuilder();
        LinearLayout layout = activity.findViewById(R.id.layout_status);
        for (int i = 0; i < layout.getChildCount(); i++) {
            text.append(((TextView) layout.getChildAt(i)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void listsOrdersWithTabsCountsSearchAndPaging() throws Exception {
        // Eleven orders in all, split by status across the tabs with their counts.
        assertEquals("全部订单(11) 取消中(1) 待付款(3) 待发货(3) 待收货(1) 已完成(2) 已作废(1)", tabs());
        assertEquals("合计：¥100.00", ((TextView) orderRow("PO20261201010").findViewById(R.id.tv_price)).getText().toString());
        // the 11th order is on page 2
        assertTrue(waitFor(() -> orderRow("PO20261201011") != null));
        // Choosing a tab filters the list: the awaiting-receipt order appears and PO20261201010
        // drops out.
        findText(activity.findViewById(R.id.layout_status), "待收货(1)").performClick();
        assertTrue(waitFor(() -> orderRow("PO20261201004") != null && orderRow("PO20261201010") == null));
        ((EditText) activity.findViewById(R.id.et_search)).setText("不存在的订单");
        activity.findViewById(R.id.btn_search).performClick();
        assertTrue(waitFor(() -> findText(activity.findViewById(R.id.fl_root), "暂无数据") != null));
    }

    @Test
    public void awaitingSubmitTabOnlyWhenTheStoreConfirmsOrders() {
        OrderCount count = new OrderCount();
        count.SubmitCount = 2;
        MyApplication.getInstance().setCoreConfig(null);
        List<OrderStatus> tabs = new OrderListPresenter(activity).initOrderStatus(count, "6");
        assertEquals(7, tabs.size());
        CoreConfig config = new CoreConfig();
        config.IsStoreAffirmOrder = true;
        MyApplication.getInstance().setCoreConfig(config);
        tabs = new OrderListPresenter(activity).initOrderStatus(count, "6");
        assertEquals("待提交", tabs.get(2).name);
        assertEquals(2, tabs.get(2).count);
        assertTrue(tabs.get(5).select && !tabs.get(0).select);
    }

    /**
     * Opens a row's cancel dialog, types the other cause and confirms.
     */
    private void cancel(String oddNumber) throws Exception {
        orderRow(oddNumber).findViewById(R.id.btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_other_cause)).setText("重复下单");
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void cancelAsksForTheBankAccountWhenTheOrderIsPaid() throws Exception {
        // For PO20261201002 the request goes through: a toast shows and the row's status turns to
        // 取消中.
        cancel("PO20261201002");
        assertTrue(waitFor(() -> "已提交取消申请".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> orderRow("PO20261201002") != null
                && "取消中".equals(((TextView) orderRow("PO20261201002").findViewById(R.id.tv_status)).getText().toString())));
        // For PO20261201009 the app opens the bank account page instead and asks, in a toast, for
        // the account details first.
        cancel("PO20261201009");
        Intent web = nextActivity();
        assertEquals(MerchantWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("merchant_url").endsWith("Store/Account/BankAccount.aspx"));
        assertEquals("请先完善银行账户信息后再申请取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmReceiptCompletesTheOrder() throws Exception {
        // Confirming receipt of the awaiting-receipt order turns its row to 已完成.
        orderRow("PO20261201004").findViewById(R.id.btn_receive).performClick();
        assertTrue(waitFor(() -> orderRow("PO20261201004") != null
                && "已完成".equals(((TextView) orderRow("PO20261201004").findViewById(R.id.tv_status)).getText().toString())));
    }

    @Test
    public void buyAgainPutsTheItemsBackInTheCart() throws Exception {
        // Buying order PO20261201007 again puts its items back in the cart.
        orderRow("PO20261201007").findViewById(R.id.btn_buy_again).performClick();
        assertTrue(waitFor(() -> "加入进货车成功".equals(ShadowToast.getTextOfLatestToast())));
        // the cart count service runs: 5 in the seed plus the order's 6
        assertTrue(waitFor(() -> UserBiz.getInstance(app).getShoppingCartNum() == 11));
        // The local cart preferences must hold at least one entry after buy-again.
        assertTrue(app.getSharedPreferences("local_cart", Context.MODE_PRIVATE).getAll().size() > 0);
    }

    @Test
    public void payOpensTheCashierForOneOrAllUnpaidOrders() throws Exception {
        // A single pay puts the order's number and amount, 100.00, into the cashier URL's data.
        orderRow("PO20261201010").findViewById(R.id.btn_pay).performClick();
        String url = nextActivity().getStringExtra("merchant_url");
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/Pay/Cashier.aspx?data=10|PO20261201010|100.00|"));
        // Merged pay puts all three orders and their total, 255.00, into one cashier URL.
        activity.findViewById(R.id.btn_merge_pay).performClick();
        url = nextActivity().getStringExtra("merchant_url");
        assertTrue(url, url.contains("Cashier.aspx?data=") && url.contains("PO20261201010") && url.contains("PO20261201009")
                && url.contains("PO20261201002") && url.contains("|255.00|"));
    }

    @Test
    public void rowOpensTheOrderDetail() throws Exception {
        // Tapping a row opens the detail screen, with the order number in order_num as
        // BuyOrderDetailActivityTest's open sends it.
        orderRow("PO20261201005").performClick();
        Intent detail = nextActivity();
        assertEquals(BuyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("PO20261201005", detail.getStringExtra("order_num"));
    }

    @Test
    public void withoutNetworkShowsTheErrorPage() throws Exception {
        // A null active network makes the app see no connection; the error page and toast are
        // checked at once, with no wait.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_search).performClick();
        assertNotNull(findText(activity.findViewById(R.id.fl_root), "加载失败，点击重试"));
        assertEquals(app.getString(R.string.notnet_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homesOpenTheListAndASupplierSeesItsSaleOrders() throws Exception {
        // The store home's buy-order button opens this list.
        start(MainActivity.class, new Intent(app, MainActivity.class)).findViewById(R.id.btn_buy_order).performClick();
        assertEquals(OrderListActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Logging in again switches to the supplier account; its home's sale-order button leads to
        // a list that follow starts.
        login("supplier");
        start(SupplierMainActivity.class, new Intent(app, SupplierMainActivity.class)).findViewById(R.id.btn_sale_order).performClick();
        activity = follow(nextActivity());
        // store 2's order is a sale of supplier 1 too
        assertTrue(waitFor(() -> orderRow("PO20261201012") != null));
        // A supplier's rows hide buy-again.
        assertEquals(View.GONE, orderRow("PO20261201012").findViewById(R.id.btn_buy_again).getVisibility());
        // merged pay, like the rows' pay buttons, is not for a supplier
        assertEquals(View.GONE, activity.findViewById(R.id.btn_merge_pay).getVisibility());
    }
}
