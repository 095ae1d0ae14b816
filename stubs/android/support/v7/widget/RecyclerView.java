/*
 * Stand-in for the RecyclerView library's RecyclerView: a scrolling list that creates and binds one
 * holder per item through the adapter, by view type, in rows of the layout manager's span count.
 * It recycles no views and animates nothing.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout _Rows;
    private LayoutManager _LayoutManager;
    private int _ScrollRow = -1, _ScrollOffset;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _Rows = new LinearLayout(context);
        _Rows.setOrientation(LinearLayout.VERTICAL);
        addView(_Rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * The library's RecyclerView animates item changes with this; this stub ignores it.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setLayoutManager(LayoutManager layout) {
        _LayoutManager = layout;
        layout._RecyclerView = this;
    }

    /**
     * The library's RecyclerView binds only the items on screen and reuses holders. This stub
     * creates and binds one holder per item at once. When there are items but no layout manager
     * has been set, this stub throws, while the library just skips layout.
     */
    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        _Rows.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i % _LayoutManager._SpanCount == 0) {
                row = new LinearLayout(getContext());
                _Rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The scroll waits for the next layout, when the rows have their places. */
    void ScrollToRow(int row, int offset) {
        _ScrollRow = row;
        _ScrollOffset = offset;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (_ScrollRow >= 0 && _ScrollRow < _Rows.getChildCount()) {
            scrollTo(0, _Rows.getChildAt(_ScrollRow).getTop() - _ScrollOffset);
            _ScrollRow = -1;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        final int _SpanCount;
        RecyclerView _RecyclerView;

        LayoutManager(int spanCount) {
            _SpanCount = spanCount;
        }
    }

    public abstract static class ItemAnimator {
    }
}
