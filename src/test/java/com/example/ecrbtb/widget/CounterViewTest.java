/*
 * Robolectric tests that drive CounterView through its plus and minus buttons, its count field and
 * its purchase-quantity dialog, then check the count, the toasts and the callback reports. Each
 * test builds a view with counter() from minimum, maximum, batch, radix and editability
 * attributes, attaches the shared callback and places the view in a resumed activity. The callback
 * appends one entry per changeCount call to changes, so assertions see the exact order of reported
 * changes, while canChange lets a test refuse them. Delayed checks and the dialog's opening run
 * only when idle() advances the main looper.
 */
package com.example.ecrbtb.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.IChangeCoutCallback;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CounterViewTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test method, so this starts empty in every test. Each
     * entry is unit, count, "x" and radix run together, e.g. 件2x6.
     */
    private final List<String> changes = new ArrayList<>();
    /**
     * Returned by checkCanChange; a test sets it false to expect every change attempt to be
     * refused.
     */
    private boolean canChange = true;

    private final IChangeCoutCallback callback = new IChangeCoutCallback() {
        @Override
        public void changeCount(String unit, int count, int radix) {
            changes.add(unit + count + "x" + radix);
        }

        @Override
        public String getUnitPrice(int count, int radix) {
            // Price of count times radix pieces: getUnitPrice(2, 12) gives ￥24.00 followed by a
            // newline, which the dialog test expects to show as ￥24.00.
            return "￥" + (count * radix) + ".00\n";
        }

        @Override
        public boolean checkCanChange() {
            return canChange;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Values go in as strings; min, max and batch are in pieces and radix is pieces per count, as
     * the worked comments below use them.
     */
    private CounterView counter(String min, String max, String batch, String radix, String editable) {
        CounterView view = new CounterView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minValue, min).addAttribute(R.attr.maxValue, max)
                .addAttribute(R.attr.batchNumber, batch).addAttribute(R.attr.radixValue, radix)
                .addAttribute(R.attr.textEditable, editable).build());
        view.setCallback(callback);
        activity.setContentView(view);
        return view;
    }

    private void idle(long millis) {
        // Runs every main-looper task that falls due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void plusAndMinusStepByRadixWithinBatchAndMax() {
        // Minimum 12, maximum 40 and batch 10 pieces, with 6 pieces per step.
        CounterView view = counter("12", "40", "10", "6", "true");
        view.findViewById(R.id.btn_count_add).performClick();
        // 6 is under the batch of 10, so it is raised to the next multiple of 6: 2 x 6
        assertEquals(2, view.getCountValue());
        assertEquals("至少要购买2件", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.btn_count_add).performClick();
        assertEquals(3, view.getCountValue());
        // setCountValue sets 36 pieces without a report, as the expected list shows; one more step
        // would be 42, over 40, so the next press only toasts.
        view.setCountValue(6);
        view.findViewById(R.id.btn_count_add).performClick();
        assertEquals("最多可购买6件", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.btn_count_minus).performClick();
        view.findViewById(R.id.btn_count_minus).performClick();
        view.findViewById(R.id.btn_count_minus).performClick();
        view.findViewById(R.id.btn_count_minus).performClick();
        // 2 x 6 = 12 is the minimum; one more step down is clamped back to it
        view.findViewById(R.id.btn_count_minus).performClick();
        assertEquals(2, view.getCountValue());
        assertEquals("最低要购买2件", ShadowToast.getTextOfLatestToast());
        // Neither the refused plus press nor the clamped minus press is reported; the four real
        // minus steps report 5, 4, 3 and 2.
        assertEquals(Arrays.asList("件2x6", "件3x6", "件5x6", "件4x6", "件3x6", "件2x6"), changes);
    }

    @Test
    public void typedValueIsCheckedAfterTheDelay() {
        CounterView view = counter("0", "40", "1", "6", "true");
        EditText count = view.findViewById(R.id.et_count);
        count.setText("9");
        // Nothing is reported 400 ms after typing but one change is by 600 ms, so the check runs
        // between the two.
        idle(400);
        assertTrue(changes.isEmpty());
        idle(200);
        // 9 x 6 = 54 is over 40, rounded down to 36 = 6 x 6
        assertEquals(6, view.getCountValue());
        assertEquals("6", count.getText().toString());
        assertEquals("最多可购买6件", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("件6x6"), changes);
        // a count too large for an int is held at the maximum
        ShadowToast.reset();
        // The earlier toast was cleared, so the toast assertion below proves a new one;
        // 99999999999 is over Integer.MAX_VALUE, 2147483647.
        count.setText("99999999999");
        idle(600);
        assertEquals(6, view.getCountValue());
        assertEquals("最多可购买6件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkCanChangeFalseBlocksChanges() {
        CounterView view = counter("0", "40", "1", "1", "false");
        canChange = false;
        view.findViewById(R.id.btn_count_add).performClick();
        view.findViewById(R.id.et_count).performClick();
        assertEquals(0, view.getCountValue());
        assertTrue(changes.isEmpty());
        // No dialog was shown, so the refusal also stops the count-field click from opening the
        // quantity dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void dialogSwitchesUnitConvertingTheCountAndConfirms() {
        CounterView view = counter("0", "1000", "1", "1", "false");
        view.setUnit("件");
        view.setCountValue(30);
        // 件 is one piece and 箱 holds 12, so the view starts at 30 pieces with radix 1.
        view.setAuxiliaryUnits(Arrays.asList(unit(1, "件", 1), unit(2, "箱", 12)));
        view.findViewById(R.id.et_count).performClick();
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PurchaseQuantityDialog && dialog.isShowing());
        assertEquals("单位换算：1箱=12件", ((TextView) dialog.findViewById(R.id.tv_unit)).getText().toString());

        GridView grid = dialog.findViewById(R.id.grid_unit);
        // A GridView creates its item views only during layout, so without this getChildAt would
        // find no unit button.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 200);
        // Switching to 箱 converts 30 pieces to 30 / 12 = 2 boxes, rounded down, priced at 2 x 12 =
        // 24.
        grid.getChildAt(1).findViewById(R.id.btn_paymodel).performClick();
        assertEquals("2", ((EditText) dialog.findViewById(R.id.et_count)).getText().toString());
        assertEquals("整箱：￥24.00", ((TextView) dialog.findViewById(R.id.tv_unitPrice)).getText().toString());

        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Arrays.asList("箱2x12"), changes);
        assertEquals(2, view.getCountValue());
        assertEquals(12, view.getRadixValue());
        assertEquals("箱", view.getUnit());

        // next time an oversized count is held at the maximum, and a count typed in another unit
        // is confirmed before its delayed check runs
        view.findViewById(R.id.et_count).performClick();
        // The dialog and grid from the first opening are used again below, so the same dialog is
        // expected to reappear.
        idle(200);
        EditText count = dialog.findViewById(R.id.et_count);
        count.setText("99999999999");
        idle(600);
        // The maximum is 1000 pieces and a box holds 12, so the field is held at 1000 / 12 = 83
        // boxes, rounded down.
        assertEquals("83", count.getText().toString());
        grid.getChildAt(0).findViewById(R.id.btn_paymodel).performClick();
        count.setText("2");
        // Confirmed without idling, yet reported as typed in 件, so confirming does not wait for
        // the delayed check.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Arrays.asList("箱2x12", "件2x1"), changes);
    }

    /**
     * Translated is how many base pieces one of this unit holds, as the dialog's 1箱=12件 text
     * shows.
     */
    private static AuxiliaryUnit unit(int id, String name, int translated) {
        AuxiliaryUnit unit = new AuxiliaryUnit();
        unit.Id = id;
        unit.Name = name;
        unit.Translated = translated;
        return unit;
    }
}
