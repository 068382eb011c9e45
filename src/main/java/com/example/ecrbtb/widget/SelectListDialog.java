/*
 * Bottom sheet that shows mItems as a single-choice list; subclasses turn each item into text and
 * react to a tap. onCreateView builds the list once and wires the click, and setUiBeforShow
 * rebuilds the adapter from mItems before each show. The checked row is kept in mChecked so it
 * survives rebuilding the adapter and can be set before the view exists.
 */
package com.example.ecrbtb.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ecrbtb.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部单选列表对话框
 */
public abstract class SelectListDialog<T> extends BottomBaseDialog<SelectListDialog<T>> {

    private final String mTitle;
    protected List<T> mItems = new ArrayList<>();
    private ListView mListView;
    /**
     * -1 means nothing is checked.
     */
    private int mChecked = -1;

    public SelectListDialog(Context context, View animateView, String title) {
        super(context, animateView);
        this.mTitle = title;
        // Makes the sheet as wide as the screen.
        widthScale(1.0f);
    }

    protected abstract String getItemText(T item);

    protected abstract void onItemSelected(int position, T item);

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_select_list, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(mTitle);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is remembered so the row is checked again at the next show; the dialog
                // itself stays open here.
                mChecked = position;
                // The index is the list position, which matches mItems because the adapter is
                // built from it in the same order.
                onItemSelected(position, mItems.get(position));
            }
        });
        return view;
    }

    @Override
    public void setUiBeforShow() {
        List<String> texts = new ArrayList<>();
        for (T item : mItems) {
            texts.add(getItemText(item));
        }
        // The texts are rebuilt at each show, so changes to mItems made before show() appear.
        mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, texts));
        setItemChecked(mChecked);
    }

    /**
     * Safe to call before onCreateView: the position is stored and applied in setUiBeforShow; a
     * negative position clears mChecked but does not uncheck a row.
     */
    public void setItemChecked(int position) {
        mChecked = position;
        if (mListView != null && position >= 0) {
            mListView.setItemChecked(position, true);
        }
    }
}
