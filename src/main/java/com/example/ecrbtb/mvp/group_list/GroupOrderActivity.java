/*
 * Confirms a group-buy order passed in as a Parcelable GroupOrder. It lists each goods line with
 * its group price and quantity, shows the totals, and on submit sends the order through GroupBiz.
 * On success it posts GroupOrderSubmitSuccessEvent and closes; on failure it only shows a toast,
 * so the user can submit again.
 */
package com.example.ecrbtb.mvp.group_list;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.GroupOrderSubmitSuccessEvent;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.group_list.bean.GroupOrder;
import com.example.ecrbtb.mvp.group_list.bean.OrderGoods;
import com.example.ecrbtb.mvp.group_list.biz.GroupBiz;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SquareDraweeView;

import org.greenrobot.eventbus.EventBus;

import butterknife.InjectView;
import butterknife.OnClick;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 拼团订单确认：货号和数量、拼团价、定金和合计，提交后生成拼团订单
 */
public class GroupOrderActivity extends BaseActivity {

    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.tv_total)
    TextView mTvTotal;

    /**
     * Read by initView, so initIntent must have filled it first.
     */
    private GroupOrder mGroupOrder;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // With no "order_data" extra this stays null, and initView then fails on its first field
        // access.
        mGroupOrder = intent.getParcelableExtra("order_data");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_order;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("确认拼团订单");
        // The fallback unit is used both for every row and for the total line.
        final String unit = StringUtils.isEmpty(mGroupOrder.Unit) ? "件" : mGroupOrder.Unit;
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shows the order's own Goods list.
        mRecycler.setAdapter(new BaseMultiItemQuickAdapter<OrderGoods, BaseViewHolder>(mGroupOrder.Goods) {
            {
                // Only item type 1 is registered, mapped to the sale-order row layout.
                addItemType(1, R.layout.item_saleorder_content);
            }

            @Override
            protected void convert(BaseViewHolder helper, OrderGoods item) {
                SquareDraweeView picture = helper.getView(R.id.simple_view);
                CommonUtils.setDraweeViewImage(picture, item.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));
                helper.setText(R.id.tv_name, item.ProductName)
                        .setText(R.id.tv_spec, StringUtils.isEmpty(item.SpecValue) ? "" : item.SpecValue)
                        .setText(R.id.tv_price, "拼团价¥" + MoneyUtil.convertMoneyFormat(item.GroupPrice))
                        .setText(R.id.tv_number, "X" + item.Quantity + unit);
            }
        });
        // Builds two lines; TotalQuantity 3 with unit 件 starts "共3件  拼团价¥", and the second line
        // carries the deposit and the grand total.
        mTvTotal.setText("共" + mGroupOrder.TotalQuantity + unit + "  拼团价¥" + MoneyUtil.convertMoneyFormat(mGroupOrder.GroupPrice)
                + "\n定金¥" + MoneyUtil.convertMoneyFormat(mGroupOrder.TotalEarnest) + "  合计¥" + MoneyUtil.convertMoneyFormat(mGroupOrder.TotalPrice));
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        // Offline, no dialog is opened and nothing is sent.
        if (!MyApplication.getInstance().isNetWork()) {
            showToast(getString(R.string.notnet_error));
            return;
        }
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showSweetAlertDialog("提交中……");
        GroupBiz.getInstance(mContext).submitGroupOrder(mGroupOrder, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String oddNumber) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        dismissSweetAlertDialog();
                        showToast("拼团成功，订单号：" + oddNumber);
                        // Posted before the activity closes, so subscribers learn of the new order
                        // first.
                        EventBus.getDefault().post(new GroupOrderSubmitSuccessEvent());
                        finishActivityWithAnimaion();
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The activity stays open after an error so the order can be resubmitted.
                        dismissSweetAlertDialog();
                        showToast(error);
                    }
                });
            }
        });
    }
}
