// Stand-in for Umeng share's bean.SHARE_MEDIA (share-core is not served here): the platforms the app
// shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's SHARE_MEDIA lists many more platforms; this stub has only these three.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA
}
