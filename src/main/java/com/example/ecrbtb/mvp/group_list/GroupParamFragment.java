/*
 * Fills one TextView with either a group product's attribute text (type 0) or its goods list
 * fetched from GroupBiz (type 1). The product comes from the fragment arguments and can later be
 * replaced by a GroupProductParameterEvent, which reruns initData. The fragment registers with
 * EventBus in initView and unregisters in onDestroy.
 */
package com.example.ecrbtb.mvp.group_list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.example.ecrbtb.BasePageFragment;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.group_list.bean.GroupGoods;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.group_list.biz.GroupBiz;
import com.example.ecrbtb.mvp.group_list.event.GroupProductParameterEvent;
import com.example.ecrbtb.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.InjectView;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 拼团商品的参数（type 0）或货号清单（type 1），随 GroupProductParameterEvent 更新
 */
public class GroupParamFragment extends BasePageFragment {

    @InjectView(R.id.tv_content)
    TextView mTvContent;

    private int mType;
    private GroupProduct mGroupProduct;

    /**
     * Both values travel in the arguments bundle, so they are read back in initInstanceState.
     */
    public static GroupParamFragment newInstance(int type, GroupProduct groupProduct) {
        GroupParamFragment fragment = new GroupParamFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("product_data", groupProduct);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when "type" is absent, so the fragment then shows the attribute
        // text.
        mType = getArguments().getInt("type");
        mGroupProduct = getArguments().getParcelable("product_data");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_group_param;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered here so product updates reach the fragment only once its view exists.
        registerEventBus();
    }

    @Override
    protected void initData() {
        super.initData();
        // With no product there is nothing to show, and the text is left as it is.
        if (mGroupProduct == null) {
            return;
        }
        if (mType == 0) {
            // Empty text fields become empty strings, so a null brand shows just "品牌：". Weight is
            // printed as it is, followed by "kg".
            mTvContent.setText("品牌：" + text(mGroupProduct.brandname) + "\n条码：" + text(mGroupProduct.barcode)
                    + "\n单位：" + text(mGroupProduct.Unit) + "\n重量：" + mGroupProduct.weight + "kg\n" + text(mGroupProduct.Intro));
        } else {
            // Each call sends a new request, including the calls made when an event arrives.
            GroupBiz.getInstance(_mActivity).requestGroupGoods(mGroupProduct.Id, new MyResponseListener<List<GroupGoods>>() {
                @Override
                public void onResponse(final List<GroupGoods> goodsList) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder text = new StringBuilder();
                            for (GroupGoods goods : goodsList) {
                                // Lines are joined with "\n" only between entries, and each one
                                // reads "SpecValue  BarCode".
                                text.append(text.length() > 0 ? "\n" : "").append(text(goods.SpecValue)).append("  ").append(text(goods.BarCode));
                            }
                            // Skips the update when the bound view has already been cleared.
                            if (mTvContent != null) {
                                mTvContent.setText(text);
                            }
                        }
                    });
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    /**
     * Turns null or empty values into "" so they never print as "null".
     */
    private static String text(String value) {
        return StringUtils.isEmpty(value) ? "" : value;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull GroupProductParameterEvent event) {
        // Replaces the product, then rebuilds the text or refetches the goods list, depending on
        // the type.
        mGroupProduct = event.groupProduct;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
