/*
 * Quantity picker that joins a minus button, a count field and a plus button in one LinearLayout.
 * It keeps countValue in the current unit and radixValue as the base quantity per unit, while the
 * min, max and batch limits are base quantities. Button taps and debounced typing scale the count
 * to base quantity, clamp and round it in checkCountValue, divide it back by the radix and pass it
 * to applyCount, while the dialog's confirmed values go straight to applyCount. applyCount redraws
 * the field and button images through setCountValue, then reports the unit, count and radix to the
 * callback. The buttons and the dialog act only when a callback is set and its checkCanChange
 * returns true.
 */
package com.example.ecrbtb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.IChangeCoutCallback;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.utils.ToastUtils;

import java.util.List;

/**
 * Acts as its own click listener for both buttons and the field, and as the field's text watcher.
 */
public class CounterView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private ImageButton mBtnCountMinus, mBtnCountAdd;
    private EditText mEtCount;
    /**
     * minValue, maxValue and batchNumber are base quantities compared against countValue *
     * radixValue; radixValue is how many base units one current unit holds, and the default of 1
     * keeps both scales equal.
     */
    private int minValue = 0, maxValue = Integer.MAX_VALUE, batchNumber = 1, radixValue = 1;
    /**
     * Count in the current unit, not in base quantity; validateCountValue briefly stores a base
     * quantity here before restoring it.
     */
    private int countValue = 0;
    /**
     * mUnit labels the current unit and baseUnit the radix-1 unit; each toast is formatted as
     * mType, then a number, then one of these two, and the setters ignore empty strings.
     */
    private String mUnit = "件", baseUnit = "件", mType = "购买";
    private Context mContext;
    private List<AuxiliaryUnit> units;
    private boolean textEditable = true;
    private IChangeCoutCallback callback;
    /**
     * Created on the first tap of a non-editable field and then reused, so its listener keeps
     * reading this view's live fields.
     */
    private PurchaseQuantityDialog purchaseQuantityDialog;

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context, attrs);
    }

    public void setCallback(IChangeCoutCallback callback) {
        this.callback = callback;
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's buttons and field as children, so
        // the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.model_count_view, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CounterView);
        // The fallbacks 5 here and 14 below are raw pixels, because getDimensionPixelSize returns
        // its default unchanged.
        int minuPadding = typedArray.getDimensionPixelSize(R.styleable.CounterView_minusPadding, 5);
        mBtnCountMinus = (ImageButton) findViewById(R.id.btn_count_minus);
        mBtnCountMinus.setPadding(minuPadding, minuPadding, minuPadding, minuPadding);
        mBtnCountMinus.setOnClickListener(this);
        int addPadding = typedArray.getDimensionPixelSize(R.styleable.CounterView_addPadding, 5);
        mBtnCountAdd = (ImageButton) findViewById(R.id.btn_count_add);
        mBtnCountAdd.setPadding(addPadding, addPadding, addPadding, addPadding);
        mBtnCountAdd.setOnClickListener(this);
        float textSize = typedArray.getDimensionPixelSize(R.styleable.CounterView_countTextSize, 14);
        int textColor = typedArray.getColor(R.styleable.CounterView_countTextColor, Color.BLACK);
        minValue = typedArray.getInt(R.styleable.CounterView_minValue, 0);
        maxValue = typedArray.getInt(R.styleable.CounterView_maxValue, Integer.MAX_VALUE);
        batchNumber = typedArray.getInt(R.styleable.CounterView_batchNumber, 1);
        radixValue = typedArray.getInt(R.styleable.CounterView_radixValue, 1);
        countValue = typedArray.getInt(R.styleable.CounterView_countValue, 0);
        textEditable = typedArray.getBoolean(R.styleable.CounterView_textEditable, true);
        // Recycled once every attribute has been read; the array must not be used after this.
        typedArray.recycle();
        mEtCount = (EditText) findViewById(R.id.et_count);
        // Pixel units match what getDimensionPixelSize returned.
        mEtCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mEtCount.setTextColor(textColor);
        // Editable mode watches typed text; otherwise the field cannot take focus, and a tap opens
        // the quantity dialog through onClick instead.
        if (textEditable) {
            mEtCount.addTextChangedListener(this);
            mEtCount.setClickable(false);
        } else {
            mEtCount.setFocusable(false);
            mEtCount.setFocusableInTouchMode(false);
            mEtCount.setClickable(true);
        }
        // Only the non-editable branch leaves the field clickable, so only that mode gets the
        // click listener.
        if (mEtCount.isClickable()) {
            mEtCount.setOnClickListener(this);
        }
    }

    public void setMinValue(int min) {
        this.minValue = min;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public void setMaxValue(int max) {
        this.maxValue = max;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public void setBatchNumber(int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public int getBatchNumber() {
        return this.batchNumber;
    }

    public int getRadixValue() {
        return this.radixValue;
    }

    public void setRadixValue(int radixValue) {
        this.radixValue = radixValue;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        if (!TextUtils.isEmpty(unit))
            this.mUnit = unit;
    }

    public String getBaseUnit() {
        return baseUnit;
    }

    public void setBaseUnit(String baseUnit) {
        if (!TextUtils.isEmpty(baseUnit))
            this.baseUnit = baseUnit;
    }

    public void setType(String type) {
        if (!TextUtils.isEmpty(type))
            this.mType = type;
    }

    public void setAuxiliaryUnits(List<AuxiliaryUnit> units) {
        this.units = units;
    }

    public void setCountValue(int countValue) {
        if (this.countValue != countValue) {
            this.countValue = countValue;
        }
        // Always rewrites the text, moves the cursor to its end and refreshes the button images,
        // even for the same value; notifying the callback is left to applyCount.
        setCounterText();
        mEtCount.setSelection(mEtCount.getText().toString().trim().length());
        checkCountBtn();
    }

    public int getCountValue() {
        return this.countValue;
    }

    private void setCounterText() {
        // Detaching the watcher keeps this programmatic setText from starting the debounce in
        // afterTextChanged and feeding the value back in.
        mEtCount.removeTextChangedListener(this);
        mEtCount.setText(String.valueOf(countValue));
        mEtCount.addTextChangedListener(this);
    }

    /**
     * 设置数量增加和减少按钮的状态
     */
    public void setEnableStatusCountBtn(boolean isEnable) {
        // checkCountBtn, which runs on every setCountValue, changes only the images and never
        // these enabled flags.
        mBtnCountMinus.setEnabled(isEnable);
        mBtnCountAdd.setEnabled(isEnable);
        if (isEnable) {
            mBtnCountMinus.setImageResource(R.drawable.btn_minu_normal);
            mBtnCountAdd.setImageResource(R.drawable.btn_add_normal);
        } else {
            mBtnCountMinus.setImageResource(R.drawable.btn_minu_disable);
            mBtnCountAdd.setImageResource(R.drawable.btn_add_disable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_count_minus:
                if (callback != null && callback.checkCanChange()) {
                    // Moves one unit below the current count in base quantity, clamps it, then
                    // divides it back; count 3 with radix 6 gives 18 - 6 = 12, which comes back as
                    // 2 if 12 is in range.
                    int minusCount = checkCountValue(countValue * radixValue - radixValue, -1) / radixValue;
                    // A clamp that lands on the current count changes nothing and skips the
                    // callback.
                    if (minusCount != countValue) {
                        applyCount(mUnit, minusCount, radixValue);
                    }
                }
                break;
            case R.id.btn_count_add:
                if (callback != null && callback.checkCanChange()) {
                    // Count 0, radix 6 and batchNumber 10 give 6, which is below 10, so it snaps
                    // up to 12 and the count becomes 2.
                    int addCount = checkCountValue(countValue * radixValue + radixValue, 1) / radixValue;
                    if (addCount != countValue) {
                        applyCount(mUnit, addCount, radixValue);
                    }
                }
                break;
            case R.id.et_count:
                if (!textEditable && callback != null && callback.checkCanChange()) {
                    if (purchaseQuantityDialog == null) {
                        purchaseQuantityDialog = new PurchaseQuantityDialog(mContext, null);
                        purchaseQuantityDialog.setOnConfirmListener(new PurchaseQuantityDialog.OnConfirmListener() {

                            @Override
                            public String onGetUnitPrice(int count, int radix) {
                                // Price lookup is handed to the callback, giving null when none is
                                // set.
                                return callback != null ? callback.getUnitPrice(count, radix) : null;
                            }

                            @Override
                            public void onConfirmListener(String unit, int count, int radix) {
                                // The dialog's values are stored and applied without
                                // checkCountValue; an unchanged count and radix leave everything
                                // as it is.
                                if (countValue != count || radixValue != radix) {
                                    mUnit = unit;
                                    countValue = count;
                                    radixValue = radix;
                                    applyCount(unit, count, radix);
                                    setUnit(unit);
                                }
                            }
                        });
                    }
                    // Limits and current values are pushed on every tap, so changes made through
                    // the setters since the last show reach the dialog.
                    purchaseQuantityDialog.setMinValue(minValue);
                    purchaseQuantityDialog.setBatchNumber(batchNumber);
                    purchaseQuantityDialog.setMaxValue(maxValue);
                    purchaseQuantityDialog.setRadixValue(radixValue);
                    purchaseQuantityDialog.setCountValue(countValue);
                    purchaseQuantityDialog.setAuxiliaryUnits(units);
                    purchaseQuantityDialog.setUnit(mUnit);
                    purchaseQuantityDialog.setBaseUnit(baseUnit);
                    purchaseQuantityDialog.setType(mType);
                    purchaseQuantityDialog.show();
                }
                break;
        }
    }

    /**
     * Single path for committing a count: redraw first, then tell the callback the unit, count and
     * radix.
     */
    private void applyCount(String unit, int count, int radix) {
        setCountValue(count);
        if (callback != null) {
            callback.changeCount(unit, count, radix);
        }
    }

    /**
     * 检测数量是否可增加和减少
     */
    private void checkCountBtn() {
        // Both sides compare base quantities with limits rounded to the radix; radix 6 and
        // minValue 10 raise the floor to 12, so count 2 shows the disabled minus image.
        if (countValue * radixValue <= getMinRadixValue(minValue)) {
            mBtnCountMinus.setImageResource(R.drawable.btn_minu_disable);
        } else {
            mBtnCountMinus.setImageResource(R.drawable.btn_minu_normal);
        }
        if (countValue * radixValue >= getMaxRadixValue(maxValue)) {
            mBtnCountAdd.setImageResource(R.drawable.btn_add_disable);
        } else {
            mBtnCountAdd.setImageResource(R.drawable.btn_add_normal);
        }
    }

    /**
     * Clamps a base quantity. Below batchNumber, direction -1 snaps up to a radix multiple of
     * minValue and anything else snaps up to batchNumber; above maxValue it snaps down to a radix
     * multiple of maxValue; otherwise it is rounded down to a radix multiple. The minimum branches
     * test batchNumber, not minValue, and each clamp shows a toast.
     */
    private int checkCountValue(int changeValue, int direction) {
        // Typing 0 with the default batchNumber 1 and radix 1 lands here, snaps to 1 and shows a
        // toast.
        if (changeValue < batchNumber) {
            switch (direction) {
                case -1:
                    changeValue = getMinRadixValue(minValue);
                    if (minValue > 0) {
                        // When the rounded value is under one unit, the toast falls back to the
                        // raw limit in baseUnit.
                        int unitCount = changeValue / radixValue;
                        ToastUtils.showNormalToast(mContext, String.format("最低要%s%s%s", mType, unitCount > 0 ? unitCount : minValue,
                                unitCount > 0 ? mUnit : baseUnit));
                    }
                    break;
                default:
                    changeValue = getMinRadixValue(batchNumber);
                    if (batchNumber > 0) {
                        int unitCount = changeValue / radixValue;
                        ToastUtils.showNormalToast(mContext, String.format("至少要%s%s%s", mType, unitCount > 0 ? unitCount : batchNumber,
                                unitCount > 0 ? mUnit : baseUnit));
                    }
                    break;
            }
        } else if (changeValue > maxValue) {
            changeValue = getMaxRadixValue(maxValue);
            int unitCount = changeValue / radixValue;
            ToastUtils.showNormalToast(mContext, String.format("最多可%s%s%s", mType, unitCount > 0 ? unitCount : maxValue, unitCount > 0 ? mUnit : baseUnit));
        } else {
            // In range, the value is only rounded down to a radix multiple, which drops a partial
            // unit.
            changeValue = getMaxRadixValue(changeValue);
        }
        return changeValue;
    }

    /**
     * Rounds up to the next radix multiple, so radix 6 turns 10 into 12 and leaves 12 as it is. A
     * non-positive radix, or a value whose remainder is not above zero, passes through unchanged.
     */
    private int getMinRadixValue(int changeValue) {
        if (radixValue > 0) {
            if (changeValue % radixValue > 0) {
                changeValue = (radixValue + changeValue) / radixValue * radixValue;
            }
        }
        return changeValue;
    }

    /**
     * Rounds down instead, so radix 6 turns 10 into 6; other cases pass through as in
     * getMinRadixValue.
     */
    private int getMaxRadixValue(int changeValue) {
        if (radixValue > 0) {
            if (changeValue % radixValue > 0) {
                changeValue = changeValue / radixValue * radixValue;
            }
        }
        return changeValue;
    }

    /**
     * Scales countValue to base quantity, clamps it with direction 0 and stores it there, then
     * applyCount divides it back; count 3 and radix 6 give 18 and then 3 again if 18 is in range.
     * A set callback is told even when nothing changed.
     */
    public void validateCountValue() {
        if (countValue > 0) {
            countValue = checkCountValue(countValue * radixValue, 0);
        }
        applyCount(mUnit, countValue / radixValue, radixValue);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // The tag acts as a gate: the first edit sets it to 0 and schedules one check 500 ms
        // later, and edits within that window are skipped because the runnable reads the live
        // Editable and so sees the final text.
        if (mEtCount.getTag() == null || TextUtils.isEmpty(mEtCount.getTag().toString()) || Integer.parseInt(mEtCount.getTag().toString()) == 1) {
            mEtCount.setTag(0);
            mEtCount.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Reopening the gate first lets later edits schedule a new check.
                    mEtCount.setTag(1);
                    int value = 0;
                    if (!TextUtils.isEmpty(s)) {
                        // Typed text counts units of the current radix; it is scaled to base
                        // quantity before range checks, then divided back below. A quantity too
                        // large for an int is capped at Integer.MAX_VALUE before the checks.
                        value = checkCountValue((int) Math.min(Double.parseDouble(s.toString()) * radixValue, Integer.MAX_VALUE), 0);
                    } else if (countValue != 0) {
                        // Empty text means zero and skips the range checks; if the count is
                        // already zero, nothing is applied.
                        value = 0;
                    }
                    // Converts back to the current unit; with radix 6, a typed 2.5 becomes base
                    // 15, which is rounded down to 12 if in range, so changeCount is 2.
                    int changeCount = value / radixValue;
                    if (changeCount != countValue)
                        applyCount(mUnit, changeCount, radixValue);
                }
            }, 500);
        }
    }
}
