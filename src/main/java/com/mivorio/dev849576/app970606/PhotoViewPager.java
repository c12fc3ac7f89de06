package com.mivorio.dev849576.app970606;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; activeView is the page view in use, dropped when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
