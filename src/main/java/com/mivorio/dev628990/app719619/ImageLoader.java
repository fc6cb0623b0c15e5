package com.mivorio.dev628990.app719619;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image loader: decodes asset photos through Glide and keeps each one it has loaded, so
 * a photo shown again comes back at once.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Context context;
    private final Map<String, BitmapDrawable> cache = new HashMap<>();

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the photo at once when it is cached; otherwise returns null and starts loading it,
     * handing the result to the request when it is ready.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                cache.put(assetPath, drawable);
                request.deliver(drawable);
            }
        });
        return null;
    }
}
