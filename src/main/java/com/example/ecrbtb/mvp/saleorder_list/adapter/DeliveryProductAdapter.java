/*
 * Binds each delivery product into a list row with its image, name, price and gift marker, spec,
 * ordered and shipped quantities. When batch numbers are enabled, it also shows one editable row
 * per selected batch. The minus and add buttons of a batch row step in multiples of the product's
 * auxiliary rate and write the result straight into that SendBatch's BatchCount.
 * checkSendBatchSelect, checkSendBatchCount and setSendBatchCount later read those counts across
 * all of mData to validate the delivery and fill SendCount. The listener must be set before rows
 * bind, because convert asks it for every price without a null check.
 */
package com.example.ecrbtb.mvp.saleorder_list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryProduct;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.List;

public class DeliveryProductAdapter extends BaseQuickAdapter<DeliveryProduct, BaseViewHolder> {
    /**
     * Supplies the price text for each row and receives clicks on the batch selection button; set
     * through setDeliveryProductListener.
     */
    private IDeliveryProductListener mListener;

    /**
     * Only the value 1 shows the batch selection button; any other value, including the default 0,
     * hides it.
     */
    private int IsOpenBatchNumber;

    public DeliveryProductAdapter(Context context, int layoutResId, List<DeliveryProduct> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setIsOpenBatchNumber(int isOpenBatchNumber) {
        IsOpenBatchNumber = isOpenBatchNumber;
    }

    public void setDeliveryProductListener(IDeliveryProductListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeliveryProduct item) {
        SquareDraweeView draweeView = helper.getView(R.id.simple_view);
        CommonUtils.setDraweeViewImage(draweeView, item.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));

        helper.setText(R.id.tv_name, StringUtils.isEmpty(item.Name) ? item.ProductName : item.Name);
        //商品价格
        String productPrice = mListener.getDeliveryProductPrice(item);
        // The gift suffix is appended after the price so the two spans below can colour the price
        // part and the suffix differently, split at productPrice.length().
        SpannableString productPriceSpan = new SpannableString(productPrice + (item.IsGift == 1 ? "(赠品)" : ""));
        productPriceSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 0, productPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (item.IsGift == 1) {
            productPriceSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), productPrice.length(), productPriceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_price, productPriceSpan);
        //规格
        helper.setText(R.id.tv_spec, StringUtils.isEmpty(item.SpecValue) || item.SpecValue.equals("无") || item.SpecValue.equals("-") || item.SpecValue.equals("null") ? "" : item.SpecValue);
        //购买数量
        helper.setText(R.id.tv_number, "X" +
                (item.Quantity > 0 ? item.Quantity : 0) + item.Unit +
                (item.AuxRate > 1 ? "(下单数量：" + item.AuxQty + item.AuxUnit + ")" : ""));
        //发货数量
        helper.setText(R.id.tv_sipping, "(已发:" + item.SippingQuantity + ")");
        helper.setVisible(R.id.tv_sipping, (item.SippingQuantity > 0));
        if (IsOpenBatchNumber != 1) {
            helper.setVisible(R.id.btn_selectbatch, false);
        } else {
            helper.setVisible(R.id.btn_selectbatch, true);
        }

        final LinearLayout selectedBatchLayout = helper.getView(R.id.layout_selectbatch);
        // Recycled rows still hold batch views from the previous item, so they are cleared before
        // the current item's batches are added.
        selectedBatchLayout.removeAllViews();
        if (item.SelectedBatchs != null && !item.SelectedBatchs.isEmpty()) {
            for (final SendBatch selectBatch : item.SelectedBatchs) {
                // Only batches whose GoodsId matches this product are shown; other entries in the
                // list produce no row.
                if (item.GoodsId == selectBatch.GoodsId) {
                    View batchView = LayoutInflater.from(mContext).inflate(R.layout.item_order_delivery_product_batch, null);

                    TextView tvBatchCode = (TextView) batchView.findViewById(R.id.tv_batch_code);
                    TextView tvBatchStock = (TextView) batchView.findViewById(R.id.tv_batch_stock);
                    TextView tvComplete = (TextView) batchView.findViewById(R.id.tv_complete);
                    LinearLayout layoutNumber = (LinearLayout) batchView.findViewById(R.id.layout_batch_number);
                    final ImageButton btnCountMinus = (ImageButton) batchView.findViewById(R.id.btn_count_minus);
                    final EditText etCount = (EditText) batchView.findViewById(R.id.et_count);
                    final ImageButton btnCountAdd = (ImageButton) batchView.findViewById(R.id.btn_count_add);
                    TextView tvNumberTip = (TextView) batchView.findViewById(R.id.tv_number_tip);
                    tvBatchCode.setText(selectBatch.BatchNumber);
                    tvBatchStock.setText("库存：" + String.valueOf(selectBatch.Stock));
                    // Ordered minus already shipped, e.g. Quantity 10 and SippingQuantity 4 give
                    // 6; zero or less means the product is fully shipped.
                    final int remainingQuantity = item.Quantity - item.SippingQuantity;
                    // Clamps the stored count to the remaining quantity when some remains, e.g. a
                    // count of 8 with 6 remaining becomes 6, and this clamped value stays in the
                    // model for the check methods.
                    selectBatch.BatchCount = (remainingQuantity > 0 && remainingQuantity < selectBatch.BatchCount) ? remainingQuantity : selectBatch.BatchCount;
                    // The add button's ceiling is the smaller of remaining quantity and batch
                    // stock, or just the stock when nothing remains; with 6 remaining and stock 4
                    // it is 4.
                    final int max = (remainingQuantity > 0 && remainingQuantity < selectBatch.Stock) ? remainingQuantity : selectBatch.Stock;
                    // Counts move in steps of the auxiliary rate truncated to int, falling back to
                    // 1 when the rate is 0 or negative.
                    final int radix = (item.AuxRate > 0) ? (int) item.AuxRate : 1;
                    btnCountMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Subtracting one step and rounding up to a multiple of radix, e.g.
                            // count 10 with radix 6 gives 4, which getMinRadixValue turns into 6;
                            // results of 0 or less stop at 0.
                            int newCount = selectBatch.BatchCount - radix;
                            if (newCount <= 0) {
                                selectBatch.BatchCount = 0;
                            } else {
                                selectBatch.BatchCount = getMinRadixValue(radix, newCount);
                            }
                            etCount.setText(String.valueOf(selectBatch.BatchCount));
                            checkCountBtn(btnCountMinus, btnCountAdd, max, radix, selectBatch.BatchCount);
                        }
                    });
                    btnCountAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adding one step and rounding down to a multiple of radix, capped at
                            // max, e.g. count 10, radix 6, max 14 gives 16, which is at least 14,
                            // so the count becomes 12.
                            int newCount = selectBatch.BatchCount + radix;
                            if (newCount >= max) {
                                selectBatch.BatchCount = getMaxRadixValue(radix, max);
                            } else {
                                selectBatch.BatchCount = getMaxRadixValue(radix, newCount);
                            }
                            etCount.setText(String.valueOf(selectBatch.BatchCount));
                            checkCountBtn(btnCountMinus, btnCountAdd, max, radix, selectBatch.BatchCount);
                        }
                    });
                    etCount.setText(String.valueOf(selectBatch.BatchCount));
                    // Sets the initial text and button images from the clamped count before any
                    // click happens.
                    checkCountBtn(btnCountMinus, btnCountAdd, max, radix, selectBatch.BatchCount);

                    // A fully shipped product shows the completed label instead of the quantity
                    // controls.
                    if (remainingQuantity > 0) {
                        tvComplete.setVisibility(View.GONE);
                        layoutNumber.setVisibility(View.VISIBLE);
                    } else {
                        tvComplete.setVisibility(View.VISIBLE);
                        layoutNumber.setVisibility(View.GONE);
                    }

                    selectedBatchLayout.addView(batchView);
                    tvNumberTip.setText("发货数量必须是" + (int) item.AuxRate + "的倍数");
                    tvNumberTip.setVisibility(item.AuxRate > 1 ? View.VISIBLE : View.GONE);
                }
            }
            // The button text switches to reselect whenever the item has any selected batches,
            // even if none matched this product's GoodsId.
            helper.setText(R.id.btn_selectbatch, "重选批次号");
            selectedBatchLayout.setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.btn_selectbatch, "选择批次号");
            selectedBatchLayout.setVisibility(View.GONE);
        }
        helper.setOnClickListener(R.id.btn_selectbatch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectBatch(item);
                }
            }
        });

    }

    //判断是否选择了批次号
    public boolean checkSendBatchSelect() {
        int productNumber = 0;
        for (DeliveryProduct product : mData) {
            if (product.Quantity > product.SippingQuantity && product.SelectedBatchs != null && !product.SelectedBatchs.isEmpty()) {
                for (SendBatch batch : product.SelectedBatchs) {
                    productNumber += batch.BatchCount;
                }
            }
        }
        return (productNumber > 0);
    }

    //验证批次号数量
    public boolean checkSendBatchCount() {
        boolean isOk = true;
        for (DeliveryProduct product : mData) {
            if (product.Quantity <= product.SippingQuantity) continue;
            int productNumber = 0;
            if (product.SelectedBatchs != null && !product.SelectedBatchs.isEmpty()) {
                for (SendBatch batch : product.SelectedBatchs) {
                    productNumber += batch.BatchCount;
                }
            }
            //已选择批次总发数+已发货数量
            int deliveryCount = productNumber + product.SippingQuantity;
            if (deliveryCount > product.Quantity) {
                isOk = false;
                break;
            }
        }
        return isOk;
    }

    //设置发货数量
    public boolean setSendBatchCount() {
        boolean isFull = true;
        for (DeliveryProduct product : mData) {
            if (product.Quantity <= product.SippingQuantity) continue;
            int productNumber = 0;
            if (product.SelectedBatchs != null && !product.SelectedBatchs.isEmpty()) {
                for (SendBatch batch : product.SelectedBatchs) {
                    productNumber += batch.BatchCount;
                }
            }
            //已选择批次总发数+已发货数量
            int deliveryCount = productNumber + product.SippingQuantity;
            if (deliveryCount < product.Quantity) {
                if (isFull) {
                    isFull = false;
                }
            }
            product.SendCount = productNumber;
        }
        return isFull;
    }

    /**
     * Rounds up to the next multiple of radixValue, e.g. 4 with radix 6 gives (4+6)/6*6 = 6; exact
     * multiples and a radix of 0 or less pass through unchanged.
     */
    private int getMinRadixValue(int radixValue, int changeValue) {
        if (radixValue > 0 && changeValue % radixValue > 0) {
            changeValue = (changeValue + radixValue) / radixValue * radixValue;
        }
        return changeValue;
    }

    /**
     * Rounds down to a multiple of radixValue by integer division, e.g. 14 with radix 6 gives 12;
     * exact multiples and a radix of 0 or less pass through unchanged.
     */
    private int getMaxRadixValue(int radixValue, int changeValue) {
        if (radixValue > 0 && changeValue % radixValue > 0) {
            changeValue = changeValue / radixValue * radixValue;
        }
        return changeValue;
    }

    /**
     * Only swaps button images; clicks stay enabled and are bounded by the clamping in the click
     * handlers. Add looks disabled once the count reaches max rounded down to a multiple of radix.
     */
    private void checkCountBtn(ImageButton btnCountMinus, ImageButton btnCountAdd, int maxQuantity, int radix, int quantity) {
        if (quantity <= 0) {
            btnCountMinus.setImageResource(R.drawable.btn_minu_disable);
        } else {
            btnCountMinus.setImageResource(R.drawable.btn_minu_normal);
        }
        if (quantity >= getMaxRadixValue(radix, maxQuantity)) {
            btnCountAdd.setImageResource(R.drawable.btn_add_disable);
        } else {
            btnCountAdd.setImageResource(R.drawable.btn_add_normal);
        }
    }
}
