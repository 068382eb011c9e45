/*
 * Address picker built on SelectListDialog. The caller sets the list and a listener, the base
 * class renders each entry through getItemText, and a tap reaches onItemSelected, which forwards
 * the position and address to the listener.
 */
package com.example.ecrbtb.mvp.buyorder_list.widget;

import android.content.Context;
import android.view.View;

import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.widget.SelectListDialog;

import java.util.List;

/**
 * 选择收货地址
 */
public class AddressSelectDialog extends SelectListDialog<Address> {

    private OnSelectedListener mListener;

    public AddressSelectDialog(Context context, View animateView) {
        super(context, animateView, "选择收货地址");
    }

    public void setAddressList(List<Address> addressList) {
        // Stores the caller's list in the base class's mItems as given, with no copy.
        mItems = addressList;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String getItemText(Address address) {
        // Renders two lines: name and mobile separated by two spaces, then province, city, area
        // and street joined with no separator.
        return address.Name + "  " + address.Mobile + "\n" + address.Province + address.City + address.Area + address.Address;
    }

    @Override
    protected void onItemSelected(int position, Address address) {
        // A tap made while no listener is set is ignored.
        if (mListener != null) {
            mListener.onSelectedListener(position, address);
        }
    }

    public interface OnSelectedListener {
        void onSelectedListener(int position, Address address);
    }
}
