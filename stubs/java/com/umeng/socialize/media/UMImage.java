// Stand-in for Umeng share's media.UMImage (share-core is not served here): a share thumbnail from
// a resource, a URL or a file. Nothing is uploaded here, so only the format is kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, File file) {
    }
}
