// Stand-in for Umeng share's utils.ShareBoardlistener (share-board is not served here).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    /**
     * A button added with ShareAction.addButton gives its keyword and a null platform.
     */
    void onclick(SnsPlatform platform, SHARE_MEDIA media);
}
