/*
 * Loads bitmaps from the app's assets on a background thread and keeps them in a soft-reference
 * memory cache keyed by asset path. load answers a cache hit at once with a drawable; on a miss it
 * queues a request, starts the worker thread if it is not running, and returns null. The worker
 * drains the queue, decodes each asset within a display-derived size limit, stores the result, and
 * posts the listener call to the handler's thread. The queue and the thread field are shared
 * between load and the worker and are touched only under the ImageCache lock.
 */
package com.mivorio.dev849576.app970606;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageCache {

    /**
     * Created on the constructing thread, so every listener callback runs on that thread's looper.
     */
    private final Handler handler = new Handler();
    private final LoadWorker worker = new LoadWorker();

    final BitmapCache cache;
    /**
     * Held weakly so the cache does not keep the context alive; once it is collected, the worker
     * drops uncached requests without a callback.
     */
    private WeakReference<Context> contextRef = null;

    private final ArrayList<LoadRequest> queue;
    private Thread thread;

    private ImageCache(final BitmapCache cache, final Context context) {
        this.thread = new Thread(this.worker);
        this.cache = cache;
        this.queue = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    public static ImageCache create(final Context context) {
        return new ImageCache(new MemoryBitmapCache(), context);
    }

    /**
     * Returns a drawable only on a cache hit whose soft reference still holds a bitmap; otherwise
     * it returns null, and the callback runs later only if decoding succeeds.
     */
    public final synchronized BitmapDrawable load(final String url, final OnBitmapLoadedListener callback) {
        if (this.cache.contains(url)) {
            final Bitmap bitmap = this.cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        final LoadRequest request = new LoadRequest(url, callback);

        this.queue.add(request);

        // A NEW thread is started, a TERMINATED one is replaced and started, and a running one
        // will take the request from the queue. For example, after the worker empties the queue it
        // leaves a fresh NEW thread behind, so the next load starts that one.
        final Thread.State state = this.thread.getState();
        if (state != Thread.State.NEW) {
            if (state == Thread.State.TERMINATED) {
                this.thread = new Thread(this.worker);
            } else {
                // Thread already started
                return null;
            }
        }
        this.thread.start();

        return null;
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(final BitmapDrawable bitmap);
    }

    protected interface BitmapCache {
        Bitmap get(final String url);
        void put(final String url, final Bitmap bitmap);
        boolean contains(final String url);
    }

    protected final static class MemoryBitmapCache implements BitmapCache {

        /**
         * Soft references let the VM reclaim bitmaps under memory pressure, which leaves the key
         * present with a null value, so callers test the bitmap after contains.
         */
        private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryBitmapCache() {
        }

        @Override
        public final synchronized Bitmap get(final String url) {
            return this.map.get(url).get();
        }

        @Override
        public final synchronized void put(final String url, final Bitmap bitmap) {
            this.map.put(url, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(final String url) {
            return this.map.containsKey(url);
        }
    }

    final class LoadRequest {

        public LoadRequest(final String url, final OnBitmapLoadedListener callback) {
            this.url = url;
            this.callback = callback;
        }

        final String url;
        final OnBitmapLoadedListener callback;
    }

    final class LoadWorker implements Runnable {

        @Override
        public final void run() {

            // Each request is taken under the cache's lock, which load adds under; an empty queue
            // leaves a new thread for load to start, so no request is left behind.
            synchronized (this) {
                // Runs until it finds the queue empty; it replaces the thread before returning
                // because a Thread cannot be restarted, which lets load start a new worker.
                while (true) {
                    final LoadRequest request;
                    synchronized (ImageCache.this) {
                        if (queue.isEmpty()) {
                            thread = new Thread(this);
                            return;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null) {
                        return;
                    }

                    // A request for a bitmap that is already cached skips decoding and reports
                    // from the cache. This covers a duplicate request queued before the first
                    // decode finished.
                    if ((cache.contains(request.url) && cache.get(request.url) != null)) {
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (request.callback != null) {
                                    Bitmap bitmap = cache.get(request.url);
                                    if (bitmap != null) {
                                        request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                        continue;
                    }

                    final Context context = contextRef == null ? null : contextRef.get();
                    if (context != null) {
                        try {
                            // The url is opened as a path inside the app's assets.
                            final InputStream inputStream = context.getResources().getAssets().open(request.url);
                            try {
                                // Fall back to the display-derived limit when no decode size is set yet
                                if (!BitmapDecoder.hasMaxSize()) {
                                    final int maxSize = DisplayMetricsHelper.getMaxBitmapSize();
                                    if (maxSize > 0) {
                                        BitmapDecoder.maxHeight = maxSize;
                                        BitmapDecoder.maxWidth = maxSize;
                                    }
                                }

                                final Bitmap bitmap = BitmapDecoder.decode(inputStream, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());

                                if (bitmap != null) {
                                    // Cached before the callback is posted, so a later load for
                                    // the same url is a hit.
                                    ImageCache.this.cache.put(request.url, bitmap);

                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback.onBitmapLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Closed even when decoding throws; an IOException from opening or
                                // closing drops the request without a callback.
                                inputStream.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }
}
