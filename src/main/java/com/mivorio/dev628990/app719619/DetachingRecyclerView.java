/*
 * A RecyclerView that drops its adapter each time the view leaves its window, so a detached list
 * keeps no adapter until one is set again.
 */
package com.mivorio.dev628990.app719619;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        // The superclass teardown runs first; passing true to swapAdapter then removes and
        // recycles the views that the old adapter bound.
        super.onDetachedFromWindow();
        // Drop the adapter once the view leaves the window
        swapAdapter(null, true);
    }


}
