/*
 * Bottom sheet for picking a delivery address from a list supplied by the caller. setAddressList
 * must be called before show, because setUiBeforShow rebuilds one row per address on every show
 * and highlights the row whose Id equals the selected id. Tapping a row reports that address to
 * the listener and dismisses the sheet. The edit and add buttons open ModifyAddressDialog on a
 * copy, save the result through OrderBiz, merge the saved address into the list and select it.
 */
package com.example.ecrbtb.mvp.order.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.order.biz.OrderBiz;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.gson.Gson;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 选择收货地址：列出门店的地址，点选一条；编辑或新增时打开 ModifyAddressDialog，保存后选中它
 */
public class ShoppingAddressDialog extends BottomBaseDialog<ShoppingAddressDialog> {
    /**
     * The caller's list object itself is kept, so saved addresses merged here also appear in the
     * caller's list.
     */
    private List<Address> mAddressList;
    private int mSelectedId;
    private LinearLayout mLinearList;
    private OnSelectedListener mListener;

    public ShoppingAddressDialog(Context context, View animateView) {
        super(context, animateView);
        // A width scale of 1.0 stretches the sheet to the full screen width.
        widthScale(1.0f);
    }

    public void setAddressList(List<Address> addressList, int selectedId) {
        mAddressList = addressList;
        mSelectedId = selectedId;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public interface OnSelectedListener {
        void onSelectedListener(Address address);
    }

    /**
     * Parts are joined without separators, skipping an empty part and any part the text already
     * ends with; for example, Province "Shanghai", City "Shanghai", Area "Pudong" and Address
     * "Road 1" give "ShanghaiPudongRoad 1".
     */
    public static String getAddressText(Address address) {
        String text = "";
        for (String part : new String[]{address.Province, address.City, address.Area, address.Address}) {
            text += StringUtils.isEmpty(part) || text.endsWith(part) ? "" : part;
        }
        return text;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_shopping_address, null);
        mLinearList = (LinearLayout) inflate.findViewById(R.id.linear_list);
        inflate.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank Address with Id 0 is edited to create a new entry.
                modifyAddress(new Address());
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Rows are removed first because this runs before every show; without that, a second show
        // would append the whole list again.
        mLinearList.removeAllViews();
        for (final Address address : mAddressList) {
            View row = View.inflate(mContext, R.layout.item_shopping_address, null);
            new BaseViewHolder(row).setText(R.id.tv_name, address.Name + "  " + address.Mobile)
                    .setText(R.id.tv_address, getAddressText(address))
                    .setBackgroundRes(R.id.linear_item, address.Id == mSelectedId ? R.drawable.ic_btn : 0)
                    .setOnClickListener(R.id.linear_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            select(address);
                        }
                    })
                    .setOnClickListener(R.id.btn_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modifyAddress(address);
                        }
                    });
            mLinearList.addView(row);
        }
    }

    private void select(Address address) {
        if (mListener != null) {
            mListener.onSelectedListener(address);
        }
        dismiss();
    }

    private void modifyAddress(Address address) {
        final ModifyAddressDialog dialog = new ModifyAddressDialog(mContext, null);
        // A JSON round trip gives the editor a separate copy, so its edits do not touch the listed
        // object unless a save succeeds.
        dialog.setAddress(new Gson().fromJson(new Gson().toJson(address), Address.class));
        dialog.setOnModifyAddressListener(new ModifyAddressDialog.IModifyAddressListener() {
            @Override
            public void onModifyAddress(Address edited) {
                OrderBiz.getInstance(mContext).saveAddress(edited, new MyResponseListener<Address>() {
                    @Override
                    public void onResponse(final Address saved) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                int index = 0;
                                // A linear search for the saved address's Id: a match is replaced
                                // in place, and otherwise the address is appended. For example, a
                                // new entry that the server returns with Id 57 is added at the
                                // end.
                                while (index < mAddressList.size() && mAddressList.get(index).Id != saved.Id) {
                                    index++;
                                }
                                if (index < mAddressList.size()) {
                                    mAddressList.set(index, saved);
                                } else {
                                    mAddressList.add(saved);
                                }
                                // The edit dialog is closed first, then select reports the saved
                                // address and closes this list dialog as well.
                                dialog.dismiss();
                                select(saved);
                            }
                        });
                    }

                    @Override
                    public void onError(final String error) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // When a save fails, both dialogs stay open and a toast shows the
                                // error.
                                ToastUtils.showNormalToast(mContext, error);
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }
}
