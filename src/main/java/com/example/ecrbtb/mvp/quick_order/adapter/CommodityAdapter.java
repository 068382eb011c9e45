/*
 * Product rows for the frequent-purchase list, built on BaseProductAdapter. Each row shows a
 * cancel-collection button, and a click reports the row's position and product to the listener set
 * through setOnCancelCollectionListener.
 */
package com.example.ecrbtb.mvp.quick_order.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.adapter.BaseProductAdapter;
import com.example.ecrbtb.mvp.category.bean.Product;

import java.util.List;

/**
 * 常购清单的商品行，多一个取消收藏
 */
public class CommodityAdapter extends BaseProductAdapter {

    /**
     * May stay null, in which case button clicks do nothing.
     */
    private OnCancelCollectionListener mCancelListener;

    public CommodityAdapter(Context context, int layoutResId, List<Product> data) {
        super(context, layoutResId, data);
    }

    public void setOnCancelCollectionListener(OnCancelCollectionListener listener) {
        this.mCancelListener = listener;
    }

    @Override
    protected void convertItem(final BaseViewHolder helper, final Product item) {
        helper.setVisible(R.id.btn_cancel_collection, true)
                .setOnClickListener(R.id.btn_cancel_collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelListener != null) {
                            // The position is read at click time, not bind time, so it reflects
                            // rows removed since binding; it can be RecyclerView.NO_POSITION while
                            // the row is being removed.
                            mCancelListener.onCancelCollection(helper.getAdapterPosition(), item);
                        }
                    }
                });
    }

    public interface OnCancelCollectionListener {
        void onCancelCollection(int position, Product product);
    }
}
