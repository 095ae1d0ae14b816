/*
 * Stand-in for the RecyclerView library's GridLayoutManager: the stand-in list puts spanCount
 * items in each row, and scrolls a given item to a given distance from its top.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    /**
     * This stub accepts a span count below 1, unlike the library, which throws.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(spanCount);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        _RecyclerView.ScrollToRow(position / _SpanCount, offset);
    }
}
