/*
 * Exercises the group-buy detail, order and list screens through Robolectric against the local
 * backend. open optionally logs in, starts GroupDetailActivity with a GroupProduct carrying only
 * the group Id, and waits for the name, buy-button and stock texts to fill; group 2 only has to
 * show its name. Tests read the rendered texts, press buttons through click, which first idles the
 * main looper, and check started intents, toasts and GroupOrders rows. join submits an order
 * straight through GroupBiz to change backend state before a page is opened. One test also feeds a
 * hand-built GroupDetailResponse to the activity and calls GroupDetailPresenter.checkGroupQuantity
 * directly.
 */
package com.example.ecrbtb.mvp.group_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.group_list.bean.GroupDetailResponse;
import com.example.ecrbtb.mvp.group_list.bean.GroupGoods;
import com.example.ecrbtb.mvp.group_list.bean.GroupOrder;
import com.example.ecrbtb.mvp.group_list.bean.GroupPriceRule;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.group_list.biz.GroupBiz;
import com.example.ecrbtb.mvp.group_list.presenter.GroupDetailPresenter;
import com.example.ecrbtb.mvp.login.LoginActivity;
import com.example.ecrbtb.mvp.merchant.MerchantWebActivity;
import com.example.ecrbtb.mvp.product_list.ProductListActivity;
import com.example.ecrbtb.widget.CounterView;
import com.lnyp.imgbrowse.ImageBrowseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.util.Arrays;
import java.util.Collections;

public class GroupDetailActivityTest extends AppTestCase {

    /**
     * Replaced on each open; buyButtonStates opens several groups in turn, and text and click
     * always act on the most recent one.
     */
    private GroupDetailActivity activity;

    /**
     * A null account skips the login call, which is how the logged-out button state is reached.
     */
    private void open(String account, int groupId) throws Exception {
        if (account != null) {
            login(account);
        }
        GroupProduct group = new GroupProduct();
        group.Id = groupId;
        activity = start(GroupDetailActivity.class, new Intent(app, GroupDetailActivity.class).putExtra("product_data", group));
        // The wait succeeds once name, buy-button and stock texts are all non-empty, or, for group
        // 2 only, once the name alone is shown.
        assertTrue(waitFor(() -> text(R.id.tv_name).length() > 0 && text(R.id.tv_group_buy).length() > 0 && text(R.id.tv_goods_stock).length() > 0
                || groupId == 2 && text(R.id.tv_name).length() > 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // Idling first lets views updated by queued main-thread work settle before the click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsTheGroupBuyWithTiersAndTabs() throws Exception {
        open("store", 1);
        assertTrue(text(R.id.tv_name).startsWith("红富士苹果"));
        assertEquals("¥26.00", text(R.id.tv_group_price));
        assertEquals("¥5.00", text(R.id.tv_earnest));
        assertEquals("（50个成团）", text(R.id.tv_min_quantity));
        // Twenty have joined, and ten more reach the next tier at 24.00.
        assertEquals("已拼20个，再拼10个，享受拼团价¥24.00", text(R.id.tv_group_info));
        assertTrue(text(R.id.tv_start_time).startsWith("剩余"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_rv_rules).getVisibility());
        assertEquals("鲜果供应商", text(R.id.tv_supplier_name));
        // Each pack counts as 6 pieces and each box as 12.
        assertEquals("单位换算：1包=6个 1箱=12个", text(R.id.tv_unit_convert));
        assertTrue(waitFor(() -> findText(activity.findViewById(R.id.param_tab), "商品参数") != null));
    }

    @Test
    public void tierPriceAtTheBoundaryAndTheQuantityCheck() throws Exception {
        // 20 joined and 10 more: both ends count as inside a tier, so 30 stops at the first one, in the app and the order
        login("store");
        // Joins 10 more of goods 1, taking the seeded 20 to exactly 30 before the page is opened
        // logged in.
        join("{\"GroupId\":1,\"Goods\":[{\"GoodsId\":1,\"Quantity\":10}]}");
        open(null, 1);
        assertEquals("已拼30个，再拼0个，享受拼团价¥24.00", text(R.id.tv_group_info));
        assertEquals("¥26.00", text(R.id.tv_group_price));
        // The backend stores the group price the order used, and it agrees with the app's 26.00 at
        // the boundary.
        assertEquals(26.0, ((Number) BackendServer.query("SELECT GroupPrice FROM GroupOrders WHERE GroupId = 1").get(0).get("GroupPrice")).doubleValue(), 0);
        GroupDetailResponse response = new GroupDetailResponse();
        GroupProduct group = new GroupProduct();
        group.Id = 1;
        group.GroupQuantity = 10;
        group.GroupStatus = 2;
        group.Unit = "个";
        response.GroupProduct = Collections.singletonList(group);
        // Tiers run 10–30 at 26, 30–60 at 24, and from 60 with MaxQuantity 0 at 22; the
        // expectation for 70 shows a 0 maximum acts as no upper bound.
        response.Pricerules = Arrays.asList(rule(10, 30, 26), rule(30, 60, 24), rule(60, 0, 22));
        group.ActualQuantity = 70;
        // Binds the hand-built response directly; with 70 joined past the last tier, the info
        // switches to the current-price form with no further count to join.
        activity.getGroupProductData(response);
        assertEquals("已拼70个，当前拼团价¥22.00", text(R.id.tv_group_info));

        GroupDetailPresenter presenter = new GroupDetailPresenter(activity);
        group.BuyMinQuantity = 12;
        group.BuyMaxQuantity = 40;
        GroupGoods goods = new GoodsOf(1, 12).goods;
        // Counting GoodsNumber × Radix per line, 11 × 1 = 11 falls under BuyMinQuantity 12 and
        // gives -1.
        assertEquals(-1, presenter.checkGroupQuantity(group, Collections.singletonList(new GoodsOf(11, 1).goods)));
        // 1 × 12 = 12 sits exactly on the minimum, which counts as inside the range and gives 0.
        assertEquals(0, presenter.checkGroupQuantity(group, Collections.singletonList(goods)));
        // Four lines of 12 sum to 48, above BuyMaxQuantity 40, giving 1.
        assertEquals(1, presenter.checkGroupQuantity(group, Arrays.asList(goods, goods, goods, goods)));
    }

    private static GroupPriceRule rule(int min, int max, double price) {
        GroupPriceRule rule = new GroupPriceRule();
        rule.MinQuantity = min;
        rule.MaxQuantity = max;
        rule.Price = price;
        return rule;
    }

    /**
     * Builds a GroupGoods with only its number and radix set, the two fields the quantity check
     * above depends on.
     */
    private static class GoodsOf {
        final GroupGoods goods = new GroupGoods();

        GoodsOf(int number, int radix) {
            goods.GoodsNumber = number;
            goods.Radix = radix;
        }
    }

    @Test
    public void browsesThePictures() throws Exception {
        open("store", 1);
        View banner = activity.findViewById(R.id.banner);
        android.support.v4.view.ViewPager pager = findPager(banner);
        // Clicking the first page of the banner opens the image browser with both of the group's
        // pictures.
        pager.getChildAt(0).performClick();
        Intent browse = nextActivity();
        assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(2, browse.getStringArrayListExtra("images").size());
    }

    /**
     * Depth-first search that returns the first ViewPager met, the given view itself included, or
     * null when none is found.
     */
    private static android.support.v4.view.ViewPager findPager(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.support.v4.view.ViewPager pager = findPager(((android.view.ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    @Test
    public void picksASpecAndJoinsTheGroupBuy() throws Exception {
        open("store", 1);
        assertEquals("一键拼团", text(R.id.tv_group_buy));
        GridView specs = activity.findViewById(R.id.grid_rules);
        // Lays out the spec grid so its cells exist; the second cell's button then selects a spec
        // whose stock is 25.
        specs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        specs.layout(0, 0, 480, 400);
        specs.getChildAt(1).findViewById(R.id.btn_paymodel).performClick();
        assertTrue(waitFor(() -> text(R.id.tv_goods_stock).equals("库存:25.0个")));

        click(R.id.tv_group_buy);
        // Buying with no quantity chosen is refused with the empty_order message.
        assertEquals(activity.getString(R.string.empty_order), ShadowToast.getTextOfLatestToast());
        CounterView counter = activity.findViewById(R.id.goods_quantity);
        counter.findViewById(R.id.btn_count_add).performClick();
        // one step from 0 is raised to the minimum of 2
        assertEquals("至少要购买2个", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_group_buy);
        Intent order = nextActivity();
        assertEquals(GroupOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order handed to the confirmation page carries the quantity raised to the minimum, 2.
        GroupOrder groupOrder = order.getParcelableExtra("order_data");
        assertEquals(2, groupOrder.TotalQuantity);

        GroupOrderActivity confirm = follow(order);
        confirm.findViewById(R.id.btn_submit).performClick();
        // String.valueOf turns a null toast into "null", so polling never throws before a toast
        // appears.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("拼团成功")));
        // the detail reloads on GroupOrderSubmitSuccessEvent: 20 + 2 joined
        assertTrue(waitFor(() -> text(R.id.tv_group_info).startsWith("已拼22个")));
    }

    @Test
    public void everySpecHasItsOwnCounterForGroupType1() throws Exception {
        open("store", 2);
        RecyclerView specs = activity.findViewById(R.id.rv_spec);
        assertTrue(waitFor(() -> specs.getAdapter().getItemCount() == 2));
        // Group 2 shows a counter list per spec and hides the single spec grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_rv_spec).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_grid_rules).getVisibility());
    }

    @Test
    public void buyButtonStates() throws Exception {
        open(null, 1);
        // Logged out, the button reads not_login and clicking it opens the login page.
        assertEquals(activity.getString(R.string.not_login), text(R.id.tv_group_buy));
        click(R.id.tv_group_buy);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        open("store", 5);
        assertEquals(activity.getString(R.string.no_authority_purchase), text(R.id.tv_group_buy));
        open("store", 3);
        assertEquals("即将开始", text(R.id.tv_group_buy));
        click(R.id.tv_group_buy);
        // A group that has not started only shows a toast on click instead of buying.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("，敬请关注！"));
        open("store", 4);
        assertEquals("已结束", text(R.id.tv_group_buy));
        // group 2 allows one order a store: after one, the limit is reached
        join("{\"GroupId\":2,\"Goods\":[{\"GoodsId\":3,\"Quantity\":10}]}");
        open("store", 2);
        assertTrue(waitFor(() -> activity.getString(R.string.amount_of_purchase).equals(text(R.id.tv_group_buy))));
    }

    /** Submits a group order through GroupBiz, as GroupOrderActivity does, and waits for it. */
    private void join(String json) throws Exception {
        // A one-element array lets the listener set a flag that the waitFor lambda can still read.
        final boolean[] done = new boolean[1];
        GroupBiz.getInstance(app).submitGroupOrder(new com.google.gson.Gson().fromJson(json, GroupOrder.class), new com.example.ecrbtb.listener.MyResponseListener<String>() {
            @Override
            public void onResponse(String oddNumber) {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                // Turns a backend error into an AssertionError carrying the backend's message.
                throw new AssertionError(error);
            }
        });
        assertTrue(waitFor(() -> done[0]));
    }

    @Test
    public void otherActionsOpenTheirPages() throws Exception {
        open("store", 1);
        click(R.id.tv_alone_buy);
        assertTrue(nextActivity().getStringExtra("merchant_url").endsWith("Store/Product/Product.aspx?pid=1&sid=1"));
        click(R.id.layout_in_shop);
        // Peeking leaves the intent queued, so the following nextActivity call still receives it.
        assertEquals(MerchantWebActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(nextActivity().getStringExtra("merchant_url").endsWith("Supplier/Default.aspx?sid=1"));
        click(R.id.layout_all_product);
        Intent products = nextActivity();
        assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
        assertTrue(products.getBooleanExtra("supplier_flag", false) && products.getIntExtra("sid", 0) == 1);
        click(R.id.tv_share);
        Intent chooser = nextActivity();
        // Sharing starts a chooser, and the actual share intent, carrying the detail URL in
        // EXTRA_TEXT, sits in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8080/Store/Group/Detail.aspx?id=1"));
        click(R.id.tv_more_group);
        assertEquals(GroupListActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Opening the group list also finishes the detail page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listOpensAGroupBuy() throws Exception {
        login("store");
        GroupListActivity list = start(GroupListActivity.class, new Intent(app, GroupListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Waits for at least the four seeded groups before laying out the rows.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 4));
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertEquals("拼团价¥26.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent detail = nextActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives the tapped row's GroupProduct, Id 1.
        assertEquals(1, ((GroupProduct) detail.getParcelableExtra("product_data")).Id);
    }
}
