/*
 * Shows group-buy products in a paged RecyclerView and opens GroupDetailActivity for a tapped
 * item. requestGroups loads one page through GroupBiz. Page 1 replaces the adapter data, later
 * pages append, and the adapter's load-more callback asks for mPageIndex + 1. mPageIndex advances
 * only after a page has arrived, so a failed page is requested again on the next load-more.
 * Replies are moved to the main thread before they touch the adapter or the page state.
 */
package com.example.ecrbtb.mvp.group_list;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.group_list.biz.GroupBiz;
import com.example.ecrbtb.mvp.supplier.order.bean.ListDataResponse;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.ArrayList;

import butterknife.InjectView;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 拼团列表：进行中和即将开始的拼团，分页加载
 */
public class GroupListActivity extends BaseActivity {

    @InjectView(R.id.recycler)
    RecyclerView mRecycler;

    private BaseQuickAdapter<GroupProduct, BaseViewHolder> mAdapter;
    /**
     * Last page that loaded successfully; load-more asks for the page after it.
     */
    private int mPageIndex = 1;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; requests go straight to GroupBiz.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_list;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("拼团");
        mAdapter = new BaseQuickAdapter<GroupProduct, BaseViewHolder>(R.layout.item_group_product, new ArrayList<GroupProduct>()) {
            @Override
            protected void convert(BaseViewHolder helper, final GroupProduct item) {
                SquareDraweeView picture = helper.getView(R.id.simple_view);
                // The thumbnail is requested at 80dp square, matching the row's picture size.
                CommonUtils.setDraweeViewImage(picture, item.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));
                helper.setText(R.id.tv_name, item.ProductName)
                        .setText(R.id.tv_price, "拼团价¥" + MoneyUtil.convertMoneyFormat(item.NowPrice))
                        .setText(R.id.tv_status, item.StatusContent)
                        .setOnClickListener(R.id.item_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, GroupDetailActivity.class);
                                // The tapped GroupProduct is passed whole under "product_data" to
                                // the detail page.
                                intent.putExtra("product_data", item);
                                startActivityWithAnimation(intent);
                            }
                        });
            }
        };
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the last loaded page, not a running counter, so a page that failed is asked
                // for again.
                requestGroups(mPageIndex + 1);
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows page state 1 before the first request goes out.
        showPageState(1);
        requestGroups(1);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // A retry restarts the list from page 1.
        initData();
    }

    private void requestGroups(final int pageIndex) {
        // Offline, the whole page switches to state 2, even when this was a load-more request.
        if (!MyApplication.getInstance().isNetWork()) {
            showToast(getString(R.string.notnet_error));
            showPageState(2);
            return;
        }
        GroupBiz.getInstance(mContext).requestGroupList(pageIndex, new MyResponseListener<ListDataResponse<GroupProduct>>() {
            @Override
            public void onResponse(final ListDataResponse<GroupProduct> data) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Updated only on success, inside the main-thread runnable.
                        mPageIndex = pageIndex;
                        if (pageIndex == 1) {
                            mAdapter.setNewData(data.data);
                        } else {
                            mAdapter.addData(data.data);
                        }
                        // Compares loaded rows with the server total. With count 25, loading 20
                        // rows keeps load-more on; at 25 rows it ends.
                        if (mAdapter.getData().size() >= data.count) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        // Uses state 3 when nothing was loaded and state 0 otherwise.
                        showPageState(mAdapter.getData().isEmpty() ? 3 : 0);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                        // A failed first page switches the whole page to state 2; a failed later
                        // page only marks load-more as failed and keeps the rows already loaded.
                        if (pageIndex == 1) {
                            showPageState(2);
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
            }
        });
    }
}
