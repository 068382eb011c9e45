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

public class GoodsDetailActivityTest extends AppTestCase {

    @Test
    public void showsTheUnitsAndSavesNewOnes() throws Exception {
        login("supplier");
        Product product = new Product();
        product.ProductId = 1;
        product.ProductName = "红富士苹果";
        GoodsDetailActivity activity = start(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("product_data", product));
        TextView units = activity.findViewById(R.id.tv_unit);
        assertTrue(waitFor(() -> units.getText().toString().startsWith("基础单位：个\n单位换算：1箱=12个 1包=6个")));

        activity.findViewById(R.id.btn_setting_unit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingUnitDialog);
        RecyclerView rows = dialog.findViewById(R.id.rv_multi_unit);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 1000);
        // the first row's icon adds a unit: a third is allowed, a fourth refused
        rows.getChildAt(0).findViewById(R.id.ic_add).performClick();
        rows.getChildAt(0).findViewById(R.id.ic_add).performClick();
        assertEquals("最多只能设置3个辅助单位", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_base_unit)).setText(" ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请设置基础单位", ShadowToast.getTextOfLatestToast());

        // the third unit is left without a name: the backend refuses it with its message
        ((EditText) dialog.findViewById(R.id.et_base_unit)).setText("个");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "辅助单位的名称和换算数量不正确".equals(ShadowToast.getTextOfLatestToast())));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_setting_unit).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_base_unit)).setText("瓶");
        again.findViewById(R.id.cb_multi_unit).performClick();
        again.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "单位设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> "单位设置成功".equals(ShadowToast.getTextOfLatestToast())));
    }
}
