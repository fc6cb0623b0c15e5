package com.mivorio.dev628990.app719619;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item an audio service broadcast carries. This app has no audio player: the item holds
 * nothing, and exists for what InterstitialHelperBase names.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
