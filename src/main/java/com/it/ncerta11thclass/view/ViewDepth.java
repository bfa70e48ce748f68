package com.it.ncerta11thclass.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Depth page transformer: the page leaving to the left slides away, the page coming from the
 * right fades in from behind, shrunk by the given factor.
 */
public class ViewDepth implements ViewPager.PageTransformer {

    private final float factor;

    public ViewDepth(float factor) {
        this.factor = factor;
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages a full width or more away from center are hidden.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            // Cancels the pager's slide, so the incoming page stays put while it fades in and
            // grows. For example, factor 0.25 at position 0.5 gives alpha 0.5 and scale 0.875.
            page.setTranslationX(page.getWidth() * -position);
            float scale = 1 - factor * position;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
