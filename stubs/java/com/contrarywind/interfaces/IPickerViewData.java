// Stand-in for Android-PickerView's com.contrarywind.interfaces.IPickerViewData, which no registry
// here serves. Written from the app's callers.
package com.contrarywind.interfaces;

/** An option that gives the picker its own label. */
public interface IPickerViewData {
    String getPickerViewText();
}
