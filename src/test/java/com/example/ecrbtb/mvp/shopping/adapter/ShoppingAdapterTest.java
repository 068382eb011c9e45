/*
 * Tests ShoppingAdapter on one flat list in which each Seller header is followed by its Product
 * rows. The helpers build sellers by id and products linked to a seller, with a quantity, a
 * shelved flag and a stock of 10. The single test follows select-all, per-row changes that update
 * the seller header, and row deletion that can also remove the header.
 */
package com.example.ecrbtb.mvp.shopping.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.shopping.bean.Seller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Selection across sellers and rows, and removing rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingAdapterTest {

    private static Seller seller(int id) {
        Seller seller = new Seller();
        seller.Id = id;
        return seller;
    }

    /**
     * sellable only sets Shelved; Stock is always 10, so stock never decides selection here.
     */
    private static Product product(Seller seller, int num, boolean sellable) {
        Product product = new Product();
        product.SupplierId = seller.Id;
        product.seller = seller;
        product.ProductNum = num;
        product.Shelved = sellable ? 1 : 0;
        product.Stock = 10;
        return product;
    }

    @Test
    public void selectionSkipsUnsellableRowsAndFollowsTheSellers() {
        Seller first = seller(1);
        Seller second = seller(2);
        Product apple = product(first, 2, true);
        Product pear = product(first, 4, false);
        // off the shelf, though it may be bought without stock
        pear.ZeroStockBuy = 1;
        Product orange = product(second, 3, true);
        // Data order: header 1, apple, pear, header 2, orange; positions 0 to 4.
        ShoppingAdapter adapter = new ShoppingAdapter(new ArrayList<MultiItemEntity>(Arrays.asList(first, apple, pear, second, orange)));

        adapter.setAllSelected(true);
        assertTrue(apple.IsChecked && orange.IsChecked && first.IsChecked);
        // The unshelved pear stays unchecked despite ZeroStockBuy, yet isAllSelected is true, so
        // unsellable rows do not count against it.
        assertFalse(pear.IsChecked);
        assertTrue(adapter.isAllSelected());
        // Worked numbers: getSelectedNum sums selected quantities, 2 + 3 = 5, while getCartNum
        // counts the 2 selected rows.
        assertEquals(5, adapter.getSelectedNum());
        assertEquals(Arrays.asList(apple, orange), adapter.getSelectedData());
        assertEquals(2, adapter.getCartNum());

        apple.IsChecked = false;
        // The header of the first seller follows apple: unchecked when apple is, checked again
        // once apple is checked.
        adapter.checkSellerSelected(apple);
        assertFalse(first.IsChecked);
        assertFalse(adapter.isAllSelected());
        apple.IsChecked = true;
        adapter.checkSellerSelected(apple);
        assertTrue(first.IsChecked);

        // the last row of a seller takes its header with it; a seller with rows left keeps it
        adapter.deleteCartProduct(orange, 4);
        assertEquals(Arrays.asList(first, apple, pear), adapter.getData());
        adapter.deleteCartProduct(apple, 1);
        assertEquals(Arrays.asList(first, pear), adapter.getData());
    }
}
