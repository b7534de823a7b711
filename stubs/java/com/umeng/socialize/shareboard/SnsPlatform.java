// Stand-in for Umeng share's shareboard.SnsPlatform (share-board is not served here): the board
// button that was tapped.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    /**
     * Umeng's SnsPlatform also carries the button's word, icons and platform; this stub keeps only
     * the keyword.
     */
    public String mKeyword;
}
