/*
 * Exercises the supplier's customer list and the screens it leads to under Robolectric with the
 * seeded backend: listing, searching and filtering, adding and editing a customer, and ordering on
 * a customer's behalf. open() logs in as the supplier and waits for five rows and three store
 * levels. shown() lays out the recycler and reads each row's name, and row() maps a name to its
 * child through that order. Saves are checked in the Store and Users tables. Ordering for a
 * customer sets StoreId in the user_info preferences, and leaving that mode resets it to 0.
 */
package com.example.ecrbtb.mvp.supplier.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.login.bean.Store;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.product_list.ProductListActivity;
import com.example.ecrbtb.mvp.supplier.genorder.GenGoodsActivity;
import com.example.ecrbtb.mvp.supplier.genorder.GenShoppingActivity;
import com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class StoreListActivityTest extends AppTestCase {

    private Activity activity;

    private void open() throws Exception {
        login("supplier");
        activity = start(StoreListActivity.class, new Intent(app, StoreListActivity.class));
        // Waiting for both the rows and the three levels means each test starts only after both
        // loads have finished.
        assertTrue(waitFor(() -> shown().size() == 5 && MyApplication.getInstance().getStoreLevels().size() == 3));
    }

    private List<String> shown() {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // A fixed 480×6000 measure and layout makes the recycler bind its rows, since nothing is
        // drawn in a test.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 6000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Children without a tv_name view are skipped.
            TextView name = recycler.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private View row(String name) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // This relies on every child having a tv_name, so that the index in shown() is the child
        // index. An absent name gives −1, and getChildAt then returns null.
        return recycler.getChildAt(shown().indexOf(name));
    }

    private void click(Activity screen, int id) {
        // Idling the main looper first runs pending posted work, so the click lands on an
        // up-to-date screen.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    private static Map<String, Object> store(String name) throws Exception {
        // Returns the first Store row with that ShopName as a column map, or null when there is
        // none.
        return BackendServer.query("SELECT * FROM Store WHERE ShopName = ?", name).stream().findFirst().orElse(null);
    }

    @Test
    public void theEntryListsTheCustomersAndSearchAndFilterNarrowThem() throws Exception {
        login("supplier");
        // The list is reached through the supplier home's customer button, whose intent is then
        // followed.
        start(SupplierMainActivity.class, new Intent(app, SupplierMainActivity.class)).findViewById(R.id.btn_customer).performClick();
        activity = follow(nextActivity());
        // newest link first; 外地商行 is another supplier's customer
        assertTrue(waitFor(() -> List.of("开发区食堂", "城北餐馆", "城南水果店", "城西超市", "城东便利店").equals(shown())));
        assertEquals("账号：store2", ((TextView) row("城西超市").findViewById(R.id.tv_account)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_search)).setText("13700000004");
        // Searching the mobile number 13700000004 leaves only 城北餐馆.
        click(activity, R.id.btn_search);
        assertTrue(waitFor(() -> List.of("城北餐馆").equals(shown())));
        ((EditText) activity.findViewById(R.id.et_search)).setText("城");
        ((CheckBox) activity.findViewById(R.id.cb_enabled)).setChecked(true);
        // With the name 城 and the enabled filter on, 开发区食堂 fails the name match and 城南水果店 the
        // filter. The list updates without pressing search again.
        assertTrue(waitFor(() -> List.of("城北餐馆", "城西超市", "城东便利店").equals(shown())));
    }

    @Test
    public void addingRefusesAnEmptyNameThenSavesAndTheListReloads() throws Exception {
        open();
        click(activity, R.id.btn_add);
        // The request intent is kept so the form's result can be delivered back to the list later.
        Intent request = nextActivity();
        Activity form = follow(request);
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13600000009");
        // With only a mobile entered, saving shows the empty-name toast and the form stays open.
        click(form, R.id.btn_save);
        assertTrue(waitFor(() -> "客户名称不能为空".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) form.findViewById(R.id.et_name)).setText("新开超市");
        ((EditText) form.findViewById(R.id.et_password)).setText("654321");
        ((Spinner) form.findViewById(R.id.sp_level)).setSelection(2);
        // Spinner position 2 is saved as LevelId 3.
        click(form, R.id.btn_save);
        assertTrue(waitFor(form::isFinishing));
        assertEquals(3, ((Number) store("新开超市").get("LevelId")).intValue());
        // The mobile becomes the login user name, stored with the entered password.
        assertEquals(1, BackendServer.query("SELECT Id FROM Users WHERE UserName = '13600000009' AND Password = '654321'").size());
        // The finished form's result is passed back to the list here, using the form's own result
        // code. The list then reloads with six rows, the new customer first.
        shadowOf(activity).receiveResult(request, shadowOf(form).getResultCode(), null);
        assertTrue(waitFor(() -> shown().size() == 6 && "新开超市".equals(shown().get(0))));
    }

    @Test
    public void editingLoadsTheCustomerAndSavesTheChange() throws Exception {
        open();
        shadowOf(Looper.getMainLooper()).idle();
        row("城西超市").findViewById(R.id.btn_edit).performClick();
        Activity form = follow(nextActivity());
        assertTrue(waitFor(() -> "城西超市".equals(((EditText) form.findViewById(R.id.et_name)).getText().toString())));
        // The edit form loads the customer's name and selects its VIP level.
        assertEquals("VIP客户", ((Spinner) form.findViewById(R.id.sp_level)).getSelectedItem());
        ((EditText) form.findViewById(R.id.et_name)).setText("城西大超市");
        ((CheckBox) form.findViewById(R.id.cb_status)).setChecked(false);
        click(form, R.id.btn_save);
        assertTrue(waitFor(form::isFinishing));
        Map<String, Object> saved = store("城西大超市");
        // The unchecked status box saves Status 0.
        assertEquals(0, ((Number) saved.get("Status")).intValue());
        assertEquals(2, ((Number) saved.get("TypeId")).intValue());
    }

    @Test
    public void onlyTheSuppliersOwnCustomersCanBeActedFor() throws Exception {
        login("supplier");
        // A one-element array lets the anonymous listener store the message where the waitFor
        // lambda can read it.
        final String[] error = new String[1];
        // Store 6 is not linked to this supplier, so storeLogin reports 客户不存在 through onError.
        UserBiz.getInstance(app).storeLogin(6, new MyResponseListener<Store>() {
            @Override
            public void onResponse(Store store) {
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        assertTrue(waitFor(() -> "客户不存在".equals(error[0])));
    }

    @Test
    public void orderingForACustomerOpensItsProductsAndSeveralSpecsOpenGenGoods() throws Exception {
        open();
        shadowOf(Looper.getMainLooper()).idle();
        // Ordering for 城东便利店 opens its product list. StoreId 1 is then set both in the user_info
        // preferences and on the supplier's Users row.
        row("城东便利店").findViewById(R.id.btn_login).performClick();
        Intent intent = nextActivity();
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("user_info", 0).getInt("StoreId", 0));
        assertEquals(1, ((Number) BackendServer.query("SELECT StoreId FROM Users WHERE UserName = 'supplier'").get(0).get("StoreId")).intValue());
        activity = follow(intent);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Rows load asynchronously, so the layout is redone on each poll until the apple's text
        // appears.
        assertTrue(waitFor(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 480, 6000);
            return findText(recycler, "红富士苹果") != null;
        }));
        View product = (View) findText(recycler, "红富士苹果").getParent();
        // Climbs from the name text up the parents until a view holds btn_add, which is the
        // product's item view.
        while (product.findViewById(R.id.btn_add) == null) {
            product = (View) product.getParent();
        }
        // For this product, the add button opens GenGoodsActivity rather than adding to the cart
        // directly.
        product.findViewById(R.id.btn_add).performClick();
        assertEquals(GenGoodsActivity.class.getName(), nextActivity().getComponent().getClassName());

        // the customer's cart, then leaving the mode returns to the supplier's home
        shadowOf(activity).clickMenuItem(1);
        GenShoppingActivity cart = follow(nextActivity());
        assertTrue(waitFor(() -> "合计：¥135.80".equals(((TextView) cart.findViewById(R.id.tv_total)).getText().toString())));
        // Menu item 1 on the cart leaves the mode, returning to the supplier home with StoreId
        // back at 0.
        shadowOf(cart).clickMenuItem(1);
        assertEquals(SupplierMainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(0, app.getSharedPreferences("user_info", 0).getInt("StoreId", 0));
    }
}
