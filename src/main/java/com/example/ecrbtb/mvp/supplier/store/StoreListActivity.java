/*
 * Paged customer list for a supplier. Searching, toggling the enabled filter, pull-to-refresh,
 * retry and a successful edit all call requestStores. requestStores asks StoreListPresenter for
 * page 1 with the current flag and keyword. Load-more asks for mPageIndex + 1. The presenter
 * reports back through the IStoreListView methods. There, getStoreListData either replaces or
 * appends rows, updates mPageIndex, and uses the total count to decide whether more pages remain.
 * Row buttons open StoreEditActivity for that store or log in as that store to order on its
 * behalf.
 */
package com.example.ecrbtb.mvp.supplier.store;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.login.bean.Store;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.product_list.ProductListActivity;
import com.example.ecrbtb.mvp.supplier.store.presenter.StoreListPresenter;
import com.example.ecrbtb.mvp.supplier.store.view.IStoreListView;
import com.example.ecrbtb.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;

/**
 * 客户列表：按名称/电话查询、只看启用，下拉刷新、上拉加载，添加/编辑客户，代客下单
 */
public class StoreListActivity extends BaseActivity implements IStoreListView {

    @InjectView(R.id.et_search)
    EditText mEtSearch;
    @InjectView(R.id.cb_enabled)
    CheckBox mCbEnabled;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Kept as the concrete type so the view can call list and login methods; initPresenter also
     * returns it to BaseActivity.
     */
    private StoreListPresenter mPresenter;
    private BaseQuickAdapter<Store, BaseViewHolder> mAdapter;
    /**
     * Last page successfully shown. It starts at 1 and changes only inside getStoreListData, so a
     * load-more that never succeeds asks for the same page again.
     */
    private int mPageIndex = 1;

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new StoreListPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_store_list;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("客户");
        mAdapter = new BaseQuickAdapter<Store, BaseViewHolder>(R.layout.item_store_list, new ArrayList<Store>()) {
            @Override
            protected void convert(BaseViewHolder helper, final Store store) {
                helper.setText(R.id.tv_name, store.ShopName)
                        .setText(R.id.tv_level, StringUtils.isEmpty(store.LevelName) ? "" : store.LevelName)
                        .setText(R.id.tv_account, "账号：" + (StringUtils.isEmpty(store.UserName) ? "" : store.UserName))
                        .setText(R.id.tv_phone, "电话：" + (StringUtils.isEmpty(store.Tel) ? "" : store.Tel))
                        .setText(R.id.tv_address, "地址：" + text(store.Province) + text(store.City) + text(store.Area) + text(store.Address))
                        .setOnClickListener(R.id.btn_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startEdit(store.Id);
                            }
                        })
                        .setOnClickListener(R.id.btn_login, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.requestStorelogin(store.Id);
                            }
                        });
            }
        };
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes true as the fourth argument, where requestStores passes false, and never
                // marks the request as a pull.
                mPresenter.getStoreListData(getListFlag(), getKeyword(), mPageIndex + 1, true, false);
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the pull gesture passes true, which the presenter can use to tell this
                // refresh from other page-1 loads.
                requestStores(true);
            }
        });
        mCbEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change of the filter reloads from page 1, because rows from the old filter
                // would not fit the new one.
                requestStores(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Type and level lists are requested here, before StoreEditActivity reads them from
        // MyApplication.
        mPresenter.getStoretTypeData();
        mPresenter.getStoretLevelData();
        requestStores(false);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        requestStores(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. StoreEditActivity returns RESULT_OK only after a save, so
        // cancelling the form does not reload.
        if (resultCode == RESULT_OK) {
            requestStores(false);
        }
    }

    private static String text(String value) {
        return StringUtils.isEmpty(value) ? "" : value;
    }

    private int getListFlag() {
        // Checked sends 1 and unchecked sends 0.
        return mCbEnabled.isChecked() ? 1 : 0;
    }

    private String getKeyword() {
        return mEtSearch.getText().toString().trim();
    }

    private void requestStores(boolean isPull) {
        mPresenter.getStoreListData(getListFlag(), getKeyword(), 1, false, isPull);
    }

    private void startEdit(int storeId) {
        // Store id 0 opens the form in add mode. Request code 1 is not checked in
        // onActivityResult.
        startActivityForResult(new Intent(mContext, StoreEditActivity.class).putExtra("store_id", storeId), 1);
    }

    @OnClick({R.id.btn_search, R.id.btn_add})
    void onClick(View view) {
        if (view.getId() == R.id.btn_search) {
            requestStores(false);
        } else {
            startEdit(0);
        }
    }

    @Override
    public Context getStoreContext() {
        return mContext;
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void completeRefresh() {
        mSwipeRefresh.setRefreshing(false);
    }

    /**
     * isLoadMore advances the page and appends rows; otherwise the page resets to 1 and rows are
     * replaced. Comparing the held row count with count decides the footer. For example, 20 rows
     * of 25 keeps load-more open, and the next page bringing 25 ends it. An empty result selects
     * page state 3, otherwise 0.
     */
    @Override
    public void getStoreListData(List<Store> data, int count, boolean isLoadMore) {
        if (isLoadMore) {
            mPageIndex++;
            mAdapter.addData(data);
        } else {
            mPageIndex = 1;
            mAdapter.setNewData(data);
        }
        if (mAdapter.getData().size() >= count) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
        showPageState(mAdapter.getData().isEmpty() ? 3 : 0);
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void loadMoreFail() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void showNetErrorPage() {
        showPageState(2);
    }

    /**
     * Also marks the load-more footer as failed so the user can tap to retry that page.
     */
    @Override
    public void showLoadMoreNetError() {
        showNetError();
        mAdapter.loadMoreFail();
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showLoadingDialog(String message) {
        showSweetAlertDialog(message);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /**
     * Opens the product list in supplier mode for the logged-in supplier's id; this screen stays
     * underneath.
     */
    @Override
    public void storeLoginSucces(Store store) {
        showToast("已登录客户：" + store.ShopName);
        startActivityWithAnimation(new Intent(mContext, ProductListActivity.class).putExtra("supplier_flag", true)
                .putExtra("sid", UserBiz.getInstance(mContext).getSupplierId()));
    }
}
