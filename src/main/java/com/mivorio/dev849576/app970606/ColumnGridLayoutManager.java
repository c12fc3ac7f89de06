/*
 * GridLayoutManager that re-chooses its span count from the RecyclerView's width each time it is
 * attached to a window. A weak reference to the attached view feeds computeSpanCount and is
 * cleared on detach. If the view has no width yet, a one-shot layout listener repeats the
 * computation after the next layout pass. setSpanCount records every count in lastSpanCount, which
 * is the starting count for each recomputation.
 */
package com.mivorio.dev849576.app970606;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
        extends GridLayoutManager
{

    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int lastSpanCount;

    public ColumnGridLayoutManager(final Context context, final int spanCount)
    {
        super(context, spanCount);
    }

    /**
     * Picks the span count, from the given one up to 8 more, whose column width best matches
     * the reference width divided by the given span count.
     */
    protected final int computeSpanCount(int spanCount)
    {
        // Without an attached view, or when adaptive columns are off, the given count is kept.
        final RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null)
        {
            return spanCount;
        }
        if (recyclerView.getWidth() == 0)
        {
            // A width of 0 means no layout has happened yet, so the listener retries once one has.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }
        final Context context = recyclerView.getContext();
        int scrWidth = recyclerView.getWidth();
        if (DeviceUtils.useAdaptiveColumns(context)) {
            final int referenceWidth = DeviceUtils.getReferenceWidth(context);
            int targetColumnWidth = referenceWidth / spanCount;

            int bestDiff = Integer.MAX_VALUE;
            int newSpanCount = spanCount;
            int lastDiff = bestDiff;

            final int maxNumNewSpans = 9;
            // Tries counts from spanCount to spanCount+8 and stops once the gap starts growing.
            // For example, with reference width 360, spanCount 2 (target 180) and width 720,
            // counts 2, 3 and 4 give columns of 360, 240 and 180 with gaps of 180, 60 and 0. Count
            // 5 gives 144, a growing gap of 36, so 4 is returned.
            for (int newSpans = 0; newSpans < maxNumNewSpans; ++ newSpans) {
                final int spanLevel = spanCount + newSpans;
                final int colW = scrWidth / spanLevel;
                final int diff = Math.abs(colW - targetColumnWidth);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    newSpanCount = spanLevel;
                }
                else if (lastDiff < diff) {
                    // done
                    return newSpanCount;
                }
                lastDiff = diff;
            }
            return newSpanCount;
        } else {
            return spanCount;
        }
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountUpdater(final RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onGlobalLayout()
        {
            // The listener removes itself first so it runs only once; before Jelly Bean the older
            // method name is needed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(lastSpanCount));
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        // Held weakly so the manager does not keep a detached view alive.
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(lastSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }


    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // Records every count, including computed ones, as the base for the next recomputation.
        lastSpanCount = spanCount;
    }
}
