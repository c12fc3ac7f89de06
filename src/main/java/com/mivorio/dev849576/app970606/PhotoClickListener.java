/*
 * Callback for a tap on a photo, given the photo's index.
 */
package com.mivorio.dev849576.app970606;

public interface PhotoClickListener {
    void onPhotoClick(int index);
}
