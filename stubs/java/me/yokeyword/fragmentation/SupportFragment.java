// Stand-in for Fragmentation (androidx) me.yokeyword.fragmentation.SupportFragment, which no
// registry here serves. Written from the app's callers.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment that tracks whether the user can see it: resumed, not hidden, the current page of a
 * pager (user visible hint) and inside a visible parent. Changes fire onSupportVisible /
 * onSupportInvisible; the first visibility fires onLazyInitView once.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @SuppressWarnings("deprecation")
    private boolean shouldBeVisible() {
        Fragment parent = getParentFragment();
        return isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible());
    }

    private void updateSupportVisible() {
        boolean visible = shouldBeVisible();
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mSupportVisible;
    }
}
