/*
 * Gesture callbacks for PageScrollView that drag it by hand, flip one page on a fast enough
 * horizontal fling, and report a tap as an item click on the current page. The listener reads and
 * writes the view's currentPageIndex, pageWidth, flipRatio, canFlip and flipHandled fields
 * directly. The view owns that state and this listener only acts on it.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.melmetec.tchat.log.Logger;

class PageFlingListener implements GestureDetector.OnGestureListener {
    final PageScrollView view;
    private final Context context;

    PageFlingListener(PageScrollView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // The tap passes the current page view with its index as both position and id; the
        // AdapterView argument is always null.
        if (this.view.itemClickListener != null)
            this.view.itemClickListener.onItemClick(null, this.view.getCurrentPage(), this.view.currentPageIndex, this.view.currentPageIndex);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        Logger.log("--pageScrollView--->" + distanceX + "--->" + distanceY);
        if (e1 == null || e2 == null)
            return false;
        // A 1:1 scroll happens only when a page exists in the drag direction. A positive distanceX
        // (finger moving left) needs a next page; a negative one needs a previous page.
        if (distanceX > 0 && this.view.currentPageIndex < view.getChildCount() - 1 || distanceX < 0 && this.view.currentPageIndex > 0) {
            Logger.log("scrollBy-------------->111111");
            this.view.scrollBy((int) distanceX, 0);
        } else if (this.view.currentPageIndex == 0
                && Math.abs(e2.getX() - e1.getX()) < this.view.pageWidth) {
            Logger.log("scrollBy-------------->222222");
            // At the first page, pulling past the edge is damped by flipRatio while the total drag
            // from the press point stays under one pageWidth. For example, distanceX -20 with
            // flipRatio 0.5 scrolls by -10, and the int cast truncates fractions.
            this.view.scrollBy((int) ((distanceX) * this.view.flipRatio), 0);
        } else if (this.view.currentPageIndex == view.getChildCount() - 1
                && Math.abs(e1.getX() - e2.getX()) < this.view.pageWidth) {
            Logger.log("scrollBy-------------->333333");
            // The last page gets the same damping. Once the total drag exceeds one pageWidth, no
            // scroll happens at either edge.
            this.view.scrollBy((int) ((distanceX) * this.view.flipRatio), 0);
        }

        // Returns true even when nothing scrolled, so every scroll with both events present counts
        // as consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           final float velocityX, final float velocityY) {

        Logger.log("onFling------------>" + velocityX + "--->" + velocityY + "--->" + this.view.scrolling);
        // With canFlip false, flings are turned off entirely and left unconsumed.
        if (!this.view.canFlip) {
            return false;
        }

        // Only flings faster than the platform's scaled minimum fling velocity change page. Slower
        // ones are still reported as handled.
        if (Math.abs(velocityX) > ViewConfiguration.get(context)
                .getScaledMinimumFlingVelocity()) {
            // A positive velocityX is a rightward swipe, which goes back one page. flipHandled is
            // raised on the view just before scrolling.
            if (velocityX > 0 && this.view.currentPageIndex > 0) {
                this.view.flipHandled = true;
                this.view.scrollToPage(this.view.currentPageIndex - 1);
            } else if (velocityX < 0
                    && this.view.currentPageIndex < view.getChildCount() - 1) {
                this.view.flipHandled = true;
                this.view.scrollToPage(this.view.currentPageIndex + 1);
            }

        }

        return true;
    }

}
