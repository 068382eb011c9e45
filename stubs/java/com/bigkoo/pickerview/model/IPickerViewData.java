// Stand-in for Android-PickerView's IPickerViewData (not served by a registry): an item that gives its own picker text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
