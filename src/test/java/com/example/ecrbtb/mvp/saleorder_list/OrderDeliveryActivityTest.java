/*
 * Tests how a supplier ships an order on SupplierDeliveryActivity, and the batch checks in
 * DeliveryProductAdapter. The first test starts the activity for order 13, selects a batch through
 * SelectListDialog, changes the count and fills in logistics. It then submits and waits for an
 * OrderUpdateSuccessEvent, which this test class receives through onUpdate while it is registered
 * with EventBus. The second test calls the adapter's checks directly on a single hand-built
 * DeliveryProduct.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.OrderUpdateSuccessEvent;
import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.saleorder_list.adapter.DeliveryProductAdapter;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryProduct;
import com.example.ecrbtb.mvp.supplier.order.SupplierDeliveryActivity;
import com.example.ecrbtb.widget.SelectListDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderDeliveryActivityTest extends AppTestCase {

    /**
     * Written by onUpdate and polled by waitFor; it only changes while this instance is registered
     * on EventBus during the submit.
     */
    private boolean updated;

    @Subscribe
    public void onUpdate(OrderUpdateSuccessEvent event) {
        updated = true;
    }

    /**
     * Lays the list out at exactly 480x2000 on each call so its children are current rows, and is
     * called again after every change that binds rows anew.
     */
    private RecyclerView rows(SupplierDeliveryActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        return recycler;
    }

    @Test
    public void shipsChosenBatchesWithLogistics() throws Exception {
        login("supplier");
        Order order = new Order();
        order.Id = 13;
        order.OddNumber = "PO20261201013";
        SupplierDeliveryActivity activity = start(SupplierDeliveryActivity.class,
                new Intent(app, SupplierDeliveryActivity.class).putExtra("order_data", order));
        // Order 13 must load two product rows.
        assertTrue(waitFor(() -> rows(activity).getChildCount() == 2));
        View row = rows(activity).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_number)).getText().toString().startsWith("X24"));
        // Submitting with no batch selected must be refused with the batch toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择发货批次并填写数量", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.btn_selectbatch).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectListDialog));
        ListView batches = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals(2, batches.getCount());
        // Picking the first of the two batches fills in 24 as the row count.
        shadowOf(batches).performItemClick(0);
        // Looked up again because selecting a batch binds the row anew.
        row = rows(activity).getChildAt(0);
        assertEquals("24", ((EditText) row.findViewById(R.id.et_count)).getText().toString());
        row.findViewById(R.id.btn_count_minus).performClick();
        // One tap on minus takes the count from 24 to 12.
        assertEquals("12", ((EditText) rows(activity).getChildAt(0).findViewById(R.id.et_count)).getText().toString());

        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting without a logistics company and number is refused with its own toast.
        assertEquals("请填写物流公司和单号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_logistics_company)).setText("顺丰速运");
        ((EditText) activity.findViewById(R.id.et_logistics_number)).setText("SF1234567890");
        // Registered before the click so the success event cannot be missed, and unregistered in
        // finally so later tests do not keep this instance as a subscriber.
        EventBus.getDefault().register(this);
        try {
            // ButterKnife takes a click again once the main looper has run
            shadowOf(android.os.Looper.getMainLooper()).idle();
            activity.findViewById(R.id.btn_submit).performClick();
            assertTrue(waitFor(() -> updated));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        // A successful shipment shows the toast and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batchChecksRefuseNothingSelectedAndOverShipping() {
        // Uses the adapter alone without a screen, with one product: Quantity 10, of which 4 are
        // already shipped, leaving 6.
        DeliveryProductAdapter adapter = new DeliveryProductAdapter(app, R.layout.item_order_delivery_product, new ArrayList<DeliveryProduct>());
        DeliveryProduct product = new DeliveryProduct();
        product.Quantity = 10;
        product.SippingQuantity = 4;
        adapter.setNewData(new ArrayList<>(Arrays.asList(product)));
        // Fails while no batch is selected.
        assertFalse(adapter.checkSendBatchSelect());
        product.SelectedBatchs = new ArrayList<>(Arrays.asList(batch(5), batch(2)));
        assertTrue(adapter.checkSendBatchSelect());
        // Batches of 5 and 2 total 7, which is more than the 6 remaining, so the count check
        // fails.
        assertFalse(adapter.checkSendBatchCount());
        product.SelectedBatchs.get(1).BatchCount = 1;
        // With 5 and 1 the total is 6, equal to the remainder, which passes.
        assertTrue(adapter.checkSendBatchCount());
        assertTrue(adapter.setSendBatchCount());
        // setSendBatchCount writes the batch total into SendCount.
        assertEquals(6, product.SendCount);
        product.SelectedBatchs.get(1).BatchCount = 0;
        // A batch with count 0 makes setSendBatchCount fail.
        assertFalse(adapter.setSendBatchCount());
    }

    private static SendBatch batch(int count) {
        SendBatch batch = new SendBatch();
        batch.BatchCount = count;
        return batch;
    }
}
