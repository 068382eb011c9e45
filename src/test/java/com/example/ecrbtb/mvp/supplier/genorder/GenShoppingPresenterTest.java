/*
 * Unit tests of GenShoppingPresenter's price, total, tier-price, row-flattening and settlement
 * rules, run without a real screen. A dynamic proxy stands in for the view: it answers the context
 * request with the Robolectric application and records every other call in order. Helpers build a
 * Product with quantity, price and discounts, and a Discount whose ladders are passed as flat
 * (minimum, value) pairs. Each test calls one presenter method directly and checks either its
 * result or the recorded view calls.
 */
package com.example.ecrbtb.mvp.supplier.genorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.goods.bean.Goods;
import com.example.ecrbtb.mvp.goods.bean.PriceRules;
import com.example.ecrbtb.mvp.shopping.bean.CartPrice;
import com.example.ecrbtb.mvp.shopping.bean.Discount;
import com.example.ecrbtb.mvp.shopping.bean.PromotLadder;
import com.example.ecrbtb.mvp.shopping.bean.Seller;
import com.example.ecrbtb.mvp.supplier.genorder.presenter.GenShoppingPresenter;
import com.example.ecrbtb.mvp.supplier.genorder.view.IGenerationOrderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cart's price, discount, row and minimum-quantity rules.
 */
@RunWith(RobolectricTestRunner.class)
public class GenShoppingPresenterTest {

    /**
     * Each entry is a view method name followed by its argument array text when it has arguments.
     * The settlement test compares this whole list.
     */
    private final List<String> calls = new ArrayList<>();
    private GenShoppingPresenter presenter;

    @Before
    public void setUp() {
        // The handler returns null for every recorded call. That only works for void or object
        // results; a view method with a primitive return type would throw NullPointerException.
        IGenerationOrderView view = (IGenerationOrderView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGenerationOrderView.class}, (proxy, method, args) -> {
                    // The presenter takes a real Context from the view, so this is the only method
                    // answered with a value.
                    if (method.getName().equals("getGenerationOrderContext")) {
                        return RuntimeEnvironment.getApplication();
                    }
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        presenter = new GenShoppingPresenter(view);
    }

    /**
     * ProductId 1 matches the ProductId set by discount(), so every discount built here belongs to
     * this product.
     */
    private static Product product(int num, double price, Discount... discounts) {
        Product product = new Product();
        product.ProductId = 1;
        product.ProductNum = num;
        product.SalesPrice = price;
        product.discountList = new ArrayList<>(Arrays.asList(discounts));
        return product;
    }

    /**
     * Ladder values are read in pairs, ladders[i] as the minimum and ladders[i + 1] as the value.
     * An odd count would throw ArrayIndexOutOfBoundsException at the last pair.
     */
    private static Discount discount(int id, int mode, int calcType, double... ladders) {
        Discount discount = new Discount();
        discount.Id = id;
        discount.ProductId = 1;
        discount.DiscountMode = mode;
        discount.DiscountCalcType = calcType;
        discount.Ladders = new ArrayList<>();
        for (int i = 0; i < ladders.length; i += 2) {
            PromotLadder ladder = new PromotLadder();
            ladder.MinimumValue = ladders[i];
            ladder.DiscountValue = ladders[i + 1];
            discount.Ladders.add(ladder);
        }
        return discount;
    }

    /**
     * Worked cases not shown in full below. 7 pieces reach the 3-piece step twice, so 70 − 2 × 5 =
     * 60. The money ladder sees 25 × 10 = 250, which reaches the 200 step but no higher one, so
     * 250 − 50 = 200. The last case would be 10 × 1 − 10 × 2 = −10, floored at 0.
     */
    @Test
    public void cartPriceAppliesTheLowestIdDiscountByItsMode() {
        // 7 × 10 with 5 off per 3 pieces, repeated: 70 − 2 × 5; the rate discount with the higher Id is ignored
        assertEquals(60, presenter.getCartPrice(product(7, 10, discount(2, 5, 0, 1, 0.5), discount(1, 4, 1, 3, 5))).price, 0.001);
        // money ladder: the highest step reached (200 → 50 off) once
        assertEquals(200, presenter.getCartPrice(product(25, 10, discount(1, 1, 0, 100, 30, 200, 50))).price, 0.001);
        // 10 pieces pass the 5-piece minimum, so the 0.8 value gives 100 × 0.8 = 80.
        assertEquals(80, presenter.getCartPrice(product(10, 10, discount(1, 5, 0, 5, 0.8))).price, 0.001);
        // Goods worth 10 × 10 = 100 meet the 100 minimum, so 0.9 gives 90.
        assertEquals(90, presenter.getCartPrice(product(10, 10, discount(1, 2, 0, 100, 0.9))).price, 0.001);
        // below the ladder nothing changes; a special-price product takes no discount
        assertEquals(20, presenter.getCartPrice(product(2, 10, discount(1, 4, 0, 3, 5))).price, 0.001);
        Product special = product(10, 10, discount(1, 2, 0, 100, 0.9));
        // Same quantity, price and ladder as the 90 case above, so only DiscountType changes the
        // result.
        special.DiscountType = 2;
        assertEquals(100, presenter.getCartPrice(special).price, 0.001);
        // a repeated reduction never takes the price below zero
        assertEquals(0, presenter.getCartPrice(product(10, 1, discount(1, 4, 1, 1, 2))).price, 0.001);
    }

    @Test
    public void cartPriceReadsMoneyAndPointsFromThePriceText() {
        Product product = product(3, 0);
        // The price text takes over from SalesPrice 0. Money and points are each multiplied by the
        // quantity: 3 × 12.50 = 37.50 and 3 × 30 = 90.
        product.priceStr = "¥12.50+30积分";
        CartPrice cartPrice = presenter.getCartPrice(product);
        assertEquals(37.5, cartPrice.price, 0.001);
        assertEquals(90, cartPrice.integral);
        // A points-only text gives 3 × 20 = 60 points.
        product.priceStr = "20积分";
        CartPrice points = presenter.getCartPrice(product);
        assertEquals(60, points.integral);
        // The total adds both parts, 90 + 60 = 150 points, and shows that the points-only line
        // added no money.
        assertEquals("¥37.50+150积分", presenter.getTotalPrice(Arrays.asList(cartPrice, points)));
        // A null list yields ¥0.00 with no points part.
        assertEquals("¥0.00", presenter.getTotalPrice(null));
    }

    @Test
    public void tierPriceFollowsTheQuantity() {
        Product product = product(12, 10);
        PriceRules rule = new PriceRules();
        rule.MinQuantity = 10;
        rule.Price = 8;
        // A single rule: from 10 pieces on, the price is 8.00.
        product.PriceRule = Arrays.asList(rule);
        // 12 pieces reach the rule; 9 do not and fall back to SalesPrice 10.00.
        assertEquals("¥8.00", presenter.getProductPrice(product, 1));
        product.ProductNum = 9;
        assertEquals("¥10.00", presenter.getProductPrice(product, 1));
    }

    @Test
    public void sellersHeadTheirGoodsRowsAndUnsellableGoodsStayUnchecked() {
        Seller seller = new Seller();
        seller.Id = 3;
        seller.Name = "鲜果供应";
        Product product = new Product();
        product.ProductName = "苹果";
        Goods onSale = new Goods();
        onSale.GoodsId = 11;
        onSale.Shelved = 1;
        onSale.Stock = 5;
        onSale.IsChecked = 1;
        Goods offShelf = new Goods();
        offShelf.GoodsId = 12;
        offShelf.Stock = 5;
        offShelf.IsChecked = 1;
        // The second goods leaves Shelved at 0, so it counts as unsellable even though it has
        // stock and is checked.
        product.Goods_2 = Arrays.asList(onSale, offShelf);
        seller.Products = Arrays.asList(product);

        // Flattening yields the seller row followed by one Product row per goods. Each goods row
        // takes the product name, the seller Id 3 as SupplierId, and its own GoodsId.
        List<MultiItemEntity> rows = presenter.handlerMultiItemEntityData(Arrays.asList(seller));
        assertEquals(3, rows.size());
        assertSame(seller, rows.get(0));
        Product first = (Product) rows.get(1);
        assertEquals("苹果", first.ProductName);
        assertEquals(3, first.SupplierId);
        assertEquals(11, first.GoodsId);
        assertTrue(first.IsChecked);
        // The off-shelf goods row comes out unchecked despite IsChecked = 1 on its Goods.
        assertFalse(((Product) rows.get(2)).IsChecked);
    }

    @Test
    public void settlementStopsAtAProductBelowItsMinimum() {
        Product product = product(4, 10);
        product.ProductName = "砂糖橘";
        PriceRules ten = new PriceRules();
        ten.MinQuantity = 10;
        PriceRules five = new PriceRules();
        five.MinQuantity = 5;
        // 4 pieces fall short of both minimums, 10 and 5.
        product.PriceRule = Arrays.asList(ten, five);
        // The view sees the loading dialog shown and dismissed, then the error naming the product,
        // and nothing after it.
        presenter.commitSettlement(Arrays.asList(product), "cart");
        assertEquals(Arrays.asList("showLoadingDialog[提交中……]", "dismissLoadingDialog", "showErrorToast[砂糖橘不满足起批数量]"), calls);
    }
}
