// Stand-in for Umeng share's shareboard.ShareBoardConfig (share-board is not served here): the look
// of the board ShareAction.open shows.
package com.umeng.socialize.shareboard;

import android.graphics.Color;

public class ShareBoardConfig {
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    public int menuItemShape = BG_SHAPE_ROUNDED_SQUARE;
    public int menuItemRadiusDp = 0;
    public int backgroundColor = Color.WHITE;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape, int radiusDp) {
        menuItemShape = shape;
        menuItemRadiusDp = radiusDp;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }
}
