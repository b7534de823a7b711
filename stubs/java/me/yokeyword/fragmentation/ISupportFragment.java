// Stand-in for Fragmentation (androidx) me.yokeyword.fragmentation.ISupportFragment, which no
// registry here serves. Written from the app's callers.
package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * A fragment that SupportActivity can load and start, and that is told when the user can see it.
 */
public interface ISupportFragment {

    /** Called once, when the fragment is first visible, before onSupportVisible. */
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();
}
