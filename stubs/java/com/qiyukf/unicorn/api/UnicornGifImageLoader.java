// Stand-in for Qiyu's UnicornGifImageLoader (the Qiyu customer-service SDK is not served here).
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

public interface UnicornGifImageLoader {
    void loadGifImage(String uri, ImageView imageView, String mimeType);
}
