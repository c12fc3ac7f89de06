/*
 * Stand-in for the support library's GridLayoutManager (support-v7): its span count is the
 * number of columns of the RecyclerView stand-in's grid.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        // Accepts zero spans; support throws.
        this.spanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.setNumColumns(spanCount);
        }
    }
}
