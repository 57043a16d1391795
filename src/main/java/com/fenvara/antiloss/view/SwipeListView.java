package com.fenvara.antiloss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list of SwipeItemView rows. A sideways swipe over a third of the list's width removes the row
 * through the remove listener; a shorter one shows (to the left) or hides (to the right) the row's
 * right part. A swipe is not passed on as a tap.
 */
public class SwipeListView extends ListView {
    private SwipeDeleteListener removeListener;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveListener(SwipeDeleteListener listener) {
        this.removeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // The row is taken at touch-down, so a swipe that ends over another row still acts on
            // the first.
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            float dx = ev.getX() - downX;
            // The child index is the position minus the first visible one. It is null if the row
            // scrolled away, and instanceof rejects null.
            View row = getChildAt(downPosition - getFirstVisiblePosition());
            // A swipe must pass the touch slop and be more than twice as wide as tall. For
            // example, 60 px across and 20 px down counts; 60 across and 40 down does not.
            if (row instanceof SwipeItemView && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                // The UP is turned into a CANCEL for the list, so the row does not also get a
                // click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                // Without a remove listener, even a long swipe only shows or hides the right part.
                if (Math.abs(dx) > getWidth() / 3f && removeListener != null) {
                    removeListener.onItemRemove((SwipeItemView) row, downPosition);
                } else {
                    ((SwipeItemView) row).showRight(dx < 0);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
