package com.mivorio.dev628990.app719619;

/**
 * Told which adapter position was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
