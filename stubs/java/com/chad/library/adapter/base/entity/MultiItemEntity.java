// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// which no registry here serves. Written from the app's callers.
package com.chad.library.adapter.base.entity;

/**
 * A row of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}; the type picks the row's layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
