package com.mivorio.dev628990.app719619;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A photo asked for by an ImageView. The view's tag holds the path it waits for; a recycled view
 * bound to another path since is left alone.
 */
public class ThumbnailRequest {
    private final ImageView imageView;
    private final String path;

    public ThumbnailRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void deliver(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
