// Stand-in for ConvenientBanner 2.1.x com.bigkoo.convenientbanner.holder.Holder, which no
// registry here serves. Written from the app's callers.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * One banner page: built over the page's inflated view, which initView binds, then filled with
 * updateUI for the page's item.
 */
public abstract class Holder<T> {

    /**
     * Unlike the library's Holder, a RecyclerView.ViewHolder, this is a plain class with no
     * itemView field.
     */
    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
