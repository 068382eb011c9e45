/*
 * Tests the supplier product list screen in a simulated Android environment, with helpers from
 * AppTestCase such as login, start and waitFor. Each test first calls open, which logs in, starts
 * ProductListActivity with supplier_flag and sid 1, and waits until the 砂糖橘 row is laid out. The
 * row helper finds a product's row on screen so tests can tap its buttons and read its fields.
 * Results are checked either on screen or in the backend Cart table through BackendServer.query.
 * The last test calls the adapter's quantity stepping directly on a Product that is not shown in
 * the list.
 */
package com.example.ecrbtb.mvp.product_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.mvp.category.adapter.BaseProductAdapter;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.goods.GoodsActivity;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecrbtb.mvp.supplier.genorder.GenGoodsActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class ProductListActivityTest extends AppTestCase {

    /**
     * Set by open and read by row, so open must run before any row lookup.
     */
    private ProductListActivity activity;

    private void open(String account) throws Exception {
        login(account);
        activity = start(ProductListActivity.class, new Intent(app, ProductListActivity.class).putExtra("supplier_flag", true).putExtra("sid", 1));
        // Returns only once the first page of products has been bound, so a test body can look up
        // rows right away.
        assertTrue(waitFor(() -> row("砂糖橘") != null));
    }

    /**
     * Returns the whole row, not the matching text view, so callers can look up buttons and fields
     * inside it; returns null when no child holds the name.
     */
    private View row(String name) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // An exact 480x6000 measure and layout attaches as many rows as fit in 6000 pixels; a
        // product below that height is not a child and is not found.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 6000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (findText(recycler.getChildAt(i), name) != null) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsASuppliersProductsAndChangesARowsCartQuantity() throws Exception {
        open("store");
        // 砂糖橘 has a group buy and a panic buy: the group price wins, and its counter is hidden
        assertTrue(waitFor(() -> "¥21.00".equals(((TextView) row("砂糖橘").findViewById(R.id.tv_price)).getText().toString())));
        assertEquals(View.GONE, row("砂糖橘").findViewById(R.id.linear_num).getVisibility());
        // The list must reach at least 23 items, and the condition is polled because items arrive
        // asynchronously.
        assertTrue(waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount() >= 23));
        // A single add on 哈密瓜 must show 1 in the row and write Num 1 to the Cart row for StoreId 1
        // and ProductId 7, which ties this row to product 7.
        row("哈密瓜").findViewById(R.id.btn_add).performClick();
        assertTrue(waitFor(() -> "1".equals(((EditText) row("哈密瓜").findViewById(R.id.et_count)).getText().toString())));
        // Read straight after the field shows 1, so the cart write must be done by the time the
        // row updates.
        List<Map<String, Object>> cart = BackendServer.query("SELECT Num FROM Cart WHERE StoreId = 1 AND ProductId = 7");
        assertEquals(1, ((Number) cart.get(0).get("Num")).intValue());

        // a tap on the quantity opens the quantity dialog: 3 箱 of 10 斤 reach the cart
        Dialog dialog = chooseQuantity(row("哈密瓜").findViewById(R.id.et_count), "箱", "3");
        assertEquals("单位换算：1箱=10斤", ((TextView) dialog.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals("整箱：¥128.00", ((TextView) dialog.findViewById(R.id.tv_unitPrice)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Worked example: 3 boxes at AuxRate 10 give Num 30. The expected text is the toString of
        // the query's list of row maps, so column order and number formatting must match exactly.
        assertTrue(waitFor(() -> "[{Num=30, AuxUnit=箱, AuxQty=3, AuxRate=10.0}]".equals(melonInCart())));
    }

    /**
     * Rethrows the checked SQLException as an IllegalStateException so the query can run inside a
     * waitFor condition lambda.
     */
    private static String melonInCart() {
        try {
            return BackendServer.query("SELECT Num, AuxUnit, AuxQty, AuxRate FROM Cart WHERE StoreId = 1 AND ProductId = 7").toString();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void severalSpecsOpenGoodsForAStoreAndGenGoodsForASupplier() throws Exception {
        open("store");
        row("红富士苹果").findViewById(R.id.btn_add).performClick();
        // When a product has several specs, the add button opens a goods page instead of changing
        // the quantity.
        assertEquals(GoodsActivity.class.getName(), nextActivity().getComponent().getClassName());
        // IS_SUPPLIER_LOGIN is a static field, so this change is process-wide state; the same tap
        // then opens GenGoodsActivity.
        Constants.IS_SUPPLIER_LOGIN = true;
        row("红富士苹果").findViewById(R.id.btn_add).performClick();
        assertEquals(GenGoodsActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void addStepsFromTheMinimumBatchByTheRadix() throws Exception {
        open("store");
        // Takes the adapter from the live list, but the product below is built by hand and never
        // bound to a row.
        BaseProductAdapter adapter = (BaseProductAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
        Product product = new Product();
        product.BuyLowerLimit = 5;
        product.Radix = 6;
        adapter.addOrSubProductNum(product, null, false);
        // Worked numbers: BuyLowerLimit 5 and Radix 6 give a first add of 6, and a second add of
        // 12, one radix more.
        assertEquals(6, product.ProductNum);
        adapter.addOrSubProductNum(product, null, false);
        assertEquals(12, product.ProductNum);
        adapter.addOrSubProductNum(product, null, true);
        adapter.addOrSubProductNum(product, null, true);
        // Two subtractions from 12 end at 0 and do not stop at the lower limit.
        assertEquals(0, product.ProductNum);
        PanicBuyGoods panic = new PanicBuyGoods();
        panic.MinQuantity = 3;
        adapter.addOrSubProductNum(product, panic, false);
        // a panic buy steps by 1 from its own minimum
        assertEquals(3, product.ProductNum);
        // With a panic buy, its MinQuantity of 3 sets both ProductNum and AuxQty, and the
        // product's own limit and radix are ignored.
        assertEquals(3, product.AuxQty);
    }
}
