/*
 * Tests the unit settings of a supplier's product on GoodsDetailActivity and SettingUnitDialog.
 * Both tests log in as a supplier, open product 1 and wait for the unit summary text. They then
 * open the dialog, edit its rows and grids, and confirm it. The first test checks the limits and
 * error toasts before a save succeeds. The second follows how the minimum and default sale units
 * react to edited conversion rows, then checks the saved units in the Product and ProductUnit
 * tables.
 */
package com.example.ecrbtb.mvp.supplier;

import static org.junit.Assert.assertEquals;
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
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.supplier.goods.GoodsDetailActivity;
import com.example.ecrbtb.mvp.supplier.goods.widget.SettingUnitDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class GoodsDetailActivityTest extends AppTestCase {

    @Test
    public void showsTheUnitsAndSavesNewOnes() throws Exception {
        login("supplier");
        Product product = new Product();
        product.ProductId = 1;
        product.ProductName = "红富士苹果";
        GoodsDetailActivity activity = start(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("product_data", product));
        TextView units = activity.findViewById(R.id.tv_unit);
        // Product 1 starts with base unit 个 and two extra units, 箱 = 12 and 包 = 6, which the
        // second test relies on too.
        assertTrue(waitFor(() -> units.getText().toString().startsWith("基础单位：个\n单位换算：1箱=12个 1包=6个")));

        activity.findViewById(R.id.btn_setting_unit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingUnitDialog);
        RecyclerView rows = dialog.findViewById(R.id.rv_multi_unit);
        // AT_MOST lets the list take only the height its rows need, up to 1000, and the layout
        // then binds the two existing rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 1000);
        // the first row's icon adds a unit: a third is allowed, a fourth refused
        rows.getChildAt(0).findViewById(R.id.ic_add).performClick();
        rows.getChildAt(0).findViewById(R.id.ic_add).performClick();
        // The first tap adds a third unit, and the second is refused with the limit toast.
        assertEquals("最多只能设置3个辅助单位", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_base_unit)).setText(" ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A base unit of only a space counts as not set.
        assertEquals("请设置基础单位", ShadowToast.getTextOfLatestToast());

        // the third unit is left without a name: the backend refuses it with its message
        ((EditText) dialog.findViewById(R.id.et_base_unit)).setText("个");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // With a base unit given, the empty third row is sent to the backend, and the test waits
        // for the backend's error message as a toast.
        assertTrue(waitFor(() -> "辅助单位的名称和换算数量不正确".equals(ShadowToast.getTextOfLatestToast())));

        // Runs pending main-thread work before the button is tapped again, so the second dialog
        // opens from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_setting_unit).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_base_unit)).setText("瓶");
        // Toggles the multi-unit check box before confirming, with the base unit 瓶, and this save
        // succeeds.
        again.findViewById(R.id.cb_multi_unit).performClick();
        again.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "单位设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> "单位设置成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * A grid cell counts as selected when its text color is 0xffff4242; the unit must be in the
     * grid, since findText returns null otherwise and the cast call throws.
     */
    private static boolean checked(View grid, String unit) {
        return ((TextView) findText(grid, unit)).getCurrentTextColor() == 0xffff4242;
    }

    @Test
    public void saleUnitsFollowTheEditedRows() throws Exception {
        login("supplier");
        Product product = new Product();
        product.ProductId = 1;
        GoodsDetailActivity activity = start(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("product_data", product));
        assertTrue(waitFor(() -> ((TextView) activity.findViewById(R.id.tv_unit)).getText().length() > 0));
        activity.findViewById(R.id.btn_setting_unit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_multi_unit);
        View minGrid = dialog.findViewById(R.id.grid_min_unit);
        View defaultGrid = dialog.findViewById(R.id.grid_default_unit);
        // The dialog opens with the two saved rows, minimum 包 and default 箱.
        assertTrue(waitFor(() -> rows.getChildCount() == 2 && checked(minGrid, "包") && checked(defaultGrid, "箱")));

        // 箱 becomes 3 个 (a relation too large for an int is none) and the default: the minimum 包 (6) follows it down
        EditText box = rows.getChildAt(0).findViewById(R.id.edit_relation);
        // Setting the text twice runs the text listener for each value, so the oversized value is
        // handled before 3 replaces it.
        box.setText("99999999999");
        box.setText("3");
        findText(defaultGrid, "箱").performClick();
        assertTrue(waitFor(() -> checked(minGrid, "箱")));
        // 包 becomes 3 too; the default 个 takes the minimum down to 个, and the minimum 包 raises
        // the default to the first unit of 3 alone
        ((EditText) rows.getChildAt(1).findViewById(R.id.edit_relation)).setText("3");
        findText(defaultGrid, "个").performClick();
        assertTrue(waitFor(() -> checked(minGrid, "个")));
        findText(minGrid, "包").performClick();
        assertTrue(waitFor(() -> checked(minGrid, "包")));
        assertTrue(checked(defaultGrid, "箱") && !checked(defaultGrid, "包"));
        // deleting the minimum 包 selects the base unit in its place
        rows.getChildAt(1).findViewById(R.id.ic_add).performClick();
        assertTrue(waitFor(() -> findText(minGrid, "包") == null && checked(minGrid, "个")));

        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "单位设置成功".equals(ShadowToast.getTextOfLatestToast())));
        // Worked result: with 个 as minimum, MinSaleUnitId is 0, and the join on DefaultSaleUnitId
        // returns 箱 with Translated 3.
        assertEquals("[{MinSaleUnitId=0, Name=箱, Translated=3}]", BackendServer.query("SELECT p.MinSaleUnitId, u.Name, u.Translated"
                + " FROM Product p JOIN ProductUnit u ON u.Id = p.DefaultSaleUnitId WHERE p.Id = 1").toString());
    }
}
