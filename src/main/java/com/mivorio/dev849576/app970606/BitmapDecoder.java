/*
 * Decodes a picture from a stream at a reduced size. The whole stream is read into memory, the
 * picture's dimensions are read without its pixels, and sampleSize turns them into a power-of-two
 * step for the real decode. The static maxWidth and maxHeight hold a shared bound, which
 * hasMaxSize reports only when both are positive. decode takes its own bounds as arguments, which
 * hide those fields inside it.
 */
package com.mivorio.dev849576.app970606;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures scaled down by a power of two so that they fit the maximum size; 0 sets no
 * bound.
 */
final class BitmapDecoder {

    static int maxWidth = 0;
    static int maxHeight = 0;

    private BitmapDecoder() {
    }

    static boolean hasMaxSize() {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getMaxWidth() {
        return maxWidth;
    }

    static int getMaxHeight() {
        return maxHeight;
    }

    static Bitmap decode(final InputStream inputStream, final int maxWidth, final int maxHeight) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int bytesRead;
        // The stream is buffered whole because BitmapFactory reads the data twice, once for the
        // bounds and once for the pixels, and a stream cannot be read again.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, bytesRead);
        }
        final byte[] data = bytes.toByteArray();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
        // no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The smallest power of two that brings the size within the bounds; 1 never enlarges.
     */
    static int sampleSize(final int width, final int height, final int maxWidth, final int maxHeight) {
        int sampleSize = 1;
        // The loop doubles the step until both sides fit, and a bound of 0 is ignored. For
        // example, 600 x 800 within 300 x 300 first tries 2, which gives 300 x 400, still too
        // high. It then tries 4, which gives 150 x 200.
        while ((maxWidth > 0 && width / sampleSize > maxWidth) || (maxHeight > 0 && height / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
