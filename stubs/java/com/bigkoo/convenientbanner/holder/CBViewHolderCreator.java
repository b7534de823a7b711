// Stand-in for ConvenientBanner 2.1.x com.bigkoo.convenientbanner.holder.CBViewHolderCreator,
// which no registry here serves. Written from the app's callers.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Gives the banner the layout of a page and the holder that binds it.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
