/*
 * Stand-in for the support library's LinearLayoutManager (support-v7): one column of the
 * RecyclerView stand-in's grid.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
