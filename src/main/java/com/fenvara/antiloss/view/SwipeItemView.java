package com.fenvara.antiloss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list row: a left part as wide as the row and a right part beyond its edge, which showRight
 * scrolls into view. Laying the row out again (it is bound to an entry) hides the right part.
 */
public class SwipeItemView extends LinearLayout {

    public SwipeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRight(boolean show) {
        // Scrolls by how far the last child ends beyond the row's width. Never negative, so a row
        // without overflow stays put.
        scrollTo(show ? Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth()) : 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Any shown right part is reset whenever the row is laid out, such as when it is reused
        // for another entry.
        scrollTo(0, 0);
    }
}
