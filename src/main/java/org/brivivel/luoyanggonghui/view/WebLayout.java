/*
 * Supplies AgentWeb, through IWebLayout, with a WebView taken from an inflated layout. The same
 * layout holds a collection toggle, whose icon and visibility the caller sets.
 */
package org.brivivel.luoyanggonghui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.IWebLayout;

import org.brivivel.luoyanggonghui.R;

public class WebLayout implements IWebLayout {

    private Activity mActivity;
    private ViewGroup swipeRefreshLayout;
    private WebView mWebView = null;
    private ImageView ivFollow = null;
    private View layCollect = null;

    public WebLayout(Activity activity) {
        mActivity = activity;
        // Inflated without a parent, so the root carries no layout params from a container.
        // getLayout hands this root to the library.
        swipeRefreshLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
        mWebView = swipeRefreshLayout.findViewById(R.id.webView);
        ivFollow = swipeRefreshLayout.findViewById(R.id.iv_collection);
        layCollect = swipeRefreshLayout.findViewById(R.id.lay_collection);
    }

    public void setFollow(String isFollow) {
        // Only the string "1" shows the activated icon; null or any other value shows the normal
        // one.
        if ("1".equals(isFollow)) {
            ivFollow.setImageResource(R.drawable.gcy_ic_collection_activated);
        } else {
            ivFollow.setImageResource(R.drawable.gcy_ic_collection_normal);
        }
    }

    public void setVisiableFollow(boolean visiable) {
        if (visiable) {
            layCollect.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden container takes no space in the layout.
            layCollect.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public ViewGroup getLayout() {
        return swipeRefreshLayout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
