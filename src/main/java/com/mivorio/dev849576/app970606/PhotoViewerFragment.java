/*
 * Shows one photo page. The path, title and caption travel in the fragment's arguments, while
 * newInstance sets the caption state and the shared ImageCache directly on the object.
 * onCreateView fills in the texts, applies the caption state and asks the cache for the picture.
 * On a hit it sets the picture at once; on a miss an ImageLoadTask, keyed by the view's tag, sets
 * it later. The caption state survives recreation through the saved instance state.
 */
package com.mivorio.dev849576.app970606;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The photo is registered for the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private boolean captionsVisible;
    private View captionView;

    static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
                                           final boolean captionsVisible, final ImageCache imageCache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        fragment.setArguments(args);
        // These two fields are not in the arguments, so a fragment the system recreates starts
        // with them at their defaults. onCreate restores captionsVisible, and onCreateView makes a
        // new cache.
        fragment.captionsVisible = captionsVisible;
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(CAPTIONS_VISIBLE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_page, container, false);
        final Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.photo_caption);
        ((TextView) captionView).setText(args.getString(CAPTION));
        // No animation here: a new page simply appears in the stored state.
        setCaptionsVisible(captionsVisible, false);

        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // A page restored after recreation comes back without the activity's loader.
        if (imageCache == null) {
            imageCache = ImageCache.create(getActivity());
        }
        final String path = args.getString(PATH);
        // The tag records the path this view now expects. ImageLoadTask checks it, so a late
        // result for another path is dropped.
        photo.setTag(path);
        final BitmapDrawable cached = imageCache.load(path, new ImageLoadTask(photo, path));
        // null means a miss, and the ImageLoadTask delivers the picture later.
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
    }

    void setCaptionsVisible(final boolean show, final boolean animate) {
        captionsVisible = show;
        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
            // Only showing fades in; hiding takes effect at once.
            if (animate && show) {
                captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
        }
    }
}
