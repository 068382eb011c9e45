/*
 * Bottom dialog that edits a product's base unit, up to three auxiliary units with their relation
 * to the base unit, and a minimum and a default sale unit chosen from all of them. The constructor
 * stores the caller's values, onCreateView wires a row list and two button grids, and
 * setUiBeforShow fills the fields; checking the multi-unit box runs initMultiUnit, which builds
 * the grid entries. Both grids mirror multiUnits shifted by one, with entry 0 for the base unit,
 * so each text edit, row add or row delete updates all three lists and the selected sale-unit
 * copies together.
 */
package com.example.ecrbtb.mvp.supplier.goods.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.supplier.goods.bean.MinUnit;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.NonScrollGridView;
import com.example.ecrbtb.widget.RecycleViewDivider;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirm passes the results to OnSettingUnitListener, and only while the multi-unit box is
 * checked does it include the auxiliary list and the two sale units.
 */
public class SettingUnitDialog extends BottomBaseDialog<SettingUnitDialog> {
    private ImageButton mBtnClose;
    private CheckBox mCbMultiUnit;
    private LinearLayout mLayoutMultiUnit;
    private TextView mTvSettingCancel;
    private TextView mTvSettingConfirm;

    private RecyclerView mRvMultiUnit;
    private NonScrollGridView mGridMinUnit;
    private NonScrollGridView mGridDefaultUnit;

    /**
     * Entries of the minimum-sale-unit grid: index 0 is the base unit and index i+1 mirrors
     * multiUnits[i]. The list stays null until initMultiUnit first runs, and every handler that
     * reads it either checks for null or runs after the grids are built.
     */
    private List<MinUnit> minUnits;
    /**
     * Entries of the default-sale-unit grid, laid out exactly like minUnits but holding their own
     * objects, so the two grids can select different entries.
     */
    private List<MinUnit> defaultUnits;
    private List<AuxiliaryUnit> multiUnits;
    private BaseQuickAdapter multiUnitAdapter;
    private BaseAdapter minUnitAdapter;
    private BaseAdapter defaultUnitAdapter;

    /**
     * Holds the base-unit text as typed, kept current by the field's watcher; it is trimmed only
     * on confirm.
     */
    private String baseUnit = "";
    private EditText mEditBaseUnit;
    /**
     * Either the caller's object or a copy of the checked minimum-grid entry made by
     * updateMinSaleUnit; it is replaced, not edited, each time the selection or the selected entry
     * changes.
     */
    private AuxiliaryUnit minSaleUnit;
    /**
     * Same as minSaleUnit, but for the default-sale-unit grid.
     */
    private AuxiliaryUnit defaultSaleUnit;


    private OnSettingUnitListener mListener;

    /**
     * multiUnits may be null. minSaleUnit and defaultSaleUnit may be null, which preselects the
     * base unit. The list passed in is kept and changed in place.
     */
    public SettingUnitDialog(Context context, View animateView, String baseUnit,
                             List<AuxiliaryUnit> multiUnits,
                             AuxiliaryUnit minSaleUnit, AuxiliaryUnit defaultSaleUnit) {
        super(context, animateView);
        this.baseUnit = baseUnit;
        this.multiUnits = multiUnits;
        this.minSaleUnit = minSaleUnit;
        this.defaultSaleUnit = defaultSaleUnit;
        init();
    }

    private void init() {
        // A scale of 1 stretches the bottom dialog across the whole width.
        widthScale(1f);
    }

    /**
     * Takes off the watcher that an earlier bind left on the row's field, so each edit is handled
     * once.
     */
    private static TextWatcher replaceWatcher(EditText field, TextWatcher watcher) {
        // The tag holds the watcher that was added last. RecyclerView reuses row views, so without
        // this removal every rebind would stack one more watcher and a single keystroke would
        // update the lists several times.
        if (field.getTag() instanceof TextWatcher) {
            field.removeTextChangedListener((TextWatcher) field.getTag());
        }
        field.setTag(watcher);
        return watcher;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_setting_unit, null);
        mBtnClose = (ImageButton) inflate.findViewById(R.id.btn_close);
        mCbMultiUnit = (CheckBox) inflate.findViewById(R.id.cb_multi_unit);
        mTvSettingCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        mTvSettingConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        mEditBaseUnit = (EditText) inflate.findViewById(R.id.et_base_unit);
        mLayoutMultiUnit = (LinearLayout) inflate.findViewById(R.id.layout_multi_unit);
        mRvMultiUnit = (RecyclerView) inflate.findViewById(R.id.rv_multi_unit);
        mGridMinUnit = (NonScrollGridView) inflate.findViewById(R.id.grid_min_unit);
        mGridDefaultUnit = (NonScrollGridView) inflate.findViewById(R.id.grid_default_unit);

        mRvMultiUnit.setLayoutManager(new LinearLayoutManager(inflate.getContext()));
        mRvMultiUnit.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 8, mContext.getResources().getColor(R.color.white)));
        // When no list was passed, a new empty list is created and stored in the field, so the
        // adapter and the field refer to the same list from then on.
        mRvMultiUnit.setAdapter(multiUnitAdapter = new BaseQuickAdapter<AuxiliaryUnit, BaseViewHolder>(R.layout.item_multi_unit, multiUnits != null ? multiUnits : (multiUnits = new ArrayList<>())) {
            @Override
            protected void convert(BaseViewHolder helper, AuxiliaryUnit item) {
                helper.setText(R.id.tv_multi_name, item.AuxiliaryName);
                helper.setText(R.id.edit_name, item.Name);
                // A relation of 0 means it is unset, and the field is left blank so the user is
                // not shown "0".
                helper.setText(R.id.edit_relation, item.Translated > 0 ? String.valueOf(item.Translated) : "");
                // Each row shows the base unit as the unit its relation is measured in;
                // updateBaseUnit rebinds the rows so this label follows edits.
                helper.setText(R.id.tv_base_unit, baseUnit);
                // Only the first row carries the add button and the others carry delete, which
                // matches the branch in the click handler below.
                if (helper.getAdapterPosition() > 0) {
                    helper.setImageResource(R.id.ic_add, R.mipmap.ic_delete);
                }else {
                    helper.setImageResource(R.id.ic_add, R.mipmap.ic_add);
                }

                EditText editName = helper.getView(R.id.edit_name);
                editName.addTextChangedListener(replaceWatcher(editName, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The position is read when the text changes, not when the row is bound,
                        // so a row that has moved after an add or delete still writes to the right
                        // index.
                        updateMultiUnit(s.toString(), helper.getAdapterPosition());
                    }
                }));
                EditText editRelation = helper.getView(R.id.edit_relation);
                editRelation.addTextChangedListener(replaceWatcher(editRelation, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateMultiUnitRelation(s.toString(), helper.getAdapterPosition());
                    }
                }));

                helper.setOnClickListener(R.id.ic_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position 0 adds a row and any other position deletes its own row, so the
                        // first row can never be deleted from here.
                        if(helper.getAdapterPosition()>0){
                            deleteMultiUnit(helper.getAdapterPosition());
                        }else {
                            addMultiUnit();
                        }
                    }
                });
            }
        });

        mGridMinUnit.setAdapter(minUnitAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return minUnits != null ? minUnits.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return minUnits != null ? minUnits.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Entries are read by position from minUnits. getCount returns 0 while the list is
                // null, so this is only called after initMultiUnit has filled it.
                final MinUnit minUnit = minUnits.get(position);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_select_paymodel, parent, false);
                Button btn = (Button) view.findViewById(R.id.btn_paymodel);
                btn.setText(minUnit.UnitName);
                // A checked entry is drawn with the highlighted colour and background;
                // switchMinSaleUnit keeps exactly one entry checked.
                if (minUnit.IsChecked) {
                    btn.setTextColor(Color.parseColor("#ff4242"));
                    btn.setBackgroundResource(R.mipmap.ic_button_click_bg);
                } else {
                    btn.setTextColor(Color.parseColor("#393939"));
                    btn.setBackgroundResource(R.mipmap.ic_button_bg);
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping an entry selects it, and switchMinSaleUnit may then move the
                        // default selection to keep the two consistent.
                        switchMinSaleUnit(position);
                    }
                });

                return view;
            }
        });
        mGridDefaultUnit.setAdapter(defaultUnitAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return defaultUnits != null?defaultUnits.size():0;
            }

            @Override
            public Object getItem(int position) {
                return defaultUnits != null?defaultUnits.get(position):null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Mirrors the minimum grid, but taps go to switchDefaultSaleUnit.
                final MinUnit minUnit = defaultUnits.get(position);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_select_paymodel, parent, false);
                Button btn = (Button) view.findViewById(R.id.btn_paymodel);
                btn.setText(minUnit.UnitName);
                if (minUnit.IsChecked) {
                    btn.setTextColor(Color.parseColor("#ff4242"));
                    btn.setBackgroundResource(R.mipmap.ic_button_click_bg);
                } else {
                    btn.setTextColor(Color.parseColor("#393939"));
                    btn.setBackgroundResource(R.mipmap.ic_button_bg);
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchDefaultSaleUnit(position);
                    }
                });

                return view;
            }
        });

        mEditBaseUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke in the base-unit field renames grid entry 0 and rebinds the rows
                // that show the base unit.
                updateBaseUnit(s.toString());
            }
        });

        mCbMultiUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // initMultiUnit runs on every check, renumbering the row labels; it builds the
                // grids only the first time, so selections made earlier survive when the box is
                // unchecked and checked again.
                if (b) {
                    initMultiUnit();
                    mLayoutMultiUnit.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking only hides the section and keeps the data, but confirm then
                    // reports no auxiliary units.
                    mLayoutMultiUnit.setVisibility(View.GONE);
                }
            }
        });

        mTvSettingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvSettingConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the dialog just closes, with no check of the base unit.
                if (mListener != null) {
                    boolean enableMultiUnit = mCbMultiUnit.isChecked();
                    baseUnit = mEditBaseUnit.getText().toString().trim();
                    // An empty base unit, including one that is only spaces, shows a message and
                    // returns before dismiss, leaving the dialog open for correction.
                    if(StringUtils.isEmpty(baseUnit)){
                        if(mListener!=null)mListener.showMessage("请设置基础单位");
                        return;
                    }
                    if (mListener != null)
                        mListener.onConfirm(baseUnit, enableMultiUnit ? multiUnits : null, enableMultiUnit ? minSaleUnit : null, enableMultiUnit ? defaultSaleUnit : null);
                }
                dismiss();
            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Run before the base-unit text is set: when a non-empty list was passed, checking the box
        // (if this changes its state) fires the listener, so initMultiUnit builds the grids using
        // the constructor's baseUnit.
        mCbMultiUnit.setChecked(multiUnits != null && !multiUnits.isEmpty());
        // Setting the text fires the field's watcher, which goes through updateBaseUnit and
        // renames entry 0 in grids that are already built.
        if (!TextUtils.isEmpty(baseUnit)) mEditBaseUnit.setText(baseUnit);
    }

    private void initMultiUnit() {
        // A list that was passed in keeps its names and relations; only the numbered labels are
        // rewritten, starting at 1.
        if (multiUnits != null && !multiUnits.isEmpty()) {
            int i = 1;
            for (AuxiliaryUnit item : multiUnits) {
                item.AuxiliaryName = "辅助单位" + i++;
            }
        } else {
            // With no rows, one blank row is created so the user has a first row that carries the
            // add button. The field gets a new list, and the caller's empty list is no longer
            // used.
            multiUnits = new ArrayList<>();
            AuxiliaryUnit auxiliaryUnit = new AuxiliaryUnit();
            auxiliaryUnit.AuxiliaryName = "辅助单位1";
            multiUnits.add(auxiliaryUnit);
        }
        multiUnitAdapter.setNewData(multiUnits);

        // The grids are built only while empty, so repeated checks of the box do not reset the
        // user's choices.
        if (minUnits == null || minUnits.isEmpty()) {
            minUnits = new ArrayList<>();
            MinUnit minUnit = new MinUnit();
            minUnit.Id = 0;
            // Entry 0 is named after the typed base unit if there is one, otherwise after the
            // preselected sale unit's name, otherwise the placeholder label.
            minUnit.UnitName = TextUtils.isEmpty(baseUnit) ? (minSaleUnit != null && !TextUtils.isEmpty(minSaleUnit.Name)) ? minSaleUnit.Name : "基础单位" : baseUnit;
            minUnit.Translated = 1;
            minUnit.IsChecked = minSaleUnit == null || minSaleUnit.Id == 0 ;
            // When the base unit is selected, minSaleUnit becomes a copy of entry 0 with relation
            // 1, replacing the caller's object.
            if(minUnit.IsChecked) updateMinSaleUnit(minUnit);
            minUnits.add(minUnit);
            for (AuxiliaryUnit item : multiUnits) {
                minUnit = new MinUnit();
                minUnit.Id = item.Id;
                minUnit.UnitName = TextUtils.isEmpty(item.Name) ? item.AuxiliaryName : item.Name;
                minUnit.Translated = item.Translated;
                // An auxiliary entry is preselected only when the sale unit's Id is positive and
                // equal to the row's Id. If no Id matches, no entry is checked and minSaleUnit
                // keeps the caller's object.
                minUnit.IsChecked = minSaleUnit != null && minSaleUnit.Id >0 && minSaleUnit.Id == item.Id;
                minUnits.add(minUnit);
            }
        }
        minUnitAdapter.notifyDataSetChanged();

        // Built the same way as minUnits but from defaultSaleUnit, with new objects for every
        // entry.
        if (defaultUnits == null || defaultUnits.isEmpty()) {
            defaultUnits = new ArrayList<>();
            MinUnit minUnit = new MinUnit();
            minUnit.Id = 0;
            minUnit.UnitName = TextUtils.isEmpty(baseUnit) ? (defaultSaleUnit != null && !TextUtils.isEmpty(defaultSaleUnit.Name)) ? defaultSaleUnit.Name : "基础单位" : baseUnit;
            minUnit.Translated = 1;
            minUnit.IsChecked = defaultSaleUnit == null || defaultSaleUnit.Id == 0;
            if(minUnit.IsChecked)updateDefaultSaleUnit(minUnit);
            defaultUnits.add(minUnit);
            for (AuxiliaryUnit item : multiUnits) {
                minUnit = new MinUnit();
                minUnit.Id = item.Id;
                minUnit.UnitName = TextUtils.isEmpty(item.Name) ? item.AuxiliaryName : item.Name;
                minUnit.Translated = item.Translated;
                minUnit.IsChecked = defaultSaleUnit != null && defaultSaleUnit.Id >0 && defaultSaleUnit.Id == item.Id;
                defaultUnits.add(minUnit);
            }
        }
        defaultUnitAdapter.notifyDataSetChanged();
    }

    /**
     * Stores a new AuxiliaryUnit built from the grid entry, not the entry itself. A later edit of
     * the selected entry therefore stores it again.
     */
    private void updateMinSaleUnit(MinUnit minUnit){
        // Id, name and relation are copied, so the result carries exactly what the grid entry
        // showed at that moment.
        minSaleUnit = new AuxiliaryUnit();
        minSaleUnit.Id = minUnit.Id;
        minSaleUnit.Name = minUnit.UnitName;
        minSaleUnit.Translated = minUnit.Translated;
    }
    /**
     * Same as updateMinSaleUnit, for the default sale unit.
     */
    private void updateDefaultSaleUnit(MinUnit minUnit){
        defaultSaleUnit = new AuxiliaryUnit();
        defaultSaleUnit.Id = minUnit.Id;
        defaultSaleUnit.Name = minUnit.UnitName;
        defaultSaleUnit.Translated = minUnit.Translated;
    }

    private void updateBaseUnit(String unitName) {
        baseUnit = unitName;
        if (minUnits != null && !minUnits.isEmpty()) {
            // An emptied field shows the placeholder label in the grid, while baseUnit itself
            // stays empty.
            minUnits.get(0).UnitName = TextUtils.isEmpty(baseUnit) ? "基础单位" : baseUnit;
            // A selected base unit must be copied again, or the sale unit would keep the old name.
            if (minUnits.get(0).IsChecked) updateMinSaleUnit(minUnits.get(0));
        }
        minUnitAdapter.notifyDataSetChanged();
        if (defaultUnits != null && !defaultUnits.isEmpty()) {
            defaultUnits.get(0).UnitName = TextUtils.isEmpty(baseUnit) ? "基础单位" : baseUnit;
            if (defaultUnits.get(0).IsChecked) updateDefaultSaleUnit(defaultUnits.get(0));
        }
        defaultUnitAdapter.notifyDataSetChanged();
        // Rebinding the rows refreshes each row's base-unit label; the watchers are swapped
        // through replaceWatcher, so none pile up.
        multiUnitAdapter.setNewData(multiUnits);
    }

    /**
     * pos is the adapter position of the edited row. The name goes to multiUnits[pos], to entry
     * pos+1 of both grids and to a sale unit selected from them. An emptied name shows the row's
     * numbered label instead.
     */
    private void updateMultiUnit(String unitName, int pos) {
        if (multiUnits != null) {
            int i = 0;
            // Walks the list to find index pos; a pos outside the list changes nothing here.
            for (AuxiliaryUnit item : multiUnits) {
                if (i == pos) {
                    item.Name = unitName;
                }
                i++;
            }
        }
        if (minUnits != null) {
            int i = 0;
            for (MinUnit item : minUnits) {
                if (i == pos + 1) {
                    item.UnitName = TextUtils.isEmpty(unitName) ? multiUnits.get(pos).AuxiliaryName : unitName;
                    if (item.IsChecked) updateMinSaleUnit(item);
                }
                i++;
            }
        }
        // Redraws the grid so the buttons show the new name.
        minUnitAdapter.notifyDataSetChanged();
        if (defaultUnits != null) {
            int i = 0;
            for (MinUnit item : defaultUnits) {
                if (i == pos + 1) {
                    item.UnitName = TextUtils.isEmpty(unitName) ? multiUnits.get(pos).AuxiliaryName : unitName;
                    if (item.IsChecked) updateDefaultSaleUnit(item);
                }
                i++;
            }
        }
        defaultUnitAdapter.notifyDataSetChanged();
    }

    /**
     * An empty field, or one that is not an int, stores 0, which the row renders as blank rather
     * than "0". The relation also goes to entry pos+1 of both grids and to a sale unit selected
     * from them.
     */
    private void updateMultiUnitRelation(String relation, int pos) {
        if (multiUnits != null) {
            int i = 0;
            for (AuxiliaryUnit item : multiUnits) {
                if (i == pos) {
                    try {
                        // For example "12" stores 12, while "" stores 0 and "1.5" throws, which is
                        // caught below and also stores 0.
                        item.Translated = TextUtils.isEmpty(relation) ? 0 : Integer.parseInt(relation);
                    } catch (NumberFormatException e) {
                        item.Translated = 0;
                    }
                }
                i++;
            }
        }
        if (minUnits != null) {
            int i = 0;
            for (MinUnit item : minUnits) {
                if (i == pos + 1) {
                    // Copies the value already parsed into the row, so the grids and the row
                    // always hold the same number. The grids are not redrawn because their buttons
                    // show only names.
                    item.Translated = multiUnits.get(pos).Translated;
                    if (item.IsChecked) updateMinSaleUnit(item);
                }
                i++;
            }
        }
        if (defaultUnits != null) {
            int i = 0;
            for (MinUnit item : defaultUnits) {
                if (i == pos + 1) {
                    item.Translated = multiUnits.get(pos).Translated;
                    if (item.IsChecked) updateDefaultSaleUnit(item);
                }
                i++;
            }
        }
    }

    private void addMultiUnit() {
        // Rows are capped at three; the fourth add only shows a message.
        if(multiUnits!=null&&multiUnits.size()>=3){
            if(mListener!=null)mListener.showMessage("最多只能设置3个辅助单位");
            return;
        }
        AuxiliaryUnit auxiliaryUnit = new AuxiliaryUnit();
        // The new row is numbered after the existing ones; with two rows it gets label 3. Its name
        // and relation start empty.
        auxiliaryUnit.AuxiliaryName = "辅助单位" + (multiUnits.size() + 1);
        multiUnits.add(auxiliaryUnit);
        refreshMultiUnit();

        MinUnit minUnit = new MinUnit();
        minUnit.UnitName = auxiliaryUnit.AuxiliaryName;
        minUnit.IsChecked = false;
        // Appending keeps the grids aligned with multiUnits: the new row at index n lines up with
        // grid entry n+1.
        minUnits.add(minUnit);
        minUnitAdapter.notifyDataSetChanged();
        // each grid needs its own item so their checked states stay independent
        MinUnit defaultUnit = new MinUnit();
        defaultUnit.UnitName = auxiliaryUnit.AuxiliaryName;
        defaultUnit.IsChecked = false;
        defaultUnits.add(defaultUnit);
        defaultUnitAdapter.notifyDataSetChanged();
    }

    /**
     * pos indexes multiUnits. The matching grid entries sit at pos+1 because entry 0 is the base
     * unit, which is never removed here and is selected in place of a removed selected unit. Rows
     * after pos are renumbered by refreshMultiUnit.
     */
    private void deleteMultiUnit(int pos) {
        // A pos outside the list is ignored.
        if(multiUnits!=null&&pos<multiUnits.size()){
            multiUnits.remove(pos);
            refreshMultiUnit();

            // remove returns the removed entry. If it was selected, the selection falls back to
            // the base unit at 0, and switchMinSaleUnit then also rechecks the default unit.
            if (minUnits.remove(pos + 1).IsChecked) switchMinSaleUnit(0);
            minUnitAdapter.notifyDataSetChanged();
            if (defaultUnits.remove(pos+1).IsChecked) switchDefaultSaleUnit(0);
            defaultUnitAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Renumbers labels from 1 after an add or delete; for example, deleting row 2 of 3 turns the
     * old row 3 into label 2. It then rebinds so each row's add or delete icon matches its new
     * position.
     */
    private void refreshMultiUnit(){
        if (multiUnits != null) {
            int i = 1;
            for (AuxiliaryUnit item : multiUnits) {
                item.AuxiliaryName = "辅助单位" + i++;
            }
        }
        multiUnitAdapter.setNewData(multiUnits);
    }

    /**
     * Makes pos the only checked entry and copies it into minSaleUnit. It then runs
     * checkDefaultSaleUnit so the default never has a smaller relation than the minimum.
     */
    public void switchMinSaleUnit(int pos) {
        for (int i = 0; i < minUnits.size(); i++) {
            if (i == pos) {
                minUnits.get(i).IsChecked = true;
                updateMinSaleUnit(minUnits.get(i));
            } else {
                minUnits.get(i).IsChecked = false;
            }
        }
        minUnitAdapter.notifyDataSetChanged();
        checkDefaultSaleUnit();
    }

    /**
     * Makes pos the only checked default entry, then runs checkMinSaleUnit so the minimum's
     * relation never exceeds the default's.
     */
    public void switchDefaultSaleUnit(int pos) {
        for (int i = 0; i < defaultUnits.size(); i++) {
            if (i == pos) {
                defaultUnits.get(i).IsChecked = true;
                updateDefaultSaleUnit(defaultUnits.get(i));
            } else {
                defaultUnits.get(i).IsChecked = false;
            }
        }
        defaultUnitAdapter.notifyDataSetChanged();
        checkMinSaleUnit();
    }

    /**
     * 当最小销售单位的换算系数大于默认销售单位的换算系数时，选中与默认销售单位换算系数相同的第一个单位为最小销售单位
     */
    public void checkMinSaleUnit(){
        // Example: with minimum relation 12 and default relation 1, the check passes and the loop
        // selects the first entry whose relation is 1, which is the base unit at index 0.
        if(defaultSaleUnit!=null&&minSaleUnit!=null&&minSaleUnit.Translated>defaultSaleUnit.Translated){
            MinUnit checked = null;
            for (MinUnit unit : minUnits) {
                // Only the first match is selected and every other entry is unchecked. If nothing
                // matches, all entries end up unchecked while minSaleUnit keeps its earlier copy.
                if(checked==null&&defaultSaleUnit.Translated==unit.Translated){
                    checked = unit;
                    unit.IsChecked = true;
                    updateMinSaleUnit(unit);
                }else {
                    unit.IsChecked = false;
                }
            }
            minUnitAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 当默认销售单位的换算系数小于最小销售单位的换算系数时，选中与最小销售单位换算系数相同的第一个单位为默认销售单位
     */
    public void checkDefaultSaleUnit(){
        // Example: with default relation 1 and minimum relation 12, the default moves to the first
        // default entry whose relation is 12. With no such entry, nothing stays checked.
        if(defaultSaleUnit!=null&&minSaleUnit!=null&&defaultSaleUnit.Translated<minSaleUnit.Translated){
            MinUnit checked = null;
            for (MinUnit unit : defaultUnits) {
                if(checked==null&&minSaleUnit.Translated==unit.Translated){
                    checked = unit;
                    unit.IsChecked = true;
                    updateDefaultSaleUnit(unit);
                }else {
                    unit.IsChecked = false;
                }
            }
            defaultUnitAdapter.notifyDataSetChanged();
        }
    }



    public void setOnSettingUnitListener(OnSettingUnitListener listener) {
        mListener = listener;
    }

    /**
     * showMessage receives the validation texts. In onConfirm, the list and both sale units are
     * null when multi-unit is off; otherwise the list is the dialog's own live list.
     */
    public interface OnSettingUnitListener {
        void showMessage(String msg);
        void onConfirm(String baseUnit, List<AuxiliaryUnit> multiUnits, AuxiliaryUnit minSaleUnit, AuxiliaryUnit defaultSaleUnit);
    }

}
