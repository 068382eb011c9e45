/*
 * Form for adding or editing one customer store. The "store_id" extra chooses the mode: 0 or
 * missing means add, a positive id means edit. In edit mode the stored values are fetched and
 * copied into the fields. initView fills the type and level spinners from the lists cached in
 * MyApplication, in list order. Both showStore and the save handler map spinner positions back to
 * list entries by that same index. Saving sends every field through StoreListBiz, then returns
 * RESULT_OK and closes the form on success.
 */
package com.example.ecrbtb.mvp.supplier.store;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.login.bean.Store;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreLevel;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreType;
import com.example.ecrbtb.mvp.supplier.store.biz.StoreListBiz;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 添加/编辑客户
 */
public class StoreEditActivity extends BaseActivity {

    @InjectView(R.id.et_name)
    EditText mEtName;
    @InjectView(R.id.et_mobile)
    EditText mEtMobile;
    @InjectView(R.id.et_password)
    EditText mEtPassword;
    @InjectView(R.id.cb_invoice)
    CheckBox mCbInvoice;
    @InjectView(R.id.cb_status)
    CheckBox mCbStatus;
    @InjectView(R.id.sp_type)
    Spinner mSpType;
    @InjectView(R.id.sp_level)
    Spinner mSpLevel;
    @InjectView(R.id.et_province)
    EditText mEtProvince;
    @InjectView(R.id.et_city)
    EditText mEtCity;
    @InjectView(R.id.et_area)
    EditText mEtArea;
    @InjectView(R.id.et_address)
    EditText mEtAddress;

    /**
     * Store being edited; stays 0 in add mode, and 0 is what the save call sends for a new store.
     */
    private int mStoreId;
    private List<StoreType> mTypes;
    private List<StoreLevel> mLevels;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mStoreId = intent.getIntExtra("store_id", 0);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_store_edit;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    /**
     * Spinner position i always corresponds to mTypes.get(i) and mLevels.get(i), because the name
     * lists are built by iterating those same lists.
     */
    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle(mStoreId > 0 ? "编辑客户" : "添加客户");
        mTypes = MyApplication.getInstance().getStoreTypes();
        mLevels = MyApplication.getInstance().getStoreLevels();
        List<String> names = new ArrayList<>();
        for (StoreType type : mTypes) {
            names.add(type.Name);
        }
        mSpType.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, names));
        names = new ArrayList<>();
        for (StoreLevel level : mLevels) {
            names.add(level.Name);
        }
        mSpLevel.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, names));
        // New customers default to enabled; in edit mode showStore later overwrites this from the
        // stored Status.
        mCbStatus.setChecked(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only edit mode has anything to load; add mode shows the blank form straight away.
        if (mStoreId > 0) {
            requestStore();
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        requestStore();
    }

    /**
     * Shows page state 1 while fetching. The callbacks post to the Android main thread through
     * RxAndroid so the view updates run there whatever thread delivers them. Success fills the
     * form and sets state 0; failure shows the error and sets state 2.
     */
    private void requestStore() {
        showPageState(1);
        StoreListBiz.getInstance(mContext).requestStoretInfoData(mStoreId, new MyResponseListener<Store>() {
            @Override
            public void onResponse(final Store store) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        showStore(store);
                        showPageState(0);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                        showPageState(2);
                    }
                });
            }
        });
    }

    /**
     * Flags map to checkboxes only when equal to 1; any other value, including 0 or 2, leaves them
     * unchecked.
     */
    private void showStore(Store store) {
        mEtName.setText(store.ShopName);
        mEtMobile.setText(store.Tel);
        mCbInvoice.setChecked(store.IsInvoice == 1);
        mCbStatus.setChecked(store.Status == 1);
        // The loops do not stop at the first hit, so if ids repeat the last matching index wins.
        // For example, TypeId 5 with type ids [3, 5] selects position 1. With no match the spinner
        // keeps its current selection.
        for (int i = 0; i < mTypes.size(); i++) {
            if (mTypes.get(i).Id == store.TypeId) {
                mSpType.setSelection(i);
            }
        }
        for (int i = 0; i < mLevels.size(); i++) {
            if (mLevels.get(i).Id == store.LevelId) {
                mSpLevel.setSelection(i);
            }
        }
        mEtProvince.setText(store.Province);
        mEtCity.setText(store.City);
        mEtArea.setText(store.Area);
        mEtAddress.setText(store.Address);
    }

    /**
     * Trims surrounding whitespace, so "  Shop " is sent as "Shop".
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @OnClick({R.id.btn_save})
    void onClick(View view) {
        Address address = new Address();
        address.Province = text(mEtProvince);
        address.City = text(mEtCity);
        address.Area = text(mEtArea);
        address.Address = text(mEtAddress);
        // With an empty list the spinner reports position -1, and the code below sends id 0
        // instead of indexing the list.
        int type = mSpType.getSelectedItemPosition();
        int level = mSpLevel.getSelectedItemPosition();
        // The dialog is shown before the request so both callbacks can dismiss it.
        showSweetAlertDialog("保存中……");
        StoreListBiz.getInstance(mContext).commitSaveStoreData(mStoreId, text(mEtName), text(mEtMobile), text(mEtPassword),
                mCbInvoice.isChecked() ? 1 : 0, mCbStatus.isChecked() ? 1 : 0, type < 0 ? 0 : mTypes.get(type).Id,
                level < 0 ? 0 : mLevels.get(level).Id, address, new MyResponseListener<String>() {
                    @Override
                    public void onResponse(final String data) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                dismissSweetAlertDialog();
                                showToast(data);
                                // RESULT_OK lets StoreListActivity reload its first page in
                                // onActivityResult. On error the form stays open so the user can
                                // correct and resend.
                                setResult(RESULT_OK);
                                finishActivityWithAnimaion();
                            }
                        });
                    }

                    @Override
                    public void onError(final String error) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                dismissSweetAlertDialog();
                                showToast(error);
                            }
                        });
                    }
                });
    }
}
