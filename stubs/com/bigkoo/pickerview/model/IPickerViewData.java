// Replacement for Android-PickerView 3.x (com.contrarywind / com.bigkoo pickerview, not served):
// items of an OptionsPickerView may implement this to choose the text shown for them.
package com.bigkoo.pickerview.model;

/** An option item that names itself; items without it are shown with toString(). */
public interface IPickerViewData {

    String getPickerViewText();
}
