// Stand-in for Fragmentation (androidx) me.yokeyword.fragmentation.SupportActivity, which no
// registry here serves. Written from the app's callers.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * An activity that hosts a stack of fragments: loadRootFragment puts the first one in a container,
 * start pushes the next one over the top one (hidden, on the back stack), and back pops it.
 */
public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    public void start(ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        Fragment top = getTopFragment(fm);
        if (top == null) {
            throw new IllegalStateException("start needs a fragment loaded by loadRootFragment");
        }
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        fm.beginTransaction()
                .hide(top)
                .add(top.getId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    private static Fragment getTopFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.getId() != 0 && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
