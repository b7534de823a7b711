/*
 * Adapts Glide to the UnicornGifImageLoader interface: for a given URI it loads the image into an
 * ImageView, showing a placeholder while loading and a failure drawable on error.
 */
package org.brivivel.luoyanggonghui.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.UnicornGifImageLoader;

import java.io.Serializable;

import org.brivivel.luoyanggonghui.R;

public class GlideGifImagerLoader implements UnicornGifImageLoader, Serializable {
    public Context context;

    public GlideGifImagerLoader(Context context) {
        // Only the application context is stored, not the context passed in, so this loader keeps
        // no reference to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadGifImage(String uri, ImageView imageView, String mineType) {
        // A null URI or MIME type makes the call do nothing and leaves the image view unchanged.
        if (uri == null || mineType == null) {
            return;
        }
        Glide.with(context)
                .load(uri)
                .placeholder(R.mipmap.img_login_logo)
                .error(R.drawable.nim_default_img_failed)
                .into(imageView);
    }
}
