/*
 * Base for fragments: onCreateView inflates the layout without attaching it, onViewCreated then
 * runs mInit, and the other helpers forward to the host activity. The host must be a BaseActivity,
 * because getAct casts getActivity; any other host fails with ClassCastException, and a detached
 * fragment gets null.
 */
package org.brivivel.luoyanggonghui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import me.yokeyword.fragmentation.SupportFragment;

import org.brivivel.luoyanggonghui.R;

/**
 * Every fragment: the view is inflated from getContextViewId and mInit runs once it exists, before
 * onLazyInitView. Loading and navigation go through the host BaseActivity.
 */
public abstract class BaseFragment extends SupportFragment {

    public abstract int getContextViewId();

    public abstract void mInit(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContextViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInit(savedInstanceState);
    }

    public BaseActivity getAct() {
        return (BaseActivity) getActivity();
    }

    public QMUITopBarLayout getTopbar() {
        // Returns null before the view exists or after it is destroyed.
        return getView() == null ? null : getView().findViewById(R.id.topbar);
    }

    public void show() {
        // The fragment and its activity share one loading popup, so this call is skipped while the
        // host's popup is up.
        getAct().show();
    }

    public void show(boolean cancelable) {
        getAct().show(cancelable);
    }

    public void dismiss() {
        getAct().dismiss();
    }

    public void finish() {
        // Closes the whole host activity, not just this fragment.
        getAct().finish();
    }
}
