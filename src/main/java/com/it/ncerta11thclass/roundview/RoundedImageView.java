/*
 * ImageView clipped to rounded corners; its static round helper also rounds RoundTextView.
 */
package com.it.ncerta11thclass.roundview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * ImageView with rounded corners.
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        round(this);
    }

    /**
     * Clips the view, its background included, to a rectangle with 8dp corners.
     */
    static void round(View view) {
        // 8dp in pixels at this screen's density, for example 8 × 2.0 = 16px. It is computed once,
        // so the corner radius stays the same whatever size the view takes.
        final float radius = 8 * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the current width and height on every outline query, so the rounded
                // rectangle follows size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape shadows and nothing would be cut.
        view.setClipToOutline(true);
    }
}
