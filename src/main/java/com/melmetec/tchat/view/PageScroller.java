package com.melmetec.tchat.view;

import android.view.View;

/**
 * Paged views report both the selected index and the view now shown.
 */
public interface PageScroller {
    public void setCurrentPage(int page);

    public void addPageListener(PageChangeListener listener);

    public void removePageListener(PageChangeListener listener);

    public View getCurrentPage();

    public int getCurrentPageIndex();

    public int getPageCount();

    public interface PageChangeListener {
        public void onPageSelected(int position);

        public void onPageViewChanged(int position, View view);
    }
}
