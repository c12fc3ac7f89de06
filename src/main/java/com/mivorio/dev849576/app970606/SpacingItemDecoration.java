package com.mivorio.dev849576.app970606;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * Leaves the given number of dp after each cell, to its right and below it.
 */
final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    SpacingItemDecoration(final Context context, final float dp) {
        // Rounded once to whole pixels; for example, 4 dp at density 1.5 gives 6 px.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(final Rect outRect, final int itemPosition, final RecyclerView parent) {
        // Nothing on the left or top, so the first row and column sit flush with the list's edges.
        outRect.set(0, 0, spacing, spacing);
    }
}
