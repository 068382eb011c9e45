// Stand-in for Android-PickerView's OptionsPickerView (not served by a registry): a linked three-column picker of
// NumberPickers laid over the given root view, reporting the chosen indices; written from its callers.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView {
    private final ViewGroup mRoot;
    private final LinearLayout mView;
    private final TextView mTitle;
    private final NumberPicker[] mPickers = new NumberPicker[3];
    private List<?> mItems1;
    private List<List<?>> mItems2;
    private List<List<List<?>>> mItems3;
    private OnOptionsSelectListener mListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context, ViewGroup rootView) {
        mRoot = rootView;
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Only a confirm button is built here, so the picker leaves the root view only through
        // confirm. The library's picker also has a cancel button in its top bar.
        Button submit = new Button(context);
        submit.setText("确定");
        bar.addView(submit);
        mView.addView(bar);
        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            mPickers[i] = new NumberPicker(context);
            mPickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            columns.addView(mPickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mView.addView(columns);
        mPickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSelectOptions(newVal, 0, 0);
            }
        });
        mPickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSelectOptions(mPickers[0].getValue(), newVal, 0);
            }
        });
        submit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mRoot.removeView(mView);
                if (mListener != null) {
                    mListener.onOptionsSelect(mPickers[0].getValue(), mPickers[1].getValue(), mPickers[2].getValue());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setPicker(ArrayList options1Items, ArrayList options2Items, ArrayList options3Items, boolean linkage) {
        mItems1 = options1Items;
        mItems2 = options2Items;
        mItems3 = options3Items;
        setSelectOptions(0, 0, 0);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mPickers[0].setWrapSelectorWheel(cyclic1);
        mPickers[1].setWrapSelectorWheel(cyclic2);
        mPickers[2].setWrapSelectorWheel(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        option1 = fill(mPickers[0], mItems1, option1);
        List<?> cities = option1 < mItems2.size() ? mItems2.get(option1) : Collections.emptyList();
        option2 = fill(mPickers[1], cities, option2);
        List<List<?>> areas = option1 < mItems3.size() ? mItems3.get(option1) : Collections.<List<?>>emptyList();
        fill(mPickers[2], option2 < areas.size() ? areas.get(option2) : Collections.emptyList(), option3);
    }

    private static int fill(NumberPicker picker, List<?> items, int value) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.min(value, texts.length - 1));
        return picker.getValue();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mView.getParent() == null) {
            mRoot.addView(mView);
        }
    }
}
