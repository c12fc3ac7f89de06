package com.mivorio.dev849576.app970606;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded picture on its view, unless the view has since been given another path to show.
 */
final class ImageLoadTask implements ImageCache.OnBitmapLoadedListener {

    private final ImageView view;
    private final String path;

    ImageLoadTask(final ImageView view, final String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(final BitmapDrawable bitmap) {
        // The tag holds the path the view shows now. A view retagged for another path ignores this
        // late result.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
        }
    }
}
