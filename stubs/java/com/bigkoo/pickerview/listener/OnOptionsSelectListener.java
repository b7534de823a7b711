// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.listener.OnOptionsSelectListener,
// which no registry here serves. Written from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the index chosen in each of the three columns. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
