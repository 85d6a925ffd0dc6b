/*
 * Contract for a paged container. Callers jump to a page by index, read the current page, its
 * index and the page count, and register listeners that are told of page selection and page-count
 * changes.
 */
package com.melmetec.tchat.view;

import android.view.View;

public interface PageScroller {
    public void scrollToPage(int page);

    public void addPageChangeListener(PageChangeListener listener);

    public void removePageChangeListener(PageChangeListener listener);

    public View getCurrentPage();

    public int getCurrentPageIndex();

    public int getPageCount();

    public interface PageChangeListener {
        public void onPageSelected(int position, View view);

        public void onPageCountChanged(int count);
    }
}
