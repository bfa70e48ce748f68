package com.it.ncerta11thclass.view;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows which page of a ViewPager is current.
 */
public interface PageIndicator {

    /**
     * Binds the indicator to the pager; the indicator becomes the pager's page-change listener.
     */
    void setViewPager(ViewPager view);

    /**
     * The listener that the indicator passes each page-change event on to.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
