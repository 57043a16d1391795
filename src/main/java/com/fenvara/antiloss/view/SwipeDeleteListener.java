package com.fenvara.antiloss.view;

/**
 * Told by SwipeListView when a row has been swiped away, with the row and its list position.
 */
public interface SwipeDeleteListener {

    /**
     * The position is the adapter position of the row under the touch-down point.
     */
    void onItemRemove(SwipeItemView view, int position);
}
