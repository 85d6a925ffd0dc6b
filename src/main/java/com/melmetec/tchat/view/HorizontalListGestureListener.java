/*
 * Turns gestures detected on a HorizontalListView into list actions. Down and fling events go to
 * the view's own handlers, and a scroll adds its distance to scrollOffset and requests a layout.
 * Single taps and long presses hit-test each child and notify the item listeners.
 */
package com.melmetec.tchat.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * An implementation of {@link android.view.GestureDetector.OnGestureListener}
 * for the HorizontalListView
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView owner;

    HorizontalListGestureListener(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return owner.onDownEvent(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return owner.onFlingEvent(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (owner) {
            // The offset changes while this holds the view's monitor, the same lock the data
            // observer takes. A positive distanceX, from a finger moving left, raises the offset.
            owner.scrollOffset += (int) distanceX;
        }
        owner.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Child i maps to adapter position firstVisiblePosition + 1 + i, and that position also
        // gives the item id. For example, with firstVisiblePosition 4 the first child is position
        // 5.
        for (int i = 0; i < owner.getChildCount(); i++) {
            View child = owner.getChildAt(i);
            if (isTouchInView(e, child)) {
                if (owner.onItemClickListener != null) {
                    owner.onItemClickListener
                            .onItemClick(
                                    owner,
                                    child,
                                    owner.firstVisiblePosition + 1 + i,
                                    owner.adapter.getItemId(owner.firstVisiblePosition + 1
                                            + i));
                }
                if (owner.onItemSelectedListener != null) {
                    owner.onItemSelectedListener.onItemSelected(
                            owner, child, owner.firstVisiblePosition + 1 + i,
                            owner.adapter.getItemId(owner.firstVisiblePosition + 1 + i));
                }
                // Only the first child that contains the touch is reported.
                break;
            }
        }
        // The tap counts as handled even if it hit no child.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = owner.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = owner.getChildAt(i);
            if (isTouchInView(e, child)) {
                if (owner.onItemLongClickListener != null) {
                    owner.onItemLongClickListener
                            .onItemLongClick(
                                    owner,
                                    child,
                                    owner.firstVisiblePosition + 1 + i,
                                    owner.adapter.getItemId(i
                                            + owner.firstVisiblePosition + 1));
                }
                break;
            }
        }
    }

    /**
     * Compares the event's raw screen coordinates with the child's on-screen bounds, so the list's
     * own position in the window does not affect the result. Rect.contains includes the left and
     * top edges but not the right and bottom ones.
     */
    private boolean isTouchInView(MotionEvent e, View child) {
        Rect rect = new Rect();
        int[] loc = new int[2];
        child.getLocationOnScreen(loc);
        int x = loc[0];
        int width = child.getWidth();
        width += x;
        int y = loc[1];
        int height = child.getHeight();
        height += y;
        rect.set(x, y, width, height);
        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
