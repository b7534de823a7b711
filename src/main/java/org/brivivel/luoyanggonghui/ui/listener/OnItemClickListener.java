/*
 * Callback receiving the clicked view and its layout position.
 */
package org.brivivel.luoyanggonghui.ui.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int layoutPosition);
}
