/*
 * A RecyclerView decoration that spaces tag items. LinearLayout items get a left inset, TextView
 * items get side insets chosen by their column among TextViews only, and every item gets a top gap
 * of mRowSpacing.
 */
package org.brivivel.luoyanggonghui.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TagSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final String TAG = "GridSpaceItemDecoration";
    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;

    public TagSpaceItemDecoration(int spanCount, int RowSpace, int ColumnSpace) {
        mSpanCount = spanCount;
        mRowSpacing = RowSpace;
        mColumnSpacing = ColumnSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = 0;
        if (view instanceof LinearLayout) {
            outRect.left = mRowSpacing;
            outRect.right = 0;
        } else if (view instanceof TextView) {
            // The items before it of another view type (the non-TextView rows), counted afresh on
            // every call as offsets are asked again for the same items. They are subtracted from
            // the position so TextView columns are numbered among TextViews only.
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            int type = adapter.getItemViewType(position);
            int lines = 0;
            for (int i = 0; i < position; i++) {
                if (adapter.getItemViewType(i) != type) {
                    lines++;
                }
            }
            column = (position - lines) % mSpanCount;
            if (column == 1) {
                outRect.left = mRowSpacing;
                outRect.right = outRect.left;
            } else if (column == 0) {
                outRect.right = mRowSpacing;
                outRect.left = outRect.right;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }

        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        // The top gap is set for every item, whatever its type.
        outRect.top = mRowSpacing;
    }
}
