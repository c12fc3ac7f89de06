/*
 * Stand-in for the support library's RecyclerView (support-v7), which no registry here serves.
 * It holds only the members this app calls and hands the real work (scrolling, view reuse,
 * columns) to the framework's GridView.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.HashMap;
import java.util.Map;

public class RecyclerView extends GridView {

    private final Recycler recycler = new Recycler();
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new GridAdapter(adapter));
    }

    /** The grid keeps no view pool of its own apart from its adapter, so both ways swap alike. */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        setAdapter(adapter);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        // A null layout throws NullPointerException here. A layout held by another view is simply
        // taken over. The support class accepts null and rejects the second case.
        layout.recyclerView = this;
        setNumColumns(layout.spanCount);
        if (isAttachedToWindow()) {
            layout.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The grid sizes itself from its layout, whatever the items; nothing to do. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** A decoration's offsets become the spacing between the grid's cells. */
    public void addItemDecoration(ItemDecoration decoration) {
        final Rect offsets = new Rect();
        // Only position 0 is asked, so per-item offsets are lost. The support class asks for every
        // item.
        decoration.getItemOffsets(offsets, 0, this);
        setHorizontalSpacing(offsets.left + offsets.right);
        setVerticalSpacing(offsets.top + offsets.bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            layoutManager.onDetachedFromWindow(this, recycler);
        }
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound to, or -1 before its first binding. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int spanCount = 1;

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }
    }

    public static final class Recycler {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Lets the grid create and bind its cells through the app's adapter and view holders. */
    private final class GridAdapter extends BaseAdapter {
        private final Adapter adapter;
        private final Map<View, ViewHolder> holders = new HashMap<View, ViewHolder>();

        GridAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = holders.get(convertView);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                holders.put(holder.itemView, holder);
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
