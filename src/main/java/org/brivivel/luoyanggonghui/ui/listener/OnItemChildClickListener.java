/*
 * Callback receiving the adapter position of a clicked child view.
 */
package org.brivivel.luoyanggonghui.ui.listener;

public interface OnItemChildClickListener {
    void onItemChildClick(int position);
}
