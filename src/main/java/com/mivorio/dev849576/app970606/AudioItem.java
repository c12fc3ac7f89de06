/*
 * Parcelable that carries no data: writeToParcel writes nothing and the creator returns a new
 * empty instance, so a parcel round trip yields an equivalent object. The private constructor
 * leaves CREATOR as the only way to create one.
 */
package com.mivorio.dev849576.app970606;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
