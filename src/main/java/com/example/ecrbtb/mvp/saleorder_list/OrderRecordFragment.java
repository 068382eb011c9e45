/*
 * Base for the order-detail record tabs: subclasses supply the row adapter and the request for one
 * order id, and this class owns the list, page states and result delivery. The id can arrive
 * before or after the views exist. setOrderId requests at once only when mRecycler is bound;
 * otherwise initData requests once the id is positive. recordsListener shows the loading state and
 * returns a listener that applies results on the main thread.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.BasePageFragment;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.MyResponseListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 订单详情页签中的记录列表（收退款、发货、日志、退换货）：收到订单Id后加载
 */
public abstract class OrderRecordFragment<T> extends BasePageFragment {

    @InjectView(R.id.recycler)
    RecyclerView mRecycler;

    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * Zero until setOrderId is called; initData skips the request while it is zero or negative,
     * but retryLoading does not check it.
     */
    private int mOrderId;

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected abstract void requestData(int orderId);

    public void setOrderId(int orderId) {
        mOrderId = orderId;
        if (mRecycler != null) {
            requestData(orderId);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_records;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mAdapter = createAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        if (mOrderId > 0) {
            requestData(mOrderId);
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        requestData(mOrderId);
    }

    protected void setRecords(List<T> records) {
        // A null result is treated as an empty list; state 3 is shown for an empty list and 0
        // otherwise.
        mAdapter.setNewData(records == null ? new ArrayList<T>() : records);
        showPageState(mAdapter.getData().isEmpty() ? 3 : 0);
    }

    /**
     * 把Biz的结果带回主线程显示
     */
    protected MyResponseListener<List<T>> recordsListener() {
        showPageState(1);
        return new MyResponseListener<List<T>>() {
            @Override
            public void onResponse(final List<T> data) {
                // Both outcomes are posted to the Android main thread before the adapter or page
                // state is touched; an error shows state 2.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        setRecords(data);
                    }
                });
            }

            @Override
            public void onError(String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        showPageState(2);
                    }
                });
            }
        };
    }
}
