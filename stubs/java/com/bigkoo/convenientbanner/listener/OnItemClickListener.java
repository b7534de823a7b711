// Stand-in for ConvenientBanner 2.1.x com.bigkoo.convenientbanner.listener.OnItemClickListener,
// which no registry here serves. Written from the app's callers.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /** position is the index in the banner's data list. */
    void onItemClick(int position);
}
