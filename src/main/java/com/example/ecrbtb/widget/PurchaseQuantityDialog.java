/*
 * A bottom-sheet dialog for editing a purchase quantity, optionally in one of several auxiliary
 * units, each worth a fixed number of base units. The count is kept as countValue in the selected
 * unit, and radixValue is that unit's size in base units. Range checks convert to base units,
 * compare against minValue, batchNumber and maxValue, round to a multiple of radixValue, then
 * divide back. Every count change goes through setCounterText, which rewrites the field and
 * refreshes the button icons and the unit-price line. Typed text is checked 500 ms after the last
 * edit, and confirming passes unit, count and radix to OnConfirmListener.
 */
package com.example.ecrbtb.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.List;

/**
 * 修改购买数量对话框
 */
public class PurchaseQuantityDialog extends BottomBaseDialog<PurchaseQuantityDialog> implements View.OnClickListener, TextWatcher {

    /**
     * minValue, maxValue and batchNumber are compared by checkCountValue against counts already
     * multiplied by radixValue, so they are in base units.
     */
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private int batchNumber = 1;
    /**
     * Base units per selected unit. Counts are multiplied and divided by it, so it must be nonzero
     * whenever a count is converted.
     */
    private int radixValue = 1;
    /**
     * Count in the currently selected unit, not in base units.
     */
    private int countValue = 0;
    /**
     * mUnit names the selected unit. baseUnit is used in toasts when a limit comes to less than
     * one selected unit.
     */
    private String mUnit = "件";
    private String baseUnit = "件";
    /**
     * Verb inserted into the title and every range toast.
     */
    private String mType = "购买";

    private TextView mTvTitle;
    private EditText mEtCount;
    private ImageButton mBtnCountMinus;
    private ImageButton mBtnCountAdd;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private NonScrollGridView mGridUnit;
    private LinearLayout mLayoutUnit;
    private TextView mTvUnit;
    private TextView mTvUnitPrice;

    private BaseAdapter adapter;
    /**
     * Kept by reference; initAuxiliaryUnit and switchAuxiliaryUnit write IsSelected on these same
     * elements.
     */
    private List<AuxiliaryUnit> units;
    private OnConfirmListener listener;

    public PurchaseQuantityDialog(Context context, View animateView) {
        super(context, animateView);
        init();
    }

    /**
     * Stretches the bottom sheet to the full screen width.
     */
    private void init() {
        widthScale(1.0f);
    }

    /**
     * Binds the views and routes the text watcher and all four buttons to this dialog. The grid
     * adapter reads the units field each time it draws, so later setAuxiliaryUnits calls show
     * after notifyDataSetChanged.
     */
    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_purchase_quantity, null);
        mTvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        mEtCount = (EditText) inflate.findViewById(R.id.et_count);
        mBtnCountMinus = (ImageButton) inflate.findViewById(R.id.btn_count_minus);
        mBtnCountAdd = (ImageButton) inflate.findViewById(R.id.btn_count_add);
        mBtnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) inflate.findViewById(R.id.btn_confirm);
        mLayoutUnit = (LinearLayout) inflate.findViewById(R.id.layout_unit);
        mTvUnit = (TextView) inflate.findViewById(R.id.tv_unit);
        mGridUnit = (NonScrollGridView) inflate.findViewById(R.id.grid_unit);
        mTvUnitPrice = (TextView) inflate.findViewById(R.id.tv_unitPrice);

        mEtCount.addTextChangedListener(this);
        mBtnCountMinus.setOnClickListener(this);
        mBtnCountAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Grid of unit buttons; getCount returns 0 while units is null, so an unset list draws
        // nothing.
        mGridUnit.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return units != null ? units.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return units.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a fresh row each call; the selected unit gets red text and the pressed
                // background.
                final AuxiliaryUnit unit = units.get(position);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_select_paymodel, parent, false);
                final Button unitBtn = (Button) view.findViewById(R.id.btn_paymodel);
                unitBtn.setText(unit.Name);
                if (unit.IsSelected) {
                    unitBtn.setTextColor(Color.parseColor("#ff4242"));
                    unitBtn.setBackgroundResource(R.mipmap.ic_button_click_bg);
                }else {
                    unitBtn.setTextColor(Color.parseColor("#393939"));
                    unitBtn.setBackgroundResource(R.mipmap.ic_button_bg);
                }
                // The listener captures this row's unit, and switchAuxiliaryUnit finds it by Id.
                unitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchAuxiliaryUnit(unit);
                    }
                });
                return view;
            }
        });
        return inflate;
    }

    /**
     * Writes countValue into the field first, so its range is not checked here. The conversion
     * text is computed with mUnit before initAuxiliaryUnit may change it. With no units the unit
     * section is hidden and selection is skipped.
     */
    @Override
    public void setUiBeforShow() {
        setCounterText(countValue);
        String unitConversion = CommonUtils.getUnitConversion(units, mUnit);
        mTvTitle.setText(String.format("修改%s数量", mType));
        if (units == null || units.isEmpty()) {
            mLayoutUnit.setVisibility(View.GONE);
            return;
        }
        // Selects the unit matching the preset radixValue before the grid redraws and the price
        // line is rebuilt with the final mUnit.
        initAuxiliaryUnit(units);
        adapter.notifyDataSetChanged();
        initUnitPrice();
        if (unitConversion != null && !TextUtils.isEmpty(unitConversion.trim())) {
            mTvUnit.setText("单位换算：" + unitConversion);
            mTvUnit.setVisibility(View.VISIBLE);
        }else {
            mTvUnit.setText("");
            mTvUnit.setVisibility(View.GONE);
        }
        mLayoutUnit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Waits 100 ms after onStart returns before focusing the field and requesting the
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInputFromWindow();
            }
        }, 100);
    }

    @Override
    public void dismiss() {
        // Also cancels any range toast still showing and closes the keyboard.
        super.dismiss();
        ToastUtils.cancel();
        hideSoftInputFromWindow();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setRadixValue(int radixValue) {
        this.radixValue = radixValue;
    }

    public String getUnit() {
        return mUnit;

    }
    public void setUnit(String unit){
        if (!TextUtils.isEmpty(unit)) {
            this.mUnit = unit;
        }
    }

    public void setType(String type){
        if (!TextUtils.isEmpty(type)) {
            this.mType = type;
        }
    }

    public String getBaseUnit() {
        return baseUnit;
    }

    public void setBaseUnit(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            this.baseUnit = unit;
        }
    }

    public void setCountValue(int value) {
        this.countValue = value;
    }

    public void setBatchNumber(int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setAuxiliaryUnits(List<AuxiliaryUnit> units) {
        this.units = units;
    }

    /**
     * Selects every unit whose Translated equals radixValue. If several match, the last one names
     * mUnit; if none match, nothing is selected and mUnit stays as set.
     */
    private void initAuxiliaryUnit(List<AuxiliaryUnit> units) {
        if (units == null || units.isEmpty()) {
            return;
        }
        for (AuxiliaryUnit unit : units) {
            if (unit.Translated == radixValue) {
                unit.IsSelected = true;
                mUnit = unit.Name;
                radixValue = unit.Translated;
            }else {
                unit.IsSelected = false;
            }
        }
    }

    /**
     * 切换辅助单位
     */
    private void switchAuxiliaryUnit(AuxiliaryUnit selectUnit) {
        for (AuxiliaryUnit unit : units) {
            if (unit.Id == selectUnit.Id) {
                unit.IsSelected = true;
                mUnit = unit.Name;
                // Converts the current count to base units with the old radix before switching.
                // Example: 2 of a 12-unit switched to a 1-unit gives 24 base units, then 24/1 =
                // 24. Going the other way, 3 base units round down to 0 of a 12-unit.
                int baseCount = countValue * radixValue;
                radixValue = unit.Translated;
                // setCounterText runs inside the loop, before later units have their flags
                // cleared. The grid is only redrawn after the loop ends.
                setCounterText(checkCountValue(baseCount, 0) / radixValue);
            }else {
                unit.IsSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initUnitPrice() {
        // The price line shows only for a unit larger than the base unit and a positive count. The
        // listener can still hide it by returning empty text.
        if (radixValue > 1 && countValue > 0) {
            mTvUnitPrice.setVisibility(View.VISIBLE);
        }else {
            mTvUnitPrice.setVisibility(View.GONE);
        }
        // With no listener, the text keeps whatever it last held.
        if (listener != null) {
            String unitPriceStr = listener.onGetUnitPrice(countValue, radixValue);
            if (!StringUtils.isEmpty(unitPriceStr)) {
                mTvUnitPrice.setText("整" + mUnit + "：" + unitPriceStr.replace("\n", ""));
            } else {
                mTvUnitPrice.setText("");
                mTvUnitPrice.setVisibility(View.GONE);
            }
        }
    }

    public void setCounterText(int value) {
        setCountValue(value);
        // The watcher is detached so that writing the field from code does not start the delayed
        // check in afterTextChanged.
        mEtCount.removeTextChangedListener(this);
        mEtCount.setText(String.valueOf(countValue));
        mEtCount.addTextChangedListener(this);
        // Moves the cursor to the end of the new text.
        mEtCount.setSelection(mEtCount.getText().length());
        checkCountBtn();
        initUnitPrice();
    }

    /**
     * 校验数量范围，按单位基数取整，超出范围时提示
     */
    private int checkCountValue(int changeValue, int direction) {
        // changeValue is in base units. With direction -1, a value below batchNumber is raised to
        // minValue; any other direction raises it to batchNumber. Both limits are rounded up to a
        // whole multiple of radixValue. Above maxValue, the value is rounded down. In-range values
        // are also rounded down. The result is always in base units.
        if (changeValue < batchNumber) {
            // Example for minus with batchNumber 10, minValue 0, radix 1: stepping from 10 gives 9
            // < 10, so the count drops straight to 0 and no toast is shown, because minValue is
            // not above 0.
            switch (direction) {
                case -1:
                    changeValue = getMinRadixValue(minValue);
                    if (minValue > 0) {
                        int unitCount = changeValue / radixValue;
                        ToastUtils.showNormalToast(mContext, String.format("最低要%s%s%s", mType,
                                (unitCount > 0 ? unitCount : minValue), (unitCount > 0 ? mUnit : baseUnit)));
                        break;
                    }
                    break;
                default:
                    changeValue = getMinRadixValue(batchNumber);
                    if (batchNumber > 0) {
                        int unitCount = changeValue / radixValue;
                        ToastUtils.showNormalToast(mContext, String.format("至少要%s%s%s", mType,
                                (unitCount > 0 ? unitCount : batchNumber), (unitCount > 0 ? mUnit : baseUnit)));
                        break;
                    }
                    break;
            }
        }else if (changeValue > maxValue) {
            // Example: maxValue 50, radix 12 rounds down to 48, so the toast offers 4 of mUnit.
            // With maxValue 5 the result is 0, and the toast falls back to 5 base units.
            changeValue = getMaxRadixValue(maxValue);
            int unitCount = changeValue / radixValue;
            ToastUtils.showNormalToast(mContext, String.format("最多可%s%s%s", mType,
                    (unitCount > 0 ? unitCount : maxValue), (unitCount > 0 ? mUnit : baseUnit)));
        }else {
            changeValue = getMaxRadixValue(changeValue);
        }
        return changeValue;
    }

    /**
     * Typed text counts in the selected unit, so it is scaled by radixValue into base units before
     * range checking. A quantity too large for an int is capped at Integer.MAX_VALUE first.
     */
    private int checkTypedValue(String text) {
        // Example: "2.5" with radix 12 gives 30.0. The cast truncates toward zero, and rounding
        // then leaves 24 base units, which is 2 in the selected unit.
        return checkCountValue((int) Math.min(Double.parseDouble(text) * radixValue, Integer.MAX_VALUE), 0);
    }

    // 向上取整到单位基数的倍数
    private int getMinRadixValue(int changeValue) {
        if (radixValue > 0 && changeValue % radixValue > 0) {
            // Example: radix 12, value 13 → (12+13)/12*12 = 24. Exact multiples, and negatives
            // (whose remainder is not positive), pass through unchanged.
            changeValue = (radixValue + changeValue) / radixValue * radixValue;
        }
        return changeValue;
    }

    // 向下取整到单位基数的倍数
    private int getMaxRadixValue(int changeValue) {
        if (radixValue > 0 && changeValue % radixValue > 0) {
            // Example: radix 12, value 29 → 29/12*12 = 24.
            changeValue = changeValue / radixValue * radixValue;
        }
        return changeValue;
    }

    /**
     * 设置加减按钮样式
     */
    private void checkCountBtn() {
        // Only the icons change. The click handlers still run checkCountValue, which keeps the
        // count at the limit.
        if (countValue * radixValue <= getMinRadixValue(minValue)) {
            mBtnCountMinus.setImageResource(R.drawable.btn_minu_disable);
        } else {
            mBtnCountMinus.setImageResource(R.drawable.btn_minu_normal);
        }
        if (countValue * radixValue >= getMaxRadixValue(maxValue)) {
            mBtnCountAdd.setImageResource(R.drawable.btn_add_disable);
        }else {
            mBtnCountAdd.setImageResource(R.drawable.btn_add_normal);
        }
    }

    /**
     * 将软键盘显示出来
     */
    private void showSoftInputFromWindow() {
        // 将focus指向editText
        mEtCount.setFocusable(true);
        mEtCount.setFocusableInTouchMode(true);
        // 获取焦点
        mEtCount.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even though the field was focused from code, not by a
        // tap.
        imm.showSoftInput(mEtCount, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input method is active; the token comes from the count
        // field.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEtCount.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // countValue is assigned directly, so the field is not rewritten before dismissal.
                String countText = mEtCount.getText().toString();
                // An empty field confirms as 0, and a typed count is checked now, even if a
                // delayed check has not yet run.
                if (StringUtils.isEmpty(countText)) {
                    countValue = 0;
                } else {
                    countValue = checkTypedValue(countText) / radixValue;
                }
                // Without a listener, confirm neither reports nor closes the dialog.
                if (listener != null) {
                    listener.onConfirmListener(mUnit, countValue, radixValue);
                    dismiss();
                }
                break;
            case R.id.btn_count_minus:
                //通过商品最小购买量判断是否可以减少数量
                int minusCount = checkCountValue(countValue * radixValue - radixValue, -1) / radixValue;
                if (minusCount != countValue) {
                    setCounterText(minusCount);
                }
                break;
            case R.id.btn_count_add:
                // Steps up one selected unit. Direction 1 uses the default branch, so a result
                // below batchNumber is raised to batchNumber rounded up.
                int addCount = checkCountValue(countValue * radixValue + radixValue, 1) / radixValue;
                if (addCount != countValue) {
                    setCounterText(addCount);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // 标记为0表示已有延迟校验在等待，避免重复提交
        if (mEtCount.getTag() == null || TextUtils.isEmpty(mEtCount.getTag().toString())
                || Integer.parseInt(mEtCount.getTag().toString())==1) {
            mEtCount.setTag(0);
            // s is the field's own buffer, so the runnable reads the text as it stands after the
            // 500 ms, covering every edit made while the tag was 0.
            mEtCount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtCount.setTag(1);
                    // Empty text becomes 0 without any range check; any other text goes through
                    // checkTypedValue.
                    int value = 0;
                    if (!TextUtils.isEmpty(s)) {
                        value = checkTypedValue(s.toString());
                    } else if (countValue != 0) {
                        value = 0;
                    }
                    // The check returns base units; dividing by radixValue converts back to the
                    // selected unit before comparing.
                    int changeCount = value / radixValue;
                    if (changeCount != countValue) {
                        setCounterText(changeCount);
                    }
                }
            }, 500);
        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.listener = confirmListener;
    }

    /**
     * count is in the selected unit and radix is its size in base units. onGetUnitPrice returns
     * text for the price line, with newlines removed; empty text hides the line.
     */
    public interface OnConfirmListener {
        void onConfirmListener(String unit, int count, int radix);
        String onGetUnitPrice(int count, int radix);
    }
}
